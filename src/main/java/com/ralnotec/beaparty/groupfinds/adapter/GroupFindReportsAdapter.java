/*
 * Shows GroupFindReportInfo report reasons in an AbsListView through SuperBaseAdapter, with each
 * holder built by GroupFindReportHolder.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindReportInfo;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindReportHolder;

import java.util.List;

/**
 * 群找详情举报理由模块
 */
public class GroupFindReportsAdapter extends SuperBaseAdapter<GroupFindReportInfo> {
    public GroupFindReportsAdapter(AbsListView listView, List<GroupFindReportInfo> datas) {
        super(listView, datas);
    }

    @Override
    protected BaseHolder<GroupFindReportInfo> getHolder(int position, ViewGroup parent) {
        // Unlike the beacon and event holders, this holder is created without the parent view.
        return new GroupFindReportHolder();
    }
}
