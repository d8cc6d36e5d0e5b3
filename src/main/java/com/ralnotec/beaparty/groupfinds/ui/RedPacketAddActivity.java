/*
 * Form for sending a red packet. The user enters a total amount and a count, and
 * RedPacketAddController reads them through getTotalAmountStr and getTotalCountStr when send is
 * tapped. The activity keeps no form state of its own. It only restricts amount input, forwards
 * activity results to the controller and closes with RESULT_OK when told to. The launching Intent
 * reaches the controller through onStart at the end of onCreate.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.controllers.RedPacketAddController;
import com.ralnotec.beaparty.groupfinds.ui_interface.RedPacketAddContract;

public class RedPacketAddActivity extends BaseActivity implements RedPacketAddContract.View {

    private RedPacketAddContract.Controller mController;

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;
    @Bind(R.id.et_total_amount)
    EditText et_total_amount;
    @Bind(R.id.et_total_count)
    EditText et_total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // initView touches only views, so it can run before the controller exists; onStart still
        // comes last, once both are ready.
        mController = new RedPacketAddController(this);

        mController.onStart(getIntent());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_red_packet_add;
    }

    private void initView() {
        tv_activity_title.setText(R.string.send_red_packet);

        // Limits the amount to two decimal places and turns a leading "." into "0."
        et_total_amount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: typing "." into an empty field, or in front of "5", returns "0." in
                // place of the dot. The field then reads "0." or "0.5".
                if (dstart==0&&".".equals(source.toString())){
                    return "0.";
                }
                // If et_total_amount is null, the decimal check is skipped and the input is
                // accepted unchanged.
                if (et_total_amount != null) {
                    // This checks the text the field would hold after the edit, so an insertion is
                    // dropped only when it would leave more than two digits after the point.
                    String viewStr = (dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end)
                            + dest.subSequence(dend, dest.length())).trim();
                    if (!TextUtils.isEmpty(viewStr)) {
                        int i = viewStr.lastIndexOf(".");
                        if (i != -1) {
                            // Example: with "12.3", typing "4" gives "12.34". The point is at
                            // index 2 and 5 - 2 = 3, so the edit is kept. A further "5" gives 6 -
                            // 2 = 4 and returns "", which discards the insertion.
                            if (viewStr.length() - i > 3) {
                                return "";
                            }
                        }
                    }
                }
                // Returning source keeps the edit exactly as typed.
                return source;
            }
        }});
    }

    @Override
    protected void onDestroy() {
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to the controller, which decides what each request code means.
        mController.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_back, R.id.sbtn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.sbtn_send:
                // Send is handled entirely by the controller, which reads the inputs back through
                // the getters below.
                mController.onClickSendBtn();
                break;
        }
    }

    @Override
    public String getTotalAmountStr() {
        // Returns the trimmed raw text, so an empty field gives an empty string. Parsing and
        // validation are left to the caller; the count getter behaves the same way.
        return et_total_amount.getText().toString().trim();
    }

    @Override
    public String getTotalCountStr() {
        return et_total_count.getText().toString().trim();
    }

    @Override
    public void killMySelfWithOK() {
        setResult(RESULT_OK);
        finish();
    }
}
