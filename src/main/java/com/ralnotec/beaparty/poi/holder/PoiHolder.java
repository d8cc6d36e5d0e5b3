/*
 * Fills one row of the points-of-interest list from a PoiBean. initView inflates the row layout,
 * ButterKnife fills the six annotated fields, and refreshUI writes the bean into them. refreshUI
 * parses the bean's JSON content string and resets state left by an earlier bean. It then picks
 * the icon, title, type label and image by the bean's type, and finally shows the beacon distance
 * in metres.
 */
package com.ralnotec.beaparty.poi.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.poi.domains.PoiBean;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class PoiHolder extends BaseHolder<PoiBean> {

    /**
     * These fields are package-private so that PoiHolder$$ViewBinder, in the same package, can
     * assign and clear them.
     */
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_lose_time)
    TextView tv_lose_time;

    public PoiHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        // attachToRoot is false, so parent supplies the row's layout parameters but the view is
        // returned unattached.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_poi, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(PoiBean data) {
        // A null bean leaves every view as it was.
        if(data == null){
            return;
        }
        // content stays empty when the bean has no content string. Otherwise each type reads its
        // own keys from it.
        JSONObject content = new JSONObject();
        String contentStr = data.getContent();
        if (!TextUtils.isEmpty(contentStr)) {
            JSONObject parsed = JSON.parseObject(contentStr);
            // A parse that yields null also keeps the empty object, so every key lookup below
            // returns null.
            if (parsed != null) {
                content = parsed;
            }
        }
        // Clears what a previous bean may have left on the row. Only GROUP_FIND shows tv_lose_time
        // again, and Glide.clear cancels a pending load so an older image cannot arrive after the
        // new one is set.
        tv_lose_time.setText("");
        tv_lose_time.setVisibility(View.GONE);
        tv_type.setText("");
        Glide.clear(iv_img);
        iv_img.setImageDrawable(null);
        // Every branch replaces the icon and title. Only NONE and OTHER_BEACON leave the type
        // label and picture empty after the reset above.
        switch (data.getType()){
            case NONE:
                iv_icon.setImageResource(R.drawable.poi_beacon);
                tv_title.setText(UIUtils.getString(R.string.no_register_beacon));
                break;
            case MY_BEACON:
                iv_icon.setImageResource(R.drawable.poi_beacon);
                String beaconName = content.getString("beacon_name");
                tv_title.setText(beaconName);
                tv_type.setText(UIUtils.getString(R.string.poi_beacon));
                Glide.with(UIUtils.getContext()).load(R.drawable.poi_img_beafish)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_beafish)
                        .error(R.drawable.poi_img_beafish)
                        .into(iv_img);
                break;
            case OTHER_BEACON:
                iv_icon.setImageResource(R.drawable.poi_beacon);
                String ownerNickname = content.getString("owner_nickname");
                tv_title.setText(ownerNickname + UIUtils.getString(R.string.is_beacon));
                break;
            case NEAR_FIELD_ROOM:
                iv_icon.setImageResource(R.drawable.poi_chat);
                String roomName = content.getString("room_name");
                tv_title.setText(roomName);
                tv_type.setText(UIUtils.getString(R.string.main_chats));
                Glide.with(UIUtils.getContext()).load(R.drawable.poi_img_groupchat)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_groupchat)
                        .error(R.drawable.poi_img_groupchat)
                        .into(iv_img);
                break;
            case PERSON:
                iv_icon.setImageResource(R.drawable.poi_person);
                String userName = content.getString("user_name");
                tv_title.setText(userName);
                tv_type.setText(UIUtils.getString(R.string.main_contacts));
                String uri = content.getString("image");
                // With no image URL the default avatar is loaded without the disk cache strategy
                // used for remote images.
                if(!Check.isEmpty(uri)){
                    Glide.with(UIUtils.getContext()).load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar)
                            .into(iv_img);
                } else {
                    Glide.with(UIUtils.getContext()).load(R.drawable.ease_default_avatar).into(iv_img);
                }
                break;
            case URL:
                iv_icon.setImageResource(R.drawable.poi_url);
                String title = content.getString("title");
                tv_title.setText(title);
                tv_type.setText(UIUtils.getString(R.string.poi_event));
                String imageUrl = content.getString("image");
                // Remote event images fall back to defaultpic both while loading and on error, and
                // an empty URL shows defaultpic directly.
                if(!Check.isEmpty(imageUrl)){
                    Glide.with(UIUtils.getContext()).load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaultpic)
                            .error(R.drawable.defaultpic)
                            .into(iv_img);
                } else {
                    Glide.with(UIUtils.getContext()).load(R.drawable.defaultpic).into(iv_img);
                }
                break;
            case GROUP_FIND:
                iv_icon.setImageResource(R.drawable.poi_beafind);
                String title1 = content.getString("title");
                tv_title.setText(title1);
                tv_type.setText(UIUtils.getString(R.string.myevnet_group));
                tv_lose_time.setVisibility(View.VISIBLE);
                // getLongValue yields 0 when the key is missing. The value is treated as seconds,
                // so 90 becomes 90000 ms before TimeUtils.f_long_2_str formats it.
                Long lose_time = content.getLongValue("lose_time");
                tv_lose_time.setText(UIUtils.getString(R.string.group_find_lost_time) + TimeUtils.f_long_2_str(lose_time * 1000));
                String imageUrl1 = content.getString("image");
                if(!Check.isEmpty(imageUrl1)){
                    Glide.with(UIUtils.getContext()).load(imageUrl1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaultpic)
                            .error(R.drawable.defaultpic)
                            .into(iv_img);
                } else {
                    Glide.with(UIUtils.getContext()).load(R.drawable.defaultpic).into(iv_img);
                }
                break;
        }
        // distance stays 0.0 when the beacon or its distance string is missing or not a number,
        // because the catch swallows every exception from parsing.
        double distance = 0.0d;
        try {
            distance = Double.parseDouble(data.getBeacon().distance);
        }catch (Exception e){
        }
        // Zero or negative distances show as 0m. A positive one keeps its original text, so "2.50"
        // is shown as 2.50m rather than reformatted.
        if(distance <= 0.0d){
            tv_distance.setText("0m");
        } else {
            tv_distance.setText(data.getBeacon().distance + "m");
        }
    }
    
}
