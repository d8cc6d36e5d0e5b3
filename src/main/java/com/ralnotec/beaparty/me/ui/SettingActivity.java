/*
 * Runs the settings screen: on creation it fills in the title, a version line, the size of the
 * app's storage folder and the chosen language, then asks an update SDK whether a newer build
 * exists and shows or hides a red dot. One click handler sends each row to another screen, a web
 * page, a language dialog, a logout dialog or a cache-clearing task. The language code lives in
 * the appLang field and in AppSp. A change is saved, applied, and the app restarts at
 * MainActivity. Clearing the cache runs in an AsyncTask that deletes files, updates a progress bar
 * and then shows the new folder size.
 */
package com.ralnotec.beaparty.me.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.hyphenate.EMCallBack;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SplashActivity;
import com.ralnotec.beaparty.base.ActivityStack;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.broadcast.LoginBroadcast;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.AppLanguageUtils;
import com.ralnotec.beaparty.utils.GetFileSizeUtil;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.utils.WebLanguageHelper;
import com.ralnotec.beaparty.web.WebViewActivity;
import com.ralnotec.beaparty.xmpp.IMHelper;

import java.io.File;

/**
 * The layout comes from getContentViewId. The annotated fields below are filled by the generated
 * binder before initView reads them.
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.tv_change_lang)
    TextView mLangTv;
    @Bind(R.id.cache_tv)
    TextView cacheTv;
    @Bind(R.id.tv_version_name)
    TextView tvVersionName;
    @Bind(R.id.iv_red_dot)
    ImageView ivRedDot;

    /**
     * Holds one of six language codes; the radio listener changes it while the dialog is open, and
     * the confirm button compares it with the stored code.
     */
    private String appLang;
    /**
     * A single wait dialog, made in initView, shown while logout runs and dismissed in onDestroy.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The update check only switches the red dot and the stored new-version flag; it starts no
        // download here.
        checkUpdate();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        //百度更新sdk
        baiduUpdate();
    }

    /**
     * 百度自动更新
     */
    private void baiduUpdate() {
        // The answer comes back through the callback, so the red dot is set after onCreate has
        // returned.
        BDAutoUpdateSDK.cpUpdateCheck(SettingActivity.this, new CPCheckUpdateCallback() {

            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                // The SDK returns both objects as null when the installed build is current; if
                // either is present, a newer build is reported.
                if (info == null && infoForInstall == null) {
                    //已经是最新版本
                    AppSp.getInstance(SettingActivity.this).setHasNewVersion(false);
                    ivRedDot.setVisibility(View.GONE);
                } else {
                    AppSp.getInstance(SettingActivity.this).setHasNewVersion(true);
                    ivRedDot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {

        tvActivityTitle.setText(R.string.setting);

        // With a versionName of 2.0.1 the text reads as the about string, a space, 2.0.1, then the
        // full-width bracketed Build label; the build figure is a literal, not read from the
        // package.
        String versionCode = UIUtils.getString(R.string.about_bealinks) + " " + UIUtils.getVersionName() + "（Build " + 146 + "）";
        tvVersionName.setText(versionCode);
        // The size shown is that of the app directory and everything under it, so it matches the
        // folder the clear-cache task deletes from.
        File rootFile = new File(UIUtils.getContext().mAppDir);
        //获取文件夹及其子文件夹大小（单位为字节）
        long rootSize = GetFileSizeUtil.getFileSize(rootFile);

        cacheTv.setText(GetFileSizeUtil.formatFileSize(rootSize));

        //初始化语言选择
        appLang = AppSp.getInstance(SettingActivity.this).getAppLang("langChangeFollowSystem");
        // If the stored code matches none of the six branches, the label keeps whatever text the
        // layout gave it.
        if ("langChangeFollowSystem".equals(appLang)) {
            mLangTv.setText(R.string.follow_system_lang);
        } else if ("langChangeZHCN".equals(appLang)) {
            mLangTv.setText("简体中文");
        } else if ("langChangeZHrTW".equals(appLang)) {
            mLangTv.setText("繁體中文(臺灣)");
        } else if ("langChangeZHrHK".equals(appLang)) {
            mLangTv.setText("繁體中文(香港)");
        } else if ("langChangeEn".equals(appLang)) {
            mLangTv.setText("English");
        } else if ("langChangeJP".equals(appLang)) {
            mLangTv.setText("日本語");
        }
        // Created once and reused; ProgressDialogUtil shows and dismisses it.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, and the reference is then
        // cleared.
        if (mProgressDialog != null) {
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.ll_open_guide_page, R.id.use_help_rl, R.id.about_us_rl, R.id.rl_privacy_policy, R.id.change_pwd_rl, R.id.shield_chat_all, R.id.exit_btn, R.id.change_lang_rl, R.id.clear_cache_rl, R.id.balck_list_rl, R.id.ll_change_tel})
    public void onClick(View view) {
        // Every id in the OnClick list needs a case here; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change_tel:
                startActivity(new Intent(this, ChangeTelephoneActivity.class));
                break;
            case R.id.ll_open_guide_page:
                Intent intent = new Intent(mContext, SplashActivity.class);
                // This extra tells SplashActivity that it was opened from settings.
                intent.putExtra("isSettingActivityJump", true);
                startActivity(intent);
                break;
            case R.id.change_pwd_rl:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.shield_chat_all:
                startActivity(new Intent(this, MessageNotDisturbActivity.class));
                break;
            case R.id.use_help_rl:
                Intent intent1 = new Intent(mContext, WebViewActivity.class);
                // The help URL is the base URL, a slash, the language code from WebLanguageHelper,
                // then the help path.
                intent1.putExtra("url", ApiConfig.BASE_API_URL + "/" + WebLanguageHelper.getLanguage(getApplicationContext()) + ApiConfig.HELP_URL);
                startActivity(intent1);
                break;
            case R.id.about_us_rl:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_privacy_policy:
                Intent intentWebView = new Intent(this, WebViewActivity.class);
                // Here the language code follows the base URL directly, with no slash inserted in
                // this code.
                intentWebView.putExtra("url", ApiConfig.BASE_API_URL + WebLanguageHelper.getLanguage(getApplicationContext()) + ApiConfig.PRIVACY_POLICY_URL);
                startActivity(intentWebView);
                break;
            case R.id.exit_btn:
                showExitDialog();
                break;
            case R.id.change_lang_rl:
                showChangeLangDialog();
                break;
            case R.id.clear_cache_rl:
                clearCache();
                break;
            case R.id.balck_list_rl:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
        }
    }

    /**
     * 多语言
     */
    private void showChangeLangDialog() {

        // The stored code is read again, so a choice left behind by a cancelled dialog does not
        // carry over to this one.
        appLang = AppSp.getInstance(SettingActivity.this).getAppLang("langChangeFollowSystem");
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle(R.string.many_lang);
        final View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.item_change_lang, null);

        RadioGroup radioGroup1 = (RadioGroup) view.findViewById(R.id.radiogroup1);
        final RadioButton rbFollowSystem = (RadioButton) view.findViewById(R.id.rb_follow_system);
        final RadioButton rbZh = (RadioButton) view.findViewById(R.id.rb_zh);
        final RadioButton rbZhrtw = (RadioButton) view.findViewById(R.id.rb_zh_rtw);
        final RadioButton rbZhrhk = (RadioButton) view.findViewById(R.id.rb_zh_rhk);
        final RadioButton rbEn = (RadioButton) view.findViewById(R.id.rb_en);
        final RadioButton rbjp = (RadioButton) view.findViewById(R.id.rb_jp);

        // Pre-checks the button for the current code; for an unknown code no button is checked.
        if ("langChangeFollowSystem".equals(appLang)) {
            rbFollowSystem.setChecked(true);
        } else if ("langChangeZHCN".equals(appLang)) {
            rbZh.setChecked(true);
        } else if ("langChangeZHrTW".equals(appLang)) {
            rbZhrtw.setChecked(true);
        } else if ("langChangeZHrHK".equals(appLang)) {
            rbZhrhk.setChecked(true);
        } else if ("langChangeEn".equals(appLang)) {
            rbEn.setChecked(true);
        } else if ("langChangeJP".equals(appLang)) {
            rbjp.setChecked(true);
        }

        // Choosing a button only updates the field; nothing is saved until the positive button is
        // pressed.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.d("checkedId : " + checkedId);
                if (checkedId == rbFollowSystem.getId()) {
                    appLang = "langChangeFollowSystem";
                } else if (checkedId == rbZh.getId()) {
                    appLang = "langChangeZHCN";
                } else if (checkedId == rbZhrtw.getId()) {
                    appLang = "langChangeZHrTW";
                } else if (checkedId == rbZhrhk.getId()) {
                    appLang = "langChangeZHrHK";
                } else if (checkedId == rbEn.getId()) {
                    appLang = "langChangeEn";
                } else if (checkedId == rbjp.getId()) {
                    appLang = "langChangeJP";
                }
            }
        });
        builder.setView(view);

        builder.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The stored code is read again at confirm time and compared with the field, so
                // picking the same language changes nothing.
                String oldLang = AppSp.getInstance(SettingActivity.this).getAppLang("langChangeFollowSystem");
                // An empty stored code also ends the handler without saving.
                if (TextUtils.isEmpty(oldLang)) {
                    return;
                }
                if (oldLang.equals(appLang)) {
                    return;
                } else {
                    // The order matters: the code is saved and the locale applied first, then
                    // every tracked activity is closed, then MainActivity opens so that it starts
                    // in the new language.
                    AppSp.getInstance(SettingActivity.this).setAppLang(appLang);
                    AppLanguageUtils.getInstance().changeAppLanguage(UIUtils.getContext(), appLang);
                    //关闭所有的Activity，并且重新打开某个Activity。
                    ActivityStack.getInstance().exit();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK starts MainActivity as the root of a fresh task, so
                    // no old screen with the former language stays behind.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Cancel leaves appLang as last clicked but writes nothing; the next dialog, and confirm,
        // read the stored value again.
        builder.setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * 退出登陆弹出框
     */
    private void showExitDialog() {
        // Cancel has a null listener, so it only closes the dialog; Sure starts the IM logout.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.app_name)
                .setMessage(R.string.exit_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The wait dialog stays up until one of the two logout callbacks dismisses
                        // it.
                        ProgressDialogUtil.show(mProgressDialog);
                        IMHelper.getInstance().logout(true, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                // Local data is cleared only after the IM logout succeeds: first
                                // the beacon table, then the saved user, then the logout
                                // broadcast, and finally this screen closes.
                                ProgressDialogUtil.dismiss(mProgressDialog);
                                //清空代理人表
                                BeaconInfoDao.getInstance().deleteAll();
                                //清除登录状态的用户信息
                                User user = UserDao.getInstance().getUser();
                                // When no user is stored, the delete is skipped and the broadcast
                                // still goes out.
                                if (user != null) {
                                    UserDao.getInstance().deleteUser(user);
                                }

                                //退出成功
                                LoginBroadcast.broadcastLogout(SettingActivity.this);
                                finish();
                            }

                            @Override
                            public void onProgress(int arg0, String arg1) {
                            }

                            @Override
                            public void onError(int arg0, String arg1) {
                                // On failure the local tables and the user are kept and the screen
                                // stays open.
                                ProgressDialogUtil.dismiss(mProgressDialog);
                                //退出失败
                                UIUtils.showToastSafe(getString(R.string.logoutError));
                            }
                        });
                    }
                }).create();
        dialog.show();
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // It deletes under the same directory whose size initView shows.
        String sdCardDir = UIUtils.getContext().mAppDir;
        // Passing true makes the task also remove each subdirectory once its contents are deleted.
        new ClearCacheAsyncTaska(sdCardDir).execute(true);
    }

    /**
     * 清理缓存异步任务型
     */
    private class ClearCacheAsyncTaska extends AsyncTask<Boolean, String, Integer> {

        /**
         * The folder to empty; its size is read again when the task ends.
         */
        private File rootFile;
        /**
         * The file count taken before deletion; it sets the progress maximum and is checked
         * against the result for the completion toast.
         */
        private int filesNumber = 0;
        /**
         * Set on the UI thread by the dialog's cancel button and read by the deleting loop between
         * items.
         */
        private boolean canceled = false;
        private ProgressDialog progressDialog;
        /**
         * The time of the last progress update; starting at 0 means the first deleted file always
         * publishes.
         */
        private long notifyTime = 0;

        public ClearCacheAsyncTaska(String dirPath) {
            rootFile = new File(dirPath);
        }

        @Override
        protected void onPreExecute() {
            //获取文件夹包含文件的数量
            filesNumber = GetFileSizeUtil.getFolderSubFilesNumber(rootFile);

            // The dialog cannot be dismissed by back or an outside tap; only the cancel button
            // below can stop the task, and it does so through the flag.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.deleteing));
            // The maximum is the counted file number, so progress equals the number of files
            // deleted so far.
            progressDialog.setMax(filesNumber);
            progressDialog.setProgress(0);

            DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    canceled = true;
                }
            };

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), onCancelListener);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            // An empty folder returns at once without walking the tree.
            if (filesNumber == 0) {
                return 0;
            }
            // params[0] is read unchecked, so execute must be given at least one Boolean.
            boolean isDeleteRootDir = params[0];
            return deleteFolder(rootFile, true, isDeleteRootDir, 0);
        }

        /**
         * Walks the tree depth first, deleting files and passing the running count into each
         * nested call and back out, so the result is the total number of files deleted across all
         * levels; the starting folder itself is never deleted.
         */
        private int deleteFolder(File file, boolean isRoot, boolean isDeleteRootDir, int count) {
            // A missing path or a plain file returns 0 instead of the count passed in.
            if (file != null && file.exists() && file.isDirectory()) {
                for (File item : file.listFiles()) {
                    // Cancelling stops at the next item and returns the files deleted so far; an
                    // outer loop then tries to delete a folder that may still hold files and stops
                    // at its own next check.
                    if (canceled) {
                        return count;
                    }
                    if (item.isFile()) {
                        item.delete();
                        count += 1;
                        // Progress is sent at most every 200 ms: files deleted at 1000, 1100 and
                        // 1250 ms publish at 1000 and 1250 only, since 1100 is only 100 ms past
                        // the last one.
                        long now = System.currentTimeMillis();
                        // 限制进度刷新频率
                        if (now - notifyTime > 200) {
                            notifyTime = now;
                            this.publishProgress(item.getAbsolutePath(), String.valueOf(count));
                        }
                    } else {
                        // The nested call returns the running total, not a count for that folder
                        // alone, so the result replaces count.
                        count = deleteFolder(item, false, isDeleteRootDir, count);
                        // The subfolder is deleted only after its contents, because a directory
                        // delete succeeds only when it is empty.
                        if (isDeleteRootDir) {
                            item.delete();
                        }
                    }
                }
                return count;
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[1] holds the running count as text; values[0], the path, is not used here.
            int progress = Integer.parseInt(values[1]);
            progressDialog.setProgress(progress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // With 10 files counted, deleting all 10 shows the toast, while a cancel after 4
            // returns 4 and shows nothing; the progress bar is not moved to the maximum either
            // way.
            if (!canceled && (result == filesNumber)) {
                ToastUtil.showToast(mContext, R.string.clear_completed);
            }
            // The label is refreshed whether or not the run finished, so it shows what actually
            // remains.
            long rootSize = GetFileSizeUtil.getFileSize(rootFile);
            cacheTv.setText(GetFileSizeUtil.formatFileSize(rootSize));
        }
    }
}
