/*
 * Lists the group finds the user has found, fetched directly over HTTP. myloadData sends a GET
 * tagged with the hosting activity, parses the body as a JSON array of GroupFindBean, and passes
 * the result to load. load clears or appends to datas and hands the list to the adapter. isFirst
 * decides whether the progress layout moves through loading, error, empty or content. refreshUI
 * stops the pull spinner after every response and every error.
 */
package com.ralnotec.beaparty.me.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.me.adapter.MyGorupFindFoundAdapter;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyFindsFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Given to the adapter at construction and passed again through setDatas after each load.
     */
    private List<GroupFindBean> datas = new ArrayList<GroupFindBean>();
    private boolean flag = true;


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


    private MyGorupFindFoundAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.item_event_list;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        initSwipyRefreshLayout();
        mAdapter = new MyGorupFindFoundAdapter(mListView, datas);
        mListView.setAdapter(mAdapter);

        initEmptyView();
    }

    private void initEmptyView() {
        btn_empty.setVisibility(View.GONE);
        // A single fixed message is used, and the empty-state button is always hidden.
        String emptyTxt = UIUtils.getString(R.string.no_finded_event);;

        tv_empty_des.setText(emptyTxt);
    }


    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view) {
        myloadData(0, true, true);
    }

    @Override
    public void loadData() {
        // Each call fetches again from offset 0 with isFirst true. Nothing in this class limits
        // loadData to one call.
        myloadData(0, true, true);
    }


    public void initSwipyRefreshLayout() {
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * 加载刷新
     *
     * @param list
     * @param isRefresh
     * @param isFirst
     */
    public void load(List<GroupFindBean> list, boolean isRefresh, boolean isFirst) {
        if (isRefresh) {
            datas.clear();
        }

        if (list != null) {
            datas.addAll(list);
        }
        // 显示加载状态
        if (isFirst && mLoadProgressLayout != null) {  //加载首页
            // The empty or content view is chosen only on first loads. Pull refreshes leave the
            // progress layout as it was.
            if (Check.isEmpty(datas)) {
                mLoadProgressLayout.showEmptyView();
            } else {
                mLoadProgressLayout.showContentView();
            }
        }
        if (null != mAdapter) {
            // The same datas instance is passed each time, so the adapter keeps pointing at the
            // list that load just changed.
            mAdapter.setDatas(datas);
        }


    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        mSwipyRefreshLayout.setRefreshing(true);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            myloadData(0, true, false);
        } else {
            // initSwipyRefreshLayout enables only the top edge, so with that setting only the TOP
            // branch runs.
            myloadData(datas.size(), false, false);
        }

    }

    public void onError() {
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showErrorView();
        }
    }

    public void onBefore() {
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showLoadingView();
        }
    }

    /**
     * 加载我的找到
     *
     * @param start     开始位置
     * @param isRefresh 是否刷新
     * @param isFirst   是否是第一次加载
     */
    private void myloadData(final int start, final boolean isRefresh, final boolean isFirst) {
        // The request is tagged with the hosting activity, which groups it with that activity's
        // other requests.
        OkHttpUtils.get(ApiConfig.MY_GROUP_FIND_FOUND)
                .tag(getActivity())
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Only first loads switch to the loading view. A pull keeps the current
                        // list visible while the spinner runs.
                        if (isFirst == true) {
                            MyFindsFragment.this.onBefore();
                        }
                    }

                    @Override
                    public void onResponse(boolean fromCache, String response, Request request, @Nullable Response response1) {
                        List<GroupFindBean> list = JSON.parseArray(response, GroupFindBean.class);
                        // A null or empty page when isRefresh is false means a later page had
                        // nothing, so the toast says there is no more data. A refresh with no
                        // results just empties the list.
                        if (isRefresh == false && (list == null || list.size() == 0)) {
                            UIUtils.showToastSafe("没有更多数据");
                        }
                        // load runs before refreshUI, so the spinner stops only after the new data
                        // is in place.
                        MyFindsFragment.this.load(list, isRefresh, isFirst);
                        MyFindsFragment.this.refreshUI();
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        // The spinner always stops here. The error view replaces the screen only
                        // on a first load, so a failed pull keeps the existing list.
                        MyFindsFragment.this.refreshUI();
                        if (isFirst == true) {
                            MyFindsFragment.this.onError();
                        }
                    }

                    @Override
                    public void onAfter(boolean fromCache, @Nullable String response, Call call, @Nullable Response response1, @Nullable Exception e) {

                    }
                });

    }

    public void refreshUI() {
        // The field may be null after unbind clears it, so the spinner is only stopped when the
        // layout is still bound.
        if (null != mSwipyRefreshLayout) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }
}
