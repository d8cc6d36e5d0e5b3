package com.ralnotec.beaparty.watchdog.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.utils.SystemUtil;

/**
 * 守护服务: started by BeaconService, it checks every minute that BeaconService still runs and
 * starts it again when it does not.
 */
public class WatchDogService extends Service {

    private static final long CHECK_INTERVAL = 60 * 1000;

    private Handler mHandler;

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!SystemUtil.isServiceWork(WatchDogService.this, BeaconService.class.getCanonicalName())) {
                LogUtils.tag("WatchDog").d("BeaconService 重新启动");
                startService(new Intent(getApplication(), BeaconService.class));
            }
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // BeaconService starts this on each of its own starts, so the check loop is set up only
        // once, in onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckRunnable);
        super.onDestroy();
    }
}
