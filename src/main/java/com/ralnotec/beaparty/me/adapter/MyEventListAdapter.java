/*
 * Binds the user's own event records to list rows and routes a tap to the matching detail screen.
 * Modes 0, 1 and 2 all build an EventofMyHolder that carries the mode. A tap reads the record at
 * that position and does nothing when its state is 1. Otherwise it opens OrdinaryEventInfoActivity
 * for category 0, or GroupFindActivity for any other category, passing object_id as the "eventId"
 * extra.
 */
package com.ralnotec.beaparty.me.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.domains.MyEventBean;
import com.ralnotec.beaparty.me.holder.EventofMyHolder;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 * 我的聚会（发布/参与/收藏）adapter
 *
 */

public class MyEventListAdapter extends SuperBaseAdapter<MyEventBean> {
    private int currentResult;

    public MyEventListAdapter(AbsListView absListView, List<MyEventBean> data, int currentResult) {
        super(absListView, data);
        this.currentResult = currentResult;
    }

    @Override
    protected BaseHolder<MyEventBean> getHolder(int position, ViewGroup parent) {
        LogUtils.d("附近的活动----->" + position);
        EventofMyHolder holder = null;

        // Any mode other than 0, 1 or 2 leaves holder null, and null is returned.
        switch (currentResult) {
            case 0:
                //我的
                holder = new EventofMyHolder(parent,currentResult);
                break;
            case 1:
                //参与的
                holder = new EventofMyHolder(parent,currentResult);
                break;
            case 2:
                //收藏的
                holder = new EventofMyHolder(parent,currentResult);
                break;
        }
        return holder;
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDatas != null) {
            MyEventBean myEventBean = mDatas.get(position);
            if (myEventBean != null) {
                if (myEventBean.state!=1) {
                    Intent intent = null;
                    // Only category 0 goes to the ordinary event screen; for example, category 1
                    // or 2 opens GroupFindActivity.
                    if(myEventBean.category==0) {    //普通聚会
                        intent = new Intent(UIUtils.getContext(), OrdinaryEventInfoActivity.class);
                    } else {                        //组团找聚会
                        intent = new Intent(UIUtils.getContext(), GroupFindActivity.class);
                    }
                    // Both target screens receive object_id under the same "eventId" key, so the
                    // two branches differ only in the activity class.
                    intent.putExtra("eventId", mDatas.get(position).object_id);
                    UIUtils.startActivity(intent);
                }
            }
        }
    }

}
