/*
 * Second registration step: it reads the phone number from the launching intent, collects an
 * optional nickname and a password typed twice, checks them, and posts them as JSON to the
 * register endpoint. Clicks arrive through onBtnClick, which passes the register button to
 * register. register validates the input and builds a RegisterBean, and startRegister sends it and
 * reacts to the result. The progress dialog made in initView is shared with the request callbacks,
 * which show it before the request and dismiss it after. On success the user is sent on to
 * LoginActivity and this screen closes with RESULT_OK.
 */
package com.ralnotec.beaparty.security.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.security.domains.RegisterBean;
import com.ralnotec.beaparty.utils.Md5Util;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterUserBasicInfoActivity extends BaseActivity {

    @Bind(R.id.name_edit)
    EditText mNameEdit;
    @Bind(R.id.password_edit)
    EditText mPasswordEdit;
    @Bind(R.id.confirm_password_edit)
    EditText mConfirmPasswordEdit;
    /**
     * Phone number from the "phone_number" extra. It stays null when the extra or intent is
     * missing and is put into the request unchanged.
     */
    private String mPhoneNum;
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mPhoneNum = getIntent().getStringExtra("phone_number");
        }
        // initView writes to tv_tilte, so the views must already be bound when it runs.
        initView();
    }

    private void initView() {
        tv_tilte.setText(R.string.please_set_password);
        mProgressDialog = ProgressDialogUtil.init(mContext,
                null, getString(R.string.please_wait));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_user_basic_info;
    }

    @OnClick({R.id.ll_back, R.id.btn_register})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.btn_register:
                hideSoftKeyboard();
                register();
                break;
        }
    }


    public void register() {

        String nickName = mNameEdit.getText().toString().trim();
        // An empty nickname is allowed. Only a non-empty one must pass StringUtils.isNickName.
        if (!TextUtils.isEmpty(nickName) && !StringUtils.isNickName(nickName)) {
            mNameEdit.requestFocus();
            UIUtils.showToastSafe(R.string.nick_name_format_error);
            return;
        }
        String password = mPasswordEdit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

        // The fields are trimmed first, so "  abc12 " becomes "abc12", which has length 5 and is
        // rejected. Six or more characters after trimming pass.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_empty_error);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            mConfirmPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.confirm_password_empty_error);
            return;
        }

        // The comparison runs on the trimmed values, so "secret1" and " secret1" count as a match.
        if (!confirmPassword.equals(password)) {
            mConfirmPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_confirm_password_not_match);
            return;
        }

        RegisterBean registerBean = new RegisterBean();
        registerBean.setTelephone(mPhoneNum);
        // The bean carries the output of Md5Util.toMD5 rather than the typed password.
        registerBean.setPassword(Md5Util.toMD5(password));
        registerBean.setNickname(nickName);
        startRegister(registerBean);
    }

    private void startRegister(RegisterBean params) {

        OkHttpUtils.post(ApiConfig.REGISTER_URL)
                .tag(this)
                .postJson(JSON.toJSONString(params))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        // This runs after both success and failure, so the dialog shown in
                        // onBefore is dismissed either way.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                    // The response body arrives as a String and is not inspected. Any call that
                    // reaches onResponse is treated as a successful registration.
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LogUtils.d("注册成功");
                        ToastUtil.showToast(RegisterUserBasicInfoActivity.this, R.string.register_success);
                        startActivity(new Intent(mContext, LoginActivity.class));
                        // RESULT_OK tells a caller that started this screen for a result that
                        // registration finished.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(@Nullable int ret, @NonNull Exception e) {
                        // The exception's own message is shown to the user as the toast text.
                        ToastUtil.showToast(RegisterUserBasicInfoActivity.this, e.getMessage());
                    }
                });
    }

}
