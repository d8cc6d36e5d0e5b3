/*
 * Backs a search-result list of parties: each row is drawn by an item holder built on the parent
 * view. Tapping a row opens the ordinary event info screen with that party's id as the "eventId"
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
import com.ralnotec.beaparty.groupfinds.holder.ItemSreachPartyHolder;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class SearchPartiesAdapter extends SuperBaseAdapter<EventBean> {

    public SearchPartiesAdapter(AbsListView absListView, List<EventBean> data) {
        super(absListView, data);
    }

    @Override
    protected BaseHolder<EventBean> getHolder(int position, ViewGroup parent) {
        return new ItemSreachPartyHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
           Intent intent=new Intent(UIUtils.getContext(), OrdinaryEventInfoActivity.class);
           intent.putExtra("eventId",mDatas.get(position).id);
           UIUtils.startActivity(intent);
    }
}
