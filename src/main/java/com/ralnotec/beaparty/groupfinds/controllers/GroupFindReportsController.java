/*
 * Loads the reports filed for one group-find event and passes the outcome to a listener.
 * startLoadData sends a GET to ApiConfig.GROUP_FIND_REPORT_FINDED plus the event id and
 * "/reports", parses the body as a list of GroupFindReportInfo and adds it to datas, clearing
 * datas first on a refresh. The listener is told before the request starts, and on success or
 * failure. onDestroy releases every reference and the GeoCoder made in the constructor; the null
 * checks in the callbacks let a late response pass without calling into a closed screen.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ralnotec.beaparty.base.BaseController;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindReportInfo;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表情被找回
 */
public class GroupFindReportsController extends BaseController {


    private SingInfosControllerListener listener;
    private String eventId;
    private Context mContext;
    private GeoCoder mGeoCoder;
    /**
     * Keeps growing over non-refresh loads: two loads of 10 reports hold 20 entries until a
     * refresh clears them.
     */
    private List<GroupFindReportInfo> datas = new ArrayList<>();

    public GroupFindReportsController(Context context, String eventId,
                                          SingInfosControllerListener listener){
        this.listener = listener;
        this.eventId = eventId;
        this.mContext = context;
        // Created with the controller and destroyed in onDestroy.
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * 开始请求数据
     */
    public void startLoadData(final boolean isRefresh) {
        ((GetRequest)OkHttpUtils
                .get(ApiConfig.GROUP_FIND_REPORT_FINDED + eventId + "/reports").tag(mContext))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        //处理请求成功后的信息
                        if(isRefresh && datas != null){
                            datas.clear();
                        }

                        //处理结果
                        List<GroupFindReportInfo> qrSignInfos = JSON.parseArray(s, GroupFindReportInfo.class);
                        if(datas != null && qrSignInfos != null){
                            datas.addAll(qrSignInfos);
                        }

                        if(listener != null){
                            // The listener gets only this response's list, not the whole of datas,
                            // and it may be null when the body is empty.
                            listener.onLoadDataSucceed(qrSignInfos, isRefresh);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if(listener != null){
                            // Fires before the request is sent, for example to show a progress
                            // indicator.
                            listener.onLoadDataBefore();
                        }
                    }

                    @Override
                    public void onError(boolean b, Call call, @Nullable
                            Response response, @Nullable Exception e) {
                        //请求失败
                        if(listener != null){
                            // Only network or server failures land here; a body that parses to
                            // nothing still goes to onLoadDataSucceed.
                            listener.onLoadDataFail();
                        }
                    }
                });
    }

    /**
     * 外界Activity生命周期.
     */
    public void onDestroy() {
        // Nulling the listener and datas makes the callbacks skip their work if a response arrives
        // after the screen is gone.
        listener = null;
        eventId = null;
        mContext = null;
        if(datas != null){
            datas.clear();
            datas = null;
        }
        if(mGeoCoder != null){
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }


    /**
     * 逻辑处理后通知外界的接口
     */
    public interface SingInfosControllerListener {

        /**
         * 发送请求前触发
         * 可用于弹进度条及其他在请求时需要进行的操作
         */
        void onLoadDataBefore();

        /**
         * 请求成功时,不代表成功获取到数据
         *
         * @param qrSignInfos 返回的集合
         */
        void onLoadDataSucceed(List<GroupFindReportInfo> qrSignInfos, boolean isRefresh);

        /**
         * 服务器请求失败
         */
        void onLoadDataFail();
    }

}
