/*
 * Fills a user row with a friend's avatar, distance from this device and nickname. The base holder
 * calls initView to inflate the row_user layout and refreshUI with each Friend. refreshUI combines
 * the friend's own location, the device location read from the app's location helper, and the
 * local FriendDao record for the same id.
 */
package com.ralnotec.beaparty.me.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class NearbyUserHolder extends BaseHolder<Friend>{

    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Bind(R.id.nick_name_tv)
    TextView nick_name_tv;
    @Bind(R.id.des_tv)
    TextView des_tv;

    public NearbyUserHolder(ViewGroup viewGroup)
    {
        super(viewGroup);
    }

    @Override
    protected View initView(ViewGroup viewGroup)
    {
        // attachToRoot is false, so the adapter decides when the row is added, while passing the
        // parent still lets the row's layout params resolve.
        View mConvertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.row_user, viewGroup, false);
        return mConvertView;
    }

    @Override
    protected void refreshUI(Friend friend)
    {
        if (null == friend) return;

        // The headshot value is appended to the image download base URL, and the default avatar
        // shows while the image loads.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + friend.getHeadshot()).placeholder(R.drawable.default_avatar).into(avatar_img);

        double latitude = 0.0;
        double longitude = 0.0;
        if (null != friend.getLocation())
        {
            latitude = friend.getLocation().latitude;
            longitude = friend.getLocation().longitude;
        }

        double his_lat = 0.0;
        double his_long = 0.0;
        // A coordinate of exactly 0.0 counts as unknown, both here for the device and below for
        // the friend.
        if (UIUtils.getContext().getBdLocationHelper().getLatitude() != 0.0 && UIUtils.getContext().getBdLocationHelper().getLongitude() != 0.0)
        {
            his_lat = UIUtils.getContext().getBdLocationHelper().getLatitude();
            his_long = UIUtils.getContext().getBdLocationHelper().getLongitude();
        }

        double distance = 0.0;
        // A distance is shown only when all four coordinates are non-zero. For example, a friend
        // with no location, or at latitude 0.0 with any longitude, gets the not-public text
        // instead.
        if (!(0.0 == latitude || 0.0 == longitude || 0.0 == his_lat || 0.0 == his_long))
        {
            distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(his_lat, his_long));
            des_tv.setText(UIUtils.getString(R.string.device_distance) + StringUtils.getLzFriendlyLocationDesc(distance));
        }
        else
        {
            des_tv.setText(UIUtils.getString(R.string.friend_message_not_public));
        }

        // A non-empty nickname stored locally for this id wins over the one on the passed friend.
        // If there is no stored record, or its nickname is empty, the row falls back to
        // friend.getNickName().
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
