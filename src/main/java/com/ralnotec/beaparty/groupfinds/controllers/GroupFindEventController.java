/*
 * Collects the fields of a lost-item group-find event from its screen, checks them and publishes
 * them to the server. startRelease runs checkContent and then checkLocation, which geocodes the
 * typed place name when a coordinate is zero; locationListener fills the coordinates and passes on
 * to uploadImages or startreleasePartyLinkServe. uploadImages posts the picked files, stores the
 * returned URLs in mImgUrls and calls startreleasePartyLinkServe again, which publishes a clone of
 * mGroupFindBean as JSON and on success opens GroupFindActivity and finishes the screen.
 * mGroupFindBean, mImgUrls, isChangeImgs, isUploadSucceed and mProgressDialog are shared by these
 * steps. The activity has to forward its results to onActivityResult so that images, beacons and
 * places reach the draft.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.hyphenate.chat.EMConversation;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseController;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.groupfinds.domains.CreateGroupFindResponse;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.domains.MucRoom;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindEventActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ImageUtils;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 创建活动页面的表情被找回action
 */
public class GroupFindEventController extends BaseController {

    /**
     * Extra key for the image list that comes back with REQUEST_DELETE_IMG; onActivityResult
     * replaces mGroupFindBean.images with that list.
     */
    public static final String DELETE_IMG_RESULT = "deleteImgResult";
    public static final int REQUEST_DELETE_IMG = 0x5;
    /**
     * Request code for MyDeviceActivity; the chosen beacons come back under
     * AppConstant.SIGN_BEACON and replace the draft's beacons.
     */
    public static final int SIGN_DEVICE = 2;
    //选择图片后的回调
    public static final int REQUEST_IMAGE = 1000;
    /**
     * Has no handling: onActivityResult just breaks on it.
     */
    public static final int REQUEST_IMAGE_PREIVIEW = 1001;
    /**
     * startSelectPictures subtracts the images already chosen, so with 4 chosen the picker allows
     * 2 more.
     */
    public static final int MAX_SELECT_PICTURES_COUNT = 6;
    private User mUser;
    private GroupFindEventActivity mActivity;
    private GlobalSearchEventControllerListener listener;
    /**
     * Server URLs from the last upload that parsed; they replace the local paths in the published
     * clone. Null until an upload succeeds.
     */
    private List<String> mImgUrls;
    /**
     * Set when images are added or deleted and cleared after an upload parses; together with
     * isUploadSucceed it decides whether startreleasePartyLinkServe uploads first.
     */
    private boolean isChangeImgs = false;
    /**
     * Starts true and becomes false after a failed upload or a deletion, which forces the next
     * release to upload again.
     */
    private boolean isUploadSucceed = true;
    protected ProgressDialog mProgressDialog;
    /**
     * The draft that the refresh setters, the pickers and onActivityResult write into; initData
     * gives it a non-null lose_location, which checkContent and checkLocation read.
     */
    private GroupFindBean mGroupFindBean;
    /**
     * GeoCoder of the lookup in progress, or null when there is none; destroyGeoCoder releases it.
     */
    private GeoCoder mLocation;

