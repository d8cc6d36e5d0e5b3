/*
 * Payment-method screen driven by a PayTypeSelectController. The activity renders what the
 * controller pushes (amount, balance, loading dialog) and reports the checked radio button back
 * through getPayType. onCreate builds the controller, prepares the views and then hands the
 * launching Intent to onStart. A tap on the payment button defers to the controller, which can
 * close the screen through killMySelfWithOK. onDestroy releases both the controller and the
 * dialog.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.controllers.PayTypeSelectController;
import com.ralnotec.beaparty.groupfinds.domains.PayType;
import com.ralnotec.beaparty.groupfinds.ui_interface.PayTypeSelectContract;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class PayTypeSelectActivity extends BaseActivity implements PayTypeSelectContract.View {

    private PayTypeSelectContract.Controller mController;
    private ProgressDialog mProgressDialog;

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;
    @Bind(R.id.tv_total_amount)
    TextView tv_total_amount;
    @Bind(R.id.rgs)
    RadioGroup rgs;
    @Bind(R.id.rb_pay_balance)
    RadioButton rb_pay_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created before initView, and onStart runs last. Any showLoading,
        // showPayMoney or showBalance that onStart triggers therefore finds the dialog and the
        // views ready.
        mController = new PayTypeSelectController(this);

        initView();

        mController.onStart(getIntent());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_type_select;
    }

    private void initView() {
        tv_activity_title.setText(R.string.pay_type_select_payment);

        mProgressDialog = ProgressDialogUtil.init(this, null,
                UIUtils.getString(R.string.please_wait), false);
    }

    @Override
    protected void onDestroy() {
        // The controller is told to stop and the field is nulled; the null check makes a repeated
        // call harmless.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        if (mProgressDialog != null) {
            // A dialog still showing when its activity is destroyed leaks its window, so it is
            // dismissed before the reference is dropped.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.sbtn_payment})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_back:
                // Back finishes without setResult, so the caller receives the default cancelled
                // result rather than RESULT_OK.
                finish();
                break;
            case R.id.sbtn_payment:
                mController.onClickPaymentBtn();
                break;
        }
    }

    @Override
    public void killMySelfWithOK() {
        // Lets the controller close the screen with RESULT_OK, so the caller can tell a completed
        // payment step from a plain back press.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public PayType getPayType() {
        PayType payType;
        // Only rb_pay_wx maps to PAY_WX. Any other checked id, including -1 when nothing is
        // checked, falls back to PAY_BALANCE.
        if (rgs.getCheckedRadioButtonId() == R.id.rb_pay_wx) {
            payType = PayType.PAY_WX;
        } else {
            payType = PayType.PAY_BALANCE;
        }
        return payType;
    }

    @Override
    public void showPayMoney(double money) {
        tv_total_amount.setText(getString(R.string.money_format,
                StringUtils.formatDoublePlaces(money)));
    }

    @Override
    public void showLoading() {
        ProgressDialogUtil.show(mProgressDialog);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtil.dismiss(mProgressDialog);
    }

    @Override
    public void showBalance(double balance) {
        // The balance is shown inside the balance radio button's own label, next to the option it
        // pays from.
        rb_pay_balance.setText(getString(R.string.pay_type_select_balancepay_balance,
                StringUtils.formatDoublePlaces(balance)));
    }
}
