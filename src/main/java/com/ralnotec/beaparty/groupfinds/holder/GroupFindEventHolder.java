/*
 * Fills one list row for a group find entry: the creator's round avatar, name, browse count, lost
 * time, lost location, a main image with a failure label, and a title with a coloured reward
 * prefix when a reward is set. initView supplies the row layout, and the matching ViewBinder
 * assigns the @Bind fields from it by id. refreshUI then writes one GroupFindSimple into those
 * views. Both images load asynchronously through Glide, so the failure label is reset on every
 * refresh and then toggled by the main image's request listener.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.FitScaleCenter;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GroupFindEventHolder extends BaseHolder<GroupFindSimple> {

    @Bind(R.id.civ_avatar)
    ImageView civ_avatar;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.tv_browse)
    TextView tv_browse;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_lose_time)
    TextView tv_lose_time;
    @Bind(R.id.tv_location)
    TextView tv_location;
    /**
     * Visible only while the latest main image request has failed.
     */
    @Bind(R.id.tv_load_fail)
    TextView tv_load_fail;

    public GroupFindEventHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        // attachToRoot is false so the list can add the row itself, while passing the parent still
        // lets the layout's own parameters apply.
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_group_find_event, parent, false);
    }

    @Override
    protected void refreshUI(GroupFindSimple data) {
        // A null item leaves the row showing whatever it last displayed, because nothing is
        // cleared before this return.
        if (data == null) return;
        // The avatar URL is the download base joined to the headshot path; a failed load falls
        // back to the default circular avatar, and dontAnimate skips the fade into the circle
        // transform.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.getHeadshot())
                .dontAnimate().placeholder(R.drawable.shape_round_loading)
                .error(R.drawable.default_avatar_circle)
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .into(civ_avatar);
        tv_nick_name.setText(data.getCreatorName());
        tv_browse.setText(UIUtils.getString(R.string.x_browses, data.getBrowseCount()));
        // The lose time is in seconds and is scaled to milliseconds before formatting, so
        // 1500000000 becomes 1500000000000; the long literal makes the multiplication long and
        // keeps it from overflowing int.
        tv_lose_time.setText(UIUtils.getString(R.string.group_find_list_lost_time, TimeUtils.f_long_2_str(data.getLoseTime()*1000L)));
        // getLoseLocation must be non-null here, or reading its name throws.
        tv_location.setText(UIUtils.getString(R.string.group_find_lost_loacation) + data.getLoseLocation().name);
        // Hidden before the new request starts, so a failure label left over from the previous
        // item shown in this reused row does not persist.
        tv_load_fail.setVisibility(View.GONE);
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.getImage())
                .placeholder(R.drawable.shape_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false from both callbacks leaves Glide's normal handling in place:
                    // the target still receives the error drawable or the loaded resource.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        tv_load_fail.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        tv_load_fail.setVisibility(View.GONE);
                        return false;
                    }
                })
                .bitmapTransform(new FitScaleCenter(UIUtils.getContext()),
                        new RoundedCornersTransformation(UIUtils.getContext(), UIUtils.dip2px(5), 0))
                .crossFade()
                .into(iv_img);

        // Without a reward only the title is shown. With reward "50" and title "Lost keys", the
        // text becomes the reward mark + "50  Lost keys", and only the part up to and including
        // the two spaces is coloured.
        if (Check.isEmpty(data.getReward())){
            tv_title.setText(data.getTitle());
        }else {
            String offerReward = UIUtils.getString(R.string.offer_reward_mark)+data.getReward()+"  ";
            SpannableString string = new SpannableString(offerReward + data.getTitle());
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(UIUtils.getContext(),R.color.color_bealinks_orange)),
                    0, offerReward.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_title.setText(string);
        }
    }
}
