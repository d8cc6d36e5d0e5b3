/*
 * Loads the sign-in records of one event and keeps them in a list that grows across calls.
 * startLoadData shows a progress dialog while the request runs, clears the list first when
 * isRefresh is true, then appends the parsed records and hands the whole list to the listener.
 * Failures close the dialog and call onLoadDataFail instead.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.app.ProgressDialog;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseController;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.domains.SignInfoBean;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *签到结果
 */
public class SingInfosController extends BaseController {
    private BaseActivity mActivity;
    private SingInfosControllerListener listener;
    /**
     * One list instance lives for the controller's lifetime and is the same object handed to the
     * listener on every success.
     */
    private List<SignInfoBean> datas;
    private String eventId;
    private ProgressDialog mProgressDialog;

    public interface SingInfosControllerListener {
        void onLoadDataSucceed(List<SignInfoBean> signInfos);

        void onLoadDataFail();
    }

    public SingInfosController(BaseActivity mActivity, String eventId, SingInfosControllerListener listener) {
        datas = new ArrayList<>();
        this.eventId = eventId;
        this.mActivity = mActivity;
        this.listener = listener;
        this.mProgressDialog = ProgressDialogUtil.init(this.mActivity, null, this.mActivity.getString(R.string.please_wait));
    }

    /**
     * The request has no paging parameters; with isRefresh false, each reply is appended to
     * whatever datas already holds.
     */
    public void startLoadData(final boolean isRefresh) {
        OkHttpUtils
                .get(ApiConfig.PARTY_SIGNIN_URL + eventId + "/signs")
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        // The dialog opened in onBefore is closed first on success, just as
                        // onError closes it on failure.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (isRefresh) {
                            datas.clear();
                        }
                       // If parsing yields null, nothing is added, yet onLoadDataSucceed still
                       // fires with the current, possibly just cleared, list.
                       List<SignInfoBean> loadDatas= JSON.parseArray(s,SignInfoBean.class);
                        if(datas!=null && loadDatas!=null){
                            datas.addAll(loadDatas);
                        }
                        if (listener != null) {
                            listener.onLoadDataSucceed(datas);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // The listener is null-checked because the constructor accepts any value
                        // for it.
                        if (listener != null) {
                            listener.onLoadDataFail();
                        }
                    }
                });
    }
}
