/*
 * Tracks whether a mobile or Wi-Fi connection is up and tells registered NetWorkObserver listeners
 * when that state flips. The constructor reads the starting state and registers a connectivity
 * broadcast receiver. Each broadcast recomputes the state and calls notifyChanged only when it
 * changes. Observers are added through the inherited registerObserver, and release unregisters the
 * receiver and drops every observer.
 */
package com.ralnotec.beaparty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralnotec.beaparty.utils.UIUtils;

public class NetWorkObservable extends Observable<NetWorkObservable.NetWorkObserver> {

    private Context mContext;

    /**
     * Runs for every connectivity broadcast, not just for changes. While connected, it refreshes
     * the HTTP helper and requests a location each time, but observers hear only a transition such
     * as true to false.
     */
    private BroadcastReceiver mNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            boolean isNetWorkConnected = isGprsOrWifiConnected();
            if (isNetWorkConnected) {
                UIUtils.getContext().refreshOkhttpUtils();
                UIUtils.getContext().getBdLocationHelper().requestLocation();
            }
            if (mIsNetWorkActive != isNetWorkConnected) {
                mIsNetWorkActive = isNetWorkConnected;
                notifyChanged(mIsNetWorkActive);
            }

        }
    };
    private boolean mIsNetWorkActive;

    private ConnectivityManager mConnectivityManager;

    NetWorkObservable(Context context) {
        super();
        this.mContext = context;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The state is read before the receiver is registered, so the first broadcast is compared
        // against the real starting value rather than the default false.
        mIsNetWorkActive = isGprsOrWifiConnected();
        Log.d("roamer", "mIsNetWorkActive:" + mIsNetWorkActive);
        mContext.registerReceiver(mNetWorkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegisted = true;
    }


    /**
     * Counts only the mobile and Wi-Fi network types, so any other connection reads as
     * disconnected. A type the device lacks comes back null and is treated as not connected.
     */
    private boolean isGprsOrWifiConnected() {
        NetworkInfo gprs = mConnectivityManager.getNetworkInfo
                (ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mConnectivityManager.getNetworkInfo
                (ConnectivityManager.TYPE_WIFI);

        boolean isGprsConnected = false;
        boolean isWifiConnected = false;
        if (gprs != null && gprs.isConnected()) {
            isGprsConnected = true;
        }
        if (wifi != null && wifi.isConnected()) {
            isWifiConnected = true;
        }
        return isGprsConnected || isWifiConnected;
    }

    public void notifyChanged(boolean isActive) {
        synchronized (mObservers) {
            // Walks from the end so that an observer that unregisters itself inside its callback
            // does not shift the indexes of those still waiting to be called. The lock is
            // reentrant on the same thread, which allows that removal.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onNetWorkStatusChange(isActive);
            }
        }
    }

    public void release() {
        // The flag stops a second release from unregistering the receiver again, which Android
        // rejects with an exception. After release, isNetworkActive keeps returning the last known
        // state.
        if (mRegisted && mContext != null) {
            mContext.unregisterReceiver(mNetWorkChangeReceiver);
            mRegisted = false;
        }
        unregisterAll();
    }

    private boolean mRegisted;

    public boolean isNetworkActive() {
        return mIsNetWorkActive;
    }

    public interface NetWorkObserver {
        void onNetWorkStatusChange(boolean isOn);
    }


}
