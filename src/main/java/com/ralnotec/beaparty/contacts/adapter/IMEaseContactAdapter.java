/*
 * Builds one row per Friend from the layout id given to the constructor, reusing convertView when
 * the list offers one. Each row shows the friend's show name and an avatar that Glide loads from
 * the image download URL.
 */
package com.ralnotec.beaparty.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 * 好友列表: rows inflated from the given layout, which holds R.id.avatar and R.id.name.
 */
public class IMEaseContactAdapter extends ArrayAdapter<Friend> {

    /**
     * Layout id passed to the ArrayAdapter super constructor and inflated again in getView.
     */
    private int res;
    private LayoutInflater layoutInflater;

    public IMEaseContactAdapter(Context context, int resource, List<Friend> objects) {
        super(context, resource, objects);
        this.res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, because the ListView attaches it itself.
            convertView = layoutInflater.inflate(res, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);

        Friend user = getItem(position);
        // 备注名优先,其次昵称
        nameView.setText(user.getShowName());
        // The avatar URL is the download base followed by the headshot value. The default avatar
        // shows until the image loads. Glide is given UIUtils.getContext() rather than the row's
        // context.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL + user.getHeadshot())
                .placeholder(R.drawable.default_avatar)
                .into(avatar);
        return convertView;
    }
}
