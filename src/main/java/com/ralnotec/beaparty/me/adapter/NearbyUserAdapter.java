/*
 * Binds user records to rows built by NearbyUserHolder. On a tap it opens BasicInfoActivity for
 * the user at that position, passing the user's id as the "userId" extra.
 */
package com.ralnotec.beaparty.me.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.me.holder.NearbyUserHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class NearbyUserAdapter extends SuperBaseAdapter<Friend> {

    public NearbyUserAdapter(AbsListView absListView, List<Friend> data) {
        super(absListView, data);
    }

    @Override
    protected BaseHolder<Friend> getHolder(int position, ViewGroup parent) {
        return new NearbyUserHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the data list with no null or range check, so the list must hold an element at the
        // tapped position when the click arrives.
        String userId=mDatas.get(position).getId();

        Intent intent=new Intent(UIUtils.getContext(), BasicInfoActivity.class);
        intent.putExtra("userId",userId);
        UIUtils.startActivity(intent);
    }

}
