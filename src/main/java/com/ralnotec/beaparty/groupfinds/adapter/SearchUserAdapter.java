/*
 * Backs a search-result list of users: each row is drawn by an item holder built on the parent
 * view. Tapping a row opens that user's basic info screen with the user's id as the "userId"
 * extra, started through UIUtils rather than from an activity.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.groupfinds.domains.SearchUser;
import com.ralnotec.beaparty.groupfinds.holder.ItemSearchUserHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class SearchUserAdapter extends SuperBaseAdapter<SearchUser> {

    public SearchUserAdapter(AbsListView absListView, List<SearchUser> data) {
        super(absListView, data);
    }

    @Override
    protected BaseHolder<SearchUser> getHolder(int position, ViewGroup parent) {
        return new ItemSearchUserHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(UIUtils.getContext(),BasicInfoActivity.class);
        intent.putExtra("userId",mDatas.get(position).id);
        UIUtils.startActivity(intent);
    }
}
