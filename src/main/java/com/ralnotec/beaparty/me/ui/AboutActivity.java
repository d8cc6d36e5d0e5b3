/*
 * Shows the about screen: a title, the app name with its version, and an update label whose text
 * depends on a stored has-new-version flag. Tapping the label shows a progress dialog and starts a
 * Baidu auto-update check. The check's callbacks dismiss the dialog, store the flag and relabel
 * the button. mProgressDialog is created in onCreate, so it exists before any tap can reach
 * updateView.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;

public class AboutActivity extends BaseActivity
{
    @Bind(R.id.copy_right_tv)
    TextView copyRightTv;
    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.company_tv)
    TextView companyTv;
    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.tv_update)
    TextView tv_update;

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, because the view lookups run against the
        // inflated layout.
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        tvActivityTitle.setText(getString(R.string.about_us));

        String appName = getString(R.string.app_name);
        String appVersion = UIUtils.getVersionName();
        // A String plus a char concatenates, so name "App" and version "1.2" give "App 1.2"
        // followed by the build suffix.
        versionTv.setText((appName + ' ' + appVersion + "（Build 146）"));
        // If an earlier check stored true, the label becomes an update-now prompt; otherwise it
        // offers a check.
        if (AppSp.getInstance(AboutActivity.this).getHasNewVersion(false))
        {
            tv_update.setText(UIUtils.getString(R.string.app_upadte_now));
        }
        else
        {
            tv_update.setText(UIUtils.getString(R.string.app_check_upadte));
        }

        mProgressDialog = ProgressDialogUtil.init(AboutActivity.this, null, getString(R.string.update_verison));
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view)
    {
        finish();
    }

    private ProgressDialog mProgressDialog;

    @OnClick(R.id.tv_update)
    public void updateView(View view)
    {
        // The dialog is shown before the check starts and is dismissed only inside the two
        // callbacks below.
        ProgressDialogUtil.show(mProgressDialog);
        startUpdate();
    }

    private void startUpdate()
    {
        baiduUpdate();
    }

    private void baiduUpdate()
    {
        BDAutoUpdateSDK.uiUpdateAction(AboutActivity.this, new UICheckUpdateCallback()
        {
            @Override
            public void onNoUpdateFound()
            {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // Clearing the flag makes the next onCreate show the check-update text again
                // instead of the update-now prompt.
                AppSp.getInstance(AboutActivity.this).setHasNewVersion(false);
                tv_update.setText(UIUtils.getString(R.string.already_latest_version));
                showDialog();
            }

            @Override
            public void onCheckComplete()
            {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // Storing true here makes the next visit to this screen show the update-now label.
                AppSp.getInstance(AboutActivity.this).setHasNewVersion(true);
                tv_update.setText(UIUtils.getString(R.string.app_check_upadte));
            }
        });
    }

    private void showDialog()
    {
        // The dialog is skipped while the activity is finishing, because showing a dialog on a
        // finishing window can fail.
        if (isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(UIUtils.getString(R.string.version_notice))
                .setMessage(UIUtils.getString(R.string.already_latest_version))
                .setPositiveButton(getString(R.string.sure), null);
        // The dialog cannot be cancelled, so only the positive button closes it; that button has
        // no listener and just dismisses.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @OnClick({R.id.ll_back, R.id.tv_update})
    public void onClick(View view)
    {
        // Both cases are empty. The binder calls goBack or updateView before this method, so the
        // actual work happens there.
        switch (view.getId())
        {
            case R.id.ll_back:
                break;
            case R.id.tv_update:
                break;
        }
    }
}
