/*
 * Lists event attendees by pairing each EventApplyDetatils item with an EventApplyDetailsHolder
 * row, and opens that attendee's basic info screen when a row is tapped.
 */
package com.ralnotec.beaparty.beaprty.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.beaprty.holder.EventApplyDetailsHolder;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class RegisterDetailsAdapter extends SuperBaseAdapter<EventApplyDetatils> {

    public RegisterDetailsAdapter(AbsListView absListView, List<EventApplyDetatils> applyDetatils) {
        super(absListView, applyDetatils);
    }

    @Override
    protected BaseHolder<EventApplyDetatils> getHolder(int position, ViewGroup viewGroup) {
        return new EventApplyDetailsHolder(viewGroup);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes mDatas directly, and that attendee's user id travels to
        // BasicInfoActivity as the "userId" extra; the activity is started through UIUtils'
        // application context rather than the list's own view.
        Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
        intent.putExtra("userId", mDatas.get(position).getUser_id());
        UIUtils.startActivity(intent);
    }
}
