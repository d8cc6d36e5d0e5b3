/*
 * Contacts tab: lists the friends from IMHelper's contacts map, sorted by nickname, in an
 * IMEaseContactAdapter over mFriends. The list is rebuilt on resume, when the fragment is shown
 * again, and on each local "action_contact_changed" broadcast. The receiver is registered in
 * setUpView and unregistered in onDestroy. Tapping a friend opens BasicInfoActivity with that
 * friend's id.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.contacts.adapter.IMEaseContactAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.xmpp.IMHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import butterknife.Bind;

/**
 * 联系人标签：好友列表，点击打开好友资料
 */
public class ContactListFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    IMEaseTitleBar titleBar;
    @Bind(R.id.lv_contacts)
    ListView lvContacts;

    /**
     * The adapter wraps this same list, so refresh clears and refills it in place instead of
     * replacing it.
     */
    private final List<Friend> mFriends = new ArrayList<>();
    private IMEaseContactAdapter mAdapter;

    /**
     * IMHelper 在好友变化后发出的广播
     */
    private final BroadcastReceiver mContactChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView() {
        mAdapter = new IMEaseContactAdapter(getActivity(), R.layout.row_contact, mFriends);
        lvContacts.setAdapter(mAdapter);
    }

    @Override
    protected void setUpView() {
        titleBar.setMiddleText(getString(R.string.main_contacts));
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                // This list has no header view, so the position maps straight to the adapter item.
                intent.putExtra("userId", mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // Matched by the unregisterReceiver call in onDestroy. A receiver left registered would
        // keep calling refresh on a destroyed fragment.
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

    private void refresh() {
        // A broadcast or onResume can arrive before initView has created the adapter, so refresh
        // does nothing until then.
        if (mAdapter == null) {
            return;
        }
        mFriends.clear();
        mFriends.addAll(IMHelper.getInstance().getContactsMap().values());
        Collections.sort(mFriends, new Comparator<Friend>() {
            @Override
            public int compare(Friend lhs, Friend rhs) {
                // String.valueOf turns a null nickname into "null", so compareTo never gets null.
                // The order is by character code, so "Bob" sorts before "alice" because 'B' (66)
                // is less than 'a' (97).
                return String.valueOf(lhs.getNickName()).compareTo(String.valueOf(rhs.getNickName()));
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while getActivity() still returns the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mContactChangedReceiver);
        super.onDestroy();
    }
}
