/*
 * Binds group-find records to list rows, every row using a GroupofFindHolder whatever its
 * position. A tap fetches the record at the tapped position from the shared data list. When both
 * the list and the record are non-null, it opens GroupFindActivity with the record's id as the
 * "eventId" extra. There is no state check, so every record opens on a tap.
 */
package com.ralnotec.beaparty.me.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.holder.GroupofFindHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 *  个人中心组团找聚会列表的adapter
 */

public class MyGorupFindFoundAdapter extends SuperBaseAdapter<GroupFindBean> {


    public MyGorupFindFoundAdapter(AbsListView absListView, List<GroupFindBean> data ) {
        super(absListView, data);
    }

    @Override
    protected BaseHolder<GroupFindBean> getHolder(int position, ViewGroup parent) {
        BaseHolder<GroupFindBean> holder = null;

        holder = new GroupofFindHolder(parent);
        return holder;

    }


    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDatas != null) {
            GroupFindBean groupFindBean = mDatas.get(position);
            if (groupFindBean != null) {
                    Intent intent = new Intent(UIUtils.getContext(), GroupFindActivity.class);
                    intent.putExtra("eventId", mDatas.get(position).id);
                    UIUtils.startActivity(intent);
            }
        }
    }

}
