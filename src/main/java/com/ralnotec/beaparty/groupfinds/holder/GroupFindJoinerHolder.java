/*
 * Shows a horizontal strip of joiner avatars for a group find, where a tap either opens that
 * user's profile or asks the listener for more. refreshUI resets the list to a single entry whose
 * user id is MORE_APPLY and whose name is the "more" label. It creates the adapter once and
 * afterwards only notifies it, since the adapter holds the same list object.
 * setGroupFindJoinerHolderListener must run before the first refresh, because the adapter captures
 * mContext when it is created and the "more" entry's tap calls listener.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.utils.ViewHolder;
import com.ralnotec.beaparty.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GroupFindJoinerHolder extends BaseHolder<GroupFindBean> {

    public static final int MORE_APPLY_SHOW = 0;

    /**
     * Sentinel user id that marks the entry drawn as the more-joiners button instead of a real
     * user.
     */
    public static final String MORE_APPLY = "moreapply";

    public interface GroupFindJoinerHolderListener {
        void moreApply();
    }

    private Context mContext;
    /**
     * The adapter shares this list object, so changes made here show up once the adapter is
     * notified.
     */
    private List<EventApplyDetatils> applyDetatilDetails = new ArrayList<>();

    @Bind(R.id.hv_aval_img)
    HorizontalListView hvjoiner;
    /**
     * Created on the first non-null refresh and kept for as long as the holder lives.
     */
    private GroupFindJoinerAdapter adapter;
    public GroupFindJoinerHolderListener listener;

    public GroupFindJoinerHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    protected View initView(ViewGroup parent) {
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_group_find_joiner_info, parent, false);

    }

    @Override
    protected void refreshUI(GroupFindBean data) {
        if (data == null) return;
        EventApplyDetatils item = new EventApplyDetatils();
        item.setUser_id(MORE_APPLY);
        item.setUser_name(UIUtils.getString(R.string.group_find_joiner_more));
        // Clearing before adding keeps the list at exactly one entry across repeated refreshes,
        // instead of adding another sentinel each time.
        applyDetatilDetails.clear();
        applyDetatilDetails.add(item);

        if (adapter == null) {
            adapter = new GroupFindJoinerAdapter(applyDetatilDetails, mContext);
            hvjoiner.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores both values for later use; calling this after the adapter exists updates listener but
     * not the adapter's own copy of the context.
     */
    public void setGroupFindJoinerHolderListener(GroupFindJoinerHolderListener listener, Context mContext) {
        this.mContext = mContext;
        this.listener = listener;
    }


    /**
     * Adapter over the holder's shared list; its mContext field shadows the holder's field and is
     * fixed at construction.
     */
    private class GroupFindJoinerAdapter extends BaseAdapter {

        public GroupFindJoinerAdapter(List<EventApplyDetatils> attendees, Context mContext) {
            this.attendees = attendees;
            this.mContext = mContext;
        }

        Context mContext;
        List<EventApplyDetatils> attendees;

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
            // The position doubles as the id, so ids follow list order rather than identifying a
            // user.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is supplied and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_find_joiner_detail, parent, false);
            }

            final EventApplyDetatils data = attendees.get(position);
            ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
            TextView tvNickName = ViewHolder.get(convertView, R.id.tv_nick_name);

            // equals is called on the user id, so every entry needs a non-null id. The sentinel
            // gets the fixed "more" image, and its tap calls listener, which must already be set.
            if (data.getUser_id().equals(MORE_APPLY)) {
                avatarImg.setImageResource(R.drawable.img_joiner_more);
                avatarImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.moreApply();
                    }
                });
            } else {
                // A real user's avatar loads from the download base plus the headshot path and is
                // cropped to a circle.
                Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.headshot)
                        .placeholder(R.drawable.default_avatar_circle)
                        .transform(new GlideCircleTransform(UIUtils.getContext()))
                        .into(avatarImg);
                // Listeners are replaced on every bind, so a recycled row never keeps the previous
                // entry's action. A tap opens BasicInfoActivity and passes the user id under the
                // "userId" extra.
                avatarImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
                        intent.putExtra("userId", data.getUser_id());
                        UIUtils.startActivity(intent);

                    }
                });
            }

            // Both kinds of entry show their name; for the sentinel this is the "more" label set
            // in refreshUI.
            tvNickName.setText(data.user_name);

            return convertView;
        }
    }

}
