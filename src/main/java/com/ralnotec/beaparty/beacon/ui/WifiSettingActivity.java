/*
 * Shows a Wi-Fi list for one beacon. onCreate builds a WifiSettingController with this activity as
 * its view and the system WifiManager, sets up the list with a header and an empty adapter, gives
 * the controller the beacon from the intent, and only then starts it. The controller delivers
 * results through onLoadWifiList, which fills the adapter, and it is torn down in onDestroy.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.WifiSettingAdapter;
import com.ralnotec.beaparty.beacon.controllers.WifiSettingController;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui_interface.WifiSettingContract;
import com.ralnotec.beaparty.constant.AppConstant;

import java.util.List;

public class WifiSettingActivity extends BaseActivity implements WifiSettingContract.View {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.lv_content)
    ListView lv_content;


    private View mHeaderView;

    private WifiSettingAdapter mAdapter;
    private WifiSettingController mController;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wifi_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WifiManager is taken from the application context rather than the activity, so the
        // service does not hold on to this activity.
        mController = new WifiSettingController(this, (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        initView();
        initData();
        // Started after initView and initData, so the adapter exists and the beacon is set before
        // the controller begins work.
        mController.onStart();
    }

    private void initData() {
        if (getIntent() != null) {
            BeaconInfo beacon = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.MYDEVICE);
            mController.setBeacon(beacon);
        }

    }

    private void initView() {
        tv_tilte.setText(getString(R.string.wifi_safe_setting));
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_wifi_setting_header, null, false);
        }

        // The header is added before setAdapter. Older Android versions reject addHeaderView once
        // an adapter is set.
        lv_content.addHeaderView(mHeaderView);

        if (mAdapter == null) {
           // Created with null data. The rows arrive later through onLoadWifiList.
           mAdapter = new WifiSettingAdapter(lv_content,null);
        }

        lv_content.setAdapter(mAdapter);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The controller is stopped before the activity is torn down, and the header reference is
        // dropped.
        mController.onDestroy();
        mHeaderView = null;
        super.onDestroy();
    }

    @Override
    public void onLoadWifiList(List<BeaconForWifi> wifis) {
        // Each callback replaces the adapter's data with the given list.
        mAdapter.setDatas(wifis);
    }


}
