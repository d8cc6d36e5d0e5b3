/*
 * Sends beacon binding, party assignment and deletion requests to the server through OkHttpUtils
 * and shows one shared progress dialog around each request. Each request treats an empty response
 * body as success: it then updates the local DAO tables and either closes the hosting activity
 * with a result or opens another screen, as jumpMyDevice decides from the request code. A
 * non-empty body counts as failure and is reported with a toast, and transport errors are toasted
 * through onError. The constructors differ only in which listener they store; each one creates the
 * dialog.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import we_smart.com.data.CoreData;

/**
 * 设备操作
 */
public class DeviceOpertionController {

    /**
     * The activity is the request tag, the context for toasts and intents, and the screen whose
     * result is set and which is finished.
     */
    private Activity activity;
    /**
     * Created once in the constructor and reused by every request; the null checks in the
     * callbacks guard against a failed init.
     */
    private ProgressDialog progressDialog;

    private DeviceLookControllerListener looklistener;

    private DeviceBindingOrDeleteControllerListener bindingOrDeleteListener;

    public interface DeviceLookControllerListener {
        //刷新UI
        void refreshUI();

        //加载数据
        void load(List<BeaconInfo> deleteBeacon, boolean isRefresh);
    }

    public interface DeviceBindingOrDeleteControllerListener {
        //刷新UI
        void updateUI();
    }

