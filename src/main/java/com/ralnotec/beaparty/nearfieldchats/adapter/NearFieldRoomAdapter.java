/*
 * Lists nearby chat rooms, with one NearFieldRoomHolder per row. Tapping a row first joins that
 * room through the Hyphenate chat room manager, and only when the join succeeds opens ChatActivity
 * with chat type 2 and the room id in the userId extra. If the join fails, a toast is shown and no
 * screen opens.
 */
package com.ralnotec.beaparty.nearfieldchats.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.holder.NearFieldRoomHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class NearFieldRoomAdapter extends SuperBaseAdapter<NearFieldRoom> {
    public NearFieldRoomAdapter(AbsListView lv, List<NearFieldRoom> itemList) {
        super(lv, itemList);
    }

    @Override
    protected BaseHolder<NearFieldRoom> getHolder(int position, ViewGroup parent) {
        return new NearFieldRoomHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The room is read before the asynchronous join, so the callback uses this row's room even
        // if the list changes later.
        final NearFieldRoom room = mDatas.get(position);

        //先加入聊天室，成功后进入聊天界面
        EMClient.getInstance().chatroomManager().joinChatRoom(room.getId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The id is taken from the joined EMChatRoom that the callback returns, not from
                // the list item.
                intent.putExtra("userId", emChatRoom.getId());
                UIUtils.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                UIUtils.showToastSafe(UIUtils.getString(R.string.add_nearby_chat_error));
            }
        });


    }
}
