/*
 * Lets the user change their password. The back row hides the keyboard and closes the screen. The
 * change button checks the three trimmed entries and, if they pass, sends a PUT whose JSON body
 * holds the MD5 of the new password. A progress dialog built in onCreate is shown when the request
 * starts and dismissed after it ends, whatever the outcome. Success shows a toast and closes the
 * screen; failure only shows a toast, so the entries stay for a retry.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.Md5Util;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.ClearEditText;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ChangePwdActivity extends BaseActivity {
    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.old_phone_numer_edit)
    ClearEditText oldPhoneNumerEdit;
    @Bind(R.id.new_phone_numer_edit)
    ClearEditText newPhoneNumerEdit;
    @Bind(R.id.new_confirm_phone_numer_edit)
    ClearEditText newConfirmPhoneNumerEdit;
    @Bind(R.id.btn_change_pwd)
    TextView btnChangePwd;
    /**
     * Shared between onCreate, which creates it, and the request callbacks, which show and dismiss
     * it.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here, once, so it already exists by the time any click on the
        // change button can start a request.
        mProgressDialog = ProgressDialogUtil.init(mContext, null, getString(R.string.please_wait));
        // The bound fields must already be set when this line runs, since it writes to
        // tvActivityTitle.
        tvActivityTitle.setText(getString(R.string.change_pwd));
    }

    @OnClick({ R.id.ll_back, R.id.btn_change_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.btn_change_pwd:
                changePwd();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: old password, then new, then confirmation. The first one that fails
     * focuses its field, shows a toast and returns, so at most one message appears. Trimming
     * happens before the checks, so " 12345 " has length 5 and is rejected.
     */
    public void changePwd() {
        String oldPassword = oldPhoneNumerEdit.getText().toString().trim();
        String newPassword = newPhoneNumerEdit.getText().toString().trim();
        String conNewPassword = newConfirmPhoneNumerEdit.getText().toString().trim();
        // The old password must be at least 6 characters. For example, "abc12" (length 5) stops
        // here even if the other two fields are valid.
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            oldPhoneNumerEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_empty_error);
            return;
        }
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            newPhoneNumerEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_empty_error);
            return;
        }
        // The comparison is exact and case-sensitive after trimming. For example, new "abcdef"
        // with confirmation "abcdeF" fails here.
        if (!conNewPassword.equals(newPassword)) {
            newConfirmPhoneNumerEdit.requestFocus();
            UIUtils.showToastSafe(R.string.password_confirm_password_not_match);
            return;
        }
        startChangePwd(Md5Util.toMD5(oldPassword), Md5Util.toMD5(newPassword));
    }

    private void startChangePwd(String oldPasswordMd5, String newPasswordMd5) {
        // The request is tagged with this activity. Its callbacks run the dialog, toast and finish
        // steps below.
        OkHttpUtils.put(ApiConfig.CHANGE_PASSWORD_URL)
                .tag(this)
                .putJson("{\"new_password\":\"" + newPasswordMd5 + "\"}")
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    // Runs after the request whether it succeeded or failed, so the dialog never
                    // stays on screen.
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // On success the activity closes; the keyboard is hidden first so it does
                        // not linger over the previous screen.
                        ToastUtil.showToast(UIUtils.getContext(), R.string.change_pwd_success);
                        hideSoftKeyboard();
                        ChangePwdActivity.this.finish();
                    }

                    @Override
                    public void onError(@Nullable int responseCode, @NonNull Exception e) {
                        ToastUtil.showToast(UIUtils.getContext(), R.string.change_pwd_failed);
                    }
                });
    }

    /**
     * Returns the layout this screen is built from.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

}
