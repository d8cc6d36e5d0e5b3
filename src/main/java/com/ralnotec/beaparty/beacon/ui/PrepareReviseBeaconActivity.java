/*
 * Calibrates a beacon's measured power: the beacon arrives in the launching intent, BeaconService
 * is started and bound, and pressing the button restarts a BLE scan. The one-second beacon refresh
 * callback then collects 15 matching samples, averages their rssi and writes it into the matching
 * scanned device's config. deviceLsnr receives the write outcome: success opens the details
 * screen, failure shows a toast. The fields flag, startTime and samples are shared between
 * startReviseBeacon and the refresh callback. The listeners are active only between onResume and
 * onPause, and only when a beacon was supplied.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.ThreadManager;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.ProgressView;
import com.ralnotec.beaparty.view.selector.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.LeDevice;
import we_smart.com.data.UniId;

/**
 * description : 高级设定,指示动画,进度条
 */
public class PrepareReviseBeaconActivity extends BaseActivity implements BeaconListener {

    @Bind(R.id.iv_revise_guide_gif)
    ImageView iv_revise_guide_gif;//校正页面顶部的Gif
    @Bind(R.id.angry_btn)
    SelectorTextView angry_btn;
    @Bind(R.id.pv_phase)
    ProgressView mProgressView;//漫威进度条
    /**
     * The beacon being calibrated; it is also the object written to the device and handed to the
     * next screen. When null, the button opens beacon selection instead.
     */
    private BeaconInfo mBeacon;
    /**
     * Non-null only while the service is connected; advancedSettings reads its cache through it.
     */
    private BeaconService mBeaconService;
    /**
     * True only if bindService succeeded; it guards unbindService in onDestroy.
     */
    private boolean mBeaconBind;
    /**
     * Allowed gap in ms, measured from the start of sampling or from the latest matching sample.
     */
    private static final long TIME_OUT = 5000;
    /**
     * Number of rssi samples averaged before the write begins.
     */
    private static final long AVG_COUNT = 15;
    private long startTime;
    /**
     * True while sampling is running. It is set in startReviseBeacon and cleared on timeout or
     * after the last sample.
     */
    private boolean flag = false;
    private List<BeaconInfo> samples = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_prepare_revise_beacon;
    }


    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
        }
    };

    /**
     * Starting the service separately from binding keeps it running after this activity unbinds.
     * The existing-service check avoids a second startService call.
     */
    private void startAndSetBeacon() {
        //开启Service
        Intent beaconService = new Intent(PrepareReviseBeaconActivity.this, BeaconService.class);
        boolean serviceIsWork = SystemUtil.isServiceWork(PrepareReviseBeaconActivity.this, BeaconService.class.getCanonicalName());
        if (!serviceIsWork) {
            startService(beaconService);
        }
        LogUtils.d("BeaconService 启动完成");
        //连接Service
        mBeaconBind = bindService(beaconService, mBeaconServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        startAndSetBeacon();
    }

    private void initView() {
        if (getIntent() != null) {
            // Gap 200 and brPower 3 overwrite whatever the intent carried; UpdateBeacon later
            // writes these values as the device's gap and Power.
            mBeacon = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.MYDEVICE);
            if (mBeacon != null) {
                //设置入库后的默认值
                mBeacon.gap = 200l;//间隔
                mBeacon.brPower = (long) 3;//功率
            }
        }
        //设置漫威不显示
        mProgressView.setVisibility(View.INVISIBLE);
        //显示引导页面,加载gif
        Glide.with(this)
                .load(R.drawable.revise_guide_gif)
                .asGif()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // cache the original image
                .into(iv_revise_guide_gif);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消绑定Service
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
    }


    @OnClick(R.id.angry_btn)
    public void startRevise(View v) {
        // Without a beacon there is nothing to calibrate, so the selection screen opens and this
        // screen closes with RESULT_OK.
        if (mBeacon == null) {
            Intent intent = new Intent(PrepareReviseBeaconActivity.this, SelectBealinksBeaconActivity.class);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        } else {
            // The button is hidden during sampling so it cannot restart the run; reviseFail shows
            // it again.
            angry_btn.setVisibility(View.INVISIBLE);
            startReviseBeacon();
        }
    }

    /**
     * Before launching, txtPower is copied from the service's cached entry equal to mBeacon (found
     * by indexOf, i.e. equals). If the service is unbound or the beacon is not cached, the
     * existing value is kept. Request code 0 is matched in onActivityResult.
     */
    @OnLongClick(R.id.tv_advanced_settings)
    public boolean advancedSettings(View v) {
        if (mBeaconService != null) {
            List<BeaconInfo> cacheBeacons = mBeaconService.getCacheBeacons();
            int beaconInfoIndex = cacheBeacons.indexOf(mBeacon);
            if (beaconInfoIndex != -1) {
                BeaconInfo beaconCache = cacheBeacons.get(beaconInfoIndex);
                mBeacon.txtPower = beaconCache.txtPower;
            }
        }
        Intent intent = new Intent(this, AdvancedSettingActivity.class);
        intent.putExtra(AppConstant.SELECT_BEACON, (Parcelable) mBeacon);
        startActivityForResult(intent, 0);
        return true;
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the advanced-settings screen (request 0) also closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration mirrors onPause: both are skipped when no beacon was supplied, so add and
        // remove stay paired.
        if (mBeacon != null) {
            //注册扫描对象的变化监听器
            CoreData.core().deviceManager.devLsnrs.addLsnr(deviceLsnr);
            ListenerManager.getInstance().addBeaconListener(this);
        }
    }

    @Override
    public void onPause() {
        if (mBeacon != null) {
            //暂停扫描对象的变化监听器
            CoreData.core().deviceManager.devLsnrs.remLsnr(deviceLsnr);
            // The scan started by startReviseBeacon is stopped so it does not continue while the
            // screen is paused.
            CoreData.core().deviceManager.stopScan();
            ListenerManager.getInstance().removeBeaconListener(this);
        }
        super.onPause();
    }

    /**
     * Shows progress phase one and switches to phase two five seconds later on the main thread. It
     * restarts the scan for 60000 ms, then arms sampling with an empty list and a fresh startTime.
     * Without that reset, the timeout would count from an earlier run.
     */
    private void startReviseBeacon() {
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.showFirst();
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(5000);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been destroyed during the five-second sleep, hence
                        // the null check.
                        if (mProgressView != null) {
                            mProgressView.showTwo();
                        }
                    }
                });
            }
        });
        CoreData.core().deviceManager.stopScan();
        CoreData.core().deviceManager.startScan(60000);
        flag = true;//校正开始
        samples.clear();//清空之前集合数据
        startTime = System.currentTimeMillis();
    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> cacheBeacons) {

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beacon) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> cacheBeacons) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> cacheBeacons) {
        // Fails if no matching sample arrived within TIME_OUT (5000 ms) of the start or of the
        // last sample. This check runs on every tick, even when the list is empty.
        if (flag && System.currentTimeMillis() - startTime > TIME_OUT) {
            //在扫描了5秒之后还没有找到,校正失败,flag表示正在校正
            flag = false;
            reviseFail(getString(R.string.beacon_no_nearby));
            return;
        }
        // Nothing to sample when the list is null or empty, or when there is no beacon. The
        // timeout check above has already run by this point.
        if (cacheBeacons == null || cacheBeacons.size() == 0 || mBeacon == null) {
            return;
        }
        //扫描到的beaconCache信息集合
        for (BeaconInfo info : cacheBeacons) {
            // A match requires a case-insensitive uuid plus exact string equality of majorId and
            // minorId.
            boolean isFound = mBeacon.uuid.equalsIgnoreCase(info.uuid)
                    && mBeacon.majorId.equals(info.majorId)
                    && mBeacon.minorId.equals(info.minorId);
            if (isFound) {
                if (flag) {
                    //samples是储存beacon采样的集合,每秒增加一次数据,如果>=15,采样结束.
                    samples.add(info);
                    startTime = System.currentTimeMillis();
                    LogUtils.d("增加一个Beacon .长度: " + samples.size());
                    // Example: 15 samples summing to -913 give -913 / 15 = -60 with integer
                    // division, which truncates toward zero; -60 becomes the beacon's rssi.
                    if (samples.size() >= AVG_COUNT) {
                        //校正结束,
                        flag = false;
                        int avgCount = 0;
                        //循环取出集合的rssi
                        for (BeaconInfo beaconInfo : samples) {
                            avgCount += beaconInfo.rssi;
                        }
                        //求出平均值
                        mBeacon.rssi = avgCount / samples.size();
                        //开始写入校正
                        LogUtils.d("写入的平均值是: " + mBeacon.rssi);
                        startUpdateBeacon();
                    }
                }
                // Stops at the first match, so each tick adds at most one sample, even when
                // several entries share the ids.
                break;
            }
        }
    }

    /**
     * 写入到Beacon
     */
    private void startUpdateBeacon() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.showThree();
            }
        });
        //获取Beacon配置信息
        List<LeDevice> scannedDevices = CoreData.core().deviceManager.getScannedDevices();
        if (scannedDevices == null || scannedDevices.size() <= 0) {
            reviseFail(getString(R.string.beacon_no_nearby));
            return;
        }
        for (LeDevice mDeviceCache : scannedDevices) {
            BeaconConfig beaconConfig = mDeviceCache.GetCurrBeaconConfig();
            if (beaconConfig.uuid.IsValid()
                    && mBeacon.uuid.equalsIgnoreCase(beaconConfig.uuid.toString())
                    && mBeacon.majorId.equals(String.valueOf(beaconConfig.major))
                    && mBeacon.minorId.equals(String.valueOf(beaconConfig.minor))) {
                UpdateBeacon(mDeviceCache, mBeacon);
                return;
            }
        }
        reviseFail(getString(R.string.beacon_no_nearby));
    }


    /**
     * Marks the device Selected and edits the config object GetCurrBeaconConfig returns. The
     * config gets the uppercased uuid, parsed major and minor, the averaged rssi as txPower, and
     * the default gap and power. That config is then written out. parseInt throws if majorId or
     * minorId is not an integer.
     */
    private void UpdateBeacon(LeDevice mDevice, BeaconInfo info) {
        //开始写入校正值
        if (mDevice != null && info != null) {
            LogUtils.d("minorId: " + info.minorId + "   正在写入:" + info.rssi);
            mDevice.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
            BeaconConfig beaconConfig = mDevice.GetCurrBeaconConfig();//管理结构体取出
            //修改配置值
            beaconConfig.uuid = new UniId(info.uuid.toUpperCase());
            beaconConfig.major = Integer.parseInt(info.majorId);
            beaconConfig.minor = Integer.parseInt(info.minorId);
            beaconConfig.txPower = info.rssi;
            beaconConfig.gap = mBeacon.gap;
            beaconConfig.Power = mBeacon.brPower;
            //写入到Beacon
            BeaconUtils.writeBeaconInfo(mDevice, beaconConfig);
        } else {
            reviseFail(getString(R.string.beacon_no_nearby));
        }
    }

    /**
     * Receives the result of the configuration write. Successed leads to the details screen;
     * Failed reports that only Bealinks beacons can be calibrated; other statuses are ignored.
     */
    LeDevice.DeviceLsnr deviceLsnr = new LeDevice.DeviceLsnr() {
        @Override
        public void configStatusChanged(LeDevice device, ConfigStatus status) {
            switch (status) {
                case Successed:
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            reviseSucceed();
                        }
                    });
                    break;
                case Failed:
                    reviseFail(getString(R.string.revise_only_bealinks));
                    break;
            }
        }

        @Override
        public void connStatusChanged(LeDevice device, ConnStatus status) {
        }

        @Override
        public void rssiChanged(LeDevice device, double rssi) {
        }
    };

    /**
     * Hides the progress view and passes mBeacon, which now carries the averaged rssi, to the
     * details screen, then closes.
     */
    private void reviseSucceed() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(PrepareReviseBeaconActivity.this, PrepareReviseDetailsActivity.class);
                intent.putExtra(AppConstant.MYDEVICE, (Parcelable) mBeacon);//对象需要支持序列化
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Restores the start button so the user can retry. The toast joins the generic failure prefix
     * with the specific reason.
     */
    private void reviseFail(final String msg) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                //移除进度条.显示异常提示按钮
                mProgressView.setVisibility(View.INVISIBLE);
                angry_btn.setVisibility(View.VISIBLE);
                LogUtils.d("校正失败, " + msg);
                UIUtils.showToastSafe(getString(R.string.start_reviser_error) + msg);
            }
        });
    }

}
