/*
 * Fetches the transaction history for a TransactionListContract view with one GET to the
 * transactions endpoint. onStart and reLoadData both start it through the private loadData. The
 * JSON reply is parsed into Transaction objects, and the view gets either the list or the empty
 * state. Requests are tagged with this controller so onDestroy can cancel them, and clearing the
 * view there makes every later callback return early.
 */
package com.ralnotec.beaparty.balance.controllers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.balance.domains.Transaction;
import com.ralnotec.beaparty.balance.ui_interface.TransactionListContract;
import com.ralnotec.beaparty.callback.HttpResultError;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class TransactionListController implements TransactionListContract.Controller {

    private TransactionListContract.View mView;

    public TransactionListController(TransactionListContract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        mView = null;
    }

    @Override
    public void reLoadData() {
        loadData();
    }

    private void loadData() {
        OkHttpUtils.get(ApiConfig.TRANSACTIONS_URL)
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
                        // The body must be a JSON array whose objects map onto Transaction fields.
                        List<Transaction> transactions = JSON.parseArray(s, Transaction.class);
                        // A null parse result and "[]" both take the empty path, so showDatas only
                        // ever receives a list with at least one element.
                        if (transactions == null || transactions.size() == 0) {
                            mView.showEmptyUI();
                            return;
                        }
                        mView.showDatas(transactions);
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        // Transport failures and failures reported through onNewTreatyError end in
                        // the same error view, whose retry button on the screen calls reLoadData.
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
