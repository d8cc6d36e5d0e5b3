/*
 * Second step of a phone-number login by SMS code. On opening it reads the area code and number
 * from the intent extras, shows them, requests a code and starts a 60-second countdown on the
 * resend button. It also loads the avatar of any account matching that number, and fills the code
 * field from incoming SMS while the screen is started. Login posts number, code and zone.
 * First-time users go to the nickname screen, whose OK result closes this one. Other users are
 * saved locally, then two downloads run side by side, tracked by shared status fields, and once
 * both succeed the chat server login opens the main screen.
 */
package com.ralnotec.beaparty.security.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.BaseApplication;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.broadcast.IncomingSMSReceiver;
import com.ralnotec.beaparty.callback.HttpResultError;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.security.domains.LoginBean;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.selector.SelectorTextView;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.GetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Expects string extras under AREAS_CODE and PHONE_NUM; without any extras no code is sent, no
 * countdown starts and the number views keep their layout text.
 */
public class LoginNextActivity extends BaseActivity {
    public static final String AREAS_CODE= "areasCode";
    public static final String PHONE_NUM= "phoneNum";

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    @Bind(R.id.iv_acatar)
    ImageView mAcatarImageView;
    @Bind(R.id.tv_areas_code)
    TextView mAreasCodeTextView;
    @Bind(R.id.tv_phone_num)
    TextView mPhoneNumTextView;

    @Bind(R.id.auth_code_edit)
    EditText mAuthCodeEdit;
    @Bind(R.id.send_again_btn)
    SelectorTextView mSendAgainBtn;

    private String mAreasCode;
    private String mPhoneNum;

