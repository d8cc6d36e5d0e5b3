/*
 * Shows one group-find entry posted by the user: title, formatted find time and the first of its
 * images. refreshUI resets the icon before any load. A row whose image list is empty, or whose
 * first name is empty, therefore keeps the default icon.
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
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 我发布的 群组
 */
public class GroupofFindHolder extends BaseHolder<GroupFindBean> {

    @Bind(R.id.tv_event_title)
    TextView mTitle;
    @Bind(R.id.tv_event_find_time)
    TextView mTime;

    @Bind(R.id.iv_event_icon)
    ImageView mEventImage;

    public GroupofFindHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_my_find, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(GroupFindBean data) {
        if (data == null)
            return;
        mTitle.setTextColor(UIUtils.getColor(R.color.black));
        mTitle.setText(data.title);
        // find_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic
        // before formatting.
        mTime.setText(UIUtils.getString(R.string.group_find_time) + " " + TimeUtils.f_long_2_str(data.find_time * 1000L));
        mEventImage.setImageResource(R.drawable.event_item_icon);
        // Only images.get(0) is used. Check.isEmpty guards the list before indexing, and an empty
        // first name skips the load.
        if (!Check.isEmpty(data.images)) {
            String s = data.images.get(0);
            if (!TextUtils.isEmpty(s)) {
                String s1 = ApiConfig.IMAGGE_DOWNLOAD_URL + s;
                Glide.with(UIUtils.getContext()).load(s1).into(mEventImage);
            }
        }
    }

}
