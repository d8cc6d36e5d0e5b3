/*
 * Shows one event row: title, start time with an optional red status suffix, and the event image,
 * filled by refreshUI from an EventBean. initView supplies the inflated item_his_event row whose
 * views are bound into the annotated fields. refreshUI keeps the bean in eventBeans, and the image
 * tap handler scaleImage reads it. A non-null refreshUI must therefore come before any tap.
 */
package com.ralnotec.beaparty.me.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EventMyOrCollectHolder extends BaseHolder<EventBean> {


    @Bind(R.id.tv_event_title)
    TextView mTitle;
    @Bind(R.id.tv_event_start_time)
    TextView mTime;
    /**
     * Last bean shown. It is null until refreshUI receives non-null data, and scaleImage reads its
     * image.
     */
    private EventBean eventBeans;
    int position=0;

    @Bind(R.id.lv_event_result_icon)
    ImageView mResultIcon;
    private int currentResult;

    @Bind(R.id.iv_event_icon)
    ImageView mEventImage;


    /**
     * Wraps this event's single image name in a list and opens ImageDetailsActivity at index 0 of
     * that list.
     */
    @OnClick(R.id.iv_event_icon)
    public void scaleImage(View view) {
        List<String> imagePaths = new ArrayList<String>();
        imagePaths.add(eventBeans.image);
        Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
        intent.putExtra("image_position", 0);
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) imagePaths);
        UIUtils.startActivity(intent);
    }

    public EventMyOrCollectHolder(ViewGroup parent, int currentResult) {
        super(parent);
        this.currentResult = currentResult;
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_his_event, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {
        if (data == null)
            return;
        this.eventBeans = data;
        // Title colour and icon are reset on every call so values set earlier on this row do not
        // carry over.
        mTitle.setTextColor(UIUtils.getColor(R.color.black));
        mTitle.setText(eventBeans.title);
        mEventImage.setImageResource(R.drawable.event_item_icon);

        // Deleted takes precedence over ended: party_state 1 shows the delete text even if
        // end_time has passed. Otherwise end_time, in seconds, is compared with the current time
        // in seconds. An empty suffix means no status.
        String endString = "";
        if (data.party_state == 1) {
            endString = UIUtils.getString(R.string.evnet__already_delete);
        } else if ((data.end_time) <= (System.currentTimeMillis() / 1000)) {
            endString = UIUtils.getString(R.string.evnet__alread_game_over);
        }
        // start_time is in seconds and is scaled to milliseconds for formatting; for example,
        // 1500000000 becomes 1500000000000.
        String showString = TimeUtils.f_long_2_str(data.start_time * 1000L) + endString;
        if (!"".equals(endString)) {
            // highlight the state suffix in red
            SpannableString spanStr = new SpannableString(showString);
            // The span runs from the suffix to the end of the string, so only the status text
            // turns red and the date keeps its normal colour.
            int startIndex = showString.indexOf(endString);
            spanStr.setSpan(new ForegroundColorSpan(Color.RED), startIndex, showString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTime.setText(spanStr);
        } else {
            mTime.setText(showString);
        }
        // With no image name, the default drawable set above stays. Otherwise Glide loads the
        // server URL, showing a placeholder while it loads.
        if (!TextUtils.isEmpty(eventBeans.image)){
            String s = ApiConfig.IMAGGE_DOWNLOAD_URL + eventBeans.image;
            Glide.with(UIUtils.getContext()).load(s)
                    .placeholder(R.drawable.event_content_default)
                    .into(mEventImage);
        }

    }
}
