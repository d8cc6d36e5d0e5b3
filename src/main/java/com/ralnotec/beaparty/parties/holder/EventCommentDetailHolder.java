/*
 * Renders one comment row: the commenter's avatar loaded by Glide, their name, the comment text
 * and its formatted time. initView only inflates the row; refreshUI fills it for each
 * EventCommentDetails. It reuses one avatarTarget field so each new load first cancels the
 * previous one for this holder.
 */
package com.ralnotec.beaparty.parties.holder;

import android.graphics.drawable.Drawable;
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
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventCommentDetailHolder extends BaseHolder<EventCommentDetails> {

    @Bind(R.id.avatar_img)
    ImageView avatar_img;

    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_comment_content)
    TextView tv_comment_content;

    /**
     * Target of the latest avatar request, kept so the next refreshUI can clear it; null until the
     * first refresh.
     */
    private SimpleTarget<GlideDrawable> avatarTarget;

    public EventCommentDetailHolder(ViewGroup parent){
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_commnent_details ,parent, false);
        return view;
    }

    @Override
    protected void refreshUI(EventCommentDetails data) {

        // The image goes through a SimpleTarget, so the drawable is set only once loading
        // finishes; until then the ImageView shows the placeholder.
        if (avatarTarget != null) {
            // Clearing the old target cancels its pending load, so a slow image for an earlier
            // comment cannot land on this row after it has been refilled with another comment.
            Glide.clear(avatarTarget);
        }
        // The URL is the image download prefix joined with the headshot path; string concatenation
        // turns a null headshot into the text "null".
        avatarTarget = Glide.with(UIUtils.getContext())
                .load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.headshot)
                .placeholder(R.drawable.default_avatar)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        avatar_img.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The drawable is set directly; glideAnimation is not used, so no
                        // transition plays.
                        avatar_img.setImageDrawable(resource);
                    }
                });


        tv_nick_name.setText(data.getUser_name());
        tv_comment_content.setText(data.getContent());
        // comment_time is scaled by 1000, and 1000L keeps the product in long arithmetic. For
        // example, 1,500,000,000 becomes 1,500,000,000,000 with no int overflow before formatting.
        tv_time.setText(TimeUtils.f_long_2_str(data.getComment_time() * 1000L));

    }
}
