/*
 * Backs a search-result list of group finds: each row is drawn by an item holder built on the
 * parent view, and tapping a row opens the group-find screen with that bean's id. The screen is
 * started through UIUtils rather than from an activity.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.holder.ItemSreachGroupFindHolder;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class SearchGroupFindAdapter extends SuperBaseAdapter<GroupFindBean> {

    public SearchGroupFindAdapter(AbsListView absListView, List<GroupFindBean> data) {
        super(absListView, data);
    }

    @Override
    protected BaseHolder<GroupFindBean> getHolder(int position, ViewGroup parent) {
        return new ItemSreachGroupFindHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(UIUtils.getContext(), GroupFindActivity.class);
        // The position indexes straight into mDatas. The key is "eventId" even though the value is
        // a group-find id, the same key SearchPartiesAdapter uses for party ids.
        intent.putExtra("eventId",mDatas.get(position).id);
        UIUtils.startActivity(intent);
    }
}
