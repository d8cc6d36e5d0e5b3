/*
 * Keeps the list of the user's beacon devices for a picking screen, along with the subset that is
 * selected. loadDevice clears both lists and fetches beacons from the server, saving any it gets
 * into the local database. It then merges the local type-0 beacons with the already bound beacons
 * passed in, marking matches as selected, and hands the list to the listener. Adding and deleting
 * go through other activities started for result, and onActivityResult folds their results back
 * into both lists and the database. The confirm methods either return the selection to the calling
 * screen or pass it to DeviceOpertionController.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.AddNewBeacon;
import com.ralnotec.beaparty.beacon.ui.DeleteDeviceActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.rx.RxManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyDeviceController {

    private DeviceOpertionController controller;
    private Activity mActivity;
    private int deviceType;
    private List<BeaconInfo> myDevices;//我的设备列表
    private List<BeaconInfo> mSelectDevices;//已选择的节点
    private MyDevcieControllerListener listener;

    public static final String EVENT_ID = "eventId";
    public static final int REQUEST_ADD_DEVICE = 1;
    public static final int REQUEST_DELETE_DEVICE = 2;
    /**
     * Bound to this controller and cleared in onDestroy; it carries the "delete_beacons_data"
     * event posted after deletions.
     */
    private final RxManager mRxManager = new RxManager(this);

    public MyDeviceController(Activity activity, int deviceType, MyDevcieControllerListener listener) {
        this.mActivity = activity;
        this.controller = new DeviceOpertionController(mActivity);
        this.deviceType = deviceType;
        this.listener = listener;
        init();
    }

    /**
     * Both lists are created only once. loadDevice clears them instead of replacing them, so
     * references handed out by the getters stay the lists being changed.
     */
    private void init() {
        if (myDevices == null) {
            myDevices = new ArrayList<>();
            mSelectDevices = new ArrayList<>();
        }
    }

    /**
     * Clearing first matters because arrangementData only appends. Calling it again without
     * clearing would add every device a second time.
     */
    public void loadDevice(List<BeaconInfo> beacons) {
        myDevices.clear();
        mSelectDevices.clear();
        downLoadBindingBeacons(beacons);
    }

    /**
     * @param beacons 已经绑定的节点
     */
    public void arrangementData(List<BeaconInfo> beacons) {
        // There are three cases. Local and bound both non-empty: each local beacon is added, and
        // it is selected if uuid, major and minor match a bound one. With local A and B and bound
        // B, the result is myDevices [A,B] and selection [B]. Local non-empty and bound empty: all
        // local beacons are added and none is selected. Local empty: the bound beacons are added
        // and all are selected.
        List<BeaconInfo> beaconInfos = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        if (beaconInfos != null && beaconInfos.size() != 0) {
            if (beacons == null ||
                    beacons.size() == 0) {
                for (BeaconInfo beaconInfo : beaconInfos) {
                    myDevices.add(beaconInfo);
                }
            } else {
                // In this branch only local beacons are listed, so a bound beacon missing from the
                // database does not appear.
                for (BeaconInfo beaconInfo : beaconInfos) {
                    for (BeaconInfo beacon : beacons) {
                        // equals is called on the bound beacon's fields, so bound entries need
                        // non-null majorId, minorId and uuid.
                        if (beacon.majorId.equals(beaconInfo.majorId) &&
                                beacon.minorId.equals(beaconInfo.minorId) &&
                                beacon.uuid.equals(beaconInfo.uuid)) {
                            beaconInfo.isSelect = true;
                            mSelectDevices.add(beaconInfo);
                        }
                    }
                    myDevices.add(beaconInfo);
                }
            }
        } else {
            // When both sources are empty, this returns before refreshUI, so the listener is not
            // told.
            if (beacons == null || beacons.size() == 0)
                return;
            for (BeaconInfo beacon : beacons) {
                beacon.isSelect = true;
                myDevices.add(beacon);
                mSelectDevices.add(beacon);
            }
        }
        // This call has no null check, unlike the load callbacks, so the listener must be
        // non-null.
        listener.refreshUI(myDevices);
    }

    /**
     * Downloaded beacons are saved before arrangementData reads the database, so they show in the
     * merged list. On error the merge still runs with whatever the database already holds.
     */
    private void downLoadBindingBeacons(final List<BeaconInfo> beaconInfos) {
        OkHttpUtils.get(ApiConfig.BEACON_URL).tag(mActivity)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (listener != null)
                            listener.onLoadBefore();
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable
                            Response response, @Nullable Exception e) {
                        if (listener != null)
                            listener.onLoadAfter();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        // fastjson turns the body into beacons. A null or empty result skips the
                        // save but still merges.
                        List<BeaconInfo> beacons = JSON.parseArray(s, BeaconInfo.class);
                        if (beacons != null && beacons.size() > 0) {
                            BeaconInfoDao.getInstance().createOrUpdateDatas(beacons);
                        }
                        arrangementData(beaconInfos);
                    }

                    @Override
                    public void onError(@Nullable int errorCode, @NonNull Exception e) {
                        arrangementData(beaconInfos);
                    }
                });
    }

    /**
     * Takes the caller's list as the new device list and rebuilds the selection from each item's
     * isSelect flag.
     */
    public void onSelectChange(List<BeaconInfo> list) {
        this.myDevices = list;
        mSelectDevices.clear();
        for (BeaconInfo beaconInfo : list) {
            if (beaconInfo.isSelect)
                mSelectDevices.add(beaconInfo);
        }
    }

    /**
     * @param partyId 原始的派对ID
     * @param source  原始派对绑定的设备
     */
    public void confirmPartyReBindedDevice(String partyId, List<BeaconInfo>
            source) {
        // If the selection matches the original binding, or either side is empty, it goes on with
        // the original devices. Otherwise the new selection is signed to partyId.
        if (compareCollectionSame(source)) {
            controller.jumpMyDevice(source, deviceType);
        } else {
            controller.reSignEventBeacon(mSelectDevices, deviceType, partyId);
        }
    }

    public void onDestroy() {
        if (mRxManager != null)
            mRxManager.clear(this);
    }

    /**
     * 确认之前绑定好的派对
     */
    public void confirmPartyBindedDevice() {
        // Returns the current selection to the caller with MYDEVICE set to 2, then finishes the
        // activity.
        Intent intent = new Intent();
        intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) mSelectDevices);
        intent.putExtra(AppConstant.MYDEVICE, 2);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * 添加新设备节点
     */
    public void addDevcie() {
        Intent intent = new Intent(mActivity, AddNewBeacon.class);
        intent.putExtra(AppConstant.MYDEVICE, deviceType);
        // The current selection is sent along with deviceType, so the add screen can see what is
        // already chosen.
        intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) mSelectDevices);
        mActivity.startActivityForResult(intent, REQUEST_ADD_DEVICE);
    }

    /**
     * 删除节点
     */
    public void deleteDevice() {
        Intent intent = new Intent(mActivity, DeleteDeviceActivity.class);
        // The whole device list is sent under the MYDEVICE key. The deleted ones come back under
        // SIGN_BEACON, handled in onActivityResult.
        intent.putExtra(AppConstant.MYDEVICE, (Serializable) myDevices);
        mActivity.startActivityForResult(intent, REQUEST_DELETE_DEVICE);
    }

    /**
     * 比较两个集合是否有相同数据
     */
    public boolean compareCollectionSame(List<BeaconInfo> source) {
        // An empty list on either side counts as the same. Otherwise the sizes must match and each
        // source beacon must be contained in the selection, using BeaconInfo.equals, with order
        // ignored. For example, [A,B] against [B,A] gives true, and [A] against [A,B] gives false.
        if (source == null || source.size() == 0)
            return true;
        if (mSelectDevices == null || mSelectDevices.size() == 0)
            return true;
        if (source.size() == mSelectDevices.size()) {
            for (BeaconInfo beacon : source) {
                if (!mSelectDevices.contains(beacon)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only RESULT_OK results are handled; anything else leaves both lists untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_DEVICE:    //添加设备
                    if (data == null)
                        return;
                    // The type defaults to 1. Types 2 and 3 add the returned beacons as selected
                    // to both lists without saving them. Any other type appends them unselected
                    // and upserts them into the database.
                    int type = data.getIntExtra(AppConstant.MYDEVICE, 1);
                    if (type == 2 || type == 3) {
                        List<BeaconInfo> temp = (List<BeaconInfo>) data.getSerializableExtra
                                (com.ralnotec.beaparty.constant.AppConstant.SIGN_BEACON);
                        for (BeaconInfo bean : temp) {
                            bean.isSelect = true;
                            myDevices.add(bean);
                            mSelectDevices.add(bean);
                        }
                    } else {
                        List<BeaconInfo> list = (List<BeaconInfo>) data.getSerializableExtra
                                (com.ralnotec.beaparty.constant.AppConstant.SIGN_BEACON);
                        if (list != null) {
                            myDevices.addAll(list);
                            BeaconInfoDao.getInstance().createOrUpdateDatas(list);
                        }
                    }
                    listener.refreshUI(myDevices);
                    break;
                case REQUEST_DELETE_DEVICE:     //删除设备
                    List<BeaconInfo> deleteBeans = (List<BeaconInfo>) data.getSerializableExtra(AppConstant
                            .SIGN_BEACON);
                    if (deleteBeans != null && deleteBeans.size() != 0) {
                        // Only beacons still in myDevices are removed. Each one is taken off both
                        // lists and its database row is deleted by id. Its actions and Wi-Fi
                        // links, keyed by uuid, major and minor, are also deleted.
                        for (BeaconInfo beaconInfo : deleteBeans) {
                            if (myDevices.contains(beaconInfo)) {
                                myDevices.remove(beaconInfo);
                                mSelectDevices.remove(beaconInfo);
                                BeaconInfoDao.getInstance().deleteBeaconInfo(beaconInfo.id);
                                //删除相关行为和重连关联
                                deleteActions(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                                List<BeaconForWifi> wifis = BeaconForWifiDao.getInstance().getBeaconForWifiWithBeacon
                                        (beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                                if (wifis != null)
                                    BeaconForWifiDao.getInstance().deleteBeaconForWifis(wifis);
                            }
                        }
                        // The full returned list is posted, including any beacons that were not
                        // found locally.
                        mRxManager.post("delete_beacons_data", deleteBeans);
                    }
                    listener.refreshUI(myDevices);
                    break;
            }
        }
    }

    /**
     * 删除指定beacon 关联的行为
     */
    public void deleteActions(String uuid, String major, String minor) {
        // Finds every action linked to the beacon triple and deletes each by id; a null or empty
        // result does nothing.
        List<BeaconActionBean> actions = BeaconActionDao.getInstance().getBeaconActionsForBeaconType(uuid, major,
                minor);
        if (actions == null || actions.size() == 0)
            return;
        for (BeaconActionBean action : actions) {
            BeaconActionDao.getInstance().deleteAction(action.getId());
        }
    }

    public int getSelectDevicesCount() {
        return mSelectDevices.size();
    }

    public List<BeaconInfo> getSelectDevices() {
        // Returns the internal list itself, so changes by the caller change the controller's
        // selection.
        return mSelectDevices;
    }

    public List<BeaconInfo> getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(List<BeaconInfo> myDevices) {
        // Replaces only the device list; the selection is not rebuilt from it.
        this.myDevices = myDevices;
    }

    /**
     * refreshUI receives the device list after each change. onLoadBefore and onLoadAfter bracket
     * the server download.
     */
    public interface MyDevcieControllerListener {
        void refreshUI(List<BeaconInfo> list);

        void onLoadBefore();

        void onLoadAfter();
    }
}
