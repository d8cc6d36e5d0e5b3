/*
 * Finds friends by keyword. Typing switches between a bar of search shortcuts and a results list,
 * and the search button or a pull at either edge of the refresh layout queries the server in pages
 * of 20. startSearch(String, boolean) builds the request, and its callback either replaces the
 * list on a refresh or appends to it for the next page, dropping the signed-in user from each page
 * when present. The shared flag isIncludeSelef records that removal, so the next page's row offset
 * still matches the server's count. Other shortcuts open a QR scanner, whose result returns
 * through onActivityResult under request code 501, or the nearby-friends screen.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.adapter.SearchFriendsAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.me.ui.SideFriendActivity;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索好友界面
 */
public class AddFriendActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Backing list shared with mAdapter; it is changed in place with clear and addAll, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<Friend> mSearchFriends;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    @Bind(R.id.et_search_friend_input)
    EditText mSearchFriendInputEditText;//自动查找输入框
    @Bind(R.id.view_non)
    View view_non;
    @Bind(R.id.tv_clean_input)
    TextView mCleanInputTextView;
    @Bind(R.id.lv_search_result)
    ListView mSearchResultListView;//自动查找后要显示的列表
    @Bind(R.id.ll_search_item)
    LinearLayout mSearchItemLinearLayout;//搜索扫一扫等功能栏的容器
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;//下拉刷新容器
    private SuperBaseAdapter<Friend> mAdapter;

    private int mPageIndex = 0;// 页数

    /**
     * Set when the signed-in user was dropped from a fetched page, and reset before every search
     * from row 0; while it is set, the next-page offset is one larger than the list size.
     */
    private boolean isIncludeSelef = false;// 是否允许查找到自己

    private ProgressDialog mProgressDialog;// 加载框

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();//初始化控件或相关数据
    }

    /**
     * Puts the screen in its idle state: shortcuts visible, results list and clear button hidden.
     * This is the same state afterTextChanged restores when the input is emptied.
     */
    private void initView() {
        tvTitle.setText(getString(R.string.add_friend));
        //编辑框监听,动态隐藏空间的方法
        mSearchFriends = new ArrayList<>();
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //已查找到的好友列表
        mAdapter = new SearchFriendsAdapter(mSearchResultListView, mSearchFriends);
        mSearchResultListView.setAdapter(mAdapter);

        mSearchItemLinearLayout.setVisibility(View.VISIBLE);
        mSearchResultListView.setVisibility(View.GONE);
        mCleanInputTextView.setVisibility(View.GONE);
        view_non.setVisibility(View.VISIBLE);

        mSearchFriendInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is trimmed, so input made only of spaces counts as empty, brings back
                // the shortcut bar and empties the backing list.
                String code = mSearchFriendInputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code) || code.equals("")) {
                    mSearchItemLinearLayout.setVisibility(View.VISIBLE);
                    mSearchResultListView.setVisibility(View.GONE);
                    mCleanInputTextView.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                    mSearchFriends.clear();
                } else {
                    mSearchItemLinearLayout.setVisibility(View.GONE);
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    mCleanInputTextView.setVisibility(View.VISIBLE);
                    view_non.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void goToBack(View v) {
        hideSoftKeyboard();
        finish();
    }

    @OnClick(R.id.tv_clean_input)
    public void cleanInput(View v) {
        mSearchFriendInputEditText.setText("");
    }

    @OnClick(R.id.ib_search_start)
    public void startSearch(View v) {
        String keyword = mSearchFriendInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_input_nickname));
            return;
        }
        // A button search always starts from row 0, so the flag is reset before the request is
        // built.
        isIncludeSelef = false;
        startSearch(keyword, true);
    }

    /**
     * 查找好友
     */
    private void startSearch(String keyword, boolean isPullDwonToRefersh) {
        HttpParams params = new HttpParams();
        params.put("content", keyword);
        //row:0开始
        if (isIncludeSelef) {
            // Next-page offset: with the user removed from earlier results, the list holds one row
            // fewer than the server returned, so 1 is added. For example, a first page of 20 that
            // contained the user leaves 19 in the list, and the next request asks from row 20.
            params.put("row", String.valueOf(isPullDwonToRefersh ? 0 : mSearchFriends.size() + 1));
        } else {
            params.put("row", String.valueOf(isPullDwonToRefersh ? 0 : mSearchFriends.size()));
        }
        // Page size is fixed at 20 rows per request.
        params.put("limit", String.valueOf(20));
        OkHttpUtils.get(ApiConfig.FREIEND_SEARCH_URL).tag(this).params(params).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onError(@Nullable int i, @NonNull Exception e) {
                // A network error only shows a toast and leaves the list as it was; onAfter then
                // stops the refresh spinner.
                ToastUtil.showErrorNet(UIUtils.getContext());
            }

            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                // An empty body is treated as the end of the results.
                if (TextUtils.isEmpty(s)) {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.no_more_friend));
                    return;
                }
                List<Friend> friends = JSON.parseArray(s, Friend.class);
                if (friends != null && friends.size() > 0) {
                    // The list is cleared only once a non-empty page arrives, so a refresh that
                    // finds nothing keeps the old results on screen.
                    if (isPullDwonToRefersh) {
                        mSearchFriends.clear();
                    }
                    //如果排除自己,如果user不为null
                    User u = UserDao.getInstance().getUser();
                    if (u != null) {
                        Friend friend = new Friend();
                        friend.setId(u.getId());
                        // Removal relies on Friend.equals matching this object, which carries only
                        // the user's id; when it matches, the flag shifts the next page's offset
                        // by one.
                        if (friends.remove(friend)) {
                            isIncludeSelef = true;
                        }
                    }
                    mSearchFriends.addAll(friends);
                    mAdapter.notifyDataSetChanged();
                } else {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.no_more_data));
                }
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                // Stops the spinner after either outcome; the null check covers a callback that
                // arrives after unbind has cleared the field.
                if (mSwipyRefreshLayout != null) {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_scan_code)
    public void startScanCode(View v) {
        // 501 must match the request code checked in onActivityResult.
        int REQUEST_CODE = 501;
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick(R.id.tv_scan_phone_contact)
    public void startScanPhoneContact(View v) {
    }

    @OnClick(R.id.tv_scan_nearby_friend)
    public void startScanNearbyFriend(View v) {
        Intent intent = new Intent(this, SideFriendActivity.class);
        UIUtils.startActivity(intent);
    }

    // 上啦刷新,和下拉刷新
    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        LogUtils.d("Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        //请求网络
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Both directions re-read the current input. TOP resets the flag and reloads from
                // row 0, while BOTTOM appends the next page at the offset startSearch derives from
                // the list size.
                String keyword = mSearchFriendInputEditText.getText().toString().trim();
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    isIncludeSelef = false;
                    startSearch(keyword, true);

                } else {
                    startSearch(keyword, false);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (resultCode == RESULT_OK && requestCode == 501) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the scanned text, which is passed on as the userId
                // for the basic-info screen. A result_type of 2 only shows a notice, and any other
                // value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
                    intent.putExtra("userId", result);/*好友ID*/
                    UIUtils.startActivity(intent);
                } else if (bundle.getInt("result_type") == 2) {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.scan_msg_notice));
                }
            }
        }
    }
}
