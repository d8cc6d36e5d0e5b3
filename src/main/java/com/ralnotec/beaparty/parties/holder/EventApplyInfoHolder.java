/*
 * Shows an event's attendees as a horizontal list, each row with an avatar loaded by Glide and the
 * user name, plus a link for more. refreshUI builds a fresh adapter over the bean's attendee list
 * on every call. The link, wired by binding, calls onClick, which forwards to the listener set
 * through setApplyInfoHolderListener. That listener must be set before the link can be tapped.
 */
package com.ralnotec.beaparty.parties.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.utils.ViewHolder;
import com.ralnotec.beaparty.view.HorizontalListView;

import java.util.List;

public class EventApplyInfoHolder extends BaseHolder<EventBean> {

    @Bind(R.id.hls_event_apply_info_content)
    HorizontalListView mHorizontalListView;
    private Context mContext;

    /**
     * Passes the parent up to BaseHolder and keeps the context for the adapter's row inflation.
     */
    public EventApplyInfoHolder(ViewGroup rv, Context context) {
        super(rv);
        this.mContext = context;
    }

    @Override
    protected View initView(ViewGroup rv) {
        // Inflated against the parent with attachToRoot false, so the root gets the parent's
        // layout params without being added to it.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_apply_info, rv, false);
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    protected void refreshUI(EventBean data) {
        // A null bean, or a null or empty attendee list, returns early and leaves any earlier
        // adapter in place, so the list keeps showing old rows.
        if (data == null || data.attendees == null || data.attendees.size() == 0) {
            return;
        } else {
            // The adapter wraps the bean's list directly, not a copy.
            OrdinaryEventApplyAdapter adapter = new OrdinaryEventApplyAdapter(data.attendees,mContext);
            mHorizontalListView.setAdapter(adapter);
        }
    }

    private class OrdinaryEventApplyAdapter extends BaseAdapter {

        List<EventApplyDetatils> attendees;
        Context mContext;

        public OrdinaryEventApplyAdapter(List<EventApplyDetatils> attendees,Context mContext) {
            this.attendees = attendees;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return attendees.size();
        }

        @Override
        public Object getItem(int position) {
            return attendees.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; nothing stable per attendee is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView and only a missing row is inflated; every reused
            // row has its avatar and name reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_find_joiner_detail, parent, false);
            }
            final EventApplyDetatils attendee = attendees.get(position);
            final ImageView avatar_img = (ImageView) ViewHolder.get(convertView, R.id.avatar_img);
            TextView tvNickName = (TextView) ViewHolder.get(convertView, R.id.tv_nick_name);
            // The URL is the base plus headshot; a null headshot is concatenated as the text
            // "null". The result is loaded straight into the row's ImageView.
            Glide.with(UIUtils.getContext())
                    .load(ApiConfig.IMAGGE_DOWNLOAD_URL + attendee.headshot)
                    .placeholder(R.drawable.default_avatar)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(avatar_img);
            tvNickName.setText(attendee.user_name);
            return convertView;
        }
    }

    /* 更多 */
    @OnClick(R.id.tv_look_more_people)
    public void onClick(View view){
        infoHolderListener.moreApply();
    }

    public interface EventApplyInfoHolderListener{
        void moreApply();
    }

    /**
     * The only place infoHolderListener is assigned; onClick reads it without a null check.
     */
    public void setApplyInfoHolderListener(EventApplyInfoHolderListener listener){
        this.infoHolderListener = listener;
    }

    private EventApplyInfoHolderListener infoHolderListener;

}
