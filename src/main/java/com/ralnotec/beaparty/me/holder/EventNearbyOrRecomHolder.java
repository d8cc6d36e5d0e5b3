/*
 * Fills a nearby or recommended event row from an EventBean. currentResult, fixed at construction,
 * selects list-specific title colour and badge. refreshUI then writes publisher, start time,
 * attendee and comment counts, distance from the current location, address and image into the
 * bound fields. It needs data.title and data.location to be non-null.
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
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.DistanceUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 附近和推荐
 */
public class EventNearbyOrRecomHolder extends BaseHolder<EventBean> {


    @Bind(R.id.tv_event_title)
    TextView mTitle;
    @Bind(R.id.tv_event_promulgator)
    TextView mPromulgator;
    @Bind(R.id.tv_event_num)
    TextView mNum;
    @Bind(R.id.tv_event_start_time)
    TextView mTime;
    @Bind(R.id.tv_event_address)
    TextView mAddress;
    @Bind(R.id.tv_event_apply_num)
    TextView mApplyNum;
    @Bind(R.id.tv_event_comment_num)
    TextView mCommentNum;
    @Bind(R.id.tv_event_dist)
    TextView mDist;

    @Bind(R.id.lv_event_result_icon)
    ImageView mResultIcon;
    @Bind(R.id.iv_event_icon)
    ImageView evnetContentIcon;
    /**
     * Chooses the styling branch in refreshUI. 3 gives a blue title; 4 gives a new-item badge and
     * its own title colour.
     */
    private int currentResult;

    public EventNearbyOrRecomHolder(ViewGroup parent, int currentResult) {
        super(parent);
        this.currentResult = currentResult;
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_nearby_recom, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {
        if (data == null)
            return;
        // Any value other than 3 or 4 changes neither the title colour nor the badge visibility.
        // Case 4 is last, so its missing break lets nothing fall through.
        switch (currentResult) {
            case 3:
                mTitle.setTextColor(UIUtils.getColor(R.color.top_bar_blue));
                break;
            case 4:
                // The badge is hidden when isFirst is false, so in this list only beans with
                // isFirst set show it.
                if (data.isFirst) {
                    mResultIcon.setImageResource(R.drawable.event_re_new_icon);
                    mResultIcon.setVisibility(View.VISIBLE);
                } else {
                    mResultIcon.setVisibility(View.GONE);
                }
                mTitle.setTextColor(UIUtils.getColor(R.color.event_title_new_re));
        }
        evnetContentIcon.setImageResource(R.drawable.event_item_icon);
        mTitle.setText(data.title.toString());
        mPromulgator.setText(UIUtils.getString(R.string.event_publisher) + data.creator_name);
        // start_time is in seconds and is multiplied by 1000L to give milliseconds for formatting.
        mTime.setText(UIUtils.getString(R.string.evnet__timer) + TimeUtils.f_long_2_str(data.start_time * 1000L));
        mApplyNum.setText(data.attendee_count+"");
        mCommentNum.setText(data.comment_count+"");
        // Distance is measured from the location helper's current longitude and latitude to the
        // event's coordinates. The event's location must be non-null here and again for the
        // address below.
        double dis = DistanceUtils.GetDistance(UIUtils.getContext().getBdLocationHelper().getLongitude(), UIUtils.getContext().getBdLocationHelper().getLatitude(), data.location.longitude, data.location.latitude);
        // The int cast truncates toward zero; for example, 152.8 is shown as 152 followed by the
        // unit string.
        mDist.setText((int) dis + UIUtils.getString(R.string.m));
        // Setting the default content image before the load means rows with an empty image name
        // still show it.
        evnetContentIcon.setImageResource(R.drawable.event_content_default);
        if (!TextUtils.isEmpty(data.image)) {
            String s = ApiConfig.IMAGGE_DOWNLOAD_URL + data.image;
            Glide.with(UIUtils.getContext()).load(s)
                    .placeholder(R.drawable.event_content_default)
                    .into(evnetContentIcon);
        }
        mAddress.setText(UIUtils.getString(R.string.evnet__publish_address) + data.location.name);

    }
}
