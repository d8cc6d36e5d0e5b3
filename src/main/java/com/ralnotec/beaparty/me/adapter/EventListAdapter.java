/*
 * Binds event records to list rows and opens an event's detail screen on a tap. The mode passed to
 * the constructor picks one holder type for every row: modes 0, 1, 2 and 5 build
 * EventMyOrCollectHolder, and modes 3 and 4 build EventNearbyOrRecomHolder, each given the mode as
 * well. A tap reads the record at the tapped position from the shared data list. Unless that
 * record's party_state is 1, it starts OrdinaryEventInfoActivity with the record's id as the
 * "eventId" extra.
 */
package com.ralnotec.beaparty.me.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.me.holder.EventMyOrCollectHolder;
import com.ralnotec.beaparty.me.holder.EventNearbyOrRecomHolder;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 * 聚会的列表adapter
 */

public class EventListAdapter extends SuperBaseAdapter<EventBean> {
    /**
     * Fixed at construction and read by getHolder for every row, so all rows of one adapter share
     * the holder chosen for this mode.
     */
    private int currentResult;

    public EventListAdapter(AbsListView absListView, List<EventBean> data, int currentResult) {
        super(absListView, data);
        this.currentResult = currentResult;
    }

    @Override
    protected BaseHolder<EventBean> getHolder(int position, ViewGroup parent) {
        BaseHolder<EventBean> holder = null;

        // For a mode outside 0 to 5 no case matches, and the method returns null.
        switch (currentResult) {
            case 0:
                //我的
                holder = new EventMyOrCollectHolder(parent,currentResult);
                break;
            case 1:
                //参与的
                holder = new EventMyOrCollectHolder(parent,currentResult);
                break;
            case 2:
                //收藏的
                holder = new EventMyOrCollectHolder(parent,currentResult);
                break;
            case 3:
                //附近的
                holder = new EventNearbyOrRecomHolder(parent,currentResult);
                break;
            case 4:
                //推荐的
                holder = new EventNearbyOrRecomHolder(parent,currentResult);
                break;
            case 5:
                holder = new EventMyOrCollectHolder(parent,currentResult);
                break;
        }
        return holder;
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDatas != null) {
            EventBean eventBean = mDatas.get(position);
            if (eventBean != null) {
                // A record whose party_state is exactly 1 ignores the tap; any other value, such
                // as 0 or 2, opens the detail screen.
                if (eventBean.party_state!=1) {
                    Intent intent = new Intent(UIUtils.getContext(), OrdinaryEventInfoActivity.class);
                    intent.putExtra("eventId", mDatas.get(position).id);
                    UIUtils.startActivity(intent);
                }
            }
        }
    }

}
