/*
 * Renders one attendee row. initView inflates the row layout, binds its views through ButterKnife
 * and reads the current user from UserDao. refreshUI fills the avatar, nickname, phone and
 * registration time from an EventApplyDetatils item, and hides the phone block for attendees
 * without a telephone.
 */
package com.ralnotec.beaparty.beaprty.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventApplyDetailsHolder extends BaseHolder<EventApplyDetatils> {
    private User mUser;
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.tv_register_tel)
    TextView tv_telPhone;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rel_tel)
    RelativeLayout rel_tel;

    public EventApplyDetailsHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row to it.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_register_details, parent, false);
        // The annotated view fields stay null until this call.
        ButterKnife.bind(this, view);
        mUser = UserDao.getInstance().getUser();
        return view;
    }

    @Override
    protected void refreshUI(EventApplyDetatils data) {
        // Loaded straight into avatar_img, so the row's previous request is cancelled.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.headshot).placeholder(R.drawable.default_avatar).into(avatar_img);
        tv_nick_name.setText(data.getUser_name());
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the phone block;
        // setting VISIBLE explicitly undoes a GONE left by an earlier item bound to the same
        // views.
        if (TextUtils.isEmpty(data.getTelephone())) {
            rel_tel.setVisibility(View.GONE);
        } else {
            rel_tel.setVisibility(View.VISIBLE);
            tv_telPhone.setText(data.getTelephone());
        }

        tv_time.setText(TimeUtils.f_long_2_str(data.getRegister_time() * 1000L));
    }
}
