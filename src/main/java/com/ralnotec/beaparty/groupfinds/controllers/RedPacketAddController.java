/*
 * Validates the red packet amount and count typed by the user and opens the pay-type screen for a
 * result, passing the group find id and a RedPacketRequest. When that screen returns RESULT_OK for
 * REQUEST_PAYMENT, this screen closes too. onStart must run first, since it supplies the group
 * find id that is forwarded.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.groupfinds.domains.RedPacketRequest;
import com.ralnotec.beaparty.groupfinds.ui.PayTypeSelectActivity;
import com.ralnotec.beaparty.groupfinds.ui_interface.RedPacketAddContract;
import com.ralnotec.beaparty.utils.UIUtils;

public class RedPacketAddController implements RedPacketAddContract.Controller {

    private RedPacketAddContract.View mView;
    private String mGroupFindId;
    /**
     * Request code used when starting the pay-type screen and matched in onActivityResult.
     */
    private static final int REQUEST_PAYMENT = 0;

    public RedPacketAddController(RedPacketAddContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart(Intent intent) {
        if (intent != null) {
            mGroupFindId = intent.getStringExtra("groupfindId");
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    /**
     * Any other result, such as a cancelled payment, leaves this screen open so the values can be
     * edited.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PAYMENT && null != mView) {
                mView.killMySelfWithOK();
            }
        }
    }

    /**
     * Checks run in order: empty fields, parsing, upper limits, then the per-packet minimum. The
     * first failure shows one toast and stops.
     */
    @Override
    public void onClickSendBtn() {
        String totalAmountStr = mView.getTotalAmountStr();
        String totalCountStr = mView.getTotalCountStr();
        if (TextUtils.isEmpty(totalAmountStr)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_total_amount_tip));
            return;
        }
        if (TextUtils.isEmpty(totalCountStr)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_total_count_tip));
            return;
        }
        // Text that does not parse, such as "1.5.2" for the amount or a count beyond the int range
        // like "99999999999", is rejected with the matching input error toast.
        double totalAmount;
        int totalCount;
        try {
            totalAmount = Double.parseDouble(totalAmountStr);
        } catch (NumberFormatException e) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_input_error_amount));
            return;
        }
        try {
            totalCount = Integer.parseInt(totalCountStr);
        } catch (NumberFormatException e) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_input_error_count));
            return;
        }
        // The limit is inclusive: 1000 passes, while 1000.01 is rejected.
        if (totalAmount > 1_000) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_input_error_amount));
            return;
        }
        // The limit is inclusive: 200 passes, while 201 is rejected.
        if (totalCount > 200) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_input_error_count));
            return;
        }
        // Each packet must average at least 0.01: 1.00 over 200 gives 0.005 and is rejected, while
        // 2.00 over 200 gives 0.01 and passes. A count of 0 is rejected.
        if (totalCount == 0 || (totalAmount / totalCount) < 0.01) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.red_packet_add_input_error_single));
            return;
        }
        // The extra keys "groupfindId" and "red_packet_request_data" must match those read by
        // PayTypeSelectController.onStart.
        RedPacketRequest mRedPacketRequest = new RedPacketRequest();
        mRedPacketRequest.setTotalAmount(totalAmount);
        mRedPacketRequest.setTotalCount(totalCount);
        Intent intent = new Intent(UIUtils.getContext(), PayTypeSelectActivity.class);
        intent.putExtra("groupfindId", mGroupFindId);
        intent.putExtra("red_packet_request_data", mRedPacketRequest);
        // The result comes back through onActivityResult with REQUEST_PAYMENT.
        mView.startActivityForResult(intent, REQUEST_PAYMENT);
    }
}
