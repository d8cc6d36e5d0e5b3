/*
 * Edits the nickname and avatar of a User passed in through the intent, then takes the user
 * through a chain of steps to the main screen. Confirm uploads a newly cropped avatar if one is
 * waiting, then PUTs the whole user as JSON. A success saves the user locally and starts three
 * parallel downloads that refill the local party, group-find and beacon tables. endDownload waits
 * until all three report, then either shows an error or logs in to the chat server; after that,
 * MainActivity opens and this screen finishes. Back skips the server update but runs the same
 * download and login chain. Shared state is the three per-table status flags and the pending
 * avatar file.
 */
package com.ralnotec.beaparty.security.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.BaseApplication;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.CameraUtil;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeNicknameActivity extends BaseActivity {

    /**
     * 拍照
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    /**
     * 选择照片
     */
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;

    /**
     * 裁剪照片
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;

    /**
     * Public request code with the value 3, the same value as REQUEST_CODE_CROP_PHOTO.
     */
    public static final int REQUEST_USER_INFO = 3;

    /**
     * Extra key under which the caller passes the User as a Parcelable.
     */
    public static final String USER_DATA = "userData";

    @Bind(R.id.nikc_name_edit)
    EditText mNickNameEdit;
    @Bind(R.id.avatar_img)
    CircleImageView avatarImg;

    /**
     * Edited in place by confirm and the upload callback, then sent whole to the server and saved
     * locally.
     */
    private User mUser;
    /**
     * Destination of the current capture or crop step; it is replaced with a fresh file at each
     * step.
     */
    private File mNewPhotoFile;
    /**
     * Cropped avatar waiting to be uploaded; set by a successful crop, cleared by a successful
     * upload.
     */
    private File mCurrentFile;

    private ProgressDialog mProgressDialog;

    /**
     * Result of one table download: NO_RESULT while a request is pending or has not started.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    /**
     * SUCCESS persists across retries, so startDownload refetches only the tables that failed.
     */
    private int my_party_beacon_status = STATUS_NO_RESULT;
    private int my_group_finds_status = STATUS_NO_RESULT;
    private int my_beacon_status = STATUS_NO_RESULT;

    /**
     * Starts true, so confirm without a new photo goes straight to updateUserInfo; a successful
     * crop sets it false.
     */
    private boolean isUploadSucceed = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single dialog instance, shown and dismissed repeatedly by the upload, update, download
        // and login steps.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);

        onInitData();
    }

    private void onInitData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUser = bundle.getParcelable(USER_DATA);
        }
        // Without a User there is nothing to edit, so the screen finishes at once.
        if (mUser == null) {
            finish();
        }
    }

    @OnClick({R.id.rl_back, R.id.btn_confirm, R.id.ll_change_icon})
    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                hideSoftKeyboard();
                ProgressDialogUtil.show(mProgressDialog);
                // Back sends nothing to the server, but it still saves whatever mUser now holds
                // and runs the download and login chain.
                BaseApplication.currentUserNick = mUser.getNickname();
                UserDao.getInstance().saveUser(mUser);

                startDownload();

                break;
            case R.id.btn_confirm:
                hideSoftKeyboard();
                String s = mNickNameEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (Check.isEmpty(s)) {
                    ToastUtil.showToast(this, getString(R.string.nick_name_empty_error));
                } else {
                    mUser.setNickname(s);

                    // Upload only when a cropped file is waiting and has not been uploaded; the
                    // upload's success callback calls updateUserInfo itself.
                    if (mCurrentFile != null && !isUploadSucceed) {
                        uploadAvatar(mCurrentFile);
                    } else {
                        updateUserInfo();
                    }
                }
                break;
            case R.id.ll_change_icon:
                showSelectAvatarDialog();
                break;
        }
    }

    private void uploadAvatar(File newFile) {
        // A missing file returns silently, with no dialog and no toast.
        if (!newFile.exists()) {
            return;
        }

        OkHttpUtils.post(ApiConfig.UPLOAD_FILE)
                .params("file[0]", newFile)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The access token goes as a cookie; updateUserInfo sends it the same way.
                        request.addCookie("access_token", mUser.getAccess_token());

                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        // Cleared before the response is parsed, so a later confirm goes straight
                        // to updateUserInfo instead of uploading again.
                        isUploadSucceed = true;
                        mCurrentFile = null;

                        List<String> temps = JSON.parseArray(data, String.class);

                        ProgressDialogUtil.dismiss(mProgressDialog);

                        // The first URL in the returned JSON string array becomes the user's
                        // headshot, which updateUserInfo then sends.
                        mUser.setHeadshot(temps.get(0));
                        updateUserInfo();
                    }


                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);

                        // mCurrentFile and isUploadSucceed stay unchanged here, so the next
                        // confirm tries the upload again.
                        ProgressDialogUtil.dismiss(mProgressDialog);

                        UIUtils.showToastSafe(UIUtils.getString(R.string.img_upload_failed));
                    }
                });
    }

    private void showSelectAvatarDialog() {

        String[] avatarType = {getString(R.string.c_take_picture), getString(R.string.c_photo_album)};

        new AlertDialog.Builder(this)
                .setTitle(R.string.select_avatar)
                .setSingleChoiceItems(avatarType, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 is the camera entry; any other choice opens the photo album.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            selectPhoto();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void takePhoto() {
        // The camera writes its image to this file, and onActivityResult later crops it.
        mNewPhotoFile = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoFile, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-step flow: a capture or a pick leads to a crop request, and the crop result is
        // stored as the pending avatar.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoFile != null) {
                    File oldFile = mNewPhotoFile;
                    // A new file is allocated for the crop output, so the crop reads the capture
                    // and writes to a different file.
                    mNewPhotoFile = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
                    // The crop is held to a 1:1 ratio at 300 by 300; the album branch uses the
                    // same values.
                    CameraUtil.cropImage(this, oldFile, mNewPhotoFile, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }

        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri mImageUri = data.getData();
                    // The picked content Uri is resolved to a file path because cropImage takes
                    // File arguments.
                    String imagePathFromUri = CameraUtil.getImagePathFromUri(this, mImageUri);
                    File cacheFile = new File(imagePathFromUri);

                    mNewPhotoFile = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
                    CameraUtil.cropImage(this, cacheFile, mNewPhotoFile, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }

            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoFile != null) {
                    // Nothing is uploaded yet; the crop is only previewed and marked pending until
                    // confirm.
                    mCurrentFile = mNewPhotoFile;
                    isUploadSucceed = false;
                    Glide.with(mContext).load(mNewPhotoFile.getAbsolutePath()).into(avatarImg);
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        }

    }

    private void updateUserInfo() {
        // The request body is the whole mUser serialized as JSON, including any new headshot URL.
        OkHttpUtils.put(ApiConfig.EDIT_USERINFO_URL)
                .tag(this)
                .putJson(JSON.toJSONString(mUser)).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.addCookie("access_token", mUser.getAccess_token());

                ProgressDialogUtil.show(mProgressDialog);
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String data, Call call, @Nullable Response response, @Nullable Exception e) {
                // onAfter dismisses the dialog after both success and error.
                ProgressDialogUtil.dismiss(mProgressDialog);
            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {

                // Local state is updated only after the server accepts the change; Bugtags
                // receives the same JSON as user data.
                BaseApplication.currentUserNick = mUser.getNickname();

                UserDao.getInstance().saveUser(mUser);
                Bugtags.setUserData("user", JSON.toJSONString(mUser));

                startDownload();
            }

            @Override
            public void onError(@Nullable int code, @NonNull Exception e) {
                // On error the user stays on this screen with the edits still in mUser, so confirm
                // can be pressed again.
                ToastUtil.showToast(UIUtils.getContext(), R.string.net_exception);
            }
        });
    }

    private void startDownload() {
        // Example: on the first run the party and beacon tables succeed and group finds fail, so a
        // failure toast shows. On the retry only group finds is cleared and refetched, and once it
        // succeeds, endDownload sees three SUCCESS flags and calls imLogin.
        ProgressDialogUtil.show(mProgressDialog);
        // Each beacon table is emptied just before its own refetch.

        if (my_party_beacon_status != STATUS_SUCCESS) {
            // Resetting a FAILED flag to NO_RESULT makes endDownload wait for this new request;
            // otherwise the first table to finish would end the round early with a failure toast.
            my_party_beacon_status = STATUS_NO_RESULT;
            BeaconForPartyDao.getInstance().deleteAll();
            downLoadMyPartys();
        }

        if (my_group_finds_status != STATUS_SUCCESS) {
            my_group_finds_status = STATUS_NO_RESULT;
            BeaconForGroupFindDao.getInstance().deleteAll();
            downLoadMyGroupFinds();
        }

        if (my_beacon_status != STATUS_SUCCESS) {
            my_beacon_status = STATUS_NO_RESULT;
            BeaconInfoDao.getInstance().deleteAll();
            downLoadMyBeacons();
        }
    }

    /**
     * 下载参与的Party信息
     */
    private void downLoadMyPartys() {
        // Only parties that have not started yet are kept, and each of their beacons is stored
        // with the party id and the start and end times.
        OkHttpUtils.get(ApiConfig.MY_PARTY_URL)
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        if (!TextUtils.isEmpty(data)) {

                            List<EventBean> eventBeanList = JSON.parseArray(data, EventBean.class);
                            if (eventBeanList != null && eventBeanList.size() > 0) {
                                for (EventBean eventBean : eventBeanList) {
                                    // start_time is compared in seconds, so the milliseconds are
                                    // divided by 1000, e.g. 1700000000500 ms becomes 1700000000.
                                    long currentTime = System.currentTimeMillis() / 1000;
                                    if (currentTime < eventBean.start_time) {
                                        if (eventBean.beacons != null && eventBean.beacons.size() != 0) {
                                            for (BeaconInfo beaconInfoItem : eventBean.beacons) {
                                                BeaconForParty beaconForParty = new BeaconForParty();
                                                beaconForParty.setPartyId(eventBean.id);
                                                beaconForParty.setUuid(beaconInfoItem.uuid);
                                                beaconForParty.setMajorId(beaconInfoItem.majorId);
                                                beaconForParty.setMinorId(beaconInfoItem.minorId);
                                                beaconForParty.setStartTime(eventBean.start_time);
                                                beaconForParty.setEndTime(eventBean.end_time);

                                                BeaconForPartyDao.getInstance().createOrUpdateData(beaconForParty);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // Counts as success even when the body is empty or no future party has
                        // beacons.
                        my_party_beacon_status = STATUS_SUCCESS;
                        endDownload();
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        my_party_beacon_status = STATUS_FAILED;
                        endDownload();
                    }
                });


    }

    /**
     * 下载我Group Find列表
     */
    private void downLoadMyGroupFinds() {
        OkHttpUtils.get(ApiConfig.MY_GROUP_FIND_URL)
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        if (!TextUtils.isEmpty(data)) {

                            // Unlike parties, group finds are not filtered by time; every beacon
                            // of every group find is stored with its id and title.
                            List<GroupFindBean> groupFindBeanList = JSON.parseArray(data, GroupFindBean.class);
                            if (groupFindBeanList != null && groupFindBeanList.size() != 0) {
                                for (GroupFindBean groupFindBean : groupFindBeanList) {

                                    List<BeaconInfo> beaconInfoList;
                                    beaconInfoList = groupFindBean.beacons;

                                    if (beaconInfoList != null && beaconInfoList.size() != 0) {
                                        for (BeaconInfo beaconInfo : beaconInfoList) {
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
                        my_group_finds_status = STATUS_SUCCESS;
                        endDownload();
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        my_group_finds_status = STATUS_FAILED;
                        endDownload();
                    }
                });
    }

    /**
     * 下载我Beacons列表
     */
    private void downLoadMyBeacons() {
        OkHttpUtils.get(ApiConfig.BEACON_URL)
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        // The whole list is written in one batch call; an empty list writes
                        // nothing but still counts as success.
                        List<BeaconInfo> beacons = JSON.parseArray(data, BeaconInfo.class);
                        if (beacons != null && beacons.size() > 0) {
                            BeaconInfoDao.getInstance().createOrUpdateDatas(beacons);
                        }
                        my_beacon_status = STATUS_SUCCESS;
                        endDownload();
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        my_beacon_status = STATUS_FAILED;
                        endDownload();
                    }
                });
    }

    /**
     * Called from each of the six download callbacks; it returns early until all three tables have
     * a result, so only the last callback to arrive goes further.
     */
    private void endDownload() {
        if (my_party_beacon_status == STATUS_NO_RESULT || my_group_finds_status == STATUS_NO_RESULT || my_beacon_status == STATUS_NO_RESULT) {
            return;
        }
        ProgressDialogUtil.dismiss(mProgressDialog);

        // A single failed table is enough to stop the chain here; the user has to press back or
        // confirm again, which refetches only the failed tables.
        if (my_party_beacon_status == STATUS_FAILED || my_group_finds_status == STATUS_FAILED || my_beacon_status == STATUS_FAILED) {
            UIUtils.showToastSafe("下载数据失败,请稍后重试");
        } else {
            imLogin();
        }
    }

    /**
     * 登陆IM服务器
     */
    private void imLogin() {
        ProgressDialogUtil.show(mProgressDialog);

        // The user is read back from UserDao, which holds the copy saved just before the
        // downloads; without an id or chat password nothing further happens.
        User user = UserDao.getInstance().getUser();
        if (user != null && !Check.isEmpty(user.getId()) && !Check.isEmpty(user.getHx_password())) {

            // Logs in with the user id and the chat password; the follow-up loading runs on an io
            // thread, and navigation happens on the main thread.
            EMClient.getInstance().login(user.getId(), user.getHx_password(), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Integer> e) throws Exception {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！");

                            // A failed nickname update on the chat server is only logged and does
                            // not stop the login.
                            if (BaseApplication.currentUserNick != null
                                    && !EMClient.getInstance().updateCurrentUserNick(BaseApplication.currentUserNick.trim())) {
                                Log.e("LoginActivity", "update current user nick fail");
                            }

                            IMHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                            e.onNext(0);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                    // The subscription is added to the RxManager from
                                    // getRxManager, so it can be disposed together with the others
                                    // held there.
                                    getRxManager().add(d);
                                }

                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull Integer integer) {

                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                    ProgressDialogUtil.dismiss(mProgressDialog);
                                    UIUtils.showToastSafe("登陆失败: " + e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    ProgressDialogUtil.dismiss(mProgressDialog);
                                    // Opens MainActivity with the value 4 under "orderOpen",
                                    // inside the "orderOpenUI" bundle, then returns RESULT_OK to
                                    // the caller and closes this screen.
                                    if (mContext != null) {
                                        Intent mIntent = new Intent(mContext, MainActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putInt("orderOpen", 4);
                                        mIntent.putExtra("orderOpenUI", mBundle);
                                        startActivity(mIntent);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });

                }

                @Override
                public void onError(int code, final String message) {
                    Log.d("main", "登录聊天服务器失败！");
                    // A failed chat login leaves the user on this screen; the downloaded tables
                    // keep their SUCCESS flags, so a retry goes straight to login.
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    UIUtils.showToastSafe("登陆失败: " + message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }
}
