/*
 * Loads nearby ordinary parties around the device's current location, page by page, and reports
 * them to a listener. requestLocation checks for a usable position fix, starting a location
 * request when there is none, and otherwise loads the first page at once. The broadcast receiver
 * reloads the first page whenever a location-update broadcast arrives, so the caller must register
 * it for updates to trigger a load. asyncLoad sends results to the top of the list on a refresh
 * and to the bottom otherwise, and sends refreshUI for empty, null or failed results.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ShowOrdinaryEventController {
    private ShowShowOrdinaryEventControllerListener listener;

    /**
     * Each matching broadcast discards paging and reloads from row 0 with the new coordinates.
     */
    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                asyncLoad(true, 0);
            }
        }
    };


    /**
     * T is the item type of the lists handed back; asyncLoad always passes EventBean lists.
     */
    public interface ShowShowOrdinaryEventControllerListener<T> {
        void refreshUI();

        void refreshUIFromTop(List<T> data);

        void refreshUIFromBottom(List<T> data);
    }

    public ShowOrdinaryEventController(ShowShowOrdinaryEventControllerListener listener) {
        this.listener = listener;
    }


    /**
     * @param isRefresh 是否刷新
     * @param row       起始加载的index
     */
    public void asyncLoad(final boolean isRefresh, final int row) {
        // Latitude and longitude are read at call time, so the request uses whatever fix the
        // helper holds at that moment.
        OkHttpUtils.get(ApiConfig.PARTY_SHOW_NEARBY_URL)
                .params("latitude", String.valueOf(UIUtils.getContext().getBdLocationHelper().getLatitude()))
                .params("longitude", String.valueOf(UIUtils.getContext().getBdLocationHelper().getLongitude()))
                .params("row", String.valueOf(isRefresh ? 0 : row))
                .params("limit", String.valueOf(20))
                .params("category", "ordinary")//获取普通活动,跟约游区分开
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        List<EventBean> eventBeen = JSON.parseArray(s, EventBean.class);
                        if (eventBeen == null) {
                            listener.refreshUI();
                            return;
                        }
                        // An empty list gets the same refreshUI signal as a failed parse, so the
                        // listener cannot tell the two apart.
                        if (eventBeen.size() == 0) {
                            listener.refreshUI();
                            return;
                        }
                        // A refresh replaces data from the top; a later page, fetched with its own
                        // row, is appended at the bottom.
                        if (isRefresh) {
                            listener.refreshUIFromTop(eventBeen);
                        } else {
                            listener.refreshUIFromBottom(eventBeen);
                        }

                    }

                    // Network or parse failures only ask the listener to refresh; no message is
                    // shown here.
                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        listener.refreshUI();
                    }
                });
    }


    /**
     * 定位获取经纬度，然后进行数据请求
     */
    public void requestLocation() {
        double latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
        double longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
        // A coordinate of exactly 0 counts as no fix, even when the helper reports a location
        // update.
        if (!UIUtils.getContext().getBdLocationHelper().isLocationUpdate() || latitude == 0 || longitude == 0) {
            UIUtils.getContext().getBdLocationHelper().requestLocation();
            // After 5000 ms the failure toast and refreshUI run unless a usable fix has arrived.
            // Any data load then comes only from mLocationUpdateReceiver.
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UIUtils.getContext().getBdLocationHelper().isLocationUpdate()
                            && UIUtils.getContext().getBdLocationHelper().getLatitude() != 0
                            && UIUtils.getContext().getBdLocationHelper().getLongitude() != 0) {
                        return;
                    }
                    UIUtils.showToastSafe(R.string.location_failed);
                    listener.refreshUI();
                }
            }, 5000);
            return;
        }
        // With a usable fix already held, the first page loads at once without waiting for a
        // broadcast.
        asyncLoad(true, 0);
    }

    public BroadcastReceiver getLocationUpdateReceiver() {
        return mLocationUpdateReceiver;
    }
}
