/*
 * Shows the user's balance, with BalanceController doing the loading. onCreate builds the
 * controller with this screen as its view and then starts the load. The controller calls back into
 * the loading, content, error and balance methods, and LoadProgressLayout switches between those
 * states. Clicks route to going back, the transaction list, a top-up web page, or a retry.
 */
package com.ralnotec.beaparty.balance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.balance.controllers.BalanceController;
import com.ralnotec.beaparty.balance.ui_interface.BalanceContract;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.WebLanguageHelper;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.ralnotec.beaparty.web.WebViewActivity;

/**
 * 余额界面
 */
public class BalanceActivity extends BaseActivity implements BalanceContract.View {

    private BalanceContract.Controller mController;

    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_balance)
    TextView tv_balance;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created before onStart because onStart immediately issues the request
        // whose callbacks use this screen's views.
        mController = new BalanceController(this);
        initView();
        mController.onStart();
    }

    @Override
    protected void onDestroy() {
        // Tearing down the controller before super.onDestroy cancels the pending request and
        // detaches this view, so no callback touches this screen after it is destroyed.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    private void initView() {
    }

    @Override
    public void showLoading() {
        mLoadProgressLayout.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mLoadProgressLayout.showContentView();
    }

    @Override
    public void showFailUI() {
        mLoadProgressLayout.showErrorView();
    }

    @Override
    public void showEmptyUI() {
        mLoadProgressLayout.showEmptyView();
    }

    @Override
    public void showBalance(double balance) {
        // money_format receives the balance already turned into a string by
        // StringUtils.formatDoublePlaces.
        tv_balance.setText(getString(R.string.money_format, StringUtils.formatDoublePlaces(balance)));
    }

    @OnClick({R.id.ll_back, R.id.tv_btn, R.id.sbtn_top_up, R.id.btnTryAgain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_btn:
                startActivity(new Intent(this, TransactionListActivity.class));
                break;
            case R.id.sbtn_top_up:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.balance_top_up_wx));
                // The page address is BASE_API_URL, a slash, the current web language code, then
                // TOP_UP_WX_URL.
                String url = ApiConfig.BASE_API_URL + "/" + WebLanguageHelper.getLanguage(getApplicationContext()) + ApiConfig.TOP_UP_WX_URL;
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.btnTryAgain:
                // Retrying reuses startLoadData, which shows the loading view again before the new
                // request.
                mController.startLoadData();
                break;
        }
    }
}
