/*
 * A multi-type list adapter that turns PoiBean entries into rows, picking a layout from each
 * bean's numeric type and always giving position 0 the header layout. For each row, convert parses
 * the bean's JSON content string with fastjson. It then fills the icon, title and type label by
 * PoiType and loads the row image through Glide. Last, it writes a distance taken from the bean's
 * BeaconInfo. Header handling in convert depends on the first data item, so row appearance depends
 * on both the bean and what sits at index 0.
 */
package com.ralnotec.beaparty.poi.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.poi.domains.PoiBean;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class PoiAdapter extends BaseMultiItemQuickAdapter<PoiBean, BaseViewHolder> {

    /**
     * Kept outside the PoiType values 0 to 6 so the header's view type cannot collide with a bean
     * type.
     */
    private static final int TYPE_HEADER = -1;

    public PoiAdapter() {
        // Starts with no data list; beans are supplied to the base adapter afterwards.
        super(null);
        addItemType(TYPE_HEADER, R.layout.item_poi_header);
        // NONE, MY_BEACON and OTHER_BEACON all share the beacon layout and differ only in what
        // convert writes into it.
        addItemType(PoiBean.PoiType.NONE.getValue(), R.layout.item_poi_beacon);
        addItemType(PoiBean.PoiType.MY_BEACON.getValue(), R.layout.item_poi_beacon);
        addItemType(PoiBean.PoiType.OTHER_BEACON.getValue(), R.layout.item_poi_beacon);
        addItemType(PoiBean.PoiType.NEAR_FIELD_ROOM.getValue(), R.layout.item_poi_near_field_room);
        addItemType(PoiBean.PoiType.PERSON.getValue(), R.layout.item_poi_user);
        addItemType(PoiBean.PoiType.URL.getValue(), R.layout.item_poi_web);
        addItemType(PoiBean.PoiType.GROUP_FIND.getValue(), R.layout.item_poi_group_find);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The header is the first bean itself, not an extra row: it gets the header layout in
        // place of its own type's layout, and later positions index mData directly with the same
        // position.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return mData.get(position).getItemType();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiBean item) {
        // Equality covers type, content and beacon, so any later bean equal to the first one is
        // also treated as the header in the branches below.
        boolean isHeader = item.equals(getData().get(0));

        String content = item.getContent();
        JSONObject jsonObject = new JSONObject();
        // Empty content leaves jsonObject empty, so every type reads missing keys as null.
        if (!TextUtils.isEmpty(content)) {
            // A null parse result keeps the empty object from above.
            JSONObject parsed = JSON.parseObject(content);
            if (parsed != null) {
                jsonObject = parsed;
            }
        }

        // Holders are reused, so the type label is cleared first. NONE and OTHER_BEACON set none.
        helper.setText(R.id.tv_type, "");
        // Each branch sets icon, title source, type label and image source for one PoiType.
        switch (item.getType()) {
            case NONE:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_beacon);
                helper.setText(R.id.tv_title, R.string.no_register_beacon);
                // Only the header hides the logo; for other rows this branch leaves the logo's
                // visibility as the reused holder had it.
                if (isHeader) {
                    helper.setVisible(R.id.iv_logo, false);
                }
                // A fixed drawable is loaded through Glide, with the same drawable as placeholder
                // and error image.
                Glide.with(UIUtils.getContext())
                        .load(R.drawable.poi_img_beafish)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_beafish)
                        .error(R.drawable.poi_img_beafish)
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case MY_BEACON:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_beacon);
                helper.setText(R.id.tv_title, jsonObject.getString(PoiBean.DATA_MY_BEACON_BEACON_NAME));
                helper.setText(R.id.tv_type, R.string.poi_beacon);

                if (isHeader) {
                    helper.setVisible(R.id.iv_logo, false);
                }

                Glide.with(UIUtils.getContext())
                        .load(R.drawable.poi_img_beafish)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_beafish)
                        .error(R.drawable.poi_img_beafish)
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case OTHER_BEACON:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_beacon);
                // The title is the owner's nickname followed by the is_beacon string; a missing
                // nickname key yields null, which StringBuilder appends as the text "null".
                StringBuilder titleBuilder = new StringBuilder("");
                titleBuilder.append(jsonObject.getString(PoiBean.DATA_OTHER_BEACON_OWNER_NICKNAME))
                        .append(UIUtils.getString(R.string.is_beacon));
                helper.setText(R.id.tv_title, titleBuilder.toString());
                if (isHeader) {
                    helper.setVisible(R.id.iv_logo, false);
                }

                Glide.with(UIUtils.getContext())
                        .load(R.drawable.poi_img_beafish)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_beafish)
                        .error(R.drawable.poi_img_beafish)
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case NEAR_FIELD_ROOM:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_chat);
                helper.setText(R.id.tv_title, jsonObject.getString(PoiBean.DATA_NEAR_FIELD_ROOM_ROOM_NAME));
                helper.setText(R.id.tv_type, R.string.main_chats);
                if (isHeader) {
                    helper.setVisible(R.id.iv_logo, false);
                }

                Glide.with(UIUtils.getContext())
                        .load(R.drawable.poi_img_groupchat)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.poi_img_groupchat)
                        .error(R.drawable.poi_img_groupchat)
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case PERSON:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_person);
                helper.setText(R.id.tv_title, jsonObject.getString(PoiBean.DATA_PERSON_USER_NAME));
                helper.setText(R.id.tv_type, R.string.main_contacts);
                // Unlike the other types, PERSON always shows the logo, header or not.
                helper.setVisible(R.id.iv_logo, true);

                // The avatar URL comes from the "image" key and is circle-cropped, with the
                // default avatar used as placeholder and on load error.
                String imgUrl = jsonObject.getString(PoiBean.DATA_PERSON_USER_IMG);
                Glide.with(UIUtils.getContext())
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case URL:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_url);
                helper.setText(R.id.tv_title, jsonObject.getString(PoiBean.DATA_URL_TITLE));
                helper.setText(R.id.tv_type, R.string.poi_event);
                if (isHeader) {
                    helper.setVisible(R.id.iv_logo, false);
                }

                String imgUrlWeb = jsonObject.getString(PoiBean.DATA_URL_IMG);
                Glide.with(UIUtils.getContext())
                        .load(imgUrlWeb)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaultpic)
                        .error(R.drawable.defaultpic)
                        .transform(new GlideCircleTransform(mContext))
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
            case GROUP_FIND:
                helper.setImageResource(R.id.iv_icon, R.drawable.poi_beafind);
                helper.setText(R.id.tv_title, jsonObject.getString(PoiBean.DATA_GROUP_FIND_TITLE));
                helper.setText(R.id.tv_type, R.string.myevnet_group);
                if (isHeader) {
                    // The header row skips the lose-time text, leaving tv_lose_time as the holder
                    // had it.
                    helper.setVisible(R.id.iv_logo, false);
                } else {
                    // lose_time is in seconds and is scaled to milliseconds for formatting, e.g.
                    // 1500 becomes 1500000. A missing key counts as 0.
                    Long loseTime = jsonObject.getLongValue(PoiBean.DATA_GROUP_FIND_LOSE_TIME);
                    StringBuilder loseTimeBuilder = new StringBuilder("");
                    loseTimeBuilder.append(UIUtils.getString(R.string.group_find_lost_time))
                            .append(TimeUtils.f_long_2_str(loseTime * 1000));
                    helper.setText(R.id.tv_lose_time, loseTimeBuilder.toString());
                }

                // The group image also comes from the "image" key, circle-cropped with defaultpic
                // as fallback.
                String imgUrlGroupFind = jsonObject.getString(PoiBean.DATA_GROUP_FIND_IMG);
                Glide.with(UIUtils.getContext())
                        .load(imgUrlGroupFind)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaultpic)
                        .error(R.drawable.defaultpic)
                        .transform(new GlideCircleTransform(mContext))
                        .into(((ImageView) helper.getView(R.id.iv_img)));
                break;
        }

        // 初始化距离
        double distance = 0;
        // Any failure, whether an unparseable or null distance string or a null beacon, is caught
        // and leaves distance at 0, so the friendly-distance call below only runs with a beacon
        // present.
        try {
            distance = Double.parseDouble(item.getBeacon().distance);
        } catch (Exception e) {
            // do nothing
        }
        // Zero, negative and unparseable distances all show "0m"; for example "2.5" takes the else
        // branch and "-1" shows "0m".
        if (distance <= 0) {
            helper.setText(R.id.tv_distance, 0 + "m");
        } else{
            helper.setText(R.id.tv_distance, item.getBeacon().fetchFriendlyDistance() + "m");
        }
    }
}
