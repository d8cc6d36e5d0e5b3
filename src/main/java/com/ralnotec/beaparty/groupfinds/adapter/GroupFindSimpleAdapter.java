/*
 * Binds GroupFindSimple items to item_group_find_event rows through BaseQuickAdapter, starting
 * from an empty list that is filled through the base class. convert fills in each row: a circular
 * avatar, the creator name, the lost time, the lost place, a rounded main image with a failure
 * label, a red packet icon and a title. The lost time is stored in seconds and multiplied by 1000
 * to get milliseconds before formatting. The avatar and main image URLs are
 * ApiConfig.IMAGGE_DOWNLOAD_URL followed by the item's path, and the red packet icon is visible
 * only when hasRedPacket is true.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 通用官方群找选项卡
 */
public class GroupFindSimpleAdapter extends BaseQuickAdapter<GroupFindSimple, BaseViewHolder> {


    public GroupFindSimpleAdapter() {
        // Starts with an empty ArrayList instead of null, so the base class always has a list to
        // add to.
        super(R.layout.item_group_find_event, new ArrayList<GroupFindSimple>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, GroupFindSimple item) {

        // A null item returns early and leaves the row's views as they were.
        if (item == null) {
            return;
        }

        //头像
        Glide.with(mContext).load(ApiConfig.IMAGGE_DOWNLOAD_URL+item.getHeadshot())
                .dontAnimate()
                .placeholder(R.drawable.shape_round_loading)
                .error(R.drawable.default_avatar_circle)
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .into((ImageView) helper.getView(R.id.civ_avatar));

        //昵称
        helper.setText(R.id.tv_nick_name, item.getCreatorName());
        //走失时间
        helper.setText(R.id.tv_lose_time, UIUtils.getString(R.string.group_find_list_lost_time, TimeUtils.f_long_2_str(item.getLoseTime() * 1000L)));
        //走失地点
        helper.setText(R.id.tv_location, item.getLoseLocation().name);

        //img

        helper.setVisible(R.id.tv_load_fail,false);
        // The failure label was hidden just before this load so a recycled row does not keep it;
        // the listener then shows the label on error and hides it on success, and the image is
        // center-cropped and then given 5dp rounded corners.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + item.getImage())
                .placeholder(R.drawable.shape_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        helper.setVisible(R.id.tv_load_fail,true);
                        // Returning false leaves Glide to finish the failed request with its own
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        helper.setVisible(R.id.tv_load_fail,false);
                        // Returning false lets Glide put the loaded image into the ImageView
                        // itself.
                        return false;
                    }
                })
                .bitmapTransform(new CenterCrop(UIUtils.getContext()),
                        new RoundedCornersTransformation(UIUtils.getContext(), UIUtils.dip2px(5),0))
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_img));

        //红包
        helper.setGone(R.id.iv_red_packet,item.hasRedPacket());

        //标题或者悬赏

        if(Check.isEmpty(item.getReward())){
            // When there is no reward, the title is shown alone without colour.
            helper.setText(R.id.tv_title,item.getTitle());
        }else{
            // The prefix is the reward mark, the amount and two spaces; for a mark of length m and
            // a reward of "50", the prefix is m+4 characters long.
            String rewardTip = UIUtils.getString(R.string.offer_reward_mark)+ item.getReward()+"  ";
            SpannableString spannableString = new SpannableString(rewardTip+item.getTitle());

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(UIUtils.getContext(),R.color.color_bealinks_orange));
            // Only the prefix, from 0 to rewardTip.length(), is coloured orange; with
            // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the span takes on the colour
            // but text inserted at its start does not.
            spannableString.setSpan(colorSpan,0,rewardTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            helper.setText(R.id.tv_title,spannableString);
        }

    }

}
