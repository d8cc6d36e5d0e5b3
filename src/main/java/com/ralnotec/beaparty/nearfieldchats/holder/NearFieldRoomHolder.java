/*
 * Shows one NearFieldRoom as a list row inflated from item_near_field_room: its name, a fixed
 * group icon, its distance and its last message. The four @Bind fields are filled by
 * NearFieldRoomHolder$$ViewBinder.
 */
package com.ralnotec.beaparty.nearfieldchats.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.utils.UIUtils;

public class NearFieldRoomHolder extends BaseHolder<NearFieldRoom> {
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_room_name)
    TextView tv_roomName;
    @Bind(R.id.avatar_img)
    ImageView avImage;
    @Bind(R.id.tv_last_content)
    TextView tv_lastContent;

    public NearFieldRoomHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected View initView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_near_field_room, viewGroup, false);
        return view;
    }

    @Override
    protected void refreshUI(NearFieldRoom nearFieldRoom) {
        tv_roomName.setText(nearFieldRoom.getName());
        avImage.setImageResource(R.drawable.group_icon);
        // A null or empty distance shows the unknown label; otherwise a distance of "12" is
        // displayed as "12m".
        if (TextUtils.isEmpty(nearFieldRoom.getDistance())) {
            tv_distance.setText(UIUtils.getString(R.string.unknow));
        } else {
            tv_distance.setText(nearFieldRoom.getDistance() + "m");
        }
        // INVISIBLE rather than GONE keeps the row's layout space when there is no last message.
        if (TextUtils.isEmpty(nearFieldRoom.getContent())) {
            tv_lastContent.setVisibility(View.INVISIBLE);
        } else {
            tv_lastContent.setVisibility(View.VISIBLE);
            // The content is converted into spanned text by EaseSmileUtils, so it is set with the
            // SPANNABLE buffer type.
            tv_lastContent.setText(EaseSmileUtils.getSmiledText(UIUtils.getContext(), nearFieldRoom.getContent()),
                    TextView.BufferType.SPANNABLE);
        }
    }
}
