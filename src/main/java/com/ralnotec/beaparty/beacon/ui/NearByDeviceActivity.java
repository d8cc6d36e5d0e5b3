/*
 * Shows beacons close to the phone and lets the user pick one to configure. onCreate creates an
 * empty adapter, then starts BeaconService if it is not running and binds to it. On connection,
 * the service's cached beacons are filtered by siftBeacons and shown, or a no-beacon message is
 * shown instead. While resumed, the activity is a BeaconListener, and each one-second scan list
 * goes through loadDevice, which adds new near beacons, updates distances and marks beacons
 * already in the database as bound. Tapping a device opens InputDeviceParamterActivity for a
 * result, and an OK result is passed back to this screen's caller before it closes.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.ScanNearByDeviceAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.view.DeviceListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 附近设备
 */
public class NearByDeviceActivity extends BaseActivity implements ScanNearByDeviceAdapter.ScanNearByDeviceAdapterListener, BeaconListener {

    public static final int REQUEST_INPUT_PARAM = 1;

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.list_view)
    DeviceListView listDevices;
    @Bind(R.id.tv_scanning)
    TextView tvScanning;
    @Bind(R.id.ll_device_content)
    RelativeLayout ll_device_content;
    private ProgressDialog progressDialog;
    /**
     * Holds the result of bindService, so onDestroy unbinds only when the bind succeeded.
     */
    private boolean mBeaconBind;
    private BeaconService mBeaconService;
    /**
     * Read from the MYDEVICE extra, defaulting to 1, and only passed on to the parameter screen.
     */
    private int deviceType;
    private ScanNearByDeviceAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_near_by_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 启动并绑定Beacon服务
     */
    private void initData() {
        Intent intent = new Intent(this, BeaconService.class);
        // The service is started as well as bound, so it keeps running after this activity
        // unbinds.
        if (!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        mBeaconBind = bindService(intent, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keeps beacons whose distance string parses to at most 0.5, copies names from database
     * records of beacon type 0 and flags matches as bound, then sorts if asked. For example, "0.3"
     * and "0.5" are kept and "0.8" is dropped. A distance string that is not a number makes
     * Double.valueOf throw. An empty or null input still yields an empty list. Both callers pass
     * true, so the result is sorted by BeaconInfo's natural order.
     */
    public List<BeaconInfo> siftBeacons(List<BeaconInfo> datas, boolean filterDistance) {
        List<BeaconInfo> siftedDatas = new ArrayList<>();
        List<BeaconInfo> filterDatas = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            //过滤掉距离较远的beacon，再根据数据库的记录标记已绑定的beacon
            for (BeaconInfo beaconInfo : datas) {
                double distance = Double.valueOf(beaconInfo.distance);
                if (distance <= 0.5) {
                    filterDatas.add(beaconInfo);
                }
            }
        }
        List<BeaconInfo> dbBeacons = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        if (dbBeacons == null || dbBeacons.size() == 0) {//如果数据库数据找不到
            siftedDatas.addAll(filterDatas);
        } else {
            //数据库中已有的beacon标记为已绑定
            for (BeaconInfo beaconInfo : filterDatas) {
                // contains and indexOf both match through BeaconInfo.equals, so the database
                // record found is the one equal to the scanned beacon.
                if (dbBeacons.contains(beaconInfo)) {
                    BeaconInfo dbInfo = dbBeacons.get(dbBeacons.indexOf(beaconInfo));
                    beaconInfo.beaconName = dbInfo.beaconName;
                    beaconInfo.isBinding = true;
                }
                siftedDatas.add(beaconInfo);
            }
        }
        if (filterDistance) {
            Collections.sort(siftedDatas);
        }
        return siftedDatas;
    }

    private void initView() {
        deviceType = getIntent().getIntExtra(AppConstant.MYDEVICE, 1);
        tv_tilte.setText(R.string.nearby_device);
        mAdapter = new ScanNearByDeviceAdapter(this, listDevices, new ArrayList<BeaconInfo>(), this);
        listDevices.setAdapter(mAdapter);
    }

    @Override
    public void onDeviceClick(BeaconInfo beaconInfo) {
        // The beacon is cast to Serializable for the extra, which requires BeaconInfo to be
        // Serializable at runtime; deviceType is passed along unchanged.
        Intent i = new Intent(this, InputDeviceParamterActivity.class);
        i.putExtra(AppConstant.MYDEVICE, deviceType);
        i.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfo);
        startActivityForResult(i, REQUEST_INPUT_PARAM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the parameter screen is handled: its data becomes this activity's
        // result and the screen closes. All other results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INPUT_PARAM) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> infos) {
        loadDevice(infos);
    }

    /**
     * Merges a scan into the adapter's list rather than replacing it. Beacons are only ever added,
     * never removed, so one seen once stays listed. The changes are made to the list returned by
     * getDatas and then signalled with notifyDataSetChanged, so that list must be the adapter's
     * own.
     */
    public void loadDevice(List<BeaconInfo> nearbyBeacons) {
        List<BeaconInfo> scaningDatas = siftBeacons(nearbyBeacons, true);
        List<BeaconInfo> localDatas = mAdapter.getDatas();
        if (scaningDatas.size() > 0) {
            for (BeaconInfo info : scaningDatas) {//将新增加的Beacon放入列表中去
                if (localDatas.indexOf(info) == -1) {
                    localDatas.add(info);
                }
            }
        }
        if (localDatas.size() <= 0) {
            tvScanning.setVisibility(View.VISIBLE);
            ll_device_content.setVisibility(View.GONE);
            tvScanning.setText(R.string.no_beacon);
        } else {//更新最新的距离值
            for (BeaconInfo info : localDatas) {
                // Distances come from the unfiltered scan, so a listed beacon now farther than 0.5
                // stays listed with its new distance.
                int index = nearbyBeacons.indexOf(info);
                if (index != -1) {//本次未扫描到的Beacon不更新距离
                    info.distance = nearbyBeacons.get(index).distance;
                }
            }
            tvScanning.setVisibility(View.GONE);
            ll_device_content.setVisibility(View.VISIBLE);
            // Bound flags and names are reapplied from the database on every scan, covering
            // beacons first listed before they were stored.
            List<BeaconInfo> dbBeacons = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
            if (dbBeacons != null && dbBeacons.size() > 0) {//数据库中已有的beacon标记为已绑定
                for (BeaconInfo info : dbBeacons) {
                    int index = localDatas.indexOf(info);
                    if (index != -1) {
                        BeaconInfo beaconInfo = localDatas.get(index);
                        beaconInfo.beaconName = info.beaconName;
                        beaconInfo.isBinding = true;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
        super.onDestroy();
    }

    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to BeaconServiceBinder to reach the service and its cached scan
            // results.
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
            List<BeaconInfo> cacheBeacons = siftBeacons(mBeaconService.getCacheBeacons(), true);
            if (cacheBeacons.size() > 0) {
                tvScanning.setVisibility(View.GONE);
                ll_device_content.setVisibility(View.VISIBLE);
                // setDatas replaces the list that loadDevice later appends to, so cached beacons
                // are the starting set.
                mAdapter.setDatas(cacheBeacons);
            } else {
                tvScanning.setVisibility(View.VISIBLE);
                ll_device_content.setVisibility(View.GONE);
                tvScanning.setText(R.string.no_beacon);
            }
        }
    };

    @Override
    protected void onResume() {
        // The listener is held only while the screen is in the foreground, so no scan updates
        // reach it while paused.
        super.onResume();
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    protected void onPause() {
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onPause();
    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beacons) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beacons) {

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }
}
