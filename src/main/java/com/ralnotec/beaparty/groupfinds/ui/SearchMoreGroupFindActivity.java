/*
 * Shows a paged list of group finds matching a query. It starts from the query and list passed in
 * the Intent, and the user can search again, pull down to reload from row 0, or pull up to append
 * the next page of 20. mDatas is the list given to the adapter and is changed in place: refreshUI
 * clears it on pull-down, appends each received page and stamps searchContent onto every item.
 * Both network callbacks end in refreshUI, which also stops the refresh spinner. Clearing the
 * query text empties mDatas and hides the list.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.adapter.SearchGroupFindAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SearchMoreGroupFindActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.tv_clean_input)
    TextView tvCancel;//取消
    @Bind(R.id.view_non)
    View view_non;
    @Bind(R.id.edt_search_event_input)
    EditText edtSearchEvent;
    @Bind(R.id.lv_search_result)
    ListView mSearchResultListView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Comes from the MORE_DATA extra and is cleared and appended in place, never replaced; it must
     * be non-null because the watcher and refreshUI call clear on it.
     */
    private List<GroupFindBean> mDatas;
    private String searchContent;
    private SuperBaseAdapter<GroupFindBean> mAdapter;
    /**
     * Intent extra keys read in initView.
     */
    public static final String MORE_DATA = "moreData";
    public static final String SEARCH_CONTENT = "searchContent";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_group_find;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        tv_tilte.setText(getString(R.string.global_search));
        searchContent = getIntent().getStringExtra(SEARCH_CONTENT);
        // A missing extra becomes "", so the edit box and stamped items never get null.
        searchContent = TextUtils.isEmpty(searchContent) ? "" : searchContent;
        edtSearchEvent.setText(searchContent);
        // Puts the cursor after the prefilled query.
        edtSearchEvent.setSelection(edtSearchEvent.getText().toString().length());
        //接受需要显示的数据
        mDatas = (List<GroupFindBean>) getIntent().getSerializableExtra(MORE_DATA);
        // 初始化adapter
        mAdapter = new SearchGroupFindAdapter(mSearchResultListView, mDatas);
        mSearchResultListView.setAdapter(mAdapter);
        // 刷新数据
        refreshUI(null, false);
        // 设置刷新控件的相关属性
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 添加文本监听
        addListener();
    }

    private void addListener() {
        // 添加文本输入改变的监听事件
        edtSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input takes the empty branch.
                searchContent = edtSearchEvent.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent) && !searchContent.equals("")) {
                    // 有文本显示的时候，显示listview
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    view_non.setVisibility(View.GONE);
                } else {
                    // 当没有输入任何内容的时候，隐藏listview
                    mSearchResultListView.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                    // 清空集合中的数据源
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 处理清空、返回和搜索的点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_clean_input, R.id.img_search_start, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean_input:
                // The watcher then runs its empty branch, hiding the list and clearing the data.
                edtSearchEvent.setText("");
                break;
            case R.id.ll_back:
                // 返回键
                hideSoftKeyboard();
                finish();
                break;
            case R.id.img_search_start:
                // A non-empty query starts a fresh search from row 0 that replaces the list.
                String content = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(getString(R.string.input_search_group_find_content));
                    return;
                }
                hideKeyBoard();
                startSearch(content, true);
                break;
        }
    }

    private void hideKeyBoard() {
        SystemUtil.hideSoftKeyborad(SearchMoreGroupFindActivity.this);
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // With an empty query the spinner stops at once and no request is sent.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // 进行检测是否输入了
                String content = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    mSwipyRefreshLayout.setRefreshing(false);
                    UIUtils.showToastSafe(getString(R.string.input_search_group_find_content));
                    return;
                }
                // 刷新数据
                mSwipyRefreshLayout.setRefreshing(true);
                // 顶部刷新
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    startSearch(content, true);
                }else {
                    // 底部刷新
                    startSearch(content, false);
                }
            }
        });
    }

    /**
     * 根据输入的文本从服务器来进行搜索,来显示到界面上
     *
     * @param content
     */
    private void startSearch(String content, final boolean isPullDownType) {
        // Row offset for paging: 0 on pull-down, otherwise the adapter's item count. With 40 items
        // loaded, row is 40 and limit 20 asks for items 40 to 59.
        int row;
        if (isPullDownType) {
            row = 0;
        } else {
            row = mAdapter.getDatas().size();
        }
        // 从服务器进行搜索
        OkHttpUtils.get(ApiConfig.SEARCH_GROUP_FIND)
                .tag(mContext)
                .params("content", content)
                .params("limit", String.valueOf(20))
                .params("row", String.valueOf(row))// 开始的行数
                .execute(new StringCallback() {
                    // No progress dialog here; the swipe spinner is the only busy indicator.
                    @Override
                    public void onBefore(BaseRequest request) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response
                            response, @Nullable Exception e) {
                        UIUtils.showToastSafe(getString(R.string.data_load_error));
                        // Passing null with a pull-down still clears mDatas, so a failed reload
                        // leaves an empty, hidden list; a failed load-more keeps existing items.
                        refreshUI(null, isPullDownType);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        List<GroupFindBean> searchGroupFinds;
                        // The body counts as results only if it is non-empty and starts with "[";
                        // anything else becomes an empty list with no toast.
                        if (!Check.isEmpty(s) && s.startsWith("[")) {
                            // 说明有数据
                            searchGroupFinds = JSON.parseArray(s, GroupFindBean.class);
                            // 解析得到的数据有问题
                            if (searchGroupFinds == null) {
                                UIUtils.showToastSafe(getString(R.string.data_load_error));
                            } else if (searchGroupFinds.size() == 0) {
                                // 解析的数据为0个
                                if (isPullDownType) {
                                    UIUtils.showToastSafe(getString(R.string.search_no_anyone_group_find));
                                } else {
                                    UIUtils.showToastSafe(getString(R.string.search_no_more_data));
                                }
                            }
                        }else{
                            // 没有找到相关数据
                            searchGroupFinds = new ArrayList<>();
                        }
                        // Every response path ends here with the parsed list, an empty list, or
                        // null.
                        refreshUI(searchGroupFinds, isPullDownType);
                    }
                });
    }

    public void refreshUI(final List<GroupFindBean> datas, final boolean isPullDownType) {
        // The list and spinner updates are run through runInMainThread.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Pull-down replaces and pull-up appends: 20 old items plus 15 new gives 15 after
                // a pull-down and 35 after a pull-up.
                if (isPullDownType) {// 下拉获取数据
                    // 1、获取到最新数据,就移除原来数据
                    mDatas.clear();
                }// else:上拉加载数据

                // 2、加载获取到的数据
                // 不为空，并且集合的长度有数据
                if (datas != null && datas.size() > 0) {
                    mDatas.addAll(datas);
                }
                // 根据数据决定列表是否显示
                if (mDatas == null || mDatas.size() == 0) {
                    mSearchResultListView.setVisibility(View.GONE);
                } else {
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    for (GroupFindBean data : mDatas) {
                        data.searchContent = searchContent;
                    }
                }

                mAdapter.notifyDataSetChanged();
                // The spinner stops on every path, including errors and empty results.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