    // countdown for the "send again" button: 1 = tick, 2 = finished
    private Handler mReckonHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick shows the remaining seconds and then decrements. Starting from 60 the
            // label runs from "60 S" down to "0 S", one second apart; that last tick drives
            // reckonTime to -1, which sends the finish message at once instead of another tick.
            if (msg.what == 1) {
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.white));
                mSendAgainBtn.setText(reckonTime +" S");
                reckonTime--;
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                // The finish message restores the label, re-enables the button and resets
                // reckonTime to 60, so the next verifyTelephone starts a full countdown.
                mSendAgainBtn.setText(R.string.send);
                mSendAgainBtn.setEnabled(true);
                reckonTime = 60;
            }
            return true;
        }
    });

    /**
     * Shared by the login and download paths; every failure path dismisses it, and onDestroy
     * dismisses and drops it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once here and reused by each login attempt through show and dismiss.
        mProgressDialog = ProgressDialogUtil.init(this,null,getString(R.string.please_wait),true);
        tvTitle.setText(getString(R.string.input_auth_code));
        // Sends the code as soon as the screen opens, so the user never has to press send first.
        onInitData();
    }

    private void onInitData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Either value is null when its extra is missing. A null or empty number makes
            // sendAuthcode toast and return, though the countdown has already started.
            mAreasCode = bundle.getString(AREAS_CODE);
            mPhoneNum = bundle.getString(PHONE_NUM);

            verifyTelephone();
            refreshUI();
        }
    }

    private void refreshUI() {
        // An area code of "86" shows as "+86".
        mAreasCodeTextView.setText("+" + mAreasCode);
        mPhoneNumTextView.setText(mPhoneNum);

        // The search endpoint takes a JSON array of numbers, here a one-element list such as
        // ["5550100"].
        ArrayList<String> params = new ArrayList<>();
        params.add(mPhoneNum);
        OkHttpUtils.post(ApiConfig.FREIEND_SEARCH_URL)
                .tag(this)
                .postJson(JSON.toJSONString(params))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body or an empty friend list leaves the placeholder avatar.
                        // Otherwise only the first match's headshot is used: it is appended to the
                        // image base URL and cropped to a circle.
                        if (TextUtils.isEmpty(s)){
                            return;
                        }

                        List<Friend> friends = JSON.parseArray(s,Friend.class);
                        if (Check.isEmpty(friends)){
                            return;
                        }

                        Glide.with(LoginNextActivity.this)
                                .load(ApiConfig.IMAGGE_DOWNLOAD_URL + friends.get(0).getHeadshot())
                                .dontAnimate()
                                .placeholder(R.drawable.default_avatar_circle)
                                .error(R.drawable.default_avatar_circle)
                                .bitmapTransform(new CropCircleTransformation(LoginNextActivity.this))
                                .into(mAcatarImageView);

                    }

                    // Errors are ignored, so the placeholder avatar stays.
                    @Override
                    public void onError(@Nullable int errCode, @NonNull Exception e) {

                    }
                });
    }

    /**
     * One handler serves three views; the generated binder routes each click here through a
     * debouncing listener.
     */
    @OnClick({R.id.ll_back, R.id.send_again_btn, R.id.btn_login})
    public void onBtnClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            // Reachable only after the countdown re-enables the button, because verifyTelephone
            // disables it first.
            case R.id.send_again_btn:
                verifyTelephone();
                break;
            case R.id.btn_login:
                hideSoftKeyboard();

                login();
                break;
        }
    }


    private void verifyTelephone() {
        // Disabling before the first tick keeps a second tap from starting a parallel countdown;
        // the button stays disabled until the finish message arrives.
        mSendAgainBtn.setEnabled(false);
        mReckonHandler.sendEmptyMessage(1);

        sendAuthcode(mPhoneNum);
    }

    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    /**
     * Seconds left on the resend countdown. Only the handler changes it, and only the finish
     * message resets it to 60.
     */
    private int reckonTime = 60;

    private void sendAuthcode(final String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, UIUtils.getString(R.string.phone_num_not_null), Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is requested by GET with zone and number as query parameters, for example
        // zone=86&telephone=5550100.
        HttpParams params = new HttpParams();
        params.put("zone",mAreasCode);
        params.put("telephone",phoneNum);
        OkHttpUtils.get(ApiConfig.SMS_SEND_URL)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Any response counts as success; the body is not checked.
                        UIUtils.showToastSafe(getString(R.string.send_sms_succeed));
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        UIUtils.showToastSafe(getString(R.string.send_sms_fail));

                        // The error body is read only when a response exists. A read failure
                        // leaves it empty, so the report is still sent.
                        String strBody ="";
                        if (response != null){
                            try {
                                strBody = response.body().string();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }

                        // The report combines a fixed prefix, the body, the area code and the
                        // number, and is sent alongside the callback's own exception.
                        String errorMessage = "发送验证码失败" + strBody + " Areas:" + mAreasCode + " tel:" + phoneNum;
                        Throwable throwable = new Throwable(errorMessage);

                        Bugtags.sendException(e);
                        Bugtags.sendException(throwable);
                    }
                });
    }


    private void login() {
        // Trimming makes a code of only spaces count as empty.
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)){
            ToastUtil.showToast(this,getString(R.string.verification_code_not_null));
            return;
        }

        // The dialog stays up through login, both downloads and the chat login, until navigation
        // or a failure dismisses it.
        ProgressDialogUtil.show(mProgressDialog);

        // Serialized to JSON as the login body. The zone must match the one the code was sent for.
        LoginBean loginBean = new LoginBean();
        loginBean.setTelephone(mPhoneNum);
        loginBean.setVerificationCode(authCode);
        loginBean.setZone(mAreasCode);

        OkHttpUtils.post(ApiConfig.SMS_LOGIN_URL)
                .postJson(JSON.toJSONString(loginBean))
                .execute(new JsonCallback<User>(User.class) {
                    @Override
                    public void onResponse(boolean isFromCache, User user, Request request, @Nullable Response response) {
                        //登录成功
                        LogUtils.d("登陆成功");
                        // First login: the dialog is dismissed, the field cleared and the user
                        // passed as the Parcelable extra "userData". No downloads or chat login
                        // run on this path; onActivityResult handles the outcome.
                        if (user.isFirstLogin()){
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            mAuthCodeEdit.setText("");
                            //去填写昵称
                            Intent intent = new Intent(LoginNextActivity.this,ChangeNicknameActivity.class);
                            intent.putExtra("userData",(Parcelable) user);
                            startActivityForResult(intent,REQUEST_CODE_LOGIN);
                        } else {
                            // The nickname is kept globally for imLogin to push to the chat
                            // server, and the saved user is what imLogin reloads for its
                            // credentials.
                            BaseApplication.currentUserNick = user.getNickname();
                            UserDao.getInstance().saveUser(user);
                            //下载数据
                            startDownload();
                        }
                    }

                    @Override
                    public void onError(@Nullable int errCode, @NonNull Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        UIUtils.showToastSafe("登陆失败: " + e.getMessage());
                    }

                    @Override
                    public void onNewTreatyError(HttpResultError httpResultError) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (httpResultError.getCode() == 1){
                            UIUtils.showToastSafe(getString(R.string.verification_code_error));
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK from the nickname screen with this request code closes this screen with OK;
     * any other result leaves it open for another try.
     */
    private final int REQUEST_CODE_LOGIN = 3;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Status values are 0 pending, 1 failed and 2 done. A part's local table is cleared before
     * it is fetched, and a part already at 2 is neither cleared nor fetched again.
     */
    private void startDownload(){
        // The party beacon table is cleared on every call, whichever parts are still pending.
        BeaconForPartyDao.getInstance().deleteAll();
        // After a run that ended with group finds at 2 and beacons at 1, a retry skips the group
        // finds and clears and refetches only the beacons.
        if (my_group_finds_status != 2) {
            BeaconForGroupFindDao.getInstance().deleteAll();
            my_group_finds_status = 0;
            downLoadMyGroupFinds();
        }
        if (my_beacon_status != 2) {
            BeaconInfoDao.getInstance().deleteAll();
            my_beacon_status = 0;
            downLoadMyBeacons();
        }
    }

    /**
     * Shared by the download callbacks and endDownload. A chat login failure resets both to 0, so
     * the next login refetches both parts.
     */
    private int my_group_finds_status = 0;
    private int my_beacon_status = 0;

    private void downLoadMyBeacons() {
        GetRequest httpGet = OkHttpUtils.get(ApiConfig.BEACON_URL)
                .tag(this);
        httpGet.execute(new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A parsed non-empty list is saved in one batch. An empty or null list leaves the
                // table empty after the clear, and the part still counts as done.
                List<BeaconInfo> myBeacons = JSON.parseArray(s,BeaconInfo.class);
                if (myBeacons != null && myBeacons.size() > 0){
                    BeaconInfoDao.getInstance().createOrUpdateDatas(myBeacons);
                }
                my_beacon_status = 2;
                endDownload();
            }

            @Override
            public void onError(@Nullable int errCode, @NonNull Exception e) {
                my_beacon_status = 1;
                endDownload();
            }
        });
    }

    private void downLoadMyGroupFinds(){
        GetRequest httpGet = OkHttpUtils.get(ApiConfig.MY_GROUP_FIND_URL)
                .tag(this);
        httpGet.execute(new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // Flattens the data: each beacon of each group find becomes one row carrying the
                // group's id and title plus the beacon's uuid, major and minor. Two group finds
                // with 3 and 0 beacons give 3 rows.
                if (!TextUtils.isEmpty(s)) {
                    List<GroupFindBean> groupFindBeanList = JSON.parseArray(s,GroupFindBean.class);
                    if (groupFindBeanList != null && groupFindBeanList.size() != 0) {
                        for (GroupFindBean groupFindBean : groupFindBeanList) {
                            List<BeaconInfo> beaconInfos = groupFindBean.beacons;
                            if (beaconInfos != null && beaconInfos.size() != 0) {
                                for (BeaconInfo beaconInfo:beaconInfos) {
                                    BeaconForGroupFind beaconForGroupFind = new BeaconForGroupFind();
                                    beaconForGroupFind.setGroupFindId(groupFindBean.id);
                                    beaconForGroupFind.setGroupFindTitle(groupFindBean.title);
                                    beaconForGroupFind.setUuid(beaconInfo.uuid);
                                    beaconForGroupFind.setMajorId(beaconInfo.majorId);
                                    beaconForGroupFind.setMinorId(beaconInfo.minorId);
                                    BeaconForGroupFindDao.getInstance().createOrUpdateData(beaconForGroupFind);
                                }
                            }
                        }
                    }
                }

                my_group_finds_status = 2;
                endDownload();
            }

            @Override
            public void onError(@Nullable int errCode, @NonNull Exception e) {
                // A failure is marked 1 and still calls endDownload, so the dialog can close once
                // the other part finishes.
                my_group_finds_status = 1;
                endDownload();
            }
        });
    }

    private void endDownload(){
        // Each download callback calls this; the first to finish returns here because the other is
        // still 0. For example, beacons at 2 and group finds at 1 give the failure toast, and both
        // at 2 go on to imLogin.
        if (my_group_finds_status == 0 || my_beacon_status == 0){
            //数据未下载完成
            return;
        }

        if (my_group_finds_status == 1 || my_beacon_status == 1){
            //有一个失败
            ProgressDialogUtil.dismiss(mProgressDialog);
            UIUtils.showToastSafe("下载数据失败,请稍后重试");
        } else {
            //成功
            imLogin();
        }
    }

    /**
     * Created lazily in onStart and dropped in onStop, so each started period registers a fresh
     * receiver.
     */
    private IncomingSMSReceiver mIncomingSMSReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        if (mIncomingSMSReceiver == null){
            LogUtils.d("注册短信广播接收者");
            mIncomingSMSReceiver = new IncomingSMSReceiver();
            mIncomingSMSReceiver.setOnHasNewSmsListener(new IncomingSMSReceiver.OnHasNewSmsListener() {
                @Override
                public void onHasNewSms(String authCode) {
                    // Only fills the field with the code the receiver extracted; the user still
                    // taps login.
                    mAuthCodeEdit.setText(authCode);
                }
            });
        }

        // Registered on every start and paired with the unregister in onStop.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mIncomingSMSReceiver,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtils.d("注销短信广播接收者");
        if (mIncomingSMSReceiver != null){
            unregisterReceiver(mIncomingSMSReceiver);
            mIncomingSMSReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReckonHandler != null){
            // Drops pending countdown ticks so the handler no longer touches mSendAgainBtn after
            // destroy.
            mReckonHandler.removeCallbacksAndMessages(null);
            mReckonHandler = null;
        }

        if (mProgressDialog != null){
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }

        SystemUtil.hideSoftKeyborad(this);
    }

    private void imLogin(){
        // Reloads the user saved in the login response and uses its id and hx password as the chat
        // credentials.
        User user = UserDao.getInstance().getUser();

        EMClient.getInstance().login(user.getId(), user.getHx_password(), new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                // update current user's display name
                boolean updatenick = BaseApplication.currentUserNick == null || EMClient.getInstance().updateCurrentUserNick(BaseApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // get current user's info
                IMHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // Navigation happens only while mContext is non-null. The main screen opens first,
                // then this screen finishes with OK for its caller.
                if (mContext != null){
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);

                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Resetting both statuses makes the next login tap clear and download both parts
                // again before retrying the chat login.
                my_group_finds_status = 0;
                my_beacon_status = 0;
                Log.d("main", "登录聊天服务器失败！");
                ProgressDialogUtil.dismiss(mProgressDialog);
                UIUtils.showToastSafe("登陆失败: " + message);
            }
        });
    }
}
