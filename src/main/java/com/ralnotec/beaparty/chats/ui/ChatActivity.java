/*
 * Shows one Hyphenate conversation (single, group or chat room) and sends text into it. onCreate
 * settles the chat type, opens or creates the matching conversation, marks a near-field room as
 * joined and sets the title. onResume registers the message listener and reloads, and onPause
 * removes the listener, so the list updates live only while the screen is visible. Every reload
 * copies the whole conversation into the messages list that the adapter renders. Invitation
 * messages carry ext attributes that add a description to the row, and a tap on one opens the
 * party or group-find detail.
 */
package com.ralnotec.beaparty.chats.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.broadcast.NearFieldRoomBroadcastUtil;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.IMCommonUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面: 单聊、群聊、聊天室
 * The peer, group or room id comes under "userId" and the type under "chatType" (1 single,
 * 2 group, 3 chat room). Chat rooms are also opened with 2, so a 2 whose id is a joined chat room
 * and no group of the user is taken as a chat room.
 */
public class ChatActivity extends BaseActivity {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    @Bind(R.id.lv_chat_message)
    ListView lvMessage;
    @Bind(R.id.et_chat_input)
    EditText etInput;

    /**
     * The peer, group or room id. It is the conversation key and also the id that incoming
     * messages are matched against.
     */
    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    /**
     * The same list instance is handed to the adapter, so refreshMessages refills it in place
     * rather than replacing it.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private ChatMessageAdapter adapter;
    /**
     * True for a chat room the app keeps as a near-field room: its join and quit time are stored.
     */
    private boolean isNearFieldRoom;

    /**
     * Incoming messages for other conversations are ignored. One match in a batch is enough, since
     * the refresh reloads the whole conversation.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage message : list) {
                // 单聊消息的from是对方id, 群聊和聊天室消息的to是群id
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (toChatUsername.equals(id)) {
                    // Posted to the UI thread because refreshMessages touches the list views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMessages();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra("userId");
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        // Example: chatType 2 with an id that the group manager doesn't know but the chat room
        // manager does becomes 3, so the conversation below is opened as ChatRoom. An id known as
        // a group stays 2.
        if (chatType == CHATTYPE_GROUP && EMClient.getInstance().groupManager().getGroup(toChatUsername) == null
                && EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername) != null) {
            chatType = CHATTYPE_CHATROOM;
        }

        EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
        if (chatType == CHATTYPE_GROUP) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (chatType == CHATTYPE_CHATROOM) {
            type = EMConversation.EMConversationType.ChatRoom;
        }
        // The true argument creates the conversation when none exists yet, so conversation is set
        // even for a new peer.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);

        NearFieldRoom room = null;
        if (chatType == CHATTYPE_CHATROOM) {
            // Only chat rooms are looked up in the local near-field store. A room found there is
            // recorded as joined here, and its quit is recorded in onDestroy.
            room = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(toChatUsername);
        }
        isNearFieldRoom = room != null;
        if (isNearFieldRoom) {
            NearFieldRoomDao.getInstance().joinNearbyFieldRoom(toChatUsername);
        }

        // 标题: 好友名、群名或聊天室名
        String title = toChatUsername;
        if (chatType == CHATTYPE_SINGLE) {
            title = IMCommonUtils.getUserName(toChatUsername);
        } else if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                title = group.getGroupName();
            }
        } else if (isNearFieldRoom && !TextUtils.isEmpty(room.getName())) {
            title = room.getName();
        }
        tvTitle.setText(title);

        adapter = new ChatMessageAdapter(lvMessage, messages);
        lvMessage.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 界面显示时才接收新消息
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Reloading here also picks up messages that arrived while the screen was paused and no
        // listener was registered.
        refreshMessages();
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 离开附近聊天室: the quit time (seconds) lets its messages notify for three more minutes
        if (isNearFieldRoom) {
            // Integer division gives whole seconds: 5,999 ms becomes 5.
            NearFieldRoomDao.getInstance().quitNearbyFieldRoom(toChatUsername, System.currentTimeMillis() / 1000);
            // The broadcast goes out only after the store already holds the quit time.
            NearFieldRoomBroadcastUtil.broadcastQuitNearFieldRoom(this);
        }
        super.onDestroy();
    }

    /**
     * Shows every message of the conversation, marks them read and scrolls to the newest.
     */
    private void refreshMessages() {
        // Marking everything read on each reload clears the unread count whenever new messages are
        // shown.
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Selecting the last index scrolls the list to the newest message.
        lvMessage.setSelection(adapter.getCount() - 1);
    }

