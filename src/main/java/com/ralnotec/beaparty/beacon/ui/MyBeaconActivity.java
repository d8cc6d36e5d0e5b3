/*
 * Shows the user's bound beacons in a pull-to-refresh list, with each entry's current distance. On
 * create it starts and binds BeaconService. Once the service connects, the list is reloaded from
 * the local database; when the network is up, the server list is also fetched, saved, and the list
 * is reloaded again. Distances are first taken from the service's cached beacons and then updated
 * by listener callbacks from ListenerManager, where "-1" means the beacon is away. The add and
 * delete screens are opened for a result. Deletions remove the beacon's record, its actions and
 * its wifi links locally, and the deleted beacons are posted through the Rx manager.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.MyBeaconAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.IMCommonUtils;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的设备列表
 */
public class MyBeaconActivity extends BaseActivity implements BeaconListener, BluetoothListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    public static final int REQUEST_ADD_DEVICE = 0X01;
    public static final int REQUEST_DELETE_DEVICE = 0X02;

    @Bind(R.id.mydevice_list_swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;
    private MyBeaconAdapter mAdapter;
    /**
     * Last list loaded from BeaconInfoDao. It stays null until arrangementData gets a non-null
     * result, and every beacon callback returns early while it is null.
     */
    private List<BeaconInfo> myDevices;
    private BeaconService mBeaconService;
    /**
     * The first load runs only when binding completes, so the list stays unfilled until the
     * service connects.
     */
    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
            downLoadBindingBeacons();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }
    };
    /**
     * True only if bindService succeeded, so onDestroy unbinds only a connection that exists.
     */
    private boolean mBeaconBind;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_beacon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Starting the service explicitly keeps it running after this activity unbinds. Binding with
     * BIND_AUTO_CREATE then gives access to its beacon cache. The listeners registered here are
     * removed in onDestroy.
     */
    private void initData() {
        Intent beaconService = new Intent(this, BeaconService.class);
        if (!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(beaconService);
        }
        mBeaconBind = bindService(beaconService, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
        ListenerManager.getInstance().addBeaconListener(this);
        ListenerManager.getInstance().addBluetoothListener(this);
    }

    private void initView() {
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter starts with no data and is filled later through setDatas.
        mAdapter = new MyBeaconAdapter(mListView, null);
        mListView.setAdapter(mAdapter);
        tv_empty_des.setText(getResources().getString(R.string.no_binding_beacon));
        btn_empty.setText(getResources().getString(R.string.binding_beacon));
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_device_delete)
    public void delDevice(View view) {
        Intent deleteIntent = new Intent(this, DeleteDeviceActivity.class);
        // Passes the current list as loaded. It may still be null if no load has completed yet.
        deleteIntent.putExtra(AppConstant.MYDEVICE, (Serializable) myDevices);
        startActivityForResult(deleteIntent, REQUEST_DELETE_DEVICE);
    }

    @OnClick({R.id.iv_device_add, R.id.btn_empty})
    public void addDevice(View view) {
        Intent intent = new Intent(this, AddNewBeacon.class);
        startActivityForResult(intent, REQUEST_ADD_DEVICE);
    }

    /**
     * Only RESULT_OK results are handled. An add triggers a full reload, while a delete uses the
     * beacon list returned under SIGN_BEACON.
     */
    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            List<BeaconInfo> singBeacons = null;
            if (intent != null) {
                singBeacons = (List<BeaconInfo>) intent.getSerializableExtra(AppConstant.SIGN_BEACON);
            }
            switch (requestCode) {
                case REQUEST_ADD_DEVICE:
                    downLoadBindingBeacons();
                    break;
                case REQUEST_DELETE_DEVICE:
                    if (singBeacons != null && singBeacons.size() != 0) {
                        for (BeaconInfo beaconInfo : singBeacons) {
                            // Removal from the list depends on BeaconInfo equality. The database
                            // row, the beacon's actions and its wifi links are then removed by id
                            // or by the uuid/major/minor triple.
                            myDevices.remove(beaconInfo);
                            BeaconInfoDao.getInstance().deleteBeaconInfo(beaconInfo.id);
                            deleteActions(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                            List<BeaconForWifi> beaconForWifis = BeaconForWifiDao.getInstance().getBeaconForWifiWithBeacon(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                            if (beaconForWifis != null)
                                BeaconForWifiDao.getInstance().deleteBeaconForWifis(beaconForWifis);
                        }
                        // Other subscribers are told which beacons were deleted under the
                        // "delete_beacons_data" event.
                        getRxManager().post("delete_beacons_data", singBeacons);
                    }
                    // The empty or content view is refreshed even when nothing was deleted, so an
                    // emptied list shows the empty view.
                    onCompleted(myDevices == null || myDevices.size() == 0);
                    mAdapter.setDatas(myDevices);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // remove the sign of this beacon on the action
    public void deleteActions(String uuid, String major_id, String minor_id) {
        List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getBeaconActionsForBeaconType(uuid, major_id, minor_id);
        if (beaconActionBeans == null || beaconActionBeans.size() == 0) return;
        for (BeaconActionBean beaconActionBean : beaconActionBeans) {
            BeaconActionDao.getInstance().deleteAction(beaconActionBean.getId());
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        downLoadBindingBeacons();
    }

    /**
     * Local data is shown at once in both branches. When online, the fetch reloads again on either
     * a response or an error.
     */
    private void downLoadBindingBeacons() {
        if (IMCommonUtils.isNetWorkConnected(this)) {
            arrangementData();
            startLoadData();
        } else {
            arrangementData();
        }
    }

    // 下载beacon列表
    private void startLoadData() {
        // Tagging the request with this activity groups it under the activity for OkHttpUtils.
        OkHttpUtils.get(ApiConfig.BEACON_URL).tag(this).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                // An empty or null parse leaves the database untouched, but the list is still
                // reloaded from local data.
                List<BeaconInfo> returnedDatas = JSON.parseArray(body, BeaconInfo.class);
                if (returnedDatas != null && returnedDatas.size() > 0) {
                    BeaconInfoDao.getInstance().createOrUpdateDatas(returnedDatas);
                }
                arrangementData();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The refresh spinner is shown for the whole request. onAfter hides it again
                // whether the request succeeded or failed.
                if (mSwipyRefreshLayout != null) mSwipyRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String body, Call call, @Nullable Response response, @Nullable Exception e) {
                if (mSwipyRefreshLayout != null) mSwipyRefreshLayout.setRefreshing(false);
            }

            // On a network error the list falls back to what is stored locally.
            @Override
            public void onError(@Nullable int responseCode, @NonNull Exception e) {
                arrangementData();
            }
        });
    }

    /**
     * Loads beacons of type 0 and sets each one's distance from the service cache, matched through
     * indexOf and so through equals. For example, with cached A at "1.2", A shows "1.2" and an
     * uncached B shows "-1". Without a bound service, every entry is "-1". A null DAO result
     * leaves the list and view unchanged.
     */
    private void arrangementData() {
        myDevices = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        if (myDevices != null) {
            List<BeaconInfo> cacheBeacons = null;
            if (mBeaconService != null) {
                cacheBeacons = mBeaconService.getCacheBeacons();
            }
            // 如果缓存的beacon为空，那么认为周边没有附近的beacon.那么显示都为离开
            if (cacheBeacons != null) {
                for (BeaconInfo myDevice : myDevices) {
                    int index = cacheBeacons.indexOf(myDevice);
                    if (index != -1) {
                        BeaconInfo show = cacheBeacons.get(index);
                        myDevice.distance = show.distance;
                    } else {
                        myDevice.distance = "-1";
                    }
                }
            } else {
                for (BeaconInfo myDevice : myDevices) {
                    myDevice.distance = "-1";
                }
            }
            // The adapter may not exist yet, so the view is updated only after initView has run.
            if (mAdapter != null) {
                onCompleted(myDevices == null || myDevices.size() == 0);
                mAdapter.setDatas(myDevices);
            }
        }
    }

    /**
     * Switches the progress layout between its empty view and the list content.
     */
    public void onCompleted(boolean isEmpty) {
        if (mLoadProgressLayout != null) {
            if (isEmpty) mLoadProgressLayout.showEmptyView();
            else mLoadProgressLayout.showContentView();
        }
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeBeaconListener(this);
        ListenerManager.getInstance().removeBluetoothListener(this);
        // After unbinding, the connection and service are dropped and the flag is reset.
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
        super.onDestroy();
    }

    @Override
    public void notifyrBluetoothOpen() {

    }

    /**
     * Bluetooth being off means no beacon can be seen, so every entry is marked away.
     */
    @Override
    public void notifyrBluetoothClose() {
        if (myDevices == null) return;
        for (BeaconInfo beaconInfo : myDevices) {
            beaconInfo.distance = "-1";
        }
        mAdapter.setDatas(myDevices);
    }

    /**
     * Ten-second updates are ignored here. Distances follow the one-second callback instead.
     */
    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> foundBeacon) {

    }

    /**
     * Matches beacons by uuid, major and minor string equality, and the first match supplies the
     * distance. Unlike arrangementData, a bound beacon missing from foundBeacon keeps its previous
     * distance rather than becoming "-1".
     */
    @Override
    public synchronized void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> foundBeacon) {
        if (myDevices == null) return;
        for (BeaconInfo beaconInfo : myDevices) {
            for (BeaconInfo serviceBeaconInfo : foundBeacon) {
                if (beaconInfo.uuid.equals(serviceBeaconInfo.uuid) && beaconInfo.majorId.equals(serviceBeaconInfo.majorId) && beaconInfo.minorId.equals(serviceBeaconInfo.minorId)) {
                    beaconInfo.distance = serviceBeaconInfo.distance;
                    break;
                }
            }
        }
        mAdapter.setDatas(myDevices);
    }

    /**
     * Only beacons found in the leave list through equals are marked away. Other entries keep
     * their distance.
     */
    @Override
    public synchronized void notifyrBeaconLeave(List<BeaconInfo> beacons) {
        if (myDevices == null) return;
        for (BeaconInfo beaconInfo : myDevices) {
            if (beacons.indexOf(beaconInfo) != -1) {
                beaconInfo.distance = "-1";
            }
        }
        // The whole list is resent to the adapter after each update.
        mAdapter.setDatas(myDevices);
    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }
}
