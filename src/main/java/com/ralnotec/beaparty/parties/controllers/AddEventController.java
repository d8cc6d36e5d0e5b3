/*
 * Runs the create-event screen by keeping one EventBean draft that the activity edits through the
 * refresh* setters, the pickers and onActivityResult, and by loading the category list that feeds
 * the type buttons. Publishing is a chain: startRelease validates the draft, geocodes the address
 * when coordinates are missing, uploads pending images, then posts a filtered JSON copy of the
 * draft. Each step calls the next from its network or geocoder callback. The progress dialog shown
 * at the start is dismissed by whichever step ends the chain. The draft, the uploaded URL list and
 * the two image flags are shared by every step, so their values decide whether a retried release
 * uploads again. initTypeOptions reads the cached categories, so it must only run after
 * initTypeOptionsSucceed has fired.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseController;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.domains.MucRoom;
import com.ralnotec.beaparty.parties.domains.ClassifyBean;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.domains.EventIssuanceBean;
import com.ralnotec.beaparty.parties.ui.AddEventActivity;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.BitmapUtil;
import com.ralnotec.beaparty.utils.ImageUtils;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.FlowLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.xiaomi.network.HttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:创建活动的controller
 */

public class AddEventController extends BaseController {

    /**
     * Cap used by startSelectPictures to work out how many more images the picker may return.
     */
    public static final int MAX_SELECT_PICTURES_COUNT = 3;// 事件最多三张图片
    public static final String DEVCIES = "devices";
    /**
     * Request codes that onActivityResult dispatches on; SIGN_DEVICE is also sent as an extra to
     * MyDeviceActivity.
     */
    public static final int REQUEST_IMAGE = 1000;
    public static final int REQUEST_DELETE_IMG = 5;
    public static final String DELETE_IMG_RESULT = "deleteImgResult";
    public static final int SIGN_DEVICE = 2;
    public static final String REQUEST_ADD_INVITE = "requestAddInvite";
    public static final String REQUEST_ADD_INVITE_DATA = "requestAddInviteData";
    public static final int REQUEST_ADD_INVITE_CODE = 0;
    /**
     * Values passed to startSelectTime; the time listener checks the literal 3, which equals
     * PARTY_START_TIME.
     */
    public static final int PARTY_START_TIME = 3;
    public static final int PARTY_END_TIME = 4;
    private AddEventActivity mActivity;
    /**
     * Set when images are added or deleted and cleared after a successful upload;
     * startreleasePartyLinkServe reads it to decide whether to upload first.
     */
    private boolean isChangeImgs = false;
    /**
     * Starts true, so a draft whose images never changed goes straight to posting; deletions and
     * failed uploads set it false to force a new upload.
     */
    private boolean isUploadSucceed=true;
    private AddEventControllerListener listener;
    private HttpUtils httpUtils;
    /**
     * Stays null until the category request succeeds, then is cached so later loadClassifys calls
     * skip the network.
     */
    private List<ClassifyBean> classifys;
    protected ProgressDialog mProgressDialog;
    /**
     * The working draft; initData gives it an empty location so setters such as refreshLocation
     * can write location.name without a null check.
     */
    private EventBean mEventBean;
    /**
     * Server URLs from the last successful upload; they replace the local paths in the posted copy
     * and are reset to null after a deletion.
     */
    private List<String> mImgUrls;

    public AddEventController(AddEventActivity activity, AddEventControllerListener listener) {
        this.mActivity = activity;
        this.listener = listener;
        // The dialog is created before initData because initData shows it right away.
        mProgressDialog = ProgressDialogUtil.init(activity,null,activity.getString(R.string.please_wait));
        initData();
    }

    public void initData() {
        mEventBean = new EventBean();
        mEventBean.location = new LocationBean();
        // The activity receives this same instance, so the form and the controller share one
        // draft.
        mActivity.refreshHolder(mEventBean);
        // Stays visible until the category request answers, or is dismissed at once when the
        // categories are cached.
        ProgressDialogUtil.show(mProgressDialog);
        loadClassifys();
    }


