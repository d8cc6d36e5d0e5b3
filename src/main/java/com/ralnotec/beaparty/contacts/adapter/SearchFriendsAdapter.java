/*
 * Lists friends found by a search, each drawn by a SearchFriendHolder. A tap starts
 * BasicInfoActivity with the tapped friend's id in the "userId" extra.
 */
package com.ralnotec.beaparty.contacts.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.holder.SearchFriendHolder;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 * 搜索好友的结果列表. A tap opens the user's profile.
 */
public class SearchFriendsAdapter extends SuperBaseAdapter<Friend> {

    public SearchFriendsAdapter(AbsListView listView, List<Friend> datas) {
        super(listView, datas);
    }

    @Override
    protected BaseHolder<Friend> getHolder(int position, ViewGroup parent) {
        return new SearchFriendHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
        // The position indexes mDatas directly. "userId" is the same key that ContactListFragment
        // uses to open BasicInfoActivity.
        intent.putExtra("userId", mDatas.get(position).getId());
        UIUtils.startActivity(intent);
    }
}
