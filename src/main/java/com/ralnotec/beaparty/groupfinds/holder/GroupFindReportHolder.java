/*
 * Fills one row of a group-find report list from a GroupFindReportInfo. It shows the reporter's
 * name, the report time formatted into the group_find_report_time string, the report location's
 * name and the reporter's avatar. The avatar view's imageloader_uri tag records which URL the row
 * last asked for. Both the reset to the default image and the Glide callback compare against that
 * tag, so a picture that arrives after the row was rebound is dropped.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindReportInfo;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindReportHolder extends BaseHolder<GroupFindReportInfo> {

    @Bind(R.id.avatar_img)
    ImageView avatar_img;

    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_location)
    TextView tv_location;

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_group_find_reports_list, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(final GroupFindReportInfo data) {

        if(data==null){
            return;
        }


        tv_nick_name.setText(data.user_name);

        tv_time.setText(UIUtils.getString(R.string.group_find_report_time,TimeUtils.f_long_2_str(data.report_time*1000L)));

        // data.location must be non-null here.
        tv_location.setText(data.location.name);

        String tagUrl = (String) avatar_img.getTag(R.id.imageloader_uri);
        // If the row last requested a different URL, the old picture is replaced by default_avatar
        // at once. If the URL is the same, the current picture stays, which avoids a flash when
        // the same item is bound again.
        if(!((ApiConfig.IMAGGE_DOWNLOAD_URL+data.headshot).equals(tagUrl))){
            avatar_img.setImageDrawable(UIUtils.getDrawable(R.drawable.default_avatar));
        }
        // With no headshot the default avatar set above stays.
        final String avatarUrl = ApiConfig.IMAGGE_DOWNLOAD_URL+data.headshot;
        avatar_img.setTag(R.id.imageloader_uri, avatarUrl);
        if(!TextUtils.isEmpty(data.headshot)){
            Glide.with(UIUtils.getContext())
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // For example, the row is bound to report A and then rebound to report
                            // B before A's image arrives. The tag now holds B's URL, so A's
                            // drawable is discarded here.
                            if(!avatarUrl.equals(avatar_img.getTag(R.id.imageloader_uri))){
                                return;
                            }
                            avatar_img.setImageDrawable(drawable);
                        }
                    });
        }
    }


}
