package com.ralnotec.beaparty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnotec.beaparty.R;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果页：WeChat delivers the pay result here; it is posted on the event bus as
 * "paymentSucceed", "paymentCancel" or "paymentFail" (with a description) for
 * PayTypeSelectController, then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id as the pay request in PayTypeSelectController.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent that carries no WeChat result leaves nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success here only means WeChat finished; the controller then asks the server
                // for the payment status.
                EventBus.getDefault().post(resp.errCode, "paymentSucceed");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(resp.errCode, "paymentCancel");
            } else {
                // The subscriber takes a String, so a missing errStr is replaced by a message.
                String description = TextUtils.isEmpty(resp.errStr) ? getString(R.string.wx_pay_failed) : resp.errStr;
                EventBus.getDefault().post(description, "paymentFail");
            }
        }
        finish();
    }
}
