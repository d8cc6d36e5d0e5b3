/*
 * Runs a global search screen: the user types a query and taps the search icon, and the activity
 * queries the server's search endpoint. It spreads the result across three holders, for users,
 * group finds and parties, each placed in its own FrameLayout. searchContent is shared state,
 * written by the text watcher and the click handler and stamped onto every returned item before
 * the holders get them. initView must build the holders before refreshUI first runs. The progress
 * dialog is shown before the request and dismissed on both response and error.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.SearchResult;
import com.ralnotec.beaparty.groupfinds.domains.SearchUser;
import com.ralnotec.beaparty.groupfinds.holder.SearchUsersHolder;
import com.ralnotec.beaparty.groupfinds.holder.SreachGroupFindsHolder;
import com.ralnotec.beaparty.groupfinds.holder.SreachPartiesHolder;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SearchActivity extends BaseActivity {

    /**
     * Last trimmed query text, refreshed on every edit and again when a search starts, then copied
     * onto each result item.
     */
    private String searchContent;
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.tv_clean_input)
    TextView tvCancel;//取消
    @Bind(R.id.view_non)
    View view_non;
    @Bind(R.id.edt_search_event_input)
    EditText edtSearchEvent;
    @Bind(R.id.fl_search_user)
    FrameLayout fl_search_user;
    @Bind(R.id.fl_search_group_find)
    FrameLayout fl_search_group_find;
    @Bind(R.id.fl_search_event)
    FrameLayout fl_search_event;
    /**
     * Created in initView; refreshUI calls into all three, so they must exist before any refresh.
     */
    private SearchUsersHolder mSreachUsersHolder;
    private SreachGroupFindsHolder mSreachGroupFindsHolder;
    private SreachPartiesHolder mSreachPartiesHolder;
    /**
     * Built once with the please-wait message and shown and dismissed around each request.
     */
    private ProgressDialog progressDialog;
    /**
     * Current user, read once at start; refreshUI compares friend ids against it to drop the user
     * from their own results.
     */
    private User mUser;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        addListener();
    }

    private void addListener() {
        edtSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so input of only spaces counts as empty and shows view_non
                // instead of the cancel control.
                searchContent = edtSearchEvent.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent) && !searchContent.equals("")) {
                    tvCancel.setVisibility(View.VISIBLE);
                    view_non.setVisibility(View.GONE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        // The action bar is hidden, and the layout's own title view shows the search label.
        getSupportActionBar().hide();
        tv_tilte.setText(R.string.search);
        mUser = UserDao.getInstance().getUser();
        mSreachUsersHolder = new SearchUsersHolder(fl_search_user);
        // Each holder's root view is added to the FrameLayout it was built with, making that frame
        // its section on screen.
        fl_search_user.addView(mSreachUsersHolder.getRootView());
        mSreachGroupFindsHolder = new SreachGroupFindsHolder(fl_search_group_find);
        fl_search_group_find.addView(mSreachGroupFindsHolder.getRootView());
        mSreachPartiesHolder = new SreachPartiesHolder(fl_search_event);
        fl_search_event.addView(mSreachPartiesHolder.getRootView());
        progressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
        // 初始化一页数据
        SearchResult searchResult = new SearchResult ();
        // First refresh with an empty result; the edit box is still empty here, so every holder
        // gets an empty search string.
        refreshUI(searchResult);
    }

    /**
     * 处理清空、返回和搜索的点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_clean_input, R.id.img_search_start, R.id.ll_back})
    public void onClick(View view) {
        // The binder routes the clear, back and search-icon clicks to this one method.
        switch (view.getId()) {
            case R.id.tv_clean_input:
                // 清空搜索框
                edtSearchEvent.setText("");
                break;
            case R.id.ll_back:
                // 返回键
                hideSoftKeyboard();
                finish();
                break;
            case R.id.img_search_start:
                // A query of only spaces trims to empty, shows a toast and sends no request.
                searchContent = edtSearchEvent.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    UIUtils.showToastSafe(getString(R.string.please_input_search));
                    return;
                }
                // The view argument is ignored; the keyboard is hidden for the whole activity.
                hideKeyBoard(edtSearchEvent);
                startSearchFromConetent(searchContent);
                break;
        }
    }

    private void hideKeyBoard(View view) {
        SystemUtil.hideSoftKeyborad(SearchActivity.this);
    }
    /**
     * 刷新ui
     *
     * @param searchResult
     */
    private void refreshUI(SearchResult searchResult) {
        // A null result leaves every holder with its previous data.
        if (searchResult == null) return;
        // 设置要搜索的数据
        mSreachUsersHolder.setSearchContent(edtSearchEvent.getText().toString().trim());
        mSreachGroupFindsHolder.setSearchContent(edtSearchEvent.getText().toString().trim());
        mSreachPartiesHolder.setSearchContent(edtSearchEvent.getText().toString().trim());

        // Each loop skips a null or empty list and otherwise tags every item with the query that
        // produced it.
        if (searchResult.friends != null && searchResult.friends.size() > 0) {
            for (SearchUser searchUser : searchResult.friends) {
                searchUser.searchContent = searchContent;
            }
        }

        if (searchResult.group_finds != null && searchResult.group_finds.size() > 0) {
            for (GroupFindBean groupFindBean : searchResult.group_finds) {
                groupFindBean.searchContent = searchContent;
            }
        }

        if (searchResult.parties != null && searchResult.parties.size() > 0) {
            for (EventBean eventBean : searchResult.parties) {
                eventBean.searchContent = searchContent;
            }
        }

        // 去除搜索的结果是本人的id
        if (searchResult.friends != null && searchResult.friends.size() > 0) {
            List<SearchUser> searchUsers = searchResult.friends;
            // Walks backwards so removing index i never shifts an unvisited item. With three
            // friends and the user at index 1: i=2 is kept, i=1 is removed, i=0 is kept. A forward
            // walk would skip the item that slides into slot 1. mUser and every friend id must be
            // non-null here.
            for (int i = searchUsers.size() - 1; i >= 0; i--) {
                SearchUser searchUser = searchUsers.get(i);
                if (searchUser.id.equals(mUser.getId())) {
                    searchResult.friends.remove(i);
                }
            }
        }

        // 进行UI搜索结果处理
        mSreachUsersHolder.setData(searchResult.friends);
        mSreachGroupFindsHolder.setData(searchResult.group_finds);
        mSreachPartiesHolder.setData(searchResult.parties);
    }

    /**
     * 从服务器得到搜索的内容
     *
     * @param content
     */
    private void startSearchFromConetent(String content) {
        LogUtils.d("开始搜索");
        progressDialog.show();
        // GET on the base API URL plus "search", with the query as the content parameter;
        // JsonCallback parses the body into a SearchResult.
        OkHttpUtils.get(ApiConfig.BASE_API_URL + "search")
                .tag(mContext)
                .params("content", content)
                .execute(new JsonCallback<SearchResult>(SearchResult.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response
                            response, @Nullable Exception e) {
                        // On failure the dialog closes and a toast shows, and the holders keep
                        // their current data.
                        progressDialog.dismiss();
                        UIUtils.showToastSafe(getString(R.string.nothing));
                    }

                    @Override
                    public void onResponse(boolean isFromCache, SearchResult searchResult, Request
                            request, @Nullable Response response) {
                        progressDialog.dismiss();
                        // refreshUI itself returns early on a null parsed result.
                        refreshUI(searchResult);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        progressDialog.show();
                    }
                });
    }
}
