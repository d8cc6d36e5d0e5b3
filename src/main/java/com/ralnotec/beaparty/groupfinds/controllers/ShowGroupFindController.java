/*
 * Fetches nearby group-find items from the server using the current coordinates and reports each
 * outcome through the ShowEventsControllerListener passed in. requestLocation checks whether a
 * usable fix already exists. If one does, it calls asyncLoad at once; otherwise it asks the
 * location helper for an update and waits. The waitUpdateLocation flag is shared by
 * requestLocation, the broadcast receiver and a 5-second timeout: the receiver clears it when it
 * starts a load, and the timeout reports failure only if it is still set. The receiver only fires
 * once the owner registers the instance from getLocationUpdateReceiver.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ShowGroupFindController {
    private ShowEventsControllerListener listener;
    /**
     * True from a requestLocation call that found no usable fix until the first location-update
     * broadcast arrives. While it is true, a broadcast triggers a refresh load.
     */
    private boolean waitUpdateLocation;

    /**
     * Acts only on the location_update action and only while waiting. Clearing the flag makes
     * later broadcasts do nothing until requestLocation sets it again, and also silences the
     * pending timeout.
     */
    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                if (waitUpdateLocation) {
                    asyncLoad(true, 0);
                    waitUpdateLocation = false;
                }
            }
        }
    };

    public ShowGroupFindController(ShowEventsControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one page request with the helper's current coordinates and a page size of 20. A
     * refresh always asks for row 0; otherwise the given row is sent. For example,
     * asyncLoad(false, 40) sends row 40 and limit 20, while asyncLoad(true, 40) sends row 0.
     */
    public void asyncLoad(final boolean isRefresh, int row) {
        GetRequest request = OkHttpUtils
                .get(ApiConfig.NEARBY_GROUP_FIND_URL)
                .params("latitude", UIUtils.getContext().getBdLocationHelper().getLatitude() + "")
                .params("longitude", UIUtils.getContext().getBdLocationHelper().getLongitude() + "")
                .params("row", isRefresh ? (0 + "") : (row + ""))
                .params("limit", 20 + "");

        request.execute(new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response1) {
                // Called on every successful response before the body is parsed, whatever the
                // result; the onError path does not call it.
                listener.onCompleted();
                List<GroupFindSimple> groupFindBeans = JSON.parseArray(response, GroupFindSimple.class);
                if (groupFindBeans == null) {
                    //发生错误返回null,刷新UI
                    listener.refreshUI();
                } else if (groupFindBeans.size() == 0) {
                    //如果返回的数组大小为0，提示没有更多数据
                    UIUtils.showToastSafe(UIUtils.getString(R.string.no_more_data));
                    listener.refreshUI();
                } else {
                    // Non-empty pages go to the top on a refresh and to the bottom on a page load,
                    // matching the row chosen in the request.
                    if (isRefresh) {
                        //刷新
                        listener.refreshUIFromTop(groupFindBeans);
                    } else {
                        //加载更多
                        listener.refreshUIFromBottom(groupFindBeans);
                    }
                }
            }

            @Override
            public void onError(@Nullable int statusCode, @NonNull Exception e) {
                listener.onError();
            }
        });
    }

    /*
        首先判断是否收到过位置消息，并且经纬度不为0
    */
    public void requestLocation() {
        // The flag starts true, and only a fix that is both marked as updated and nonzero on both
        // axes clears it. For example, an update reported at latitude 0.0 still counts as no fix.
        waitUpdateLocation = true;

        double latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
        double longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
        if (UIUtils.getContext().getBdLocationHelper().isLocationUpdate() && latitude != 0 && longitude != 0) {
            waitUpdateLocation = false;
        }

        if (waitUpdateLocation) {
            // Waits 5000 ms. If the receiver has started a load by then, the flag is false and
            // nothing happens; otherwise the location_failed message is passed to showToastSafe
            // and refreshUI is called without any load.
            UIUtils.getContext().getBdLocationHelper().requestLocation();
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //超时仍未收到位置更新才提示定位失败
                    if (waitUpdateLocation) {
                        UIUtils.showToastSafe(R.string.location_failed);
                        listener.refreshUI();
                    }
                }
            }, 5000);
        } else {
            asyncLoad(true, 0);
        }
    }

    public BroadcastReceiver getLocationUpdateReceiver() {
        return mLocationUpdateReceiver;
    }

    /**
     * refreshUI covers a null parse result, an empty page and a location timeout. The two list
     * callbacks only ever receive non-empty lists.
     */
    public interface ShowEventsControllerListener {
        void onCompleted();

        void onError();

        void refreshUI();

        void refreshUIFromTop(List<GroupFindSimple> groupFinds);

        void refreshUIFromBottom(List<GroupFindSimple> groupFinds);
    }
}
