/*
 * Drives the screen that edits a friend's remark name. onStart reads the Friend from the intent's
 * "friendData" extra and shows its display name. onSaveRemarkName checks the typed text and hands
 * it to updateRemarkName, which sends a PUT to the server. Only after the server succeeds is the
 * friend changed locally, saved through IMHelper and the UI refreshed. onDestroy clears mView and
 * mFriend, so each callback checks mView because the request can finish after the screen is gone.
 */
package com.ralnotec.beaparty.contacts.controllers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.CustomStringCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.ui_interface.ChangeRemarkNameContract;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Request;
import okhttp3.Response;

public class ChangeRemarkNameController implements ChangeRemarkNameContract.Controller {
    private ChangeRemarkNameContract.View mView;
    private Friend mFriend;

    public ChangeRemarkNameController(ChangeRemarkNameContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart(Intent intent) {
        // With no intent there is no friend to edit, so the screen closes.
        if (intent == null) {
            mView.killMySelf();
            return;
        }
        mFriend = intent.getParcelableExtra("friendData");
        mView.setRemarkName(mFriend.getShowName());
    }

    @Override
    public void onDestroy() {
        mView = null;
        mFriend = null;
    }

    @Override
    public void onSaveRemarkName() {
        final String remarkName = mView.getRemarkName();
        // Text that fails isNickName is rejected with a toast if it is not empty. Empty text
        // closes the screen when the friend has no remark name, since there is nothing to clear.
        // Empty text when a remark name exists falls through, so "" is sent and clears it.
        if (StringUtils.isNickName(remarkName) == false) {
            if (remarkName.length() != 0) {
                // The view is cast to a Context, so it must be an Android Context such as the
                // activity.
                ToastUtil.showToast(((Context) mView), R.string.nick_name_format_error);
                return;
            } else if (Check.isEmpty(mFriend.getRemarkName())) {
                mView.killMySelf();
                return;
            }
        }

        updateRemarkName(remarkName);

    }

    public void updateRemarkName(final String remarkName) {
        // The friend is kept in a local variable so the callback still has it after onDestroy
        // nulls mFriend.
        final Friend friend = mFriend;
        // The request goes to the configured base path plus "/" plus the friend id, and is tagged
        // with this controller.
        OkHttpUtils.put(ApiConfig.UPDATE_FRIEND_NICKNAME + "/" + mFriend.getId())
                .tag(this)
                .putJson("{\"remark_name\":\"" + remarkName + "\"}")
                .execute(new CustomStringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (mView != null) {
                            mView.showLoadingView();
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The local copy changes only after the server accepts the new name.
                        friend.setRemarkName(remarkName);
                        IMHelper.getInstance().saveContact(friend);
                        IMHelper.getInstance().refreshUI();
                        if (mView != null) {
                            mView.onChangeSucceed(friend);
                        }
                    }

                    @Override
                    public void onError(@Nullable int respCode, @NonNull Exception e) {
                        if (mView != null) {
                            mView.showErrorView();
                            UIUtils.showToastSafe(e.getMessage());
                        }

                    }
                });

    }
}