    @OnClick(R.id.btn_chat_send)
    public void sendTextMessage(View view) {
        String content = etInput.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a toast; nothing is sent.
        if (TextUtils.isEmpty(content)) {
            UIUtils.showToastSafe(R.string.please_input_send_msg_content);
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // createTxtSendMessage builds a single-chat message, so group and chat room sends must
        // switch its type before sendMessage.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // Only failures give feedback, as a toast.
                UIUtils.showToastSafe(R.string.chat_send_failed);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared and the list reloaded right after sendMessage returns, without
        // waiting for the status callback.
        etInput.setText("");
        refreshMessages();
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * An ext attribute of the message, or null when it has none.
     */
    private static String getAttribute(EMMessage message, String name) {
        // getStringAttribute throws HyphenateException when the attribute is absent. That is
        // turned into null, which is why callers compare against a literal with equals or check
        // for null.
        try {
            return message.getStringAttribute(name);
        } catch (HyphenateException e) {
            return null;
        }
    }

    private class ChatMessageAdapter extends SuperBaseAdapter<EMMessage> {

        ChatMessageAdapter(AbsListView listView, List<EMMessage> datas) {
            super(listView, datas);
        }

        @Override
        protected BaseHolder<EMMessage> getHolder(int position, ViewGroup parent) {
            return new ChatMessageHolder(parent);
        }

        /**
         * 活动邀请打开活动详情, 组团找邀请打开组团找详情
         */
        @Override
        protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both invitation kinds pass their id under the same "eventId" key: party_id for a
            // party, group_find_id for a group find. Any other message, including one with no ext
            // type, is ignored.
            EMMessage message = mDatas.get(position);
            String extType = getAttribute(message, "ext_message_type");
            Intent intent;
            if ("party".equals(extType)) {
                intent = new Intent(UIUtils.getContext(), OrdinaryEventInfoActivity.class);
                intent.putExtra("eventId", getAttribute(message, "party_id"));
            } else if ("group_find".equals(extType)) {
                intent = new Intent(UIUtils.getContext(), GroupFindActivity.class);
                intent.putExtra("eventId", getAttribute(message, "group_find_id"));
            } else {
                return;
            }
            UIUtils.startActivity(intent);
        }
    }

    /**
     * One message: received ones with the sender's avatar and name, sent ones on the right.
     */
    private static class ChatMessageHolder extends BaseHolder<EMMessage> {

        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvContent;

        ChatMessageHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected View initView(ViewGroup viewGroup) {
            View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_chat_message, viewGroup, false);
            ivAvatar = (ImageView) rootView.findViewById(R.id.iv_chat_avatar);
            tvName = (TextView) rootView.findViewById(R.id.tv_chat_name);
            tvContent = (TextView) rootView.findViewById(R.id.tv_chat_content);
            return rootView;
        }

        @Override
        protected void refreshUI(EMMessage data) {
            String text = "";
            // Location messages show their address and text messages show their body; any other
            // type shows empty text.
            if (data.getType() == EMMessage.Type.LOCATION) {
                text = ((EMLocationMessageBody) data.getBody()).getAddress();
            } else if (data.getType() == EMMessage.Type.TXT) {
                text = ((EMTextMessageBody) data.getBody()).getMessage();
                // 活动或组团找邀请: 正文是类型+标题, 再加上描述
                String description = getAttribute(data, "description");
                // Example: an invitation whose body is a title and whose description is "Bring
                // snacks" shows as two lines. A plain text message has no ext type and shows its
                // body alone.
                if (getAttribute(data, "ext_message_type") != null && !TextUtils.isEmpty(description)) {
                    text = text + "\n" + description;
                }
            }
            tvContent.setText(text);

            // Both branches set visibility and gravity, so a row's views never keep the look of a
            // message shown in them before.
            if (data.direct() == EMMessage.Direct.SEND) {
                ivAvatar.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
                tvContent.setGravity(Gravity.END);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvContent.setGravity(Gravity.START);
                tvName.setText(IMCommonUtils.getUserName(data.getFrom()));
                // The sender's name and avatar are both looked up by the sender id.
                EaseUserUtils.setUserAvatar(UIUtils.getContext(), data.getFrom(), ivAvatar);
            }
        }
    }
}
