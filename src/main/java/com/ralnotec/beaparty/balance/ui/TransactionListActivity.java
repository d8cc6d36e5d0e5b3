/*
 * Lists the user's transactions in a RecyclerView backed by TransactionListAdapter, with
 * TransactionListController supplying the data. onCreate builds the controller, prepares the
 * title, empty state and list, then starts the load. The controller answers with loading, content,
 * empty, error or the parsed list. The back button closes the screen, and the error view's retry
 * button asks the controller to load again.
 */
package com.ralnotec.beaparty.balance.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.balance.adapter.TransactionListAdapter;
import com.ralnotec.beaparty.balance.controllers.TransactionListController;
import com.ralnotec.beaparty.balance.domains.Transaction;
import com.ralnotec.beaparty.balance.ui_interface.TransactionListContract;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.List;

/**
 * 交易记录界面
 */
public class TransactionListActivity extends BaseActivity implements TransactionListContract.View {

    private TransactionListContract.Controller mController;

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;
    @Bind(R.id.lv_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;

    private TransactionListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transaction_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new TransactionListController(this);
        // initView runs before onStart so the adapter is attached and the empty view configured
        // before any callback can call showDatas or showEmptyUI.
        initView();
        mController.onStart();
    }

    private void initView() {
        tv_activity_title.setText(R.string.transaction_list);
        initEmptyView();
        mAdapter = new TransactionListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEmptyView() {
        // The empty state here only shows text, so its button is hidden.
        btn_empty.setVisibility(View.GONE);
        tv_empty_des.setText(getString(R.string.balance_des_no_data));
    }

    @Override
    protected void onDestroy() {
        // Stopping the controller first cancels its request and clears its view reference, so a
        // late reply cannot reach this screen.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.btnTryAgain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btnTryAgain:
                mController.reLoadData();
                break;
        }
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
    public void showDatas(List<Transaction> transactions) {
        // setNewData replaces the rows shown; the controller has already called hideLoading, so
        // the content view holding the list is visible.
        mAdapter.setNewData(transactions);
    }
}
