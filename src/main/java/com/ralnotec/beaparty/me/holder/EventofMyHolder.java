/*
 * Fills a row of the user's own posted list from a MyEventBean, treating category 1 as a group and
 * anything else as an event. refreshUI chooses the status text and background from state. For
 * groups it also takes a label from the first action's type and writes a lost-time line; for
 * events it writes a start-time line. It then loads the image. The bean is kept so that scaleImage
 * can open its image full screen when tapped. A refreshUI with non-null data must precede any tap.
 */
package com.ralnotec.beaparty.me.holder;

import android.content.Intent;
import android.text.TextUtils;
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
import com.ralnotec.beaparty.me.domains.MyEventBean;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的
 */
public class EventofMyHolder extends BaseHolder<MyEventBean> {
    @Bind(R.id.tv_event_title)
    TextView mTitle;
    @Bind(R.id.tv_event_start_time)
    TextView mTime;
    /**
     * Set by refreshUI and read by scaleImage; it stays null until a non-null bean has been shown.
     */
    private MyEventBean eventBeans;

    @Bind(R.id.tv_action_name)
    TextView mActionName;
    @Bind(R.id.tv_event_category)
    TextView tv_event_category;
    @Bind(R.id.iv_event_icon)
    ImageView mEventImage;
    private int currentResult;
    @Bind(R.id.tv_event_state)
    TextView tv_event_state;

    public EventofMyHolder(ViewGroup parent, int currentResult) {
        super(parent);
        this.currentResult = currentResult;
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_my_collect, parent, false);
        return view;
    }


    /**
     * Builds an ArrayList, which the cast to ArrayList relies on, holding only this bean's image
     * name. It then opens the viewer at position 0.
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

    @Override
    protected void refreshUI(MyEventBean data) {
        if (data == null)
            return;
        this.eventBeans = data;
        mTitle.setTextColor(UIUtils.getColor(R.color.black));
        mTitle.setText(eventBeans.title);
        mActionName.setVisibility(View.GONE);
//群组或者活动
        if (eventBeans.category == 1) {
//群组
            switch (eventBeans.state) {
                case 0:
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_blue);
                    tv_event_state.setText(R.string.group_find_event_going);
                    break;
                case 1:
                    tv_event_state.setText(R.string.group_find_already_delete);
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_red);
                    break;
                case 2:
                    tv_event_state.setText(R.string.group_find_already_gameover);
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_red);
                    break;
                case 3:
                    tv_event_state.setText(R.string.group_find_already_find);
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_grey);
                    break;
            }
            // Only the first action decides the label. Types 0 to 6 map to notification, music,
            // phone, SMS, app, web and volume. Other types, or an empty or null list, leave the
            // text unchanged.
            if (eventBeans.actions != null && eventBeans.actions.size() > 0) {
                int action_type = eventBeans.actions.get(0).getActionType();
                switch (action_type) {
                    case 0:
                        mActionName.setText(R.string.notification);
                        break;
                    case 1:
                        mActionName.setText(R.string.music);
                        break;
                    case 2:
                        mActionName.setText(R.string.phone);
                        break;
                    case 3:
                        mActionName.setText(R.string.sms);
                        break;
                    case 4:
                        mActionName.setText(R.string.app);
                        break;
                    case 5:
                        mActionName.setText(R.string.web);
                        break;
                    case 6:
                        mActionName.setText(R.string.volume);
                        break;
                }
            }
            tv_event_category.setText(UIUtils.getString(R.string.myevnet_group));
            tv_event_category.setBackgroundResource(R.drawable.txt_bg_green);
            // For groups the time line shows the lost time. time is in seconds, so 1000L scales it
            // to milliseconds.
            mTime.setText(UIUtils.getString(R.string.group_find_lost_time) + TimeUtils.f_long_2_str(eventBeans.time * 1000L));
        } else {
//活动
            switch (eventBeans.state) {
                case 0:
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_blue);
                    tv_event_state.setText(R.string.group_find_already_start);
                    break;
                case 1:
                    tv_event_state.setText(R.string.group_find_already_delete);
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_red);
                    break;
                case 2:
                    tv_event_state.setText(R.string.group_find_already_gameover);
                    tv_event_state.setBackgroundResource(R.drawable.txt_bg_grey);
                    break;
            }
            // Event start time, with a space between label and date, unlike the group's lost-time
            // line.
            mTime.setText(UIUtils.getString(R.string.event_start_time) + " " + TimeUtils.f_long_2_str(eventBeans.time * 1000L));
            tv_event_category.setText(R.string.group_find_event);
            tv_event_category.setBackgroundResource(R.drawable.txt_bg_green);
        }

        // The icon is reset first so a row with an empty image name shows the default. Glide uses
        // the same icon as its placeholder while loading.
        mEventImage.setImageResource(R.drawable.event_item_icon);
        if (!TextUtils.isEmpty(eventBeans.image)) {
            String s = ApiConfig.IMAGGE_DOWNLOAD_URL + eventBeans.image;
            Glide.with(UIUtils.getContext()).load(s)
                    .placeholder(R.drawable.event_item_icon)
                    .into(mEventImage);
        }
    }
}
