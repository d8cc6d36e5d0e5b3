/*
 * Builds an event's comment summary: the average star rating, its text form, the comment count, a
 * view-more label and one inflated row per comment in the event's list. refreshUI does all the
 * filling on each call. Taps on the label go to an EventCommentInfoHolderListener, which must be
 * set through setEventCommentInfoHolderListener before the first tap.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventCommentInfoHolder extends BaseHolder<EventBean> {

    @Bind(R.id.ll_event_comment_info_content)
    LinearLayout mContent;

    @Bind(R.id.rb_stars)
    RatingBar rb_stars;

    @Bind(R.id.tv_stars)
    TextView tv_stars;

    @Bind(R.id.tv_comment_count)
    TextView tv_comment_count;

    @Bind(R.id.tv_more_comment)
    TextView tv_more_comment;

    private EventCommentInfoHolderListener commentInfoHolderListener;

    public EventCommentInfoHolder(ViewGroup parent){
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_comment_info, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {

        // A null event, a null list or an empty list returns at once, leaving the views as they
        // were, including any rows from an earlier event.
        if(data == null ||
                data.comments == null ||
                data.comments.size() == 0){
            return;
        }


        // Old rows are removed first; without this, each refresh would append the comments again
        // below the previous ones.
        mContent.removeAllViews();

        // The same average feeds the bar as a float and the text through formatDecimalPlace, so
        // both show one value.
        this.rb_stars.setRating((float)data.average_comment_rate);
        this.tv_stars.setText(StringUtils.formatDecimalPlace(data.average_comment_rate));
        this.tv_comment_count.setText(String.valueOf(data.comment_count));
        this.tv_more_comment.setText(UIUtils.getString(R.string.to_view_comments));


        // Each comment gets its own freshly inflated row whose views are found with findViewById,
        // so n comments give n child views.
        for(EventCommentDetails details : data.comments){


            // Passing mContent with attach set to false gives the row the container's layout
            // params, and addView below attaches it.
            View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_comment_show,mContent, false);
            ImageView avatarIV = (ImageView) view.findViewById(R.id.iv_avatar_img);
            TextView avatarNickNameTV = (TextView) view.findViewById(R.id.tv_avatar_nickname);
            TextView commentTimeTV = (TextView) view.findViewById(R.id.tv_comment_time);
            TextView commentContentTV = (TextView) view.findViewById(R.id.tv_comment_content);

            avatarIV.setImageResource(R.drawable.default_avatar);
            Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + details.headshot).placeholder(R.drawable.default_avatar).into(avatarIV);
            // Appending "" passes the text "null" to setText when the name is null; the same holds
            // for content below.
            avatarNickNameTV.setText(details.user_name + "");
            // comment_time is scaled by 1000L in long arithmetic before formatting, as in the
            // single comment row.
            commentTimeTV.setText(TimeUtils.f_long_2_str(details.comment_time * 1000L));
            commentContentTV.setText(details.content + "");

            this.mContent.addView(view);

        }


    }

    @OnClick(R.id.tv_more_comment)
    public void onClick(View view) {
        commentInfoHolderListener.moreComment();
    }

    public void setEventCommentInfoHolderListener(EventCommentInfoHolderListener listener){
        this.commentInfoHolderListener = listener;
    }


    public interface EventCommentInfoHolderListener{
        void moreComment();
    }
}
