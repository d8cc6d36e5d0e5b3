/*
 * Loads the account balance for a BalanceContract view. onStart, or a retry through startLoadData,
 * issues one GET to the balance endpoint tagged with this controller. Its callback then moves the
 * view from loading to the balance or to the error state. The view reference is the only shared
 * state: onDestroy cancels tagged requests and nulls it, and every callback checks it before
 * touching the view, so a late reply after teardown does nothing.
 */
package com.ralnotec.beaparty.balance.controllers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnotec.beaparty.balance.ui_interface.BalanceContract;
import com.ralnotec.beaparty.callback.HttpResultError;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 余额界面对应的控制器类
 */

public class BalanceController implements BalanceContract.Controller {

    private BalanceContract.View mView;

    public BalanceController(BalanceContract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        startLoadData();
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag stops any in-flight call started with tag(this), and clearing mView
        // covers replies already on their way to a callback.
        OkHttpUtils.getInstance().cancelTag(this);
        mView = null;
    }

    @Override
    public void startLoadData() {
        OkHttpUtils.get(ApiConfig.BALANCE_URL)
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (mView == null) return;
                        mView.showLoading();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (mView == null) return;
                        mView.hideLoading();
                        // The body is expected to be a bare number, so "12.5" becomes 12.5;
                        // loading is hidden before parsing.
                        double balance = Double.parseDouble(s);
                        mView.showBalance(balance);
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        if (mView == null) return;
                        mView.showFailUI();
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError error) {
                        if (mView == null) return;
                        mView.showFailUI();
                    }
                });
    }
}
