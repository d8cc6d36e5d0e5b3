package com.ralnotec.beaparty.parties.ui;

import android.content.IntentFilter;
import android.widget.ListView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.adapter.OrdinaryEventAdapter;
import com.ralnotec.beaparty.parties.controllers.ShowOrdinaryEventController;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of ordinary events with pull-to-refresh at both ends. The first loadData call shows
 * the spinner and asks the controller for the first page. Pulling from the top asks the controller
 * for the location, and pulling from the bottom asks for the next page starting at the adapter's
 * current count. The controller reports results through refreshUIFromTop, which replaces the list,
 * or refreshUIFromBottom, which appends to it. A location-update receiver from the controller is
 * registered between onStart and onStop.
 */
public class ShowOrdinaryEventsFragment extends BaseFragment implements ShowOrdinaryEventController.ShowShowOrdinaryEventControllerListener<EventBean>, SwipyRefreshLayout.OnRefreshListener {

    private ShowOrdinaryEventController controller;

    @Bind(R.id.lv_content)
    ListView mListView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    public List<EventBean> datas = new ArrayList<EventBean>();
    /**
     * flag makes loadData do its work only on the first call for this fragment instance. Later
     * reloads come only from swipes.
     */
    private boolean flag = true;

    public SuperBaseAdapter<EventBean> mAdapter;

    @Override
    protected void initView() {
        controller = new ShowOrdinaryEventController(this);
        // The adapter starts with the fragment's datas list, which is empty until the first load
        // returns.
        mAdapter = new OrdinaryEventAdapter(mListView, datas, 0);
        mListView.setAdapter(mAdapter);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The receiver registered here is removed in onStop, so the two calls stay paired. The
        // controller must already exist by onStart, because the receiver comes from it.
        this.getActivity().registerReceiver(controller.getLocationUpdateReceiver(), new IntentFilter("com.ralnotec.beaparty.action.location_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getActivity().unregisterReceiver(controller.getLocationUpdateReceiver());
    }

    @Override
    protected void setUpView() {
    }

    @Override
    public void loadData() {
        if (flag) {
            flag = false;
            if (mSwipyRefreshLayout != null) {
                // Setting the refresh state is posted rather than done directly, so the spinner is
                // turned on from the layout's queued work instead of inside loadData.
                mSwipyRefreshLayout.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                mSwipyRefreshLayout.setRefreshing(true);
                            }
                        }
                );
            }
            // This guards the case where loadData runs before initView has created the controller.
            if (controller == null) {
                controller = new ShowOrdinaryEventController(this);
            }
            controller.asyncLoad(true, 0);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_show_ordinary_events;
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            controller.requestLocation();
        } else {
            // The adapter's item count is the paging offset. Example: with 20 rows shown, the next
            // request asks for items from offset 20.
            controller.asyncLoad(false, mAdapter.getCount());
        }
    }

    @Override
    public void refreshUIFromTop(List<EventBean> datas) {
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        // The new list replaces the field's reference, and the adapter then receives that same
        // list through setDatas. Older rows are dropped, not merged.
        this.datas = datas;
        if (mAdapter != null) {
            mAdapter.setDatas(this.datas);
        }
    }

    @Override
    public void refreshUIFromBottom(List<EventBean> datas) {
        // Requires mAdapter to exist. Unlike refreshUIFromTop, this method has no null check.
        mAdapter.addDatas(datas);
        refreshUI();
    }

    @Override
    public void refreshUI() {
        if (mSwipyRefreshLayout == null) {
            return;
        }
        mSwipyRefreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
    }

}
