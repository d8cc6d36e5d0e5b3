/*
 * Shows or hides a row that opens an event's beacon list, with its label chosen by the event's
 * classify_id. initView inflates the row, binds its views and reads the current user once.
 * refreshUI then picks the label and visibility for each EventBean, and a tap on the label is
 * passed to whichever EventBeaconInfoHolderListener was set last.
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

public class EventBeaconInfoHolder extends BaseHolder<EventBean> {

    @Bind(R.id.ll_root_view)
    LinearLayout ll_root_view;

    @Bind(R.id.tv_sign_in_beacons)
    TextView tv_sign_in_beacons;

    public EventBeaconInfoHolderListener listener;

    private User mUser;

    public EventBeaconInfoHolder(ViewGroup parent){
        super(parent);
    }


    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_see_beacons, parent, false);
        ButterKnife.bind(this,view);
        // The user is read once, when the view is built, so every later refreshUI compares
        // creators against this same user rather than re-reading it.
        mUser = UserDao.getInstance().getUser();
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {

        // A classify_id of 7 always shows the row with the find-beacons text; any other value
        // switches to the sign-in text and shows the row only to the event's creator.
        if(7 == data.classify_id){
            tv_sign_in_beacons.setText(UIUtils.getString(R.string.see_find_beacons));
            ll_root_view.setVisibility(View.VISIBLE);
        }else{
            tv_sign_in_beacons.setText(UIUtils.getString(R.string.see_sigin_beacons));
            // equals is called on creator_id, so it must be non-null here; matching ids show the
            // row, differing ids hide it with GONE so it takes no space.
            if(data.creator_id.equals(mUser.getId())){
                ll_root_view.setVisibility(View.VISIBLE);
            }else{
                ll_root_view.setVisibility(View.GONE);
            }
        }

    }

    @OnClick(R.id.tv_sign_in_beacons)
    public void seeSignInBeacons(View view){
        // The listener must already be set through setEventBeaconInfoHolderListener when this
        // runs, since it is called directly.
        listener.signInBeacon();
    }

    /**
     * Replaces any earlier listener; the holder keeps only one.
     */
    public void setEventBeaconInfoHolderListener(EventBeaconInfoHolderListener listener){
        this.listener = listener;
    }

    public interface EventBeaconInfoHolderListener{

        void signInBeacon();
    }


}
