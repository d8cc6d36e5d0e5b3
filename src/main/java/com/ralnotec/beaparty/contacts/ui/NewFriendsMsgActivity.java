/*
 * New-friends screen: lists the InviteMessage rows from InviteMessgeDao and marks them all as read
 * on open. Rows still in BEINVITEED show agree and refuse buttons. Each choice calls the chat SDK
 * on a new Thread, updates the DAO, then posts mRefresh to the UI thread, which reloads mMessages,
 * the list that InviteAdapter reads. Rows already answered show an agreed or refused label
 * instead.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.domains.InviteMessage;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.StrangerDao;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友：收到的好友申请，可以同意或拒绝
 */
public class NewFriendsMsgActivity extends BaseActivity {

    private final List<InviteMessage> mMessages = new ArrayList<>();
    private InviteAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_friends_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.new_friend);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_new_friends);
        // The list shows tv_empty whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        mAdapter = new InviteAdapter();
        listView.setAdapter(mAdapter);
        // 进入后所有申请都算已读
        InviteMessgeDao.getInstance().changeUnreadStatus(true);
        refresh();
    }

    private void refresh() {
        mMessages.clear();
        // Each refresh reloads every stored message instead of patching single rows.
        mMessages.addAll(InviteMessgeDao.getInstance().getMessagesList());
        mAdapter.notifyDataSetChanged();
    }

    // 同意和拒绝都要访问聊天服务器, 在后台线程里做, 完成后回到界面刷新
    private void accept(final InviteMessage message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK call runs first. If it throws, the status update is skipped and the
                    // row stays BEINVITEED with its buttons. mRefresh runs after the try block in
                    // both cases.
                    EMClient.getInstance().contactManager().acceptInvitation(message.getUsername());
                    // Written as an ordinal because InviteMessage stores its status as an int.
                    InviteMessgeDao.getInstance().updateMessage(message.getId(), InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
                } catch (HyphenateException e) {
                    // On failure only the error text is shown, and nothing stored is changed.
                    UIUtils.showToastSafe(e.getMessage());
                }
                runOnUiThread(mRefresh);
            }
        }).start();
    }

    private void decline(final InviteMessage message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().declineInvitation(message.getUsername());
                    // Declining passes the username to deleteMessage instead of writing BEREFUSED
                    // through updateMessage.
                    InviteMessgeDao.getInstance().deleteMessage(message.getUsername());
                } catch (HyphenateException e) {
                    UIUtils.showToastSafe(e.getMessage());
                }
                runOnUiThread(mRefresh);
            }
        }).start();
    }

    /**
     * Shared by both worker threads. They post it with runOnUiThread because refresh touches the
     * adapter.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private class InviteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public InviteMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_new_friend_msg, null);
            }
            final InviteMessage message = getItem(position);
            // 好友显示备注名或昵称, 申请人的昵称在收到申请时存进了陌生人表
            String name = message.getUsername();
            // Name order: the friend's show name, then the stranger's nickname, then the raw
            // username. A friend with an empty show name but a stranger row with nickname "Tom"
            // shows "Tom".
            Friend friend = FriendDao.getInstance().getFriend(name);
            Stranger stranger = StrangerDao.getInstance().getStranger(name);
            if (friend != null && !TextUtils.isEmpty(friend.getShowName())) {
                name = friend.getShowName();
            } else if (stranger != null && !TextUtils.isEmpty(stranger.getNickName())) {
                name = stranger.getNickName();
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.tv_reason)).setText(message.getReason());
            // Only BEINVITEED rows can still be answered. Any other status hides the buttons and
            // shows the label: refused for BEREFUSED and agreed for every other status.
            boolean invited = message.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED;
            View btnAgree = convertView.findViewById(R.id.btn_agree);
            View btnRefuse = convertView.findViewById(R.id.btn_refuse);
            btnAgree.setVisibility(invited ? View.VISIBLE : View.GONE);
            btnRefuse.setVisibility(invited ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.tv_agreed).setVisibility(invited ? View.GONE : View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_agreed)).setText(message.getStatus() == InviteMessage.InviteMesageStatus.BEREFUSED ? R.string.refused : R.string.agreed);
            // Rows are recycled, so both listeners are set again on every getView to bind this
            // position's message.
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(message);
                }
            });
            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decline(message);
                }
            });
            return convertView;
        }
    }
}
