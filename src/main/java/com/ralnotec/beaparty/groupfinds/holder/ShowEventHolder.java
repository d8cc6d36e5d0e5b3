/*
 * Renders one event row in the search list. The row shows the title, the publisher, the start
 * time, the apply and comment counts, the distance from the device's location, a cover image and
 * the address. refreshUI fills the views from an EventBean. onClick reads the bean held in mData
 * to open either the attendee details or the comments for that event, so a tap is only meaningful
 * after a refresh with a non-null bean.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beaprty.ui.EventApplyDetailsActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.EventCommentDetailActivity;
import com.ralnotec.beaparty.utils.DistanceUtils;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 搜索聚会列表的holder
 */
public class ShowEventHolder extends BaseHolder<EventBean> {


    @Bind(R.id.tv_event_title)
    TextView mTitle;                //活动的名称
    @Bind(R.id.tv_event_promulgator)
    TextView mPromulgator;          //活动的发布者
    @Bind(R.id.tv_event_start_time)
    TextView mTime;                 // 开始的时间
    @Bind(R.id.tv_event_address)
    TextView mAddress;              // 发布的位置
    @Bind(R.id.tv_event_apply_num)
    TextView mApplyNum;
    @Bind(R.id.tv_event_comment_num)
    TextView mCommentNum;
    @Bind(R.id.tv_event_dist)
    TextView mDist;

    @Bind(R.id.iv_event_icon)
    ImageView evnetContentIcon;

    public ShowEventHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {

        // The row is inflated against parent without attaching it.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_show_event, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(final EventBean data) {


        // A null bean returns early and leaves whatever the views showed before.
        if (data == null)
            return;
        evnetContentIcon.setImageResource(R.drawable.event_item_icon);
        mTitle.setText(data.title);
        mPromulgator.setText(UIUtils.getString(R.string.publisher_string, data.creator_name));
        // start_time is treated as seconds and converted to milliseconds as a long before
        // formatting.
        mTime.setText(UIUtils.getString(R.string.time_string, TimeUtils.f_long_2_str(data.start_time * 1000L)));

        mApplyNum.setText(String.valueOf(data.attendee_count));
        mCommentNum.setText(String.valueOf(data.comment_count));

        // Distance runs from the current longitude and latitude given by the app context's
        // BdLocationHelper to the event's longitude and latitude, in that argument order.
        // data.location has to be non-null here and again for the address below.
        double distance = DistanceUtils.GetDistance(UIUtils.getContext().getBdLocationHelper().getLongitude(), UIUtils.getContext().getBdLocationHelper().getLatitude(),
                data.location.longitude, data.location.latitude);
        mDist.setText(StringUtils.getLzFriendlyLocationDesc(distance));

        // Clearing any pending Glide request for this view stops an image from an earlier bean
        // from arriving late and overwriting this row. The default drawable then shows until a new
        // load completes.
        Glide.clear(evnetContentIcon);
        evnetContentIcon.setImageResource(R.drawable.event_content_default);
        // Rows with a null or empty image path keep the default drawable and start no load.
        if (!TextUtils.isEmpty(data.image)) {

            // A custom ViewTarget sets the drawable directly in onResourceReady. The
            // GlideAnimation argument is ignored, so the image appears without a transition.
            Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.image)
                    .placeholder(R.drawable.event_content_default).into(new ViewTarget<ImageView, GlideDrawable>(evnetContentIcon) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    evnetContentIcon.setImageDrawable(resource);
                }
            });
        }

        mAddress.setText(data.location.name);
    }

    /**
     * Both frames route here. The apply frame passes eventId, an openEventInfo marker and the
     * is_attended flag. The comment frame passes only eventId and the marker.
     */
    @OnClick({R.id.fl_event_apply_num, R.id.fl_event_comment_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_event_apply_num:

                Intent intent = new Intent(UIUtils.getContext(), EventApplyDetailsActivity.class);
                intent.putExtra("eventId", mData.id);
                LogUtils.d("eventBeanId--->" + mData.id + "--->" + mData.is_attended);
                intent.putExtra("openEventInfo", "openEventInfo");
                intent.putExtra("isAttendee", mData.is_attended);
                UIUtils.startActivity(intent);
                break;

            case R.id.fl_event_comment_num:
                Intent data = new Intent(UIUtils.getContext(), EventCommentDetailActivity.class);
                data.putExtra("eventId", mData.id);
                data.putExtra("openEventInfo", "openEventInfo");
                UIUtils.startActivity(data);
                break;
        }
    }

}
