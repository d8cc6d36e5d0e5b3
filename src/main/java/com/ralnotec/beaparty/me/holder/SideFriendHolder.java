/*
 * Fills the same row_user layout as the nearby-user row, but shows a distance string carried on
 * the friend's LocationBean instead of computing one from coordinates. refreshUI loads the avatar,
 * writes that distance and picks the nickname, preferring the locally stored FriendDao copy.
 */
package com.ralnotec.beaparty.me.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class SideFriendHolder extends BaseHolder<Friend>
{
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Bind(R.id.nick_name_tv)
    TextView nick_name_tv;
    @Bind(R.id.des_tv)
    TextView des_tv;

    public SideFriendHolder(ViewGroup viewGroup)
    {
        super(viewGroup);
    }

    @Override
    protected View initView(ViewGroup viewGroup)
    {
        View mConvertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.row_user, viewGroup, false);
        return mConvertView;
    }

    @Override
    protected void refreshUI(Friend friend)
    {
        if (null == friend) return;

        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + friend.getHeadshot()).placeholder(R.drawable.default_avatar).into(avatar_img);

        // The distance string is shown unchanged with an "m" suffix, so "120" becomes "120m". A
        // missing bean or an empty string shows "---m".
        LocationBean locationBean = friend.getLocation();
        if (null != locationBean && !TextUtils.isEmpty(locationBean.distance)) {
            des_tv.setText(locationBean.distance + "m");
        } else {
            des_tv.setText("---m");
        }

        // The nickname rule is the same as in the nearby row: a non-empty nickname stored locally
        // for this id overrides the passed friend's own.
        Friend friend1 = FriendDao.getInstance().getFriend(friend.getId());
        if (null == friend1 || TextUtils.isEmpty(friend1.getNickName()))
        {
            nick_name_tv.setText(friend.getNickName());
        }
        else
        {
            nick_name_tv.setText(friend1.getNickName());
        }
    }
}
