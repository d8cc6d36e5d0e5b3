/*
 * Posts a user's comment on one party and loads that party's comment list page by page, showing
 * one shared progress dialog around each request. eventComment keeps the rate and content from its
 * params, posts the params as JSON, and on a non-empty reply calls goEventCommentDetails, which
 * sets the activity result and finishes the activity. loadCommentsDetails fetches pages of 20 and
 * passes them to the listener, or asks it to refresh when nothing usable came back. Only the first
 * constructor sets the listener; the second sets openEventInfo instead, which decides where a
 * posted comment leads.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.parties.domains.EventCommentDetailsBean;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Summary :活动评论控制器
 */
public class EventCommentController {
    private Activity activity;
    private String content;
    /**
     * Set on each eventComment call so the activity result can carry the rate the user submitted.
     */
    private String rate;
    private ProgressDialog progressDialog;
    private String partyId;

    /**
     * Intent extra keys under which goEventCommentDetails returns the built comment and the rate
     * to the calling screen.
     */
    public static String EVENTCOMMENTDETAILS = "eventCommentdetails";
    public static String RATE = "rate";

    private EventCommentControllerListener controllerListener;

    /**
     * When non-empty, a posted comment opens OrdinaryEventInfoActivity instead of returning the
     * comment as a result.
     */
    private String openEventInfo;


    /**
     * 通知外部加载评论数据或刷新界面
     */
    public interface EventCommentControllerListener {
        void loadData(EventCommentDetailsBean bean,boolean isRefresh);

        void reFreshUI();
    }

    public EventCommentController(Activity activity, String partyId, EventCommentControllerListener controllerListener) {
        // The dialog is created once here and reused by every request this controller makes.
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
        this.controllerListener = controllerListener;
        this.activity = activity;
        initData(activity, partyId);
    }

    public EventCommentController(Activity activity, String partyId, String openEventInfo) {
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
        this.openEventInfo = openEventInfo;
        initData(activity, partyId);
    }

    private void initData(Activity activity, String partyId) {
        this.activity = activity;
        this.partyId = partyId;
    }

    /**
     * 评论接口
     */
    public void eventComment(Map<String, String> params) {
        // An empty partyId would build a malformed URL, so the request is skipped and only a toast
        // is shown.
        if (TextUtils.isEmpty(partyId)) {
            UIUtils.showToastSafe("活动参数不正确");
            return;
        }
        // Kept in fields because the callback later needs them to build the local comment, after
        // params itself is out of reach.
        rate = params.get("rate");
        content = params.get("content");
        OkHttpUtils.post(ApiConfig.BASE_API_URL + "parties/" + partyId + "/comments")
                .tag(activity)
                .postJson(JSON.toJSONString(params))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The dialog is dismissed before the empty check so it closes on both the
                        // failure and the success path.
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe("网络连接错误，请重试");
                            return;
                        }
                        // The whole response body is passed on unparsed and ends up as comment_id
                        // of the locally built comment.
                        goEventCommentDetails(s);
                        UIUtils.showToastSafe("评论成功");
                    }

                    // A failed post only closes the dialog; the activity stays open and no toast
                    // is shown.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }
                });


    }


    /**
     * 加载评论详情
     */
    public void loadCommentsDetails(final int row, final boolean isRefresh) {
        if (TextUtils.isEmpty(partyId)) {
            UIUtils.showToastSafe("活动参数不正确");
            return;
        }
        // A refresh always asks for row 0 whatever row was passed; otherwise row is the start
        // index, with a fixed page size of 20.
        OkHttpUtils.get(ApiConfig.PARTY_COMMENT_DETAILS_URL + partyId + "/comments?")
                .params("row", String.valueOf(isRefresh ? 0 : row))//row和limit，分页参数
                .params("limit", String.valueOf(20))//row和limit，分页参数
                .tag(activity)
                .execute(new JsonCallback<EventCommentDetailsBean>(EventCommentDetailsBean.class) {


                    @Override
                    public void onResponse(boolean isFromCache, EventCommentDetailsBean bean, Request request, @Nullable Response response) {

                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        // A null bean and a bean with no comment list are both treated as "nothing
                        // to show" and only ask the listener to refresh.
                        if (bean == null || bean.getComments() == null) {
                            controllerListener.reFreshUI();
                            return;
                        }
                        // isRefresh is passed through so the listener can tell a first page from a
                        // page to append.
                        controllerListener.loadData(bean, isRefresh);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        // Errors reach the listener as a plain refresh, the same signal as an
                        // empty result.
                        controllerListener.reFreshUI();
                    }
                });
    }

    /**
     * Shows the dialog only when partyId is set, matching the guard in loadCommentsDetails;
     * onBefore then shows it again when the request starts.
     */
    public void load(int row, boolean isRefresh) {
        if (!TextUtils.isEmpty(partyId)) {
            ProgressDialogUtil.show(progressDialog);
        }
        loadCommentsDetails(row, isRefresh);
    }

    /**
     * 跳转到评论串详情
     *
     * @param s 如果是详情中的编辑框，要传递评论Id,用于回显
     */
    private void goEventCommentDetails(String s) {
        // Both branches end by finishing the activity; only the result sent back differs.
        if (!TextUtils.isEmpty(openEventInfo)) {
            //如果从普通活动界面跳转过来的，打开活动详情并结束activity
            Intent intent = new Intent(activity, OrdinaryEventInfoActivity.class);
            intent.putExtra("eventId", partyId);
            UIUtils.startActivity(intent);
            // This branch reports success without data, since the opened event screen loads its
            // own comments.
            activity.setResult(Activity.RESULT_OK);
        } else {
            //从活动详情跳转过来的，刷新评论串即可
            EventCommentDetails details = getEventCommentDetails(s);
            Intent intent = new Intent();
            LogUtils.d("rate---->" + rate);
            intent.putExtra(EVENTCOMMENTDETAILS, details);
            intent.putExtra(RATE, rate);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    /**
     * 封装数据
     */
    private EventCommentDetails getEventCommentDetails(String comment_id) {
        // Name and id come from the locally stored user, so the comment can be shown without
        // reloading from the server.
        User user = UserDao.getInstance().getUser();
        EventCommentDetails eventCommentDetails = new EventCommentDetails();
        eventCommentDetails.comment_id = comment_id;
        eventCommentDetails.user_id = user.getId();
        eventCommentDetails.user_name = user.getNickname();
        eventCommentDetails.content = content;
        // Milliseconds become whole seconds, e.g. 1234567 ms gives 1234.
        eventCommentDetails.comment_time = System.currentTimeMillis() / 1000;
        return eventCommentDetails;
    }
}