    private void loadClassifys() {
        // A cached non-empty list means the categories are already loaded, so only the dialog
        // needs closing.
        if(classifys!=null && classifys.size()>0) {
            LogUtils.d("使用缓存的分类菜单");
            ProgressDialogUtil.dismiss(mProgressDialog);
            return;
        }
        GetRequest request = OkHttpUtils.get(ApiConfig.BEAPARTY_CLASSIFFY_URL).tag(mActivity);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // An empty body counts as failure: the toast is shown, classifys stays null and
                // the listener is not told.
                if(TextUtils.isEmpty(s)){
                    ToastUtil.showToast(mActivity,mActivity.getString(R.string.event_type_failed));
                    return;
                }

                classifys = JSON.parseArray(s,ClassifyBean.class);
                // Tells the activity it can now build the type buttons from classifys.
                listener.initTypeOptionsSucceed();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // On error only the dialog is closed; classifys stays null, so the next
                // loadClassifys call requests again.
                super.onError(isFromCache, call, response, e);
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        });
    }

    public EventBean getData() {
        return mEventBean;
    }

    /**
     * Hands the current beacons to the device screen so its selection starts from them; the
     * SIGN_DEVICE result replaces the list.
     */
    public void signBeacons(int type) {
        Intent intent = new Intent(UIUtils.getContext(), MyDeviceActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, SIGN_DEVICE);
        intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) mEventBean.beacons);
        intent.putExtra("eventType", type);
        mActivity.startActivityForResult(intent, SIGN_DEVICE);
    }

    /**
     * Entry point for publishing; nothing is sent unless every checkContent rule passes.
     */
    public void startRelease() {
        if (checkContent()) {
            checkLocation();
        }
    }

    /**
     * Description:检查location的合法性
     */
    private void checkLocation() {
        // Shown here and dismissed by whichever later step ends the release, whether it succeeds
        // or fails.
        ProgressDialogUtil.show(mProgressDialog);
        // A zero coordinate counts as unset. For example, an address returned without coordinates
        // gets the 0.00 default in onActivityResult, so the address is geocoded here.
        if (mEventBean.location.latitude == 0.0 || mEventBean.location.longitude == 0.0) {// 有一个为空
            obtainLocation();
        } else {
            startreleasePartyLinkServe();
        }
    }

    /**
     * Description:处理上传图片
     */
    private void uploadImages() {

        // Files are keyed in reverse list order, so images [a, b, c] become file[0]=c, file[1]=b,
        // file[2]=a; the response is read as a list of URL strings.
        HttpParams params = new HttpParams();
        int j=0;
        for(int i=mEventBean.images.size()-1;i>=0;i--) {
            params.put("file["+j+"]",new File(mEventBean.images.get(i)));// 创建单文件上传
            j++;
        }

        PostRequest request = OkHttpUtils.post(ApiConfig.BEAPARTY_UPLOAD_FILES_URL).tag(mActivity).params(params);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // The catch block also covers exceptions thrown inside
                    // startreleasePartyLinkServe; either way the upload is marked failed so the
                    // next release uploads again.
                    mImgUrls = JSON.parseArray(s,String.class);
                    isUploadSucceed = true;
                    // Clearing the flag before calling back is what stops
                    // startreleasePartyLinkServe from uploading a second time in a loop.
                    isChangeImgs = false;
                    startreleasePartyLinkServe();
                } catch (Exception e) {
                    isUploadSucceed = false;
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    UIUtils.showToastSafe(mActivity.getString(R.string.img_upload_failed));
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                isUploadSucceed = false;
                ProgressDialogUtil.dismiss(mProgressDialog);
                UIUtils.showToastSafe(mActivity.getString(R.string.img_upload_failed));
            }
        });
    }

    /**
     * Description:开始发布链接服务器的发布请求
     */
    private void startreleasePartyLinkServe() {

        // With images present and either changed or not yet uploaded, posting waits for
        // uploadImages, whose success callback re-enters this method with the flags reset.
        if(mEventBean.images!=null && mEventBean.images.size()>0) {
            if(isChangeImgs || !isUploadSucceed) {
                uploadImages();
                return;
            }
        }
        // A default group-chat room named from the title is attached once and kept on the draft,
        // so a retry reuses it; a successful post replaces it with the server's room.
        if (mEventBean.mucRoom == null) {
            MucRoom mucRoom = new MucRoom();
            mucRoom.name = mEventBean.title + mActivity.getString(R.string.event_group_chat);
            mucRoom.desc = mEventBean.title + mActivity.getString(R.string.event_group_chat);
            mEventBean.mucRoom = mucRoom;
        }

        // The post is built from this copy, so overwriting images below leaves the draft holding
        // local file paths for a later re-upload.
        EventBean eventBean = mEventBean.cloneEventBean();// 深度克隆一下


        // When the draft has no images, mImgUrls may be null, and the request then carries null
        // images.
        eventBean.images=mImgUrls;// 直接覆盖

        List<BeaconInfo> beacons = eventBean.beacons;
        // 修改type,如果有的话
        if(beacons!=null && beacons.size()>0) {
            for(BeaconInfo beaconInfo:beacons) {
                // Every beacon in the copy is sent with beacon_type 1.
                beaconInfo.beacon_type=1;
            }
        }
        // Only these properties are serialized into the request body, so type and id are never
        // sent. A new field on EventBean reaches the server only if its name is added here.
        SimplePropertyPreFilter simplePropertyPreFilter = new SimplePropertyPreFilter(EventBean.class,
                "is_cre_room",
                "title",
                "start_time",
                "location",
                "images",
                "description",
                "is_attendee_info_public",
                "is_signin_info_public",
                "is_signin_manually",
                "end_time",
                "party_state",
                "is_public",
                "classify_id",
                "beacons",
                "mucRoom");
        // The filtered JSON copy is the request body; the tag ties the request to the activity.
        PostRequest request = OkHttpUtils.post(ApiConfig.PARTY_RELEASE_URL)
                .postJson(JSON.toJSONString(eventBean,simplePropertyPreFilter))
                .tag(mActivity);
        // JsonCallback turns the response into an EventIssuanceBean before onResponse runs.
        request.execute(new JsonCallback<EventIssuanceBean>(EventIssuanceBean.class) {
            @Override
            public void onResponse(boolean isFromCache, EventIssuanceBean eventIssuanceBean, Request request, @Nullable Response response) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // A null result or a missing party_id counts as failure; the draft keeps its
                // state, so the user can press release again.
                if (eventIssuanceBean == null) {
                    UIUtils.showToastSafe(mActivity.getString(R.string.net_exception));
                    return;
                }
                if (TextUtils.isEmpty(eventIssuanceBean.party_id)) {
                    UIUtils.showToastSafe(mActivity.getString(R.string.net_exception));
                    return;
                }
                // The server's id and room are written back to the draft, not to the copy that was
                // posted.
                mEventBean.id = eventIssuanceBean.party_id;
                mEventBean.mucRoom = eventIssuanceBean.mucRoom;
                // 存入本地数据库
                List<BeaconInfo> beacons = mEventBean.beacons;
                if (beacons != null && beacons.size() > 0) {
                    // Each beacon is saved locally under the new party id, with its addTime used
                    // as the start time, through createOrUpdateData.
                    for (BeaconInfo beaconInfo : beacons) {
                        BeaconForParty beaconForParty = new BeaconForParty();
                        beaconForParty.setUuid(beaconInfo.uuid);
                        beaconForParty.setMajorId(beaconInfo.majorId);
                        beaconForParty.setMinorId(beaconInfo.minorId);
                        beaconForParty.setStartTime(beaconInfo.addTime);
                        beaconForParty.setPartyId(mEventBean.id);
                        BeaconForPartyDao.getInstance().createOrUpdateData(beaconForParty);
                    }
                }
                // 跳转到活动的信息界面
                Intent intent = new Intent(mActivity, OrdinaryEventInfoActivity.class);
                intent.putExtra("eventId",mEventBean.id);
                UIUtils.startActivity(intent);
                // Finishing the form means back navigation from the info screen does not return to
                // a draft that is already published.
                mActivity.finish();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        });
    }

    /**
     * Description:获取经纬度
     */
    private void obtainLocation() {
        // A new GeoCoder is made for each call; it looks up location.name within the current city
        // from the location helper and is destroyed in whichever callback fires.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.address(mEventBean.location.name).city(UIUtils.getContext().getBdLocationHelper().getCityName());
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // The work is delegated to locationListener so both callbacks share the same
                // fallback and continuation logic.
                locationListener.onGetGeoCodeResult(geoCodeResult);
                geoCoder.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                locationListener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                geoCoder.destroy();
            }
        });
        geoCoder.geocode(geoCodeOption);
    }

    /**
     * On a successful lookup the geocoded coordinates are used; otherwise the device's current
     * position from the location helper is used. Then the chain continues with an upload or a
     * post.
     */
    OnGetGeoCoderResultListener locationListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if(geoCodeResult!=null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // 获取到经纬度
                mEventBean.location.latitude = geoCodeResult.getLocation().latitude;
                mEventBean.location.longitude = geoCodeResult.getLocation().longitude;
            } else {
                mEventBean.location.latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                mEventBean.location.longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
            }

            // Unlike startreleasePartyLinkServe, this calls uploadImages whenever images exist,
            // even when an earlier upload has already succeeded.
            if(mEventBean.images!=null && mEventBean.images.size()>0) {
                // 上传图片
                uploadImages();
            } else {
                startreleasePartyLinkServe();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Mirrors the forward handler with the reverse result, using the same fallback and the
            // same continuation.
            if(reverseGeoCodeResult!=null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // 获取到定位
                mEventBean.location.latitude = reverseGeoCodeResult.getLocation().latitude;
                mEventBean.location.longitude = reverseGeoCodeResult.getLocation().longitude;
            } else {
                mEventBean.location.latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                mEventBean.location.longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
            }

            if(mEventBean.images!=null && mEventBean.images.size()>0) {
                // 上传图片
                uploadImages();
            } else {
                startreleasePartyLinkServe();
            }
        }
    };


    /**
     * Description:判断数据的合法性
     */
    private boolean checkContent() {
        // Rules are checked in order and the first failure shows its toast. Times are in seconds,
        // so start 1000 with end 1000 fails the end <= start rule.
        if (TextUtils.isEmpty(mEventBean.title)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_event_title));
            return false;

        } else if (mEventBean.start_time == 0) {
            UIUtils.showToastSafe(mActivity.getString(R.string.select_event_start_time));
            return false;
        } else if (mEventBean.end_time == 0) {
            UIUtils.showToastSafe(mActivity.getString(R.string.select_event_end_time));
            return false;
        } else if (mEventBean.end_time <= mEventBean.start_time) {
            UIUtils.showToastSafe(mActivity.getString(R.string.start_end_time));
            return false;
        } else if (TextUtils.isEmpty(mEventBean.location.name)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.inpu_event_location));
            return false;
        } else if (TextUtils.isEmpty(mEventBean.description)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_event_notice));
            return false;
        }
        return true;
    }

    /**
     * Description:选择图片
     */
    public void startSelectPictures() {
        // Remaining slots are 3 minus the current count; with one image already chosen, the picker
        // allows 2 more.
        ImagePicker.getInstance().setSelectLimit(MAX_SELECT_PICTURES_COUNT - (mEventBean.images == null ? 0 : mEventBean.images.size()));
        Intent intent = new Intent(mActivity, ImageGridActivity.class);
        mActivity.startActivityForResult(intent, AddEventController.REQUEST_IMAGE);
    }

    /**
     * Description:活动开始时间和结束时间
     */
    public void startSelectTime(int startOrEnd) {
        // 三分钟后
        Date date = new Date();
        // The start picker opens three minutes ahead of now. The end picker opens three minutes
        // after the chosen start, which is stored in seconds, so start_time 100 gives 100000 +
        // 180000 = 280000 ms.
        if(startOrEnd == PARTY_START_TIME) {
            date = new Date(System.currentTimeMillis() + 3 * 60 * 1000);
        } else {
            if (mEventBean.start_time != 0) {
                date = new Date(mEventBean.start_time * 1000 + 3 * 60 * 1000);
            }else {
                date = new Date(System.currentTimeMillis() + 3 * 60 * 1000);
            }
        }
        // The minimum date is now, so past times cannot be picked; the picker's result goes to
        // MySlideDateTimeListener for the matching field.
        new SlideDateTimePicker.Builder(mActivity.getSupportFragmentManager())
                .setListener(new MySlideDateTimeListener(startOrEnd))
                .setInitialDate(date)
                .setMinDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    /**
     * 时间选择监听
     */
    private class MySlideDateTimeListener extends SlideDateTimeListener {
        /**
         * Holds PARTY_START_TIME or PARTY_END_TIME, which decides which field of the draft this
         * pick writes.
         */
        private int isStartOrEnd;

        public MySlideDateTimeListener(int isStartOrEnd) {
            this.isStartOrEnd = isStartOrEnd;
        }

        @Override
        public void onDateTimeSet(Date date) {
            if (isStartOrEnd == 3) {
                // The draft stores whole seconds while the listener receives milliseconds for
                // display.
                mEventBean.start_time = date.getTime() / 1000;
                listener.selectStartTimeResult(date.getTime());
            } else {
                // Only an end earlier than the start is rejected here. With start 100 s, a pick at
                // 100000 ms is stored, but checkContent later rejects it because end must be
                // greater than start.
                if(date.getTime() < mEventBean.start_time*1000) {
                    UIUtils.showToastSafe(mActivity.getString(R.string.start_end_time));
                    return;
                }
                mEventBean.end_time = date.getTime() / 1000;
                listener.selectEndTimeResult(date.getTime());
            }
        }

        @Override
        public void onDateSelectError() {
        }
    }

    /**
     * 选择图片或其他东西的页面请求码
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK results are routed by request code; image-picker results arrive with their own
        // result code and are handled in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DELETE_IMG:
                    // The delete screen returns the full remaining list, which replaces the
                    // draft's list; the flags are then forced so the whole set is uploaded again
                    // at release.
                    mEventBean.images = (List<String>) data.getSerializableExtra(DELETE_IMG_RESULT);
                    if(listener!=null) {
                        listener.selectPicturesResult(new ArrayList<>(mEventBean.images));
                    }
                    isChangeImgs = true;
                    isUploadSucceed=false;
                    mImgUrls = null;
                    break;
                case SIGN_DEVICE:
                    // The list is replaced in place, so the instance already held by the draft is
                    // kept.
                    List<BeaconInfo> sign_beacon = (List) data.getSerializableExtra(AppConstant.SIGN_BEACON);
                    if (mEventBean.beacons == null) {
                        mEventBean.beacons = new ArrayList<>();
                    }
                    mEventBean.beacons.clear();
                    mEventBean.beacons.addAll(sign_beacon);
                    listener.refreshBeaconsNum(mEventBean);
                    break;
                // Request code 9 carries a type string; an empty value leaves the current type
                // unchanged.
                case 9:// 更换类型
                    String type = data.getStringExtra("eventType");
                    if(!TextUtils.isEmpty(type)) {
                        mEventBean.type=type;
                        listener.refreshType(type);
                    }
                    break;
                case 10://地址的修改
                    LocationBean location = mEventBean.location;
                    // If the draft has no location, a new one is made. The text "null" is stripped
                    // from the address, so "nullPark Road" becomes "Park Road".
                    if(location==null) {
                        location = new LocationBean();
                    }
                    location.name = data.getStringExtra("address");
                    // Missing coordinates default to 0.00, which later makes checkLocation geocode
                    // the address.
                    location.latitude = data.getDoubleExtra("latitude",0.00);
                    location.longitude = data.getDoubleExtra("longitude",0.00);
                    location.name = location.name.replace("null","");
                    mEventBean.location = location;
                    if(!TextUtils.isEmpty(location.name)) {
                        listener.refreshLocation(location.name);
                    }

                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回 用来处理选择图片的的监听
            List<String> images = new ArrayList<>();
            // Each picked path goes through ImageUtils.revitionImageSize, and the path it returns
            // is what gets stored and uploaded.
            ArrayList<ImageItem> images1 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            for (ImageItem imageItem : images1) {
                images.add(ImageUtils.revitionImageSize(imageItem.path));
            }

            // 只进行添加
            if(mEventBean.images==null) {
                mEventBean.images = new ArrayList<>();
            }
            // New images are appended after the existing ones; isChangeImgs makes the next release
            // upload the whole list.
            mEventBean.images.addAll(mEventBean.images.size(), images);
            isChangeImgs=true;
            // The listener gets a copy of the list, so changes it makes do not alter the draft.
            listener.selectPicturesResult(new ArrayList<>(mEventBean.images));
        }
    }

    /**
     * 刷新关于申请表单内容的刷新
     * @param it
     */
    public void refreshCanSeeApplyForm(boolean it) {
        // The switches are stored as 1 or 0 because these int fields are what the filtered JSON
        // sends.
        mEventBean.is_attendee_info_public = it ?1:0;
    }
    /**
     * 刷新关于签到表单内容的刷新
     * @param it
     */
    public void refreshCanSeeSignInForm(boolean it) {
        mEventBean.is_signin_info_public = it ?1:0;
    }

    /**
     * 刷新手工签到
     * @param it
     */
    public void refreshCanHandworkSignIn(boolean it) {
        mEventBean.is_signin_manually = it ?1:0;

    }

    /**
     * 能否创建聊天群
     * @param it
     */
    public void refreshAutoFoundChatRoom(boolean it) {
        mEventBean.is_cre_room = it ?1:0;
    }


    /**
     * Sets is_public to 1 or 0, and it is sent in the release request.
     */
    public void refreshIsOpenEvent(boolean it) {
        mEventBean.is_public = it ? 1:0;
    }
    public void refreshTitle(String title) {
        mEventBean.title = title;
    }

    /**
     * Only the name is changed; the coordinates stay as they were, which may be zero, so
     * checkLocation still decides whether to geocode.
     */
    public void refreshLocation(String str) {
        mEventBean.location.name = str;
    }

    public void refreshDescribe(String str) {
        mEventBean.description = str;
    }

    /**
     * isOpenAdvancedSetting is not in the serialization filter, so it is never sent to the server.
     */
    public void refreshAdvancedSettingState(boolean isOpen) {
        mEventBean.isOpenAdvancedSetting = isOpen;
    }


    /**
     * Callbacks through which the controller asks the activity to update its views after picks,
     * results and category loading.
     */
    public interface AddEventControllerListener {
        void selectPicturesResult(List<String> files);

        void selectStartTimeResult(long timeMillis);

        void selectEndTimeResult(long timeMillis);

        void refreshBeaconsNum(EventBean eventBean);

        void refreshLocation(String address);

        void initGlobalSearch(ClassifyBean classifyBean);

        void hintOrShowTypeOptions(String type);

        void refreshType(String type);

        void initTypeOptionsSucceed();
    }

    /**
     * 初始化好活动分类的界面颜色
     * @param eventType
     * @param mFlowLayout
     */
    public void initTypeOptionsColor(String eventType, FlowLayout mFlowLayout) {

        // The view whose text equals eventType gets the selected style and every other TextView
        // gets the unselected style; a blank type or a null layout changes nothing.
        if(TextUtils.isEmpty(eventType) || mFlowLayout==null)  {
            return;
        }
        for(int i=0;i<mFlowLayout.getChildCount();i++) {
            View view = mFlowLayout.getChildAt(i);
            if(view instanceof TextView) {
                // 按控件文字比较，分类"7"未加入布局，下标与classifys不对应
                changTextColor((TextView) view,eventType.equals(((TextView) view).getText().toString()));
            }
        }
    }

    /**
     * 变换文字颜色
     * @param textView
     */
    private void changTextColor(TextView textView,boolean isSelect) {
        // Selected means white text on green, otherwise black text on light grey; the pressed and
        // default colours are the same, so a press shows no change.
        int pressedColor;
        int defaultColor;
        if(isSelect) {
            textView.setTextColor(Color.WHITE);
            pressedColor = Color.argb(255,9,186,7);
            defaultColor = Color.argb(255,9,186,7);

        } else {
            textView.setTextColor(Color.BLACK);
            pressedColor = Color.argb(255,238,238,238);
            defaultColor = Color.argb(255,238,238,238);
        }

        StateListDrawable stateListDrawable = getStateListDrawable(pressedColor,defaultColor);
        textView.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 初始化事件分类选择菜单
     */
    public FlowLayout initTypeOptions() {
        // Builds one button per category except id "7"; classifys is read without a null check, so
        // it must already be loaded.
        FlowLayout flowLayout = new FlowLayout(UIUtils.getContext());
        flowLayout.setSpace(UIUtils.dip2px(8),  UIUtils.dip2px(14));
        flowLayout.setPadding(UIUtils.dip2px(8), UIUtils.dip2px(14), UIUtils.dip2px(8),  UIUtils.dip2px(14));

        for(ClassifyBean classifyBean:classifys) {
            if(classifyBean.id.equals("7")) {
                continue;
            }
            flowLayout.addView(getTextView(classifyBean.id,classifyBean.name,8,8,8,8));
        }
        return flowLayout;
    }

    /**
     * 创建带圆角的键
     * @param labelName
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    private TextView getTextView(final String id,final String labelName, int left, int top, int right, int bottom) {
        TextView textView = new TextView(UIUtils.getContext());
        textView.setText(labelName);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(UIUtils.dip2px(4));
        int pressedColor;
        int defaultColor;
        // A button starts selected when its label equals the draft's type, which holds the
        // category name set by the click handler.
        if(!TextUtils.isEmpty(labelName) && !TextUtils.isEmpty(mEventBean.type) && labelName.equals(mEventBean.type)) {
            textView.setTextColor(Color.WHITE);
             pressedColor = Color.argb(255,9,186,7);
            defaultColor = Color.argb(255,9,186,7);

        } else {
            textView.setTextColor(Color.BLACK);
            pressedColor = Color.argb(255,238,238,238);
            defaultColor = Color.argb(255,238,238,238);
        }

        StateListDrawable stateListDrawable = getStateListDrawable(pressedColor,defaultColor);
        textView.setBackgroundDrawable(stateListDrawable);
        textView.setPadding(UIUtils.dip2px(left), UIUtils.dip2px(top), UIUtils.dip2px(right), UIUtils.dip2px(bottom));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click stores the category name as the type and parses the id of the first
                // category with that name into classify_id; with no match, classify_id keeps its
                // old value.
                mEventBean.type=labelName;
                for(ClassifyBean classifyBean:classifys) {

                    if(labelName!=null && labelName.equals(classifyBean.name)) {
                        mEventBean.classify_id=Integer.parseInt(classifyBean.id);
                        break;
                    }
                }
                listener.hintOrShowTypeOptions(labelName);
            }
        });
        return textView;
    }

    /**
     * 选择器
     * @param pressedColor
     * @return
     */
    public StateListDrawable getStateListDrawable(int pressedColor, int defaultColor) {
        // Both states are zero-radius rectangles in the given colours, passed to BitmapUtil in the
        // order pressed, then default.
        StateListDrawable drawable = BitmapUtil.getStateListDrawable(
                BitmapUtil.getGradientDrawable(GradientDrawable.RECTANGLE, UIUtils.dip2px(0), pressedColor),
                BitmapUtil.getGradientDrawable(GradientDrawable.RECTANGLE, UIUtils.dip2px(0), defaultColor)
        );
        return drawable;
    }
}
