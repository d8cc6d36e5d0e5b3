/*
 * Lists the sign-up entries for one event, loaded by SingInfosController and shown through
 * SingInfosAdapter. initView reads the event id and classify id from the intent, and only when the
 * id is non-empty creates the controller and adapter and wires the refresh listener. initData then
 * starts the first load with startLoadData(true). The controller answers through
 * onLoadDataSucceed, which hands the list to the adapter, or onLoadDataFail, and both stop the
 * spinner. A top pull calls startLoadData(true) and a bottom pull calls startLoadData(false).
 */
package com.ralnotec.beaparty.parties.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.parties.adapter.SingInfosAdapter;
import com.ralnotec.beaparty.parties.controllers.SingInfosController;
import com.ralnotec.beaparty.parties.domains.SignInfoBean;
import com.ralnotec.beaparty.utils.UIUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 报名信息查看界面
 */
public class EventSignInfosActivity extends BaseActivity implements SingInfosController.SingInfosControllerListener, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.lv_infos)
    ListView lv_infos;

    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    private SuperBaseAdapter<SignInfoBean> mAdapter;
    private SingInfosController controller;
    /**
     * These are the intent extra keys callers must use; the classify id defaults to 0 when it is
     * absent.
     */
    public final static String EVENT_ID = "eventId";
    public final static String EVENT_CLASSIFY_ID = "eventClassifyId";
    private String eventId;
    private int eventClassifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_activity_title)).setText(UIUtils.getString(R.string.check_sign_people));
        eventId = getIntent().getStringExtra(EVENT_ID);
        eventClassifyId = getIntent().getIntExtra(EVENT_CLASSIFY_ID, 0);
        // On an empty or missing id the method returns before the adapter and refresh listener are
        // set, so the list stays without an adapter and pulls reach no onRefresh here.
        if (TextUtils.isEmpty(eventId)) {
            LogUtils.d("活动ID为空");
            return;
        }
        controller = new SingInfosController(this, eventId, this);
        // The adapter starts with no data and the classify id from the intent; rows appear once
        // onLoadDataSucceed calls setDatas.
        mAdapter = new SingInfosAdapter(lv_infos, null,eventClassifyId);
        lv_infos.setAdapter(mAdapter);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        // 活动ID为空时没有创建控制器
        if (controller == null) {
            return;
        }
        controller.startLoadData(true);
    }

    @OnClick(R.id.ll_back)
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onLoadDataSucceed(List<SignInfoBean> list) {
        // The spinner is only on after a pull, because initData starts its load without turning it
        // on; hence the check before stopping it.
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        mAdapter.setDatas(list);

    }

    @Override
    public void onLoadDataFail() {
        // A failure leaves the adapter's current rows untouched and only stops the spinner.
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        mSwipyRefreshLayout.setRefreshing(true);
        // direction is declared final so the posted Runnable can read it when it runs.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    controller.startLoadData(true);
                } else {
                    controller.startLoadData(false);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_infos;
    }
}