    /**
     * Both callbacks do the same work: fill the coordinates, then continue the release.
     */
    OnGetGeoCoderResultListener locationListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // Destroys the geocoder first so that the instance is not kept once its single result
            // has arrived.
            destroyGeoCoder();
            // On a null or failed result the device's current position from BdLocationHelper is
            // used, so the release still goes ahead.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                mGroupFindBean.lose_location.latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                mGroupFindBean.lose_location.longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
            } else {
                mGroupFindBean.lose_location.latitude = geoCodeResult.getLocation().latitude;
                mGroupFindBean.lose_location.longitude = geoCodeResult.getLocation().longitude;
            }

            //如果用户有添加图片,则先上传图片
            if (mGroupFindBean.images != null && mGroupFindBean.images.size() > 0) {
                uploadImages();
            } else {
                startreleasePartyLinkServe();
            }
        }

        // Mirrors onGetGeoCodeResult; obtainLocation issues only forward geocode requests.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            destroyGeoCoder();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                mGroupFindBean.lose_location.latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                mGroupFindBean.lose_location.longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
            } else {
                mGroupFindBean.lose_location.latitude = result.getLocation().latitude;
                mGroupFindBean.lose_location.longitude = result.getLocation().longitude;
            }

            //如果用户有添加图片,则先上传图片
            if (mGroupFindBean.images != null && mGroupFindBean.images.size() > 0) {
                uploadImages();
            } else {
                startreleasePartyLinkServe();
            }
        }
    };

    public GroupFindEventController(GroupFindEventActivity activity,
                               GlobalSearchEventControllerListener listener) {
        this.mActivity = activity;
        this.listener = listener;
        // The dialog is built once here and reused by every release attempt.
        mProgressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
        mUser = UserDao.getInstance().getUser();
        initData();
    }

    /**
     * Replaces the draft with an empty bean. Calling it again drops the title, time, beacons and
     * images entered so far.
     */
    public void initData() {
        mGroupFindBean = new GroupFindBean();
        mGroupFindBean.lose_location = new LocationBean();
    }

    /**
     * Returns the live draft, not a copy, so changes the caller makes are what gets published.
     */
    public GroupFindBean getData() {
        return this.mGroupFindBean;
    }

    /**
     * 跳转到绑定设备模块
     */
    public void signBeacons(int groupFindObj) {
        // Passes the currently bound beacons so the device screen can show them; the result comes
        // back under SIGN_DEVICE.
        Intent intent = new Intent(UIUtils.getContext(), MyDeviceActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, 2);
        intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) mGroupFindBean.beacons);
        intent.putExtra("eventType", groupFindObj);
        // The result is only handled if the activity forwards it to onActivityResult.
        mActivity.startActivityForResult(intent, SIGN_DEVICE);
    }

    /**
     * 发布活动开始
     */
    public void startRelease() {
        // When a field is missing, checkContent shows a toast and the progress dialog is never
        // shown.
        if (checkContent()) {
            checkLocation();
        }
    }

    private void checkLocation() {
        // Shown here and dismissed by the geocoder or upload failure paths and by the publish
        // callbacks.
        ProgressDialogUtil.show(mProgressDialog);
        //没有经纬度时先根据地址解析位置
        if (mGroupFindBean.lose_location.latitude == 0 || mGroupFindBean.lose_location.longitude == 0) {
            obtainLocation();
        } else {
            startreleasePartyLinkServe();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Sends every local image path as a multipart file.
        HttpParams params = new HttpParams();
        //遍历添加文件参数
        for (int i = mGroupFindBean.images.size() - 1, j = 0; i >= 0; i--, j++) {
            params.put("file[" + j + "]", new File(mGroupFindBean.images.get(i)));
        }
        ((PostRequest) OkHttpUtils.post(
                ApiConfig.BEAPARTY_UPLOAD_FILES_URL).params(params).tag(mActivity))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // The body has to parse as a JSON array of strings; any parse failure
                            // goes to the catch and is handled like a failed upload.
                            mImgUrls = JSON.parseArray(s, String.class);
                            isUploadSucceed = true;
                            isChangeImgs = false;
                            // Re-enters the release with isChangeImgs false and isUploadSucceed
                            // true, so it goes on to publish instead of uploading again.
                            startreleasePartyLinkServe();
                        } catch (Exception e) {
                            isUploadSucceed = false;
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            //弹提示,上传图片失败
                            UIUtils.showToastSafe(mActivity.getString(R.string.img_upload_failed));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        isUploadSucceed = false;
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        //弹提示,上传图片失败
                        UIUtils.showToastSafe(mActivity.getString(R.string.img_upload_failed));
                    }
                });
    }


    /**
     * 发布活动到服务器,创建群聊
     */
    private void startreleasePartyLinkServe() {
        //如果图片有改动或上次上传失败,则先上传图片
        if (mGroupFindBean.images != null && mGroupFindBean.images.size() > 0
                && ((isChangeImgs) || !isUploadSucceed)) {
            // Returning here matters: uploadImages calls back into this method after it succeeds,
            // so publishing now would send stale URLs.
            uploadImages();
            return;
        }

        // When no room exists yet, one is made whose name and description are the title followed
        // by the group-chat string.
        if (mGroupFindBean.mucRoom == null) {//如果没有群聊id
            MucRoom mucRoom = new MucRoom();
            mucRoom.name = mGroupFindBean.title + mActivity.getString(R.string.group_find_group_chat);
            mucRoom.desc = mGroupFindBean.title + mActivity.getString(R.string.group_find_group_chat);
            mGroupFindBean.mucRoom = mucRoom;
        }

        // Publishes a clone so that mGroupFindBean keeps its local paths for a retry while the
        // clone carries the server URLs.
        GroupFindBean eventBean = mGroupFindBean.cloneEventBean();
        eventBean.images = mImgUrls;
        List<BeaconInfo> beacons = eventBean.beacons;
        // Every beacon in the published clone gets beacon_type 1.
        if (beacons != null && beacons.size() > 0) {
            for (BeaconInfo beaconInfo : beacons) {
                beaconInfo.beacon_type = 1;
            }
        }

        OkHttpUtils.post(ApiConfig
                .BEAPARTY_PUBLISH_URL)
                .tag(mActivity)
                .postJson(JSON.toJSONString(eventBean))
                .execute(new JsonCallback<CreateGroupFindResponse>(CreateGroupFindResponse.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CreateGroupFindResponse createPartyLinkRespBean, Request request, @Nullable Response response) {
                        // Dismisses first so the dialog is gone on every outcome of the response.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (createPartyLinkRespBean == null) {
                            UIUtils.showToastSafe(mActivity.getString(R.string.net_exception));
                            return;
                        }
                        // A response without an id is treated like a network error and shows the
                        // same toast.
                        if (TextUtils.isEmpty(createPartyLinkRespBean.getId())) {//创建活动失败,失败
                            UIUtils.showToastSafe(mActivity.getString(R.string.net_exception));
                        } else {
                            //创建活动成功
                            mGroupFindBean.id = createPartyLinkRespBean.getId();
                            // The group chat id comes from the room in the response; a local group
                            // conversation is created for it before the detail screen opens.
                            mGroupFindBean.group_chat_id = createPartyLinkRespBean.getMucRoom().id;
                            IMHelper.getInstance().createConversation(mGroupFindBean.group_chat_id, EMConversation.EMConversationType.GroupChat);
                            // 跳转到活动详情
                            Intent intent = new Intent(mActivity, GroupFindActivity.class);
                            intent.putExtra("eventId", mGroupFindBean.id);
                            intent.putExtra("event_show_red_packet", true);
                            UIUtils.startActivity(intent);
                            // Finishes the form so that going back from the detail screen does not
                            // return to it.
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable CreateGroupFindResponse createPartyLinkRespBean, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Runs after both success and error, so dismiss can be called more than
                        // once for one request.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * 更改eventBean的名字
     *
     * @param eventBean
     * @return
     */
    private GroupFindBean setNameofGlobalSearch(GroupFindBean eventBean) {
        // Works on a clone and then refills its beacon list from the source bean's own BeaconInfo
        // objects, so the source beacons are renamed too. Each name is the title, "_" and
        // StringUtils.getString of the 1-based index. Each beacon also gets beacon_type 1 and
        // addTime in Unix seconds.
        GroupFindBean bean = eventBean.cloneEventBean();
        LogUtils.d("--------------------------------->eventBean");
        List<BeaconInfo> beacons = eventBean.beacons;
        if (beacons != null && beacons.size() > 0) {
            bean.beacons.clear();
            for (int i = 0; i < beacons.size(); i++) {
                //为每个beacon赋值
                BeaconInfo beaconInfo = beacons.get(i);
                beaconInfo.beaconName = eventBean.title + "_" + StringUtils.getString(i + 1);
                //设置已绑设备模式为绑定编定
                beaconInfo.beacon_type = 1;
                beaconInfo.addTime = System.currentTimeMillis() / 1000;
                bean.beacons.add(beaconInfo);
            }
        }
        return bean;
    }

    /**
     * 获取当前位置
     */
    private void obtainLocation() {
        // A new GeoCoder is made for each lookup; the result arrives in locationListener, which
        // destroys it. The city comes from the device's current location, the address from the
        // name the user entered.
        destroyGeoCoder();
        mLocation = GeoCoder.newInstance();
        mLocation.setOnGetGeoCodeResultListener(locationListener);
        mLocation.geocode(new GeoCodeOption().city(
                UIUtils.getContext().getBdLocationHelper().getCityName())
                .address(mGroupFindBean.lose_location.name));
    }

    /**
     * Can be called more than once; a second call finds mLocation null and does nothing.
     */
    private void destroyGeoCoder() {
        if (mLocation != null) {
            mLocation.destroy();
            mLocation = null;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first one missing. For
     * example, a draft with a title but lose_time 0 gets only the lost-time toast.
     */
    private boolean checkContent() {

        if (TextUtils.isEmpty(mGroupFindBean.title)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_global_search_theme));
            return false;
        }

        // Zero means no time was picked; only MySlideDateTimeListener sets it.
        if (mGroupFindBean.lose_time == 0) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_global_find_lost_time));
            return false;
        }

        if (TextUtils.isEmpty(mGroupFindBean.lose_location.name)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_global_find_lost_location));
            return false;
        }

        if (mGroupFindBean.beacons == null || mGroupFindBean.beacons.size() == 0) {
            UIUtils.showToastSafe(mActivity.getString(R.string.please_bind_beacon));
            return false;
        }

        if (TextUtils.isEmpty(mGroupFindBean.description)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.input_global_find_desc));
            return false;
        }

        // At least one image is required, so the publish step always goes through uploadImages
        // before the first send.
        if (Check.isEmpty(mGroupFindBean.images)) {
            UIUtils.showToastSafe(mActivity.getString(R.string.upload_one_img));
            return false;
        }
        return true;
    }


    /**
     * 选择图片
     */
    public void startSelectPictures() {

        // The limit counts only the remaining slots: 6 minus the images already in the draft.
        ImagePicker.getInstance().setSelectLimit(MAX_SELECT_PICTURES_COUNT -
                (mGroupFindBean.images == null ? 0 : mGroupFindBean.images.size()));

        Intent intent = new Intent(mActivity, ImageGridActivity.class);
        // The picker's selection returns with result code 1004, not RESULT_OK, and is handled in
        // the else branch of onActivityResult.
        mActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }


    public void startLostTime() {
        // The range runs from the epoch to now, so a future lost time cannot be picked.
        Date minDate = TimeUtils.getDate("1970-01-01 00:00:00");
        //时间选择器
        new SlideDateTimePicker.Builder(mActivity.getSupportFragmentManager())
                .setListener(new MySlideDateTimeListener())
                .setInitialDate(new Date())
                .setMinDate(minDate)
                .setMaxDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    private class MySlideDateTimeListener extends SlideDateTimeListener {

        @Override
        public void onDateTimeSet(Date date) {
            // Stored in seconds: a pick of 1,500,000,000,123 ms becomes 1,500,000,000.
            mGroupFindBean.lose_time = date.getTime() / 1000;
            listener.selectedLostTimeResult(mGroupFindBean.lose_time);
        }

        @Override
        public void onDateSelectError() {
            UIUtils.showToastSafe("请选择正确的丢失时间");
        }
    }

    /**
     * Results with RESULT_OK are dispatched by request code; result code 1004 carries the image
     * picker's selection whatever the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Nothing to do here: the picker's images arrive through the 1004 branch.
                case REQUEST_IMAGE:
                    break;

                case REQUEST_DELETE_IMG:
                    // The delete screen returns the full remaining list, which replaces the
                    // draft's images.
                    mGroupFindBean.images = ((List<String>) data.getSerializableExtra(DELETE_IMG_RESULT));
                    if (listener != null) {
                        listener.selectPicturesResult(new ArrayList(mGroupFindBean.images));
                    }
                    // Both flags are set so that the next release uploads the new set instead of
                    // reusing the old URLs.
                    isChangeImgs = true;
                    isUploadSucceed = false;
                    break;

                // Replaces the beacons wholesale: a draft with 3 beacons that gets 2 back ends
                // with exactly those 2.
                case SIGN_DEVICE:
                    List<BeaconInfo> beaconInfos = (List<BeaconInfo>) data.getSerializableExtra(AppConstant.SIGN_BEACON);
                    if (mGroupFindBean.beacons == null) {
                        mGroupFindBean.beacons = new ArrayList<>();
                    }
                    mGroupFindBean.beacons.clear();
                    mGroupFindBean.beacons.addAll(beaconInfos);

                    listener.refreshBeaconsNum(mGroupFindBean);
                    break;

                // Takes coordinates, address and name from PlacePicker. The place name is added to
                // the address only when it does not contain the literal in the check.
                case 1:
                    LocationBean locationBean = mGroupFindBean.lose_location;
                    if (locationBean == null) {
                        locationBean = new LocationBean();
                    }

                    Place place = PlacePicker.getPlace(mActivity.getApplication(), data);
                    locationBean.latitude = place.getLatLng().latitude;
                    locationBean.longitude = place.getLatLng().longitude;
                    locationBean.name = place.getAddress().toString();
                    String name = place.getName().toString();
                    if (!name.contains("\"N")) {
                        locationBean.name += name;
                    }
                    // Setting the coordinates here means checkLocation skips geocoding at release.
                    mGroupFindBean.lose_location = locationBean;
                    if (!TextUtils.isEmpty(locationBean.name)) {
                        listener.refreshLocation(locationBean.name);
                    }
                    break;

                // Reads the address and coordinates from extras. A missing coordinate defaults to
                // 0, which makes checkLocation geocode the name later.
                case 10:
                    LocationBean location = mGroupFindBean.lose_location;
                    if (location == null) {
                        location = new LocationBean();
                    }
                    location.name = data.getStringExtra("address");
                    double lat = data.getDoubleExtra("latitude", 0);
                    location.longitude = data.getDoubleExtra("longitude", 0);
                    location.latitude = lat;
                    // Removes each "null" substring from the address, so "nullMain St" becomes
                    // "Main St".
                    location.name = location.name.replace("null", "");
                    mGroupFindBean.lose_location = location;
                    if (!TextUtils.isEmpty(location.name)) {
                        listener.refreshLocation(location.name);
                    }
                    break;

                case REQUEST_IMAGE_PREIVIEW:
                    break;

                default:
                    break;
            }
        } else if (resultCode == 1004) {//图片选择器返回选中的图片
            //添加图片返回
            ArrayList<String> images = new ArrayList<>();//用于显示图片
            //原始路径
            List<ImageItem> imageItems =
                    (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Each picked path is passed through ImageUtils.revitionImageSize, and the path it
            // returns is what gets stored and uploaded.
            for (ImageItem item : imageItems) {//检测图片大小
                String path = ImageUtils.revitionImageSize(item.path);
                images.add(path);
            }

            if (mGroupFindBean.images == null) {
                mGroupFindBean.images = new ArrayList<>();
            }
            // New images are added after the existing ones; isChangeImgs makes the next release
            // upload them all again.
            mGroupFindBean.images.addAll(mGroupFindBean.images.size(), images);

            isChangeImgs = true;
            // The listener gets a copy, so changing it does not alter the draft.
            listener.selectPicturesResult(new ArrayList(mGroupFindBean.images));
        }
    }


    /**
     * 接口
     */
    public interface GlobalSearchEventControllerListener {

        /**
         * 选择地点
         **/
        void refreshLocation(String location);

        /**
         * 选择图片
         **/
        void selectPicturesResult(List<String> paths);

        /**
         * 绑定设备
         *
         * @param eventBean
         */
        void refreshBeaconsNum(GroupFindBean eventBean);


        /**
         * Receives the lost time in seconds, as stored in the draft.
         */
        void selectedLostTimeResult(long time);
    }

    /**
     * Setters fed by the screen's inputs; checkContent later checks what they stored.
     */
    public void refreshTitle(String title) {
        mGroupFindBean.title = title;
    }

    public void refreshDescribe(String descrabe) {
        mGroupFindBean.description = descrabe;
    }

    public void refreshOfferReward(String offerReward) {
        mGroupFindBean.reward = offerReward;
    }

    public void refreshLostPropertyVerificationCode(String s) {
    }
}
