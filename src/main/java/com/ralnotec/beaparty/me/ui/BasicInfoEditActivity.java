/*
 * Edits the stored User in place. onCreate loads it from UserDao and fills the form. A picked
 * image becomes a pending local file. The confirm button then runs either an upload followed by a
 * PUT, or the PUT alone. Both requests send the user's access_token as a cookie and share one
 * progress dialog. The nickname and headshot are set on mUser before each request, so after a
 * failed call the in-memory copy already holds the edits while UserDao still has the old values.
 */
package com.ralnotec.beaparty.me.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.ralnotec.beaparty.BaseApplication;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.GlideImageLoader;
import com.ralnotec.beaparty.utils.ImageUtils;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 编辑个人资料：修改昵称和头像。头像先上传(UPLOAD_FILE)，再用EDIT_USERINFO_URL提交整个用户，
 * 成功后保存用户并以RESULT_OK返回MeFragment
 */
public class BasicInfoEditActivity extends BaseActivity {

    /**
     * 选择头像
     */
    private static final int REQUEST_IMAGE = 1;

    private EditText mNickNameEdit;
    private CircleImageView avatarImg;

    private User mUser;
    /**
     * The picked avatar waiting to be uploaded; null once it is uploaded or when none is picked.
     */
    private File mCurrentFile;

    /**
     * A single dialog covers both the avatar upload and the profile PUT. It is created in onCreate
     * only after a user has been found.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_basic_info_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored user once. Every edit is made on this object, and the whole object is
        // later sent as the request body.
        mUser = UserDao.getInstance().getUser();
        // Without a stored user there is nothing to edit.
        if (mUser == null) {
            finish();
            return;
        }
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);

        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.basic_info_edit_title);
        mNickNameEdit = (EditText) findViewById(R.id.nikc_name_edit);
        avatarImg = (CircleImageView) findViewById(R.id.avatar_img);

        mNickNameEdit.setText(mUser.getNickname());
        // With no headshot, the view keeps the image set in the layout. If the remote load fails,
        // default_avatar is shown.
        if (!Check.isEmpty(mUser.getHeadshot())) {
            Glide.with(this)
                    .load(ApiConfig.IMAGGE_DOWNLOAD_URL + mUser.getHeadshot())
                    .error(R.drawable.default_avatar)
                    .into(avatarImg);
        }

        // One listener serves all three clickable views, and onClickBtn tells them apart by view
        // id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtn(v);
            }
        };
        findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.ll_change_icon).setOnClickListener(listener);
        findViewById(R.id.btn_confirm).setOnClickListener(listener);
    }

    private void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change_icon:
                selectPhoto();
                break;
            case R.id.btn_confirm:
                hideSoftKeyboard();
                // Whitespace-only input trims to empty and is rejected. For example, "  " becomes
                // "" and shows the error toast without sending anything.
                String s = mNickNameEdit.getText().toString().trim();
                if (Check.isEmpty(s)) {
                    ToastUtil.showToast(this, getString(R.string.nick_name_empty_error));
                } else {
                    // The nickname is set before any request, so it stays in mUser even if a later
                    // call fails.
                    mUser.setNickname(s);
                    // A picked avatar is uploaded first; its success calls updateUserInfo, so the
                    // new headshot and nickname go out together.
                    if (mCurrentFile != null) {
                        uploadAvatar(mCurrentFile);
                    } else {
                        updateUserInfo();
                    }
                }
                break;
        }
    }

    private void selectPhoto() {
        // One picture per pick; the picker is a shared instance, so it is set up here each time.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports its items with its own RESULT_CODE_ITEMS rather than RESULT_OK. A
        // cancelled pick, or any other result code, leaves mCurrentFile as it was.
        if (requestCode == REQUEST_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Multi-select is off, so only the first item is used. A new pick replaces any file
            // still waiting to be uploaded.
            if (images != null && images.size() > 0) {
                // The preview is loaded from the local file before any upload.
                mCurrentFile = new File(ImageUtils.revitionImageSize(images.get(0).path));
                Glide.with(this).load(mCurrentFile.getAbsolutePath()).into(avatarImg);
            }
        }
    }

    private void uploadAvatar(File newFile) {
        // A file that no longer exists at save time stops here with a toast. mCurrentFile stays
        // set, so the next save tries the same path again.
        if (!newFile.exists()) {
            ToastUtil.showToast(this, R.string.img_upload_failed);
            return;
        }

        // The image is posted as the form part named "file[0]", and the request is tagged with
        // this activity.
        OkHttpUtils.post(ApiConfig.UPLOAD_FILE)
                .params("file[0]", newFile)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The login token travels as a cookie, the same way as in updateUserInfo.
                        request.addCookie("access_token", mUser.getAccess_token());
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // Cleared on success, so a later save without a new pick sends only the
                        // PUT.
                        mCurrentFile = null;
                        // The reply is a JSON string array whose first element is the headshot.
                        List<String> temps = JSON.parseArray(data, String.class);
                        mUser.setHeadshot(temps.get(0));
                        // The PUT now carries the new headshot and the trimmed nickname together.
                        updateUserInfo();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // mCurrentFile stays set, so the next save retries the upload.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        UIUtils.showToastSafe(UIUtils.getString(R.string.img_upload_failed));
                    }
                });
    }

    private void updateUserInfo() {
        // The body is the whole mUser serialized by fastjson, not just the two edited fields.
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
                // The dialog is closed here once the call has finished, so onResponse and onError
                // do not close it themselves.
                ProgressDialogUtil.dismiss(mProgressDialog);
            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                // The stored user changes only after the server accepts the edit; MeFragment
                // reloads it on RESULT_OK.
                BaseApplication.currentUserNick = mUser.getNickname();
                UserDao.getInstance().saveUser(mUser);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, @NonNull Exception e) {
                // The activity stays open with the form as edited, so pressing confirm again
                // repeats the PUT.
                ToastUtil.showToast(UIUtils.getContext(), R.string.net_exception);
            }
        });
    }
}
