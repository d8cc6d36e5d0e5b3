/*
 * Fetches event lists from the server for one list mode and hands the parsed results to a
 * listener, optionally waiting for a location fix first. The two constructors differ only in
 * listener type, and each sets just one listener. loadData and requestLocation report to
 * EventOfMeControllerListener, while myloadData reports to EventofMyEventListener, so callers must
 * pair the constructor with the matching loading method. requestLocation either loads at once or
 * asks the location helper for a fix and checks again later. Both loading methods share one
 * progress dialog, which their callbacks dismiss.
 */
package com.ralnotec.beaparty.me.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.MyEventBean;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class EventOfMeController {

    /**
     * List mode chosen at construction. It selects the request URL in both loadData and
     * myloadData, and the two methods accept different sets of values.
     */
    private int mEventofMeType;

    private EventOfMeControllerListener listener;

    private Activity activity;

    /**
     * Created only when a non-null activity is passed and stays null otherwise, which is why every
     * dismiss call checks for null.
     */
    private ProgressDialog progressDialog;


    private EventofMyEventListener myEventListener;

    public EventOfMeController(int type,EventofMyEventListener listener, Activity activity,String title){
        this.mEventofMeType=type;
        this.myEventListener=listener;

        // With a null activity the constructor stops here, leaving activity and progressDialog
        // null; the second constructor does the same.
        if(activity==null)
            return;
        this.activity=activity;

        progressDialog= ProgressDialogUtil.init(activity,null,activity.getString(R.string.please_wait));

    }

    /**
     * Callbacks for myloadData. onBefore fires only on a first load. On success, load receives the
     * parsed list and refreshUI follows. On failure, refreshUI runs and then onError.
     */
    public interface EventofMyEventListener {

        void load(List<MyEventBean> mList, boolean isRefreshing, boolean isFirst);

        void refreshUI();

        void onBefore();

        void onError();
    }


    public EventOfMeController(int type,EventOfMeControllerListener listener, Activity activity,String title){
        this.mEventofMeType=type;
        this.listener=listener;

        if(activity==null)
            return;
        this.activity=activity;

        progressDialog= ProgressDialogUtil.init(activity,null,activity.getString(R.string.please_wait));

    }

    /**
     * Callbacks for loadData. load receives each parsed list, even an empty one. refreshUI is
     * called instead when the body does not parse into a list or the request fails.
     */
    public interface EventOfMeControllerListener {

        void load(List<EventBean> moreDatas,boolean isRefreshing);

        void refreshUI();
    }

    public void loadData(int page, final boolean isRefreshing) {
        String url = null;
        // Modes 0, 2, 3 and 6 have endpoints here; mode 1 has none in this method but does in
        // myloadData.
        switch (mEventofMeType){
            case 0:
                url=ApiConfig.PART_ME_PUBLISH+"my_publishing";
                break;
            case 2:
                url=  ApiConfig.BASE_API_URL+"favorites";
                break;
            case 3:
                url=ApiConfig.PARTY_SHOW_NEARBY_URL;
                break;
            case 6:
                url=ApiConfig.PART_ME_FAVORITE;
                break;
        }

        // Every request carries the current latitude and longitude from the shared location
        // helper, plus category "all", and is tagged with the activity.
        OkHttpUtils.get(url)
                .tag(activity)
                .params("latitude",String.valueOf(UIUtils.getContext().getBdLocationHelper().getLatitude()))
                .params("longitude",String.valueOf(UIUtils.getContext().getBdLocationHelper().getLongitude()))
                .params("category","all")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        List<EventBean> moreDatas = JSON.parseArray(s, EventBean.class);

                        if(progressDialog!=null)
                            ProgressDialogUtil.dismiss(progressDialog);

                        // A null parse result shows a reload prompt, refreshes the UI and skips
                        // load entirely.
                        if (moreDatas==null) {
                            UIUtils.showToastSafe("数据加载失败，请刷新");
                            listener.refreshUI();
                            return ;
                        }
                        // An empty list only adds a "no more data" toast; it still reaches load
                        // together with the caller's isRefreshing flag.
                        if (moreDatas.size() == 0) {
                            UIUtils.showToastSafe("没有更多数据");

                        }
                        listener.load(moreDatas,isRefreshing);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        if(progressDialog!=null)
                            ProgressDialogUtil.dismiss(progressDialog);

                        listener.refreshUI();
                    }
                });
    }


    public void myloadData(int page, final boolean isRefreshing, final boolean isFirst) {
        String url = null;
        // Modes 0, 1, 2 and 6 map to the publish, join, favourite and group-find endpoints; any
        // other value leaves url null.
        switch (mEventofMeType) {
            case  0:
                url = ApiConfig.PART_ME_PUBLISH;
                break;
            case  1:
                url = ApiConfig.PART_ME_JOIN;
                break;
            case  2:
                url = ApiConfig.PART_ME_FAVORITE;
                break;
            case  6:
                url = ApiConfig.MY_GROUP_FIND_FOUND;
                break;
        }

        OkHttpUtils.get(url)
                .tag(activity)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The listener hears onBefore only when isFirst is true, so later pages
                        // and refreshes do not trigger it.
                        if (myEventListener != null && isFirst)
                            myEventListener.onBefore();
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {

                        if(progressDialog!=null)
                            ProgressDialogUtil.dismiss(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        List<MyEventBean> moreDatas = JSON.parseArray(s, MyEventBean.class);
                        // On every success the parsed list goes to load first, and refreshUI
                        // follows in that order.
                        myEventListener.load(moreDatas, isRefreshing, isFirst);
                        myEventListener.refreshUI();
                    }
                    @Override
                    public void onError(@Nullable int code,@NonNull Exception e) {
                        // On failure refreshUI comes before onError, and no list is delivered.
                        myEventListener.refreshUI();
                        myEventListener.onError();

                    }
                });

    }


    /**
     * Starts a list load once a usable location exists. For example, a helper that reports an
     * update but holds latitude 0 still counts as having no fix and takes the request-and-recheck
     * branch.
     */
    public void requestLocation(){
        double latitude=UIUtils.getContext().getBdLocationHelper().getLatitude();
        double longitude=UIUtils.getContext().getBdLocationHelper().getLongitude();

        if(!(UIUtils.getContext().getBdLocationHelper().isLocationUpdate())||latitude==0||longitude==0) {

            UIUtils.getContext().getBdLocationHelper().requestLocation();

            // After 5000 ms this loads data if a fix has arrived meanwhile; otherwise it shows the
            // failure toast and refreshes the UI.
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(UIUtils.getContext().getBdLocationHelper().isLocationUpdate()
                            &&UIUtils.getContext().getBdLocationHelper().getLatitude()!=0
                            &&UIUtils.getContext().getBdLocationHelper().getLongitude()!=0) {
                        // Loads page 0 with isRefreshing true, the same call the immediate branch
                        // makes.
                        loadData(0,true);
                        return;
                    }
                    // There is only a single check after the delay; no further location request or
                    // retry follows a failure here.
                    UIUtils.showToastSafe(R.string.location_failed);
                    listener.refreshUI();
                }
            },5000);
        } else {
            // With a null activity the constructor made no dialog and none can be made here;
            // show ignores a null dialog.
            if(progressDialog==null&&activity!=null)
                progressDialog=ProgressDialogUtil.init(activity,null,activity.getString(R.string.please_wait));

            ProgressDialogUtil.show(progressDialog);

            loadData(0,true);
        }

    }

}
