/*
 * Shows party search results handed over in the starting intent and lets the user run the keyword
 * search again. initView fills the edit box and the list from the intent extras. After that, a tap
 * on the search icon or a pull-to-refresh gesture calls startSearch, and the request callback
 * passes the parsed EventBean list to refreshUI. refreshUI changes mDatas on each result: it
 * clears the list for a fresh search or appends otherwise, and it stamps every item with the
 * current searchContent before the adapter redraws. A text watcher shows or hides the clear
 * button, the list and view_non depending on whether the box holds any non-blank text.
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
import com.ralnotec.beaparty.groupfinds.adapter.SearchPartiesAdapter;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索更多活动关键字
 */
public class SearchMorePartyActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.edt_search_event_input)
    EditText edtSearchEvent;   //输入活动名称

    @Bind(R.id.tv_clean_input)
    TextView tvCancel;

    @Bind(R.id.lv_search_result)
    ListView mSearchResultListView;  //搜索结果显示ListView

    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    @Bind(R.id.view_non)
    View view_non;

    /**
     * Keys this activity reads from its starting intent: the query string under SEARCH_CONTENT and
     * a serializable EventBean list under MORE_DATA.
     */
    public final static String SEARCH_CONTENT = "searchContent";
    public final static String MORE_DATA = "moreData";
    private SuperBaseAdapter<EventBean> mAdapter;
    /**
     * The adapter is built with this same list object, so any change made here appears after
     * notifyDataSetChanged.
     */
    private List<EventBean> mDatas;

    /**
     * The text watcher keeps this equal to the trimmed box text, and refreshUI copies it onto
     * every item.
     */
    private String searchContent;//搜索内容

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_party;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        tv_tilte.setText(getString(R.string.search_event));
        searchContent = getIntent().getStringExtra(SEARCH_CONTENT);
        // A missing or empty extra becomes "", so setText and setSelection never get null. The
        // selection is set to the text length, which puts the cursor at the end.
        searchContent = TextUtils.isEmpty(searchContent) ? "" : searchContent;
        edtSearchEvent.setText(searchContent);
        edtSearchEvent.setSelection(edtSearchEvent.getText().toString().length());
        mDatas = (List<EventBean>) getIntent().getSerializableExtra(MORE_DATA);
        mAdapter = new SearchPartiesAdapter(mSearchResultListView, mDatas);
        mSearchResultListView.setAdapter(mAdapter);
        // With null data and isRefresh false, nothing is cleared or added. The call only sets the
        // list's visibility for the intent data and tags those items with the query.
        refreshUI(null, false);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        // Only the pull from the top is enabled, so onRefresh always starts a replacing search
        // (isRefresh true) here.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        edtSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, a box holding only spaces counts as empty.
                searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent) || (searchContent.equals(""))) {
                    mSearchResultListView.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                    // Emptying the box throws away the current results, not just hides them.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    view_non.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.img_search_start, R.id.ll_back,R.id.tv_clean_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_start:
                // This local shadows the field; the text watcher has already put the same trimmed
                // text into the field.
                String searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    UIUtils.showToastSafe(getString(R.string.please_input_evnent_name));
                    return;
                }
                hideKeyBoard();
                // A search started by tapping always replaces the list and never appends to it.
                startSearch(searchContent, true);
                break;
            case R.id.ll_back:
            hideSoftKeyboard();
            finish();
                break;
            case R.id.tv_clean_input:
                // Setting "" triggers afterTextChanged, which hides the list and the clear button
                // and clears the results.
                edtSearchEvent.setText("");
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        SystemUtil.hideSoftKeyborad(this);
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                String searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    // The pull gesture may already show the spinner, so it is stopped before the
                    // method returns with a toast.
                    mSwipyRefreshLayout.setRefreshing(false);
                    UIUtils.showToastSafe(getString(R.string.please_input_evnent_name));
                    return;
                }
                mSwipyRefreshLayout.setRefreshing(true);
                // TOP starts a new search that replaces the list; any other direction appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    startSearch(searchContent, true);
                } else {
                    startSearch(searchContent, false);
                }
            }
        });
    }

    /**
     * 开始搜索
     *
     * @param searchContent 搜索的内容
     */
    private void startSearch(String searchContent, final boolean isRefresh) {
        // The query is sent as the "content" parameter, with no offset or limit, and the request
        // is tagged with mContext.
        OkHttpUtils.get(ApiConfig.SEARCH_MORE_PARTY)
                .tag(mContext)
                .params("content", searchContent)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response1) {
                        // A body that parses to null gets an error toast. An empty array gets a
                        // "no parties" toast on a refresh and a "no more data" toast on an append.
                        // In every case refreshUI still runs, so the spinner stops and an empty
                        // refresh clears the old results.
                        List<EventBean> list = JSON.parseArray(response, EventBean.class);
                        if (list == null) {
                            UIUtils.showToastSafe(getString(R.string.data_load_error));
                        } else if (list.size() == 0) {
                            if (isRefresh) {
                                UIUtils.showToastSafe(getString(R.string.search_no_anyone_party));
                            } else {
                                UIUtils.showToastSafe(getString(R.string.search_no_more_data));
                            }
                        }
                        refreshUI(list, isRefresh);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        UIUtils.showToastSafe(getString(R.string.data_load_error));
                        // When isRefresh is true, null data still clears the list, so a failed new
                        // search leaves it empty; a failed append keeps what was shown.
                        refreshUI(null, isRefresh);
                    }
                });
    }

    /**
     * Does its work inside UIUtils.runInMainThread because the network callbacks call it too.
     * Example: with 5 items shown, a refresh that returns 3 leaves 3 items, and an append that
     * returns 3 leaves 8.
     */
    public void refreshUI(final List<EventBean> dataList, final boolean isRefresh) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    mDatas.clear();
                }
                if (dataList != null && dataList.size() > 0) {
                    mDatas.addAll(dataList);
                }
                if (mDatas == null || mDatas.size() == 0) {
                    mSearchResultListView.setVisibility(View.GONE);
                } else {
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    // Every row, old or new, is given the text that is in the box now.
                    for (EventBean item : mDatas) {
                        item.searchContent = searchContent;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Stops any spinner whether or not data arrived.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
