/*
 * Shows a growing log of how one chosen beacon's signal changes over time. The beacon to follow
 * arrives as a serialized intent extra in onCreate. While the screen is resumed it is registered
 * with ListenerManager, and each ranging callback appends one row to beaconInfos and refreshes the
 * list. That row is either the matched beacon with its recent RSSI readings or a "no signal"
 * marker. isLost is set by the Bluetooth-off and beacon-leave callbacks and cleared on a match; it
 * stops absence rows from piling up and halts auto-scrolling. isScroll is the user's own scroll
 * toggle.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.ScanRecordAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.AltBeaconListener;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * description: 某一个Beacon定位信号变化详细情况
 */

public class ScanDetailsActivity extends BaseActivity implements AltBeaconListener, BeaconListener, BluetoothListener {
    @Bind(R.id.lv_result)
    ListView lvlist;
    @Bind(R.id.tv_stop_scroll)
    TextView tv_stop_scroll;
    private ScanRecordAdapter adapter;
    /**
     * Rows shown by the adapter; entries are only appended, never removed, so the list keeps
     * growing while the screen lives.
     */
    private List<BeaconInfo> beaconInfos;
    /**
     * Readings of the followed beacon only, capped at ten by trimAltBeacons and joined into each
     * matching row's RSSI string.
     */
    private List<Beacon> mAltBeacons;

    private BeaconInfo beaconInfo;
    /**
     * When true, every refresh jumps the list to its newest row; flipped by stopScroll.
     */
    private boolean isScroll = true;
    private boolean isLost = false;// 是否扫描不到或丢失

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beaconInfos = new ArrayList<>();
        mAltBeacons = new ArrayList<>();
        if (getIntent() != null) {
            // The extra must be present: beaconInfo is dereferenced here and on every ranging
            // match, so a missing extra throws NullPointerException.
            beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.MYDEVICE);
            LogUtils.d("getIntent=" + beaconInfo.uuid + " " + beaconInfo.majorId + " " + beaconInfo.minorId);
        }
        adapter = new ScanRecordAdapter(this, beaconInfos);
        lvlist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callbacks are registered on resume and removed on pause, so no rows are recorded while
        // the screen is in the background.
        ListenerManager.getInstance().addBeaconListener(this);
        ListenerManager.getInstance().addAltBeaconListener(this);
        ListenerManager.getInstance().addBluetoothListener(this);
    }

    @Override
    protected void onPause() {
        ListenerManager.getInstance().removeBeaconListener(this);
        ListenerManager.getInstance().removeAltBeaconListener(this);
        ListenerManager.getInstance().removeBluetoothListener(this);
        super.onPause();
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_stop_scroll)
    public void stopScroll(View view) {
        isScroll = !isScroll;
        tv_stop_scroll.setText(isScroll ? "停止滚动" : "开始滚动");
    }

    @Override
    public void notifyrBluetoothOpen() {

    }

    @Override
    public void didRangeBeaconsInRegion(List<Beacon> beacons) {
        if (beacons == null || beacons.size() == 0) {//没有搜索到任何Beacon
            // Once lost, empty scans add nothing and skip refreshUI, so the lost row stays the
            // last entry until the beacon is matched again.
            if (isLost) return;
            BeaconInfo absent = new BeaconInfo();
            absent.beacon_type = 2;
            absent.beaconName = "没有扫描到任何数据              currentTime : " + TimeUtils.f_long_2_str(new Date().getTime());
            beaconInfos.add(absent);
        } else {
            // Stays true unless some beacon in this batch matches the followed beacon's uuid,
            // major and minor, compared case-insensitively.
            boolean isHaveNoSpecificBeacon = true;
            for (Beacon b : beacons) {
                BeaconInfo infoData = BeaconUtils.altBeaconToBeaconInfo(b);
                infoData.avgRssi = b.getRunningAverageRssi();
                infoData.avgDistance = b.getDistance();
                if (infoData.majorId.equalsIgnoreCase(beaconInfo.majorId) && infoData.minorId.equalsIgnoreCase(beaconInfo.minorId) && infoData.uuid.equalsIgnoreCase(beaconInfo.uuid)) {
                    mAltBeacons.add(b);// 得到当前结果对应的信号数组
                    // With ten readings already kept, the eleventh pushes out the oldest, so the
                    // string built below holds at most ten values, each followed by a comma.
                    trimAltBeacons();
                    StringBuilder sb = new StringBuilder();
                    for (Beacon beacon : mAltBeacons) {
                        sb.append(beacon.getRssi() + ",");
                    }
                    infoData.tenRssi = sb.toString();
                    infoData.beaconName = beaconInfo.beaconName + "             currentTime : " + TimeUtils.f_long_2_str(new Date().getTime());
                    infoData.beacon_type = 1;
                    beaconInfos.add(infoData);
                    isHaveNoSpecificBeacon = false;
                    isLost = false;
                }
            }
            // isLost is not set in this branch, so one such marker is added on every scan that
            // lacks the beacon until a match or a lost event arrives.
            if (isHaveNoSpecificBeacon && !isLost) {//没有指定的Beacon信息
                BeaconInfo absent = new BeaconInfo();
                absent.beacon_type = 2;
                absent.beaconName = "没检测到信号.....             currentTime : " + TimeUtils.f_long_2_str(new Date().getTime());
                beaconInfos.add(absent);
            }
        }
        refreshUI();
    }

    // 只保留最近的信号记录
    private void trimAltBeacons() {
        // Removing a single element is enough because this runs right after each single add, so
        // the size never exceeds eleven before trimming.
        if (mAltBeacons != null && mAltBeacons.size() > 10) {
            mAltBeacons.remove(0);
        }
    }

    private void refreshUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (!isLost) {// 如果没有丢失的话就继续滚动
                if (isScroll) lvlist.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void notifyrBluetoothClose() {
        BeaconInfo disconnect = new BeaconInfo();
        disconnect.beacon_type = 2;
        disconnect.beaconName = "蓝牙关闭了             currentTime : " + TimeUtils.f_long_2_str(new Date().getTime());
        beaconInfos.add(disconnect);
        // Only appends the row without refreshing the list, so it shows up on the next refresh.
        // Setting isLost suppresses the absence rows from later empty or unmatched scans.
        isLost = true;
    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> beaconInfos) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beaconInfos) {

    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beaconInfos) {
        // Unlike ranging, this match is case-sensitive. The received BeaconInfo object itself is
        // renamed, marked type 2 and added as a row, so the caller's entry is modified.
        for (BeaconInfo beaconInfo1 : beaconInfos) {
            if (beaconInfo1.majorId.equals(beaconInfo.majorId) && beaconInfo1.minorId.equals(beaconInfo.minorId) && beaconInfo1.uuid.equals(beaconInfo.uuid)) {
                beaconInfo1.beaconName = "丢失了.......             currentTime : " + TimeUtils.f_long_2_str(new Date().getTime());
                beaconInfo1.beacon_type = 2;
                this.beaconInfos.add(beaconInfo1);
                isLost = true;

                adapter.notifyDataSetChanged();
                if (isScroll) lvlist.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }
}
