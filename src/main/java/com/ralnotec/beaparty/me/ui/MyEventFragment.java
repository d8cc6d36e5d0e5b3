/*
 * Shows one category of the current user's events in a pull-to-refresh list. The category comes
 * from the "pageSelectedPosition" argument, with 3 turned into 6. It is given to
 * EventOfMeController, which fetches pages and reports back through load, onBefore, onError and
 * refreshUI, and to the list adapter. Before items are added, getActions attaches group-find
 * actions from local DAOs to each event that has a matching beacon. The adapter holds the same
 * datas list, so load changes that list in place and then notifies the adapter.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.me.adapter.MyEventListAdapter;
import com.ralnotec.beaparty.me.controllers.EventOfMeController;
import com.ralnotec.beaparty.me.domains.MyEventBean;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MyEventFragment extends BaseFragment implements EventOfMeController.EventofMyEventListener,
        SwipyRefreshLayout.OnRefreshListener {

    /**
     * Created in initView, or in loadData if it is still null. Every reload goes through
     * myloadData(start, isRefresh, isFirst).
     */
    private EventOfMeController meController;
    /**
     * Handed to the adapter by reference in initView. load clears and appends to this same list,
     * so the adapter sees every change.
     */
    private List<MyEventBean> datas = new ArrayList<MyEventBean>();
    /**
     * Category code, remapped in initView. The controller, the adapter and initEmptyView all use
     * the remapped value.
     */
    private int currentResult;

    /**
     * Lets loadData fetch only on its first call. Later reloads come from onResume,
     * pull-to-refresh or the try-again button.
     */
    private boolean flag = true;
    private String mUserId;


    @Bind(android.R.id.list)
    ListView mListView;

    @Bind(R.id.event_list_swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;


    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;


    private MyEventListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.item_event_list;
    }

    @Override
    protected void initView() {
        // Needs a signed-in user: getUser() must not return null here.
        mUserId = UserDao.getInstance().getUser().getId();
        // getArguments() must not be null. If the key is missing, Bundle.getInt returns 0, which
        // is the published-events tab.
        currentResult = getArguments().getInt("pageSelectedPosition");
        // 0 发布活动
        // 1 参与活动
        // 2 收藏活动

        if (currentResult == 3) {
            // For example, the fourth tab (position 3) becomes category 6, so it asks the
            // controller for category 6 and shows no_finded_event when empty.
            currentResult = 6;
        }

        // The controller is created after the remap so that it receives 6, not 3.
        meController = new EventOfMeController(currentResult, this, getActivity(), mUserId);
        initSwipyRefreshLayout();

        mAdapter = new MyEventListAdapter(mListView, datas, currentResult);
        mListView.setAdapter(mAdapter);
        LogUtils.d("----------->currentResult" + currentResult);

        initEmptyView();
    }

    private void initEmptyView() {
        // The empty-state button is hidden for every category. Any code other than 0, 1, 2 or 6
        // leaves the message as an empty string.
        btn_empty.setVisibility(View.GONE);
        String emptyTxt = "";
        switch (currentResult) {
            case 0:
                emptyTxt = UIUtils.getString(R.string.no_publish_event);
                break;
            case 1:
                emptyTxt = UIUtils.getString(R.string.no_joined_event);
                break;
            case 2:
                emptyTxt = UIUtils.getString(R.string.no_collected_event);
                break;
            case 6:
                emptyTxt = UIUtils.getString(R.string.no_finded_event);
                break;
        }
        tv_empty_des.setText(emptyTxt);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (meController != null) {
            // meController is null only before initView has run. Once it is set, every resume
            // reloads from offset 0 with isFirst true, so the loading view shows again and the
            // list is replaced.
            meController.myloadData(0, true, true);
        }
    }

    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view) {
        // Restarts from offset 0 with isFirst true, so the error view gives way to loading and
        // then to content or the empty view.
        meController.myloadData(0, true, true);
    }

    @Override
    public void loadData() {

        if (flag == true) {
            // flag is cleared before loading, so later calls do nothing. The null check covers the
            // case where initView has not yet created the controller.
            flag = false;
            if (meController == null) {

                meController = new EventOfMeController(currentResult, this, getActivity(), mUserId);
            }
            meController.myloadData(0, true, true);
        }

    }


    public void initSwipyRefreshLayout() {
        // Only the top edge is enabled, so with this setting onRefresh takes only its TOP branch.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * 为每个活动对象添加组寻活动的属性
     *
     * @param list
     */
    private List<MyEventBean> getActions(List<MyEventBean> list) {
        // Only the first beacon found for an event's object_id is used. Events without beacons
        // keep their actions unchanged. The list is modified in place and the same reference is
        // returned, and a null or empty list passes through untouched.
        if (null != list && list.size() > 0) {
            for (MyEventBean myEventBean : list) {
                List<BeaconForGroupFind> beaconForGroupFinds = BeaconForGroupFindDao.getInstance().getBeacons(myEventBean.object_id);
                if (beaconForGroupFinds == null || beaconForGroupFinds.size() == 0) {
                    continue;
                } else {
                    BeaconForGroupFind beaconForGroupFind = beaconForGroupFinds.get(0);
                    if (beaconForGroupFind != null) {
                        myEventBean.actions = BeaconActionDao.getInstance().getActionsForGroupFind(beaconForGroupFind.getUuid(), beaconForGroupFind.getMajorId(), beaconForGroupFind.getMinorId(), beaconForGroupFind.getGroupFindId());
                    }
                }

            }
        }
        return list;
    }

    /**
     * 加载刷新
     *
     * @param list
     * @param isRefresh
     * @param isFirst
     */
    @Override
    public void load(List<MyEventBean> list, boolean isRefresh, boolean isFirst) {
        // Actions are attached before the items reach datas, so the adapter never sees an event
        // without them.
        List<MyEventBean> myEventBeans = getActions(list);
        // A refresh replaces the whole list. Otherwise the page is appended after the existing
        // items.
        if (isRefresh) {
            datas.clear();
        }

        if (myEventBeans != null) {
            datas.addAll(myEventBeans);
        }
        // 显示加载状态
        if (isFirst && mLoadProgressLayout != null) {  //加载首页
            // The empty or content view is chosen only on first loads. Later pages and pull
            // refreshes leave the progress layout alone, even if datas ends up empty.
            if (Check.isEmpty(datas)) {
                mLoadProgressLayout.showEmptyView();
            } else {
                mLoadProgressLayout.showContentView();
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        mSwipyRefreshLayout.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A pull at the top reloads from offset 0 and replaces the list. The other branch asks
            // for the next page at datas.size() and appends it: with 20 items loaded, the next
            // page starts at 20. Passing isFirst false keeps the progress layout unchanged.
            meController.myloadData(0, true, false);
        } else {
            meController.myloadData(datas.size(), false, false);
        }
    }

    @Override
    public void refreshUI() {
        // The field may be null after unbind clears it, so the spinner is only stopped when the
        // layout is still bound.
        if (null != mSwipyRefreshLayout) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError() {
        if (mLoadProgressLayout != null) {
            // The error view is shown only while the progress layout is still bound.
            mLoadProgressLayout.showErrorView();
        }
    }

    @Override
    public void onBefore() {
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showLoadingView();
        }
    }

    @Override
    protected void setUpView() {

    }
}