    public DeviceOpertionController(Activity activity, DeviceLookControllerListener listener) {
        this.activity = activity;
        this.looklistener = listener;
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    public DeviceOpertionController(Activity activity, DeviceBindingOrDeleteControllerListener listener) {
        this.activity = activity;
        this.bindingOrDeleteListener = listener;
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    public DeviceOpertionController(Activity activity) {
        this.activity = activity;
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    //将信标重新分配到活动
    public void reSignEventBeacon(final List<BeaconInfo> signBeacons, final int requestCode, final String partyId) {
        // The filter limits each serialized BeaconInfo to uuid, beaconName, majorId and minorId,
        // so other fields are not sent.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(BeaconInfo.class, "uuid", "beaconName", "majorId", "minorId");
        // The full beacon list for the party goes in the body of a PUT to
        // PARTY_RELEASE_URL/{partyId}/beacons.
        OkHttpUtils
                .put(ApiConfig.PARTY_RELEASE_URL + "/" + partyId + "/beacons")
                .tag(activity)
                .putJson(JSON.toJSONString(signBeacons, filter))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog != null) {
                            ProgressDialogUtil.show(progressDialog);
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body means success; any other text is shown to the user as the
                        // server's message in the else branch.
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe(R.string.device_bing_success);
                            //更新数据库,分配信标后先删除数据库，后插入数据
                            List<BeaconForParty> beaconForParties = BeaconForPartyDao.getInstance().getBeacons(partyId);
                            // Existing rows are removed only when the party already has some; then
                            // one row per assigned beacon is written, with its addTime as the
                            // start time.
                            if (beaconForParties != null && beaconForParties.size() > 0) {
                                BeaconForPartyDao.getInstance().deleteBeaconForParty(partyId);
                            }
                            for (BeaconInfo beaconInfo : signBeacons) {
                                BeaconForParty battery = new BeaconForParty();
                                battery.setUuid(beaconInfo.uuid);
                                battery.setMajorId(beaconInfo.majorId);
                                battery.setMinorId(beaconInfo.minorId);
                                battery.setStartTime(beaconInfo.addTime);
                                battery.setPartyId(partyId);
                                BeaconForPartyDao.getInstance().createOrUpdateData(battery);
                            }
                            // The beacon table is updated as well, so both tables reflect the
                            // assignment before the screen changes.
                            BeaconInfoDao.getInstance().createOrUpdateDatas(signBeacons);
                            // 跳转到我的设备
                            jumpMyDevice(signBeacons, requestCode);
                        } else {
                            UIUtils.showToastSafe(s);
                        }
                    }

                    @Override
                    public void onError(@Nullable int statusCode, @NonNull Exception error) {
                        ToastUtil.showToast(activity, error.getMessage());
                    }
                });
    }


    //绑定我的设备
    public void loadBindingDeviceData(final List<BeaconInfo> mySignBeacon, final int requestCode) {
        // Unlike the other two requests, no property filter is used here, so every serialized
        // field of each beacon is posted.
        OkHttpUtils
                .post(ApiConfig.BEACON_URL)
                .postJson(JSON.toJSONString(mySignBeacon))
                .tag(activity)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog != null) {
                            ProgressDialogUtil.show(progressDialog);
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe(R.string.device_bing_success);
                            //更新数据库
                            BeaconInfoDao.getInstance().createOrUpdateDatas(mySignBeacon);
                            //创建默认的进入，远离信标事件
                            createBeaconAction(mySignBeacon);
                            // 清除本地设备数据
                            CoreData.core().deviceManager.clearDevicesData();
                            // 跳转到我的设备
                            jumpMyDevice(mySignBeacon, requestCode);
                        } else {
                            UIUtils.showToastSafe(s);
                        }
                    }

                    /**
                     * 创建默认的信标进入、远离事件
                     */
                    private void createBeaconAction(List<BeaconInfo> mySignBeacon) {
                        for (BeaconInfo beaconInfo : mySignBeacon) {
                            // The lookup uses uuid, major and minor; if no row is found, beacon is
                            // null and the next lines throw NullPointerException.
                            BeaconInfo beacon = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                            //进入
                            BeaconActionBean beaconAction = new BeaconActionBean();
                            // Each beacon gets two actions that share owner category, radius 30,
                            // interval 30, disposable 0 and type 0, and differ only in state,
                            // trigger and the content string resource.
                            beaconAction.setOwnerCategory(1);
                            beaconAction.setState(0);
                            beaconAction.setObjectId(String.valueOf(beacon.id));
                            beaconAction.setActionTrigger(1);
                            beaconAction.setIsExecute(1);
                            beaconAction.setActionRadius(30);
                            beaconAction.setIntervalTimeOfExecution(30);
                            beaconAction.setIsDisposable(0);
                            beaconAction.setActionType(0);
                            // The content is the beacon name, a space, then the action_content_in
                            // string formatted with the radius, here 30.
                            beaconAction.setActionContent(beacon.beaconName + " " + UIUtils.getString(R.string.action_content_in, beaconAction.getActionRadius()));
                            beaconAction.setBeaconUuid(beacon.uuid);
                            beaconAction.setBeaconMajor(beacon.majorId);
                            beaconAction.setBeaconMinor(beacon.minorId);
                            BeaconActionDao.getInstance().createOrUpdateAction(beaconAction);
                            //远离
                            BeaconActionBean beaconAction1 = new BeaconActionBean();
                            beaconAction1.setOwnerCategory(1);
                            // State 1 and trigger 0 set this second action apart from the first,
                            // which uses state 0 and trigger 1.
                            beaconAction1.setState(1);
                            beaconAction1.setObjectId(String.valueOf(beacon.id));
                            beaconAction1.setActionTrigger(0);
                            beaconAction1.setIsExecute(1);
                            beaconAction1.setActionRadius(30);
                            beaconAction1.setIntervalTimeOfExecution(30);
                            beaconAction1.setIsDisposable(0);
                            beaconAction1.setActionType(0);
                            beaconAction1.setActionContent(beacon.beaconName + " " + UIUtils.getString(R.string.action_content_out, beaconAction1.getActionRadius()));
                            beaconAction1.setBeaconUuid(beacon.uuid);
                            beaconAction1.setBeaconMajor(beacon.majorId);
                            beaconAction1.setBeaconMinor(beacon.minorId);
                            BeaconActionDao.getInstance().createOrUpdateAction(beaconAction1);
                        }
                    }

                    @Override
                    public void onError(@Nullable int statusCode, @NonNull Exception error) {
                        ToastUtil.showToast(activity, error.getMessage());
                    }
                });
    }

    /**
     * 按请求码返回结果或跳转
     */
    public void jumpMyDevice(List<BeaconInfo> beaconInfos, int requestCode) {
        // Codes 2, 3 and 6 return the list and the code as the result; 1 also opens the detail
        // screen; 5 opens the device list without data; 7 finishes with no data; any other code
        // leaves the activity open.
        switch (requestCode) {
            case 2:
            case 3:
                Intent intent = new Intent();
                // The cast succeeds only if the List implementation passed in is Serializable.
                intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfos);
                intent.putExtra(AppConstant.MYDEVICE, requestCode);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1:

                Intent intentDevice = new Intent(activity, MyDeviceDetailsActivity.class);
                // Only the first beacon is shown, so the list must not be empty or get(0) throws
                // IndexOutOfBoundsException.
                BeaconInfo beaconInfo = beaconInfos.get(0);
                // 重置距离和名称后进入信标详情
                beaconInfo.distance = "-1";
                beaconInfo.beaconName = null;
                intentDevice.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) beaconInfo);
                activity.startActivity(intentDevice);
                Intent intentFinish = new Intent();
                intentFinish.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfos);
                intentFinish.putExtra(AppConstant.MYDEVICE, requestCode);
                activity.setResult(Activity.RESULT_OK, intentFinish);
                activity.finish();
                break;
            case 6:
                Intent intent3 = new Intent();
                intent3.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfos);
                intent3.putExtra(AppConstant.MYDEVICE, requestCode);
                activity.setResult(Activity.RESULT_OK, intent3);
                activity.finish();
                break;
            case 5:

                // 跳转到我的设备界面
                Intent intentMyDevice = new Intent(activity, MyDeviceActivity.class);
                activity.startActivity(intentMyDevice);

                // Finishes with RESULT_OK but no data, so the caller gets no beacon list back for
                // code 5.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 7:

                // Passing null data has the same effect as the code 5 result: RESULT_OK with no
                // extras.
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                break;
            default:
                break;
        }
    }


    //删除信标
    public void loadDeleteDeviceData(final List<BeaconInfo> deleteBeacon) {
        // The filtered JSON goes as the "beacons" parameter, while the content below carries the
        // unfiltered JSON of the same list.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(BeaconInfo.class, "uuid", "beaconName", "majorId", "minorId");
        OkHttpUtils.delete(ApiConfig.BEACON_URL)
                .tag(activity)
                .params("beacons", JSON.toJSONString(deleteBeacon, filter))
                .content(JSON.toJSONString(deleteBeacon))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog != null) {
                            ProgressDialogUtil.show(progressDialog);
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // On success, the actions stored for each beacon are deleted by its local
                        // id, so the passed objects must carry the ids they were saved with.
                        if (TextUtils.isEmpty(s)) {
                            for (BeaconInfo beaconInfoList : deleteBeacon) {
                                //删除数据库中的事件
                                BeaconActionDao.getInstance().deleteDeviceActionWithObjectId(beaconInfoList.id);
                            }
                            UIUtils.showToastSafe(R.string.device_delete_success);
                            Intent intent = new Intent();
                            // The deleted list is returned to the caller so it can update its own
                            // display.
                            intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) deleteBeacon);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // Unlike the other two requests, a failure here shows a fixed message
                            // instead of the server's text.
                            UIUtils.showToastSafe(R.string.device_delete_failed);
                        }
                    }

                    @Override
                    public void onError(@Nullable int statusCode, @NonNull Exception error) {
                        // Transport errors show only the exception message, and the activity stays
                        // open.
                        ToastUtil.showToast(activity, error.getMessage());
                    }
                });
    }

}
