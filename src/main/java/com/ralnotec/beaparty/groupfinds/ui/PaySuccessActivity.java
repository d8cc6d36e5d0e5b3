/*
 * Shows the outcome of a successful payment from a PayStatus passed in the launching Intent: a
 * title, the formatted total and the payment time. Back and OK both close the screen.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.domains.PayStatus;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;

public class PaySuccessActivity extends BaseActivity {
    /**
     * Intent extra key under which the launcher must put a Parcelable PayStatus before starting
     * this activity.
     */
    public static final String PAY_STATUS_DATA = "payStatusData";

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;

    @Bind(R.id.tv_total_amount)
    TextView tv_total_amount;

    @Bind(R.id.tv_pay_time)
    TextView tv_pay_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_activity_title.setText(R.string.pay_success_success);
        PayStatus payStatus = getIntent().getParcelableExtra(PAY_STATUS_DATA);
        tv_total_amount.setText(getString(R.string.pay_success_tip, StringUtils.formatDoublePlaces(payStatus.getTotalAmount())));
        // The pay time is in seconds; multiplying by 1000L makes the product a long in
        // milliseconds, e.g. 60 s becomes 60000 ms.
        tv_pay_time.setText(TimeUtils.f_long_2_str(payStatus.getPayTime() * 1000L));
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_success;
    }


    @OnClick({R.id.ll_back, R.id.sbtn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
            case R.id.sbtn_ok:
                finish();
                break;
        }
    }

}
