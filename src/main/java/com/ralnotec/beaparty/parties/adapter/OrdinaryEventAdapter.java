/*
 * Shows EventBean rows in a list and opens a detail screen when a row is tapped. An event whose
 * classify_id is 7 opens GroupFindActivity, and any other event opens OrdinaryEventInfoActivity;
 * both receive the event id under the extra "eventId".
 */
package com.ralnotec.beaparty.parties.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.holder.ShowEventHolder;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class OrdinaryEventAdapter extends SuperBaseAdapter<EventBean> {

    /**
     * Chooses the row holder, fixed at construction.
     */
    private int holderType;

    public OrdinaryEventAdapter(AbsListView absListView, List<EventBean> datas,int holderType) {
        super(absListView, datas);
        this.holderType = holderType;
    }

    @Override
    protected BaseHolder<EventBean> getHolder(int position, ViewGroup parent) {
        BaseHolder holder = null;
        // Only holder type 0 produces a ShowEventHolder; any other value makes getHolder return
        // null.
        if (holderType == 0) {
            holder = new ShowEventHolder(parent);
        }
        return holder;
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("onInnerItemClick---------->EventAdapter");
            // The tapped row's classify_id picks the screen: 7 opens the group-find screen, while
            // 3, for example, opens the ordinary event info screen.
            Intent intent = new Intent(UIUtils.getContext(), mDatas.get(position).classify_id == 7 ? GroupFindActivity.class : OrdinaryEventInfoActivity.class);
            intent.putExtra("eventId", mDatas.get(position).id);
            UIUtils.startActivity(intent);

    }
}
