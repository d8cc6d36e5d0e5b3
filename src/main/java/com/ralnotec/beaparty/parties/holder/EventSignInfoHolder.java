/*
 * Shows a link to an event's sign-in list. The link is visible only once the event has started,
 * and then only to the event's creator or when the event marks its sign-in info as public. Clicks
 * are passed on to an EventBeaconSignHolderListener supplied by the owner.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventSignInfoHolder extends BaseHolder<EventBean>{

    @Bind(R.id.tv_sign_infos)
    TextView tv_sign_infos;
    private User mUser;
    @Bind(R.id.ll_root_view)
    LinearLayout ll_root_view;
    public EventBeaconSignHolderListener listener;

    public EventSignInfoHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {

        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_see_sign, parent, false);
        ButterKnife.bind(this, view);

        // The current user is read once, when the view is created, and is used by every later
        // refreshUI. It must be non-null for the creator check.
        mUser = UserDao.getInstance().getUser();
        return view;
    }

    @Override
    protected void refreshUI(EventBean eventBean) {
        // Events with classify_id 7 use the "found" wording instead of the sign-in users wording.
        if (eventBean.classify_id == 7) {
            tv_sign_infos.setText(R.string.see_finded);
        } else {
            tv_sign_infos.setText(UIUtils.getString(R.string.see_sigin_users));
        }

        // start_time is compared in seconds, so the clock is divided down from milliseconds.
        // Before the start time the row is hidden whoever the user is.
        if (System.currentTimeMillis() / 1000 >= eventBean.start_time) {
            if (eventBean.creator_id.equals(mUser.getId()) || eventBean.is_signin_info_public == 1) {
                ll_root_view.setVisibility(View.VISIBLE);
            } else {
                ll_root_view.setVisibility(View.GONE);
            }
        } else {
            ll_root_view.setVisibility(View.GONE);
        }
    }

    /**
     * 查看签到列表
     */
    @OnClick(R.id.tv_sign_infos)
    public void seeSignInfos(View view) {
        // The listener must be set through setEventBeaconSignHolderListener before the row can be
        // clicked.
        listener.signInfos();
    }

    public interface EventBeaconSignHolderListener {
        void signInfos();

    }

    public void setEventBeaconSignHolderListener(EventBeaconSignHolderListener listener) {
        this.listener = listener;
    }

}
