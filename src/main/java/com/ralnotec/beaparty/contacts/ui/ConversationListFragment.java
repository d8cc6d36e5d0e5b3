/*
 * Messages tab: a MsgHeaderHolder header with the new-friend and near-field room entries sits
 * above the chat SDK's conversations, newest first. refresh rebuilds mConversations, which the
 * inner ConversationAdapter reads. It runs on resume, when the fragment is shown again, on every
 * received message and on each "action_contact_changed" broadcast. Both listeners are added in
 * setUpView and removed in onDestroy. Tapping a conversation opens ChatActivity with its id and a
 * numeric chat type.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.contacts.holder.MsgHeaderHolder;
import com.ralnotec.beaparty.nearfieldchats.ui.NearFieldRoomActitivty;
import com.ralnotec.beaparty.utils.IMCommonUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.IMEaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import butterknife.Bind;

/**
 * 消息标签：新朋友、活动和近场聊天室的入口，下面是会话列表
 */
public class ConversationListFragment extends BaseFragment implements MsgHeaderHolder.OnButtonClickListener {

    @Bind(R.id.title_bar)
    IMEaseTitleBar titleBar;
    @Bind(R.id.lv_conversation)
    ListView lvConversation;

    /**
     * Built with this fragment as its click listener, so its buttons lead to onNewFriendBtnClick
     * and onNearbyFieldRoomClick.
     */
    private MsgHeaderHolder mHeaderHolder;
    /**
     * Filled only inside the Runnable that refresh posts, and read by ConversationAdapter.
     */
    private final List<EMConversation> mConversations = new ArrayList<>();
    private ConversationAdapter mAdapter;

    /**
     * IMHelper 在好友申请和好友变化后发出的广播, 刷新"新朋友"的未读数
     */
    private final BroadcastReceiver mContactChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * Only onMessageReceived triggers a rebuild. The other message events leave the list as it is.
     */
    private final EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initView() {
        mHeaderHolder = new MsgHeaderHolder(this);
        // The header is added before setAdapter, which older platform versions require.
        lvConversation.addHeaderView(mHeaderHolder.getRootView());
        mAdapter = new ConversationAdapter();
        lvConversation.setAdapter(mAdapter);
    }

    @Override
    protected void setUpView() {
        titleBar.setMiddleText(getString(R.string.main_chats));
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header row, so the item is fetched through the parent,
                // which offsets for headers. The header row gives no EMConversation and is
                // ignored.
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof EMConversation)) {
                    return;
                }
                EMConversation conversation = (EMConversation) item;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversation.conversationId());
                // Chat type codes: 1 for a single chat, 2 for a group chat and 3 for any other
                // conversation type.
                intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.Chat ? 1
                        : conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 3);
                startActivity(intent);
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mContactChangedReceiver,
                new IntentFilter("action_contact_changed"));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 重新读取会话，最新的在前
     */
    private void refresh() {
        // Every caller, whether a lifecycle method, the broadcast or the message listener, posts
        // its own rebuild. Each posted run clears and refills the whole list, so repeated calls
        // only repeat the same work.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                // refresh can be triggered before initView has created the adapter.
                if (mAdapter == null) {
                    return;
                }
                mConversations.clear();
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    // Conversations without a last message are left out, which also keeps the
                    // comparator from reading a null message.
                    if (conversation.getLastMessage() != null) {
                        mConversations.add(conversation);
                    }
                }
                Collections.sort(mConversations, new Comparator<EMConversation>() {
                    @Override
                    public int compare(EMConversation a, EMConversation b) {
                        // Comparing b with a sorts in descending order, so a message at time 200
                        // comes before one at 100. Long.compare avoids the overflow that
                        // subtracting two long times could cause.
                        return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
                    }
                });
                // The header is refreshed on every rebuild, with no data passed in.
                mHeaderHolder.setData(null);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onNewFriendBtnClick() {
        startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
    }

    @Override
    public void onNearbyFieldRoomClick() {
        startActivity(new Intent(getActivity(), NearFieldRoomActitivty.class));
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the chat SDK from calling refresh on this destroyed
        // fragment.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mContactChangedReceiver);
        super.onDestroy();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself. The click handler goes through getItemAtPosition and
            // does not use it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_conversation, null);
            }
            EMConversation conversation = getItem(position);
            String name = conversation.conversationId();
            // A single chat's id is turned into a user name. For other types, the group name is
            // used when the group manager knows the group; otherwise the raw conversation id
            // stays.
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                name = IMCommonUtils.getUserName(name);
            } else {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(name);
                if (group != null) {
                    name = group.getGroupName();
                }
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(
                    EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), parent.getContext()));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_unread_num);
            int unread = conversation.getUnreadMsgCount();
            // Hidden when there are no unread messages. The count text is set either way.
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tvUnread.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
