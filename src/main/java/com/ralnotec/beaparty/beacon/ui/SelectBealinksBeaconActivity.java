/*
 * Lists nearby devices found by the we_smart DeviceManager and hands the one the user picks on to
 * ConfigBeaconActivity. The devices list starts as the manager's already-scanned devices, then
 * gains and loses entries on the main thread as the manager reports devices going online and
 * offline. RSSI, config and connection changes only trigger a redraw. Each redraw updates the
 * count and gives the adapter a fresh copy of the list. Listeners are attached and a scan started
 * in onResume; both are removed and the scan stopped in onPause.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.SelectBeaconsAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.DeviceManager;
import we_smart.com.data.LeDevice;

/**
 * description: 选择Beacon界面
 */

public class SelectBealinksBeaconActivity extends BaseActivity implements SelectBeaconsAdapter.OnStartCorrectionListener {
    @Bind(R.id.lv_beacons)
    ListView mListView;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.gi_gif)
    ImageView gi_gif;
    private SelectBeaconsAdapter mAdapter;// 适配器
    private List<LeDevice> devices;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_bealinks_beacon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Glide.with(this).load(R.drawable.beacon_gif).asGif().into(gi_gif);
        devices = CoreData.core().deviceManager.getScannedDevices();
        mAdapter = new SelectBeaconsAdapter(mListView, devices, this);
        mListView.setAdapter(mAdapter);

        // onResume runs right after onCreate and starts a 60-second scan as well, so this short
        // scan is immediately followed by the longer one.
        final int scanTime = 3 * 1000;
        CoreData.core().deviceManager.startScan(scanTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        CoreData.core().deviceManager.lsnrs.addLsnr(dbmLsnr);
        CoreData.core().deviceManager.devLsnrs.addLsnr(deviceLsnr);

        final int scanTime = 60 * 1000;
        CoreData.core().deviceManager.startScan(scanTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        CoreData.core().deviceManager.lsnrs.remLsnr(dbmLsnr);
        CoreData.core().deviceManager.devLsnrs.remLsnr(deviceLsnr);
        // With the scan stopped and listeners removed, the list stays frozen until the next resume
        // restarts both.
        CoreData.core().deviceManager.stopScan();
    }

    LeDevice.DeviceLsnr deviceLsnr = new LeDevice.DeviceLsnr() {
        @Override
        public void rssiChanged(LeDevice dev, double rssi) {
            // UpdateDevices posts the redraw to the main thread, so these callbacks can call it
            // from whichever thread the manager uses.
            UpdateDevices();
        }

        @Override
        public void configStatusChanged(LeDevice dev, ConfigStatus status) {
            UpdateDevices();
        }

        @Override
        public void connStatusChanged(LeDevice dev, ConnStatus status) {
            UpdateDevices();
        }
    };

    DeviceManager.DeviceManagerLsnr dbmLsnr = new DeviceManager.DeviceManagerLsnr() {
        @Override
        public void DeviceOnline(final LeDevice dev) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // The list is changed inside a main-thread runnable, on the same thread where
                    // refreshUI reads it.
                    devices.add(dev);
                    UpdateDevices();
                }
            });
        }

        @Override
        public void DeviceOffline(final LeDevice dev) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    devices.remove(dev);
                    UpdateDevices();
                }
            });
        }
    };

    /**
     * tv_num and the adapter are views and may only be touched on the main thread, hence the post.
     */
    private void UpdateDevices() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshUI(devices);
            }
        });
    }

    private void refreshUI(List<LeDevice> devices) {
        if (mAdapter != null) {
            // Both branches show the list size, with an empty list shown as 0.
            if (devices != null && devices.size() != 0) {
                tv_num.setText(String.valueOf(devices.size()));
            } else {
                tv_num.setText(String.valueOf(0));
            }
            // Passing a copy gives the adapter a snapshot that later online and offline changes to
            // devices do not affect.
            mAdapter.setDatas(new ArrayList<LeDevice>(devices));
        }
    }

    @Override
    public void onStartCorrection(LeDevice data) {
        BeaconInfo devInfo = new BeaconInfo();
        BeaconConfig config = data.GetCurrBeaconConfig();
        if (config.uuid.IsValid()) {
            devInfo.uuid = config.uuid.toString().toUpperCase();
            devInfo.majorId = String.valueOf(config.major);
            devInfo.minorId = String.valueOf(config.minor);
        }
        devInfo.mac = data.GetAddrString().toUpperCase();
        devInfo.beaconName = StringUtils.replaceSpecialChar(data.GetName());
        devInfo.measuredPower = (byte) config.txPower;
        Intent intent = new Intent(this, ConfigBeaconActivity.class);
        // Sent as a Parcelable extra, so BeaconInfo must implement Parcelable or this cast throws
        // ClassCastException.
        intent.putExtra(AppConstant.SELECT_BEACON, (Parcelable) devInfo);
        startActivity(intent);
        // Finishing here means backing out of the config screen does not return to this list.
        finish();
    }
}
