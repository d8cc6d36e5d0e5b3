/*
 * Lists opened red packets in item_red_pocket_list rows, each showing the opener's circular
 * avatar, the formatted amount with a currency suffix, the name and the open time. The location
 * column depends on isCreator, which setCreator sets.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.OpenPacket;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class RedPacketListAdapter extends BaseQuickAdapter<OpenPacket, BaseViewHolder> {

    /**
     * Read in convert, so a change affects only rows bound after it.
     */
    private boolean isCreator;


    public RedPacketListAdapter() {
        super(R.layout.item_red_pocket_list, null);
    }

    /**
     * 设置用户身份
     *
     * @param isCreator
     */
    public void setCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenPacket data) {

        Glide.with(UIUtils.getContext())
                .load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.getAvatar())
                .dontAnimate()
                .placeholder(R.drawable.shape_round_loading)
                .error(R.drawable.default_avatar_circle)
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .into((ImageView) helper.getView(R.id.iv_avatar));

        // The amount is formatted by StringUtils.formatDoublePlaces, and the red_packet_detail_cny
        // string is appended to it.
        helper.setText(R.id.tv_money, StringUtils.formatDoublePlaces(data.getAmount()) + mContext.getString(R.string.red_packet_detail_cny));

        helper.setText(R.id.tv_name, data.getUserName());

        // openTime is in seconds and is multiplied by 1000 to get milliseconds for formatting.
        helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(data.getOpenTime() * 1000L));

        // The location view is visible only for the creator, and getLocation is read only in that
        // case.
        helper.setGone(R.id.tv_location, isCreator);
        if (isCreator) {
            helper.setText(R.id.tv_location, data.getLocation().name);
        }
    }
}
