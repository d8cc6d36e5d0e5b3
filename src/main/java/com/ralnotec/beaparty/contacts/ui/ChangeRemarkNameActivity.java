/*
 * Edits a friend's remark name as the view side of ChangeRemarkNameContract. onCreate creates the
 * controller and prepares the progress dialog, and only then hands the launching Intent to the
 * controller, so the contract methods it may call find the dialog ready. On a successful save, the
 * updated Friend goes back to the caller as the result under FRIEND_DATA. onDestroy releases the
 * dialog and the controller.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.contacts.controllers.ChangeRemarkNameController;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.ui_interface.ChangeRemarkNameContract;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;

/**
 * 修改好友备注
 */
public class ChangeRemarkNameActivity extends BaseActivity implements
        ChangeRemarkNameContract.View {

    /**
     * Extra key under which the edited Friend is returned; the caller must read the result with
     * this key.
     */
    public static final String FRIEND_DATA = "friendData";

    @Bind(R.id.et_remark_name)
    EditText et_remark_name;

    private ProgressDialog mProgressDialog;
    private ChangeRemarkNameContract.Controller mController;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_remark_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new ChangeRemarkNameController(this);
        initView();
        mController.onStart(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Each is released only if still set, and both fields are nulled afterwards, so a repeated
        // release finds nothing to do.
        if (null != mProgressDialog) {
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }
        if (null != mController) {
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    /*
     *    加载相关
     */
    private void initView() {
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
    }

    /*
     *   按钮点击 相关监听
     */
    @OnClick({R.id.rl_back, R.id.sbtn_save})
    public void onClickBtn(View btn) {
        // Both buttons share this handler, so it chooses by view id: back closes without saving,
        // and save hands the work to the controller.
        switch (btn.getId()) {
            case R.id.rl_back:
                killMySelf();
                break;
            case R.id.sbtn_save:
                mController.onSaveRemarkName();
                break;
        }
    }

    /**
     * 显示 备注名
     */
    @Override
    public void setRemarkName(String remarkNmae) {
        et_remark_name.setText(remarkNmae);
        //设置成 焦点,让光标在编辑框后
        et_remark_name.setFocusable(true);
        et_remark_name.setFocusableInTouchMode(true);
        et_remark_name.requestFocus();
        // Puts the cursor after the last character; remarkNmae must not be null, since its length
        // is read here.
        et_remark_name.setSelection(remarkNmae.length());
    }

    @Override
    public String getRemarkName() {
        // Returned trimmed, so a name made only of spaces reaches the controller as an empty
        // string.
        return et_remark_name.getText().toString().trim();
    }

    @Override
    public void showLoadingView() {
        ProgressDialogUtil.show(mProgressDialog);
    }

    @Override
    public void showErrorView() {
        // Only closes the loading dialog; no message is shown here.
        ProgressDialogUtil.dismiss(mProgressDialog);
    }

    @Override
    public void onChangeSucceed(Friend reponse) {
        //如果成功,把修改后的好友返回上一个activity
        Intent intent = new Intent();
        // The cast requires Friend to implement Parcelable; the caller receives RESULT_OK with the
        // edited Friend under FRIEND_DATA.
        intent.putExtra(FRIEND_DATA, (Parcelable) reponse);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void killMySelf() {
        finish();
    }
}
