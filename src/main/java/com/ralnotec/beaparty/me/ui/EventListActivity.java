/*
 * Shows one kind of event list in a ListView inside a pull-to-refresh layout. The kind is chosen
 * by the int extra stored under CURRENT_RESULT. EventOfMeController fetches the rows and calls
 * back into load, which fills datas and then calls refreshUI to stop the spinner and redraw
 * through the adapter. A top pull reloads from offset 0, or first asks the controller for a
 * location when the kind is the nearby list. A pull from any other direction asks for rows
 * starting at the current row count.
 */
package com.ralnotec.beaparty.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.me.adapter.EventListAdapter;
import com.ralnotec.beaparty.me.controllers.EventOfMeController;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseActivity implements EventOfMeController.EventOfMeControllerListener, SwipyRefreshLayout.OnRefreshListener {
    //============================================宏定义=====================================================
    public static final int EVENT_PUBLISH = 0;
    /**
     * These values are read from CURRENT_RESULT. They choose the title in initTitle and are passed
     * to the controller and the adapter.
     */
    public static final int EVENT_MY_PARTICIPATE = 1;
    public static final int EVENT_COLLECT = 2;
    public static final int EVENT_NEARBY = 3;
    public static final int EVENT_RECOMMEND = 4;
    public static final int EVENT_HIS_PUBLISH = 5;
    public static final int EVENT_FIND = 6;

    public final static String CURRENT_USER_ID = "currentUserId";
    /**
     * Read only to build the EVENT_HIS_PUBLISH title.
     */
    public final static String CURRENT_USER_NAME = "currentUserName";
    public final static String CURRENT_RESULT = "currentResult";
    public static String EVENTTCATEGORY = "eventCategory";

    @Bind(R.id.event_list_swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(android.R.id.list)
    ListView mListView;

    /**
     * Changed only through clear and addAll, in load and onRefresh. mAdapter is built over this
     * list and is told of each change through notifyDataSetChanged.
     */
    private List<EventBean> datas = new ArrayList<>();
    private EventListAdapter mAdapter;
    private EventOfMeController meController;
    private int currentResult;//根据标记来加载不同的事件列表
    private String userId;//当前用户id
    /**
     * Only initTitle sets this to true, for EVENT_NEARBY. When it is true, onRefresh asks for a
     * location instead of loading directly.
     */
    private boolean isNearby = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化一些数据
     */
    private void initView() {
        // If the extra is missing, the default 1 selects EVENT_MY_PARTICIPATE.
        currentResult = getIntent().getIntExtra(CURRENT_RESULT, 1);
        userId = getIntent().getStringExtra(CURRENT_USER_ID);
        // The controller, the title and the adapter all receive currentResult, so one value drives
        // fetching, the heading and the adapter.
        meController = new EventOfMeController(currentResult, this, this, userId);
        // Runs before any refresh can happen, so isNearby is already set when onRefresh reads it.
        initTitle(currentResult);
        mAdapter = new EventListAdapter(mListView, datas, currentResult);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        // Only pulls from the top are enabled here. The else branch in onRefresh runs only if the
        // direction is changed somewhere else.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter is attached before the first loadData, so rows handed to load have a view to
        // appear in.
        mListView.setAdapter(mAdapter);
        //请求数据
        meController.loadData(0,true);

    }

    /**
     * Sets top-only refresh for four of the kinds and leaves the others as they are. initView has
     * already set TOP for every kind.
     */
    public void initSwipyRefreshLayout() {
        switch (currentResult) {
            case EventListActivity.EVENT_PUBLISH:
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                break;
            case EventListActivity.EVENT_MY_PARTICIPATE:
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                break;
            case EventListActivity.EVENT_COLLECT:
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                break;
            case EventListActivity.EVENT_HIS_PUBLISH:
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                break;
        }
    }

    /**
     * 根据行为标记显示标题
     *
     * @param result
     */
    private void initTitle(int result) {
        // The title view is found by id here rather than through a bound field.
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        switch (result) {
            case EVENT_HIS_PUBLISH:
                // The user name extra goes in front of the publish_evnent string. A missing extra
                // puts "null" in front, because Java string concatenation turns a null into
                // "null".
                titleText.setText(getIntent().getStringExtra(CURRENT_USER_NAME) + UIUtils.getString(R.string
                        .publish_evnent));
                break;
            case EVENT_MY_PARTICIPATE:
                titleText.setText(UIUtils.getString(R.string.jon_event));
                break;
            case EVENT_NEARBY:
                titleText.setText(UIUtils.getString(R.string.nearby_event));
                isNearby = true;
                break;
            case EVENT_COLLECT:
                titleText.setText(UIUtils.getString(R.string.collection_event));
                break;
            case EVENT_PUBLISH:
                titleText.setText(UIUtils.getString(R.string.me_publish_evnent));
                break;
            // Falls into default, which only breaks, so the result is the same as having a break
            // here.
            case EVENT_RECOMMEND:
                titleText.setText(UIUtils.getString(R.string.command_event));
            default:
                break;
        }
    }


    //==============================================控件监听======================================================

    @OnClick(R.id.ll_back)
    public void goBack(View v) {
        // The view binder connects this method to clicks on ll_back.
        finish();
    }

    /*====================数据回调======================*/

    @Override
    public void load(List<EventBean> eventBeen, boolean isAdd) {
        // A null list leaves datas as it is, but refreshUI still runs, so the spinner stops.
        if (eventBeen != null) {
            // When isAdd is true the rows are replaced; when it is false they are appended. For
            // example, with 10 rows held and 5 arriving, true leaves 5 rows and false leaves 15.
            if (isAdd) {
                datas.clear();
            }
            datas.addAll(eventBeen);
        }
        refreshUI();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner shows at once; refreshUI turns it off when load runs.
        mSwipyRefreshLayout.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (isNearby) {//获取当前位置
                meController.requestLocation();
            } else {
                meController.loadData(0, true);
            }
            // Cleared after the request is made. The adapter is notified at once, so the list
            // stays empty until refreshUI shows the new rows.
            datas.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            // The offset is the number of rows held. For example, with 20 rows the request starts
            // at index 20.
            meController.loadData(datas.size(), true);
        }

    }

    @Override
    public void refreshUI() {
        // The controller is created before mAdapter in initView. These null checks let a callback
        // that arrives early, or after the views are cleared, do no harm.
        if (null != mSwipyRefreshLayout) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
