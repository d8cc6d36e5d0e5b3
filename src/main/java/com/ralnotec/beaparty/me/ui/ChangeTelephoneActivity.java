/*
 * Lets the user replace their account's phone number. The screen shows the stored number, asks the
 * server to text a code to the new number in the chosen area, then submits the number, code and
 * area, and on success writes the new number into the stored User. Requesting a code disables the
 * button and starts a 60-second countdown on mReckonHandler that re-enables it. While the screen
 * is started, an SMS receiver copies each incoming message's content into the code field.
 * areasCode, set by the spinner, feeds both the code request and the confirm request.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bugtags.library.Bugtags;
import com.hyphenate.util.DensityUtil;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.broadcast.IncomingSMSReceiver;
import com.ralnotec.beaparty.callback.CustomStringCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.security.domains.LoginBean;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.selector.SelectorTextView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeTelephoneActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    @Bind(R.id.tv_telphone)
    TextView tvTelphone;

    @Bind(R.id.tv_tel_auth_code)
    EditText edtTelAuthCode;

    @Bind(R.id.tv_get_auth_code)
    SelectorTextView tvGetAuthCode;//获取验证码

    @Bind(R.id.edtPhone)
    EditText edtPhone;//输入手机号码

    @Bind(R.id.spinner_areas)
    Spinner mSpinnerAreas;
    /**
     * Stays "86" until the spinner listener replaces it with the entry from the areas_code array.
     * It is sent as "zone" in both requests.
     */
    private String areasCode = "86";//地域

    protected ProgressDialog mProgressDialog;//进度条加载

    //倒计时60s
    private int reckonTime = 60;

    private User mUser;
    /**
     * Created in onStart and set back to null in onStop, so each start builds and registers a
     * fresh receiver.
     */
    private IncomingSMSReceiver mIncomingSMSReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();
    }

    private void initView() {
        // getUser is used without a null check here, unlike in the confirm callback.
        mUser = UserDao.getInstance().getUser();

        tvTitle.setText(R.string.chg_tel_auth_code);
        String tel = mUser.getTelephone();
        // Splits the number 3-4-rest; for example "13812345678" becomes "138 1234 5678". The
        // number must have at least seven characters, or substring throws.
        tel = tel.substring(0, 3) + " " + tel.substring(3, 7) + " " + tel.substring(7);
        tvTelphone.setText(getString(R.string.change_tel_current_tel, tel));

        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
    }

    @OnClick({R.id.ll_back, R.id.tv_get_auth_code, R.id.tv_tel_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.tv_get_auth_code://寻找验证
                verifyTelephone();
                break;
            case R.id.tv_tel_confirm://手机号码验证
                changePhoneConfirm();
                break;
        }

    }

    //发送验证码
    private void verifyTelephone() {
        String phoneNumber = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_input_phone_number));
            return;
        }

        tvGetAuthCode.setEnabled(false);
        // Message 1 is delivered at once, so the label shows "60 S" right away.
        mReckonHandler.sendEmptyMessage(1);
        sendAuthcode(phoneNumber);//发送验证码
    }

    //倒计时60s
    private Handler mReckonHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                tvGetAuthCode.setTextColor(ChangeTelephoneActivity.this.getResources().getColor(R.color.white));
                tvGetAuthCode.setText(reckonTime + " S");
                reckonTime--;
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                tvGetAuthCode.setText(R.string.chg_tel_get_auth_code);
                tvGetAuthCode.setEnabled(true);
                reckonTime = 60;
            }
            return true;
        }
    });

    private void initListener() {
        //地域选择
        mSpinnerAreas.setSelection(0);
        // The selected position indexes the areas_code array, so that array must list codes in the
        // same order as the spinner's entries.
        mSpinnerAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] areasCodeArray = getResources().getStringArray(R.array.areas_code);
                areasCode = areasCodeArray[position];
                LogUtils.d("地域是:" + areasCodeArray[position]);

                TextView textView = (TextView) view;
                // The selected item's view can be null, so styling is skipped then, but areasCode
                // has already been updated above.
                if (textView == null) {
                    return;
                }
                textView.setTextColor(UIUtils.getColor(R.color.color_bealinks_black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_centre));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A 35 dp offset, converted to pixels for this device, moves the drop-down list below the
        // spinner.
        mSpinnerAreas.setDropDownVerticalOffset(DensityUtil.dip2px(this, 35));
    }


    /**
     * Checks the phone field first, then the code. Only when both are non-empty are number, code
     * and area wrapped in a LoginBean, serialized to JSON and sent by PUT.
     */
    private void changePhoneConfirm() {
        String phoneNumber = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_input_phone_number));
            return;
        }

        String verificationCode = edtTelAuthCode.getText().toString().trim();//验证码
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, UIUtils.getString(R.string.verification_code_not_null), Toast.LENGTH_SHORT).show();
        } else {
            LoginBean loginBean = new LoginBean();
            loginBean.setTelephone(phoneNumber);
            loginBean.setVerificationCode(verificationCode);
            loginBean.setZone(areasCode);

            OkHttpUtils.put(ApiConfig.EDIT_USER_TELEPHONE_URL)
                    .putJson(JSON.toJSONString(loginBean))
                    .execute(new CustomStringCallback() {

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            UIUtils.showToastSafe(getString(R.string.change_phone_success));

                            // The stored User is re-read rather than using mUser, and a null
                            // result skips the save while the screen still closes.
                            User user = UserDao.getInstance().getUser();
                            if (user != null) {
                                user.setTelephone(phoneNumber);
                                UserDao.getInstance().saveUser(user);
                            }

                            hideSoftKeyboard();
                            finish();
                        }
                    });
        }
    }

    /**
     * 发送验证码
     */
    private void sendAuthcode(String phoneNumber) {
        // This check repeats verifyTelephone's, so the method stays guarded when called on its
        // own.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, UIUtils.getString(R.string.phone_num_not_null), Toast.LENGTH_SHORT).show();
            return;
        }

        // zone and telephone go out as query parameters of a GET request.
        HttpParams httpParams = new HttpParams();
        httpParams.put("zone", areasCode);
        httpParams.put("telephone", phoneNumber);

        OkHttpUtils.get(ApiConfig.SMS_SEND_URL)
                .params(httpParams)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        UIUtils.showToastSafe(getString(R.string.send_sms_succeed));
                    }

                    // Shows a failure toast, then reports the failed send together with the
                    // response body (if any), the area code and the number. The body is read only
                    // when a response exists; if reading fails, an empty string is reported
                    // instead.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        UIUtils.showToastSafe(getString(R.string.send_sms_fail));

                        String body = "";
                        if (response != null) {
                            try {
                                body = response.body().string();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                        Bugtags.sendException(new Throwable("发送验证码失败" + body + " Areas:" + areasCode + " tel:" + phoneNumber));
                    }
                });
    }

    /**
     * The listener writes the whole SMS content into the code field. The receiver listens for the
     * platform's SMS_RECEIVED broadcast.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mIncomingSMSReceiver == null) {
            LogUtils.d("注册短信广播接收者");
            mIncomingSMSReceiver = new IncomingSMSReceiver();

            mIncomingSMSReceiver.setOnHasNewSmsListener(new IncomingSMSReceiver.OnHasNewSmsListener() {
                @Override
                public void onHasNewSms(String smsContent) {
                    edtTelAuthCode.setText(smsContent);
                }
            });
        }

        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mIncomingSMSReceiver, filter);
    }

    /**
     * Pairs with onStart: unregistering and clearing the field makes the next onStart create and
     * register a new receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mIncomingSMSReceiver != null) {
            unregisterReceiver(mIncomingSMSReceiver);
            mIncomingSMSReceiver = null;
        }
    }

    /**
     * Removes any pending countdown messages so none run against this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mReckonHandler != null) {
            mReckonHandler.removeCallbacksAndMessages(null);
            mReckonHandler = null;
        }

    }

    /**
     * Returns the layout this screen is built from.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_telephone;
    }
}
