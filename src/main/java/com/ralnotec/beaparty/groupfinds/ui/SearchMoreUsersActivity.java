/*
 * Shows user search results passed in the starting intent, reruns the nickname search, and pages
 * through more results. initView fills the edit box and the list from the intent extras. The
 * search icon and pull-to-refresh call startSearch, which asks for 20 users starting at an offset:
 * 0 for a new search, or the number of users already loaded for a page. The response callback
 * passes the parsed SearchUser list to refreshUI. refreshUI clears or appends to mDatas and stamps
 * each user with the current query before redrawing. A text watcher hides the list and the clear
 * button and drops the results whenever the trimmed box text becomes empty.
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
import com.ralnotec.beaparty.groupfinds.adapter.SearchUserAdapter;
import com.ralnotec.beaparty.groupfinds.domains.SearchUser;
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
 * 搜索更多用户关键字
 */
public class SearchMoreUsersActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.edt_search_event_input)
    EditText edtSearchEvent;

    @Bind(R.id.tv_clean_input)
    TextView tvCancel;

    @Bind(R.id.lv_search_result)
    ListView mSearchResultListView;  //搜索结果显示ListView

    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    @Bind(R.id.view_non)
    View view_non;

    /**
     * Intent keys read in initView: the query string under SEARCH_CONTENT and a serializable
     * SearchUser list under MORE_DATA.
     */
    public final static String SEARCH_CONTENT = "searchContent";
    public final static String MORE_DATA = "moreData";
    private SuperBaseAdapter<SearchUser> mAdapter;
    /**
     * The adapter is built with this same list object, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<SearchUser> mDatas;

    /**
     * The text watcher updates this as the user types, and refreshUI copies it onto every user.
     */
    private String searchContent;//搜索用户内容

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //获取返回过来的值
        tv_tilte.setText(getString(R.string.main_contacts));
        searchContent = getIntent().getStringExtra(SEARCH_CONTENT);
        // A missing or empty extra becomes "", so the edit box and the cursor-to-end selection
        // below never receive null.
        searchContent = TextUtils.isEmpty(searchContent) ? "" : searchContent;
        edtSearchEvent.setText(searchContent);
        edtSearchEvent.setSelection(edtSearchEvent.getText().toString().length());
        mDatas = (List<SearchUser>) getIntent().getSerializableExtra(MORE_DATA);
        mAdapter = new SearchUserAdapter(mSearchResultListView, mDatas);
        mSearchResultListView.setAdapter(mAdapter);

//        给mListView配置内容器
        refreshUI(null, false);

//        mSwipyRefreshLayout配置相关
        mSwipyRefreshLayout.setOnRefreshListener(this);
        // No direction is set here, so which pulls reach onRefresh depends on the layout's own
        // setting.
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
                // Trimming makes whitespace-only input count as empty.
                searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent) || (searchContent.equals(""))) {
                    mSearchResultListView.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                    // Clearing the box throws away the loaded users, so the next search or page
                    // starts from nothing.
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
                // This local shadows the field, which the text watcher has already set to the same
                // trimmed text.
                String searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    UIUtils.showToastSafe(getString(R.string.please_input_evnent_name));
                    return;
                }
                hideKeyBoard();
                // A tapped search always starts at row 0 and replaces the list.
                startSearch(searchContent, true);
                break;
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.tv_clean_input:
                // The empty text triggers afterTextChanged, which hides the list and the clear
                // button and clears the results.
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
                    UIUtils.showToastSafe(getString(R.string.input_user_nickname));
                    // The spinner the pull may have started is stopped before the method returns.
                    mSwipyRefreshLayout.setRefreshing(false);
                    return;
                }
                mSwipyRefreshLayout.setRefreshing(true);
                // TOP starts a new search from row 0; any other direction loads the next page
                // after the users already shown.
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
        // The offset is 0 for a new search or the count of loaded users for a page. Example: with
        // 40 users shown, a page request sends row "40" and limit "20".
        int row = isRefresh ? 0 : mAdapter.getDatas().size();
        OkHttpUtils.get(ApiConfig.SEARCH_MORE_USER)
                .tag(mContext)
                .params("content", searchContent)
                .params("limit", String.valueOf(20))
                .params("row", String.valueOf(row))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response1) {
                        // A body that parses to null gets an error toast. An empty array gets a
                        // "no users" toast on a refresh and a "no more data" toast on a page.
                        // refreshUI runs in all cases, so the spinner always stops.
                        List<SearchUser> list = JSON.parseArray(response, SearchUser.class);
                        if (list == null) {
                            UIUtils.showToastSafe(getString(R.string.data_load_error));
                        } else if (list.size() == 0) {
                            if (isRefresh) {
                                UIUtils.showToastSafe(getString(R.string.search_no_anyone_user));
                            } else {
                                UIUtils.showToastSafe(getString(R.string.search_no_more_data));
                            }
                        }
                        refreshUI(list, isRefresh);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        UIUtils.showToastSafe(getString(R.string.data_load_error));
                        // A failed refresh clears the list through the null data; a failed page
                        // keeps the users already shown.
                        refreshUI(null, isRefresh);
                    }
                });
    }

    /**
     * Runs inside UIUtils.runInMainThread because the network callbacks call it as well. Example:
     * with 20 users shown, a page of 20 makes 40, while a refresh of 20 leaves 20.
     */
    public void refreshUI(final List<SearchUser> dataList, final boolean isRefresh) {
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
                    // Every user, old or new, gets the text in the box now.
                    for (SearchUser item : mDatas) {
                        item.searchContent = searchContent;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Ends the refresh spinner whether or not any users arrived.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

}
