/*
 * Handles the second step of password recovery. It takes a User passed in under "extraUser" and
 * lets the user type a new password twice. Both entries are checked, then the Md5Util hash of the
 * password is sent with the user's access token as a PUT request. A progress dialog built in
 * initView is shown and hidden around the request. On success the screen sets RESULT_OK and
 * closes; on failure it shows a toast and stays open.
 */
package com.ralnotec.beaparty.security.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.utils.Md5Util;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FindPwdNextStepActivity extends BaseActivity {

    @Bind(R.id.password_edit)
    EditText mPasswordEdit;
    @Bind(R.id.confirm_password_edit)
    EditText mConfirmPasswordEdit;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    /**
     * Supplies the access token for the change-password request.
     */
    private User mUser;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mUser = getIntent().getParcelableExtra("extraUser");
            // A missing user ends the screen here, so initView is skipped.
            if (mUser == null) {
                finish();
                return;
            }
        }

        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_pwd_next_step;
    }


    /**
     * 初始化界面信息
     */
    private void initView() {
        tvTitle.setText(getString(R.string.change_pwd));
        // The dialog is created once here and reused for every request; the callbacks null-check
        // it before showing or dismissing.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
    }


    @OnClick(R.id.btn_start_find_pwd)
    public void startFindPWD(View view) {
        hideSoftKeyboard();
        String pwd = mPasswordEdit.getText().toString().trim();
        String qrPwd = mConfirmPasswordEdit.getText().toString().trim();
        // Entries are trimmed first, so " 12345 " counts as 5 characters and is rejected against
        // the minimum of 6.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            mPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_empty_error);
            return;
        }
        if (TextUtils.isEmpty(qrPwd) || qrPwd.length() < 6) {
            mConfirmPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.confirm_password_empty_error);
            return;
        }
        // The match test runs only after both lengths pass, so each field gets its own error
        // message first.
        if (!qrPwd.equals(pwd)) {
            mConfirmPasswordEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_confirm_password_not_match);
            return;
        }
        // Only the result of Md5Util.toMD5 is sent, not the typed text; the access token goes
        // along as a cookie.
        startFindPWD(mUser.getAccess_token(), Md5Util.toMD5(pwd));  //加密后的密码
    }


    /**
     * 找回密码
     */
    private void startFindPWD(String access_token, String pwd) {
        // Tagging the request with this activity lets OkHttpUtils cancel it by that tag.
        OkHttpUtils.put(ApiConfig.CHANGE_PASSWORD_URL)
                .tag(this)
                .addCookie("access_token", access_token)
                .putJson("{\"new_password\":\"" + pwd + "\"}")
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (mProgressDialog != null) {
                            ProgressDialogUtil.show(mProgressDialog);
                        }
                    }

                    // onAfter hides the dialog whatever the outcome, so it does not stay up after
                    // an error.
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (mProgressDialog != null) {
                            ProgressDialogUtil.dismiss(mProgressDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ToastUtil.showToast(UIUtils.getContext(), R.string.find_success);
                        // RESULT_OK tells the calling screen the password was changed so it can
                        // react.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception exception) {
                        // The screen stays open with its fields filled, so the user can retry.
                        ToastUtil.showToast(UIUtils.getContext(), R.string.change_pwd_failed);
                    }
                });
    }


    /**
     * Back closes without setting a result, so the caller receives the default cancelled result.
     */
    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        hideSoftKeyboard();
        finish();
    }
}
