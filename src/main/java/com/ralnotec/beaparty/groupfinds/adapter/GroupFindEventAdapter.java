/*
 * Lists GroupFindSimple events for a hosting fragment, with each row drawn by
 * GroupFindEventHolder. A tap opens GroupFindActivity with the tapped event and animates the row's
 * image into the new screen as a shared element.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindEventHolder;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;

import java.util.List;

public class GroupFindEventAdapter extends SuperBaseAdapter<GroupFindSimple> {

    /**
     * Supplies the context for the Intent and the Activity that the scene transition needs.
     */
    private Fragment mFragment;

    public GroupFindEventAdapter(Fragment fragment, AbsListView absListView, List<GroupFindSimple> datas) {
        super(absListView, datas);
        this.mFragment = fragment;
    }


    @Override
    protected BaseHolder<GroupFindSimple> getHolder(int position, ViewGroup parent) {

        return new GroupFindEventHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mFragment.getContext(), GroupFindActivity.class);
        // The event is cast to Parcelable, so GroupFindSimple must implement it or the cast throws
        // ClassCastException.
        intent.putExtra("eventData", (Parcelable) mDatas.get(position));
        // The row's fl_img view is the shared element under the name gourp_find_img; the opened
        // screen must give its view the same transition name for the animation to link them.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mFragment.getActivity(), view.findViewById(R.id.fl_img), "gourp_find_img");
        ActivityCompat.startActivity(mFragment.getContext(), intent, activityOptionsCompat.toBundle());
    }
}
