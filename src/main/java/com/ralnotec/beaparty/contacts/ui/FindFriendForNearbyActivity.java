/*
 * Shows users near the device's current location in a list, fetched from the server in pages of
 * 20, refreshed by swiping down and extended by swiping up. A refresh first needs a valid fix from
 * the app's location helper; if there is none it asks for one and arms a five-second timeout on
 * mHandler. The location_update broadcast, received only between onStart and onStop, cancels that
 * timeout and sends the first-page request itself. Replies are parsed into Friend objects that
 * replace or extend mFriends behind the adapter, and they advance mRowOffset, which the next
 * load-more sends as its starting row.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.me.adapter.NearbyUserAdapter;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FindFriendForNearbyActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_nearby_result)
    ListView mNearbyResultListView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    private NearbyUserAdapter mAdapter;
    /**
     * Cleared on a refresh and extended on load-more; the adapter is notified after each change.
     */
    private List<Friend> mFriends;
    private boolean mNeedUpdate = true;//标识是否需要更新，避免多次请求服务器更新
    /**
     * Count of rows the server has returned since the last refresh, counted before the current
     * user is removed from a page; load-more sends it as the row parameter.
     */
    private int mRowOffset;
    /**
     * Coordinates of the last first-page request; load-more reuses them instead of reading the
     * location helper again, so later pages are centred on the same point.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Set in initData; it carries the five-second location timeout posted by requestData.
     */
    private Handler mHandler;

    /**
     * Created once in initView, shown before each request and dismissed when a response or error
     * arrives.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Runs when a new fix is broadcast: it drops the pending timeout, takes the fresh coordinates
     * and requests the first page as a refresh, so the reply replaces the list.
     */
    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                // Clears every pending callback on mHandler, which includes the location-failed
                // timeout, so that toast does not appear once a fix has arrived.
                mHandler.removeCallbacksAndMessages(null);
                mLatitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                mLongitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
                HttpParams httpParams = new HttpParams();
                httpParams.put("row", "0");
                httpParams.put("limit", String.valueOf(20));
                httpParams.put("latitude", String.valueOf(mLatitude));
                httpParams.put("longitude", String.valueOf(mLongitude));
                requestData(httpParams, true);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_friend_for_nearby;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initData both run here, before onResume, which needs the refresh layout,
        // the adapter and mHandler for the first load.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvTitle.setText(getString(R.string.nearby_peoplle));
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mProgressDialog = ProgressDialogUtil.init(FindFriendForNearbyActivity.this, null, getString(R.string.please_wait));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The handler has to be set before the first requestData, which posts the timeout to it.
        mHandler = UIUtils.getHandler();
        mFriends = new ArrayList<>();
        mAdapter = new NearbyUserAdapter(mNearbyResultListView, mFriends);
        mNearbyResultListView.setAdapter(mAdapter);
    }

    /**
     * 监听位置更新广播
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so location updates are acted on only while the
        // screen is visible.
        registerReceiver(mLocationUpdateReceiver, new IntentFilter("com.ralnotec.beaparty.action.location_update"));
    }

    /**
     * 解除广播接收者
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mLocationUpdateReceiver);
    }

    /**
     * 返回键监听
     *
     * @param view
     */
    @OnClick(R.id.ll_back)
    public void callBack(View view) {
        finish();
    }

    /**
     * 尝试更新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads data; the flag is cleared before the request, so coming back
        // from another screen keeps the current list.
        if (mNeedUpdate) {
            mNeedUpdate = false;
            mSwipyRefreshLayout.setRefreshing(true);
            requestData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the location timeout so it cannot touch the refresh layout after the activity is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 附近的人
     *
     * @param isPullDwonToRefersh 是否刷新数据
     */
    private void requestData(boolean isPullDwonToRefersh) {
        // The offset is 0 for a refresh and the count of rows received so far for load-more. With
        // 40 rows received, load-more sends row=40, limit=20. Load-more on an empty list also takes the row-0
        // path.
        int row = 0;
        if (!isPullDwonToRefersh && mAdapter != null) {
            row = mRowOffset;
        }
        // Only a first-page request checks the location; load-more goes straight to the request
        // with the stored coordinates.
        if (row == 0) {
            double latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
            double longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
            // A zero latitude or longitude is treated the same as no update yet.
            if (!UIUtils.getContext().getBdLocationHelper().isLocationUpdate() || latitude == 0 || longitude == 0) {//进来时定位未更新，发起定位
                UIUtils.getContext().getBdLocationHelper().requestLocation();
                // If no broadcast arrives within five seconds, the user is told location failed
                // and the spinner stops; a broadcast arriving sooner removes this runnable and
                // loads the page instead.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(UIUtils.getContext(), R.string.location_failed);
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                }, 5 * 1000);
                // Returns without a request; the broadcast receiver sends it once a fix is
                // available.
                return;
            } else {
                mLatitude = latitude;
                mLongitude = longitude;
            }
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("row", String.valueOf(row));
        httpParams.put("limit", String.valueOf(20));
        httpParams.put("latitude", String.valueOf(mLatitude));//纬度
        httpParams.put("longitude", String.valueOf(mLongitude));//经度
        requestData(httpParams, isPullDwonToRefersh);
    }

    /**
     * Sends the query and applies the reply; isPullDwonToRefersh decides whether the reply
     * replaces or extends mFriends.
     */
    private void requestData(HttpParams httpParams, final boolean isPullDwonToRefersh) {
        OkHttpUtils
                .get(ApiConfig.NEAARBY_USER_URL)
                .params(httpParams)
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog is shown before sending; onResponse and onError each
                        // dismiss it.
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Stops the spinner after both success and failure; the null check covers
                        // the view field being cleared before the reply arrives.
                        if (mSwipyRefreshLayout != null) {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response1) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // An empty body is treated as no more data and leaves the list unchanged.
                        if (TextUtils.isEmpty(response)) {
                            UIUtils.showToastSafe(UIUtils.getString(R.string.no_more_data));
                            return;
                        }
                        List<Friend> items = JSON.parseArray(response, Friend.class);
                        // An empty page leaves the list as it was, even on a refresh, and only
                        // shows the no-more-data toast.
                        if (items != null && items.size() > 0) {
                            if (isPullDwonToRefersh) {
                                mFriends.clear();
                                mRowOffset = 0;
                            }
                            // The offset grows by the page size before the current user is
                            // filtered out, so it tracks server rows: a full page of 20 that
                            // contains the user shows 19 entries but sets mRowOffset to 20, and
                            // the next load-more asks from row 20.
                            mRowOffset += items.size();

                            User user = UserDao.getInstance().getUser();
                            if (user != null) {
                                Friend friend = new Friend();
                                friend.setId(user.getId());
                                // Removes the page entry equal to a Friend carrying only the
                                // current user's id, so users do not see themselves in the list.
                                items.remove(friend);//去除当前用户
                            }
                            mFriends.addAll(items);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            UIUtils.showToastSafe(UIUtils.getString(R.string.no_more_data));
                        }
                    }

                    @Override
                    public void onError(@Nullable int errorCode, @NonNull Exception e) {
                        // A failed request leaves the list and offset as they were; the spinner is
                        // stopped in onAfter.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        ToastUtil.showErrorNet(UIUtils.getContext());
                    }
                });
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        String message = String.format("Refresh triggered at %s",
                direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom");
        LogUtils.d(message);
        // The request starts on the main thread: TOP refreshes from row 0, and any other direction
        // loads the next page from mRowOffset.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestData(true);
                } else {
                    requestData(false);
                }
            }
        });
    }
}
