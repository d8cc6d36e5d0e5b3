/*
 * Shows the result after a successful calibration. The calibrated beacon is read from the intent,
 * and the screen starts with the restart hint visible and the distance row hidden. While resumed,
 * each one-second refresh that contains the same uuid, major and minor swaps the hint for that
 * entry's distance text. reRevise sends the beacon back to the calibration screen, closing this
 * one.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.constant.AppConstant;

import java.util.List;

/**
 * description : 校正成功后的界面
 */
public class PrepareReviseDetailsActivity extends BaseActivity implements BeaconListener {

    @Bind(R.id.tv_beacon_restart)
    TextView tv_beacon_restart;
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;
    @Bind(R.id.tv_distance)
    TextView tv_distance;

    private BeaconInfo mBeaconInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prepare_revise_details;
    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> cacheBeacons) {
    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconCache) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> cacheBeacons) {
        // An empty list or a missing beacon leaves the current layout unchanged.
        if (cacheBeacons == null || cacheBeacons.size() == 0 || mBeaconInfo == null) {
            return;
        }
        for (BeaconInfo beaconInfo : cacheBeacons) {
            // Matching uses a case-insensitive uuid and exact majorId and minorId strings, the
            // same rule the calibration screen uses.
            boolean isFound = mBeaconInfo.uuid.equalsIgnoreCase(beaconInfo.uuid)
                    && mBeaconInfo.majorId.equals(beaconInfo.majorId)
                    && mBeaconInfo.minorId.equals(beaconInfo.minorId);
            if (isFound) {
                tv_beacon_restart.setVisibility(View.GONE);
                ll_distance.setVisibility(View.VISIBLE);
                // Only the first matching entry is shown; once found, the hint stays hidden for
                // later ticks.
                tv_distance.setText(beaconInfo.distance);
                break;
            }
        }
    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> cacheBeacons) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //注册BeaconListener
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    public void onPause() {
        //解除注册BeaconListener
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            mBeaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.MYDEVICE);
        }
        //初始布局:移除距离计算,显示Beacon重新开始
        tv_beacon_restart.setVisibility(View.VISIBLE);
        ll_distance.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_re_revise)
    public void reRevise(View v) {
        // The same beacon goes back under MYDEVICE, where the calibration screen resets its gap
        // and power defaults before sampling again.
        Intent intent = new Intent(PrepareReviseDetailsActivity.this, PrepareReviseBeaconActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, (Parcelable) mBeaconInfo);//对象需要支持序列化
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

}
