/*
 * Shows people near the user. It starts and binds the beacon service, and once connected it sends
 * the service's cached beacons as JSON to the nearby-friends API, then fills a list with the
 * friends that come back. Each friend's distance is copied from the matching beacon, both when a
 * response arrives and on the one-second beacon callback. That callback only reaches this screen
 * while it is resumed, because the listener is added in onResume and removed in onPause.
 * Pull-to-refresh, the retry button and the empty-view reload button all rerun the same request,
 * and LoadProgressLayout switches between the loading, empty, error and content views according to
 * the outcome.
 */
package com.ralnotec.beaparty.me.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.me.adapter.SideFriendAdapter;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SideFriendActivity extends BaseActivity implements BeaconListener,SwipyRefreshLayout.OnRefreshListener{

    @Bind(R.id.lv_nearby_result)
    ListView mNearbyResultListView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;


    /**
     * The adapter is built over mFriends, which starts empty, in initData; later results reach it
     * through setDatas or addDatas.
     */
    private SideFriendAdapter mAdapter;
    private List<Friend> mFriends;

    /**
     * Set in onServiceConnected and cleared on disconnect or in onDestroy. While it is null,
     * callers pass null beacons, which requestData treats like an empty scan.
     */
    private BeaconService mBeaconService;
    /**
     * Holds the result of bindService, so onDestroy only unbinds when the bind actually succeeded.
     */
    private boolean mBeaconBind;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_side_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter are set up before the service is bound, because the connection
        // callback requests data through them.
        initView();
        initData();
        startAndSetBeacon();
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view){
        finish();
    }



    private void startAndSetBeacon() {
        Intent serviceIntent = new Intent(this, BeaconService.class);
        // The service is started only if it is not already running, so it stays a started service
        // beyond this binding. bindService with BIND_AUTO_CREATE then connects to it.
        if(!SystemUtil.isServiceWork(this,BeaconService.class.getCanonicalName())){
            startService(serviceIntent);
        }
        mBeaconBind = bindService(serviceIntent, mBeaconServiceConnection , Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        tvTitle.setText(getString(R.string.nearby_peoplle));
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        tv_empty_des.setText(getResources().getString(R.string.no_one_near_here));
        btn_empty.setText(getResources().getString(R.string.reload));

    }

    private void initData() {
        mFriends = new ArrayList<>();
        mAdapter = new SideFriendAdapter(mNearbyResultListView,mFriends);
        mNearbyResultListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // showLoading is false here because the swipe indicator already shows progress; the
        // indicator is stopped in onAfter or in the no-beacons branch.
        requestData(mBeaconService != null ? mBeaconService.getCacheBeacons() : null,true,false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Beacon distance updates arrive only while the screen is in the foreground.
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListenerManager.getInstance().removeBeaconListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding is guarded by the bind result; afterwards the connection and service
        // references are dropped, so later refresh or retry calls see no service.
        if (mBeaconBind){
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
        super.onDestroy();
    }

    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        //当该Activity与Service连接成功时回调该方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on this connection being bound only to BeaconService.
            mBeaconService = ((BeaconService.BeaconServiceBinder)service).getService();
            //根据缓存进行初始化
            requestData(mBeaconService.getCacheBeacons(),true,true);
        }

        //当该Activity与Service断开连接时回调该方法
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the reference cleared, refresh and retry send null beacons, which ends in the
            // empty view.
            mBeaconService = null;
        }
    };



    /**
     * Loads friends for the given beacons. When isRefresh is true, the result replaces the adapter
     * data and the state view switches to content or empty; when it is false, results are appended
     * and the state view is left alone. With null or zero beacons no request is made. For example,
     * three cached beacons are sent as one JSON array in the "beacons" parameter.
     */
    private void requestData(final List<BeaconInfo> beacons,final boolean isRefresh,boolean showLoading){
        if(showLoading)
            mLoadProgressLayout.showLoadingView();
        if(beacons!=null&&beacons.size()>0){
            OkHttpUtils.get(ApiConfig.NEARBY_FRIENDS)
                    .params("beacons", JSON.toJSONString(beacons))
                    .tag(this)
                    .execute(new JsonCallback<String>(String.class) {
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The null check guards against the field being cleared before the
                            // response arrives.
                            if(mSwipyRefreshLayout!=null)
                                mSwipyRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(@Nullable int errorCode, @NonNull Exception e) {
                            SideFriendActivity.this.onError();
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // An empty body counts as no friends; on a non-refresh call nothing
                            // changes.
                            if (TextUtils.isEmpty(s)) {
                                if (isRefresh)
                                    onCompleted(true);
                                return;
                            }
                            List<Friend> friends = JSON.parseArray(s, Friend.class);
                            if(friends!=null&&friends.size()>0) {
                                //根据蓝牙信息更新距离
                                for (Friend friend:friends){
                                    // indexOf matches the friend's beacon using BeaconInfo
                                    // equality. For example, if it equals beacons[1], the distance
                                    // becomes beacons[1].distance; a friend with no matching
                                    // beacon keeps the distance parsed from the response.
                                    int index  = beacons.indexOf(friend.getBeacon());
                                    if(index!=-1){
                                        friend.getLocation().distance = beacons.get(index).distance;
                                    }
                                }
                                if(isRefresh){
                                   mAdapter.setDatas(friends);
                                    onCompleted(false);
                                }else{
                                    mAdapter.addDatas(friends);
                                }

                            }else{
                                if(isRefresh) {
                                    onCompleted(true);
                                }
                            }

                        }
                    });

        }else{
            // No beacons to query, so the swipe indicator is stopped and the empty view is shown
            // straight away.
            if(mSwipyRefreshLayout!=null)
                mSwipyRefreshLayout.setRefreshing(false);
            onCompleted(true);
        }

    }

    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view){
        requestData(mBeaconService != null ? mBeaconService.getCacheBeacons() : null,true,true);
    }

    @OnClick(R.id.btn_empty)
    public void clickBtnEmpty(View view){
        requestData(mBeaconService != null ? mBeaconService.getCacheBeacons() : null,true,true);
    }

    /**
     * Picks the empty or content view; nothing happens if the layout is null.
     */
    public void onCompleted(boolean isEmptyData) {
        if (mLoadProgressLayout != null) {
            if (isEmptyData) {
                mLoadProgressLayout.showEmptyView();
            } else {
                mLoadProgressLayout.showContentView();
            }
        }

    }

    public void onError(){
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showErrorView();
        }
    }


    /**
     * Only the one-second callback changes this screen; the leave, new-beacon and ten-second
     * events are ignored here.
     */
    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beacons) {

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> beacons) {
        // Returns early when there are no beacons or no friends on screen. Otherwise distances are
        // updated in place on the shown friends and the list is redrawn; no friends are added or
        // removed here.
        if(beacons==null||beacons.size() ==0||mAdapter==null||mAdapter.getDatas() == null ||mAdapter.getDatas().size()<=0)
            return;
        for (Friend friend:mAdapter.getDatas()){
            int index = beacons.indexOf(friend.getBeacon());
            if (index!=-1){
               friend.getLocation().distance = beacons.get(index).distance;
            }
        }

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beacons) {

    }
}
