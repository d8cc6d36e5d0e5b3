/*
 * Drives the screen where a user picks bound beacon devices and turns them into a nearby chat
 * room. loadDeviceData fills the device list from the local beacon table, onSelectChange rebuilds
 * the selected subset from each item's isSelect flag, and doCreateNearFieldRooms asks for a room
 * name before posting that subset to the room API. When a room id comes back, the room is saved
 * locally, its chat room is joined and the chat screen is opened. The progress dialog stays up
 * from the start of the request until the join callback or an error.
 */
package com.ralnotec.beaparty.nearfieldchats.controllers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.nearfieldchats.ui.SelectDevicesActivity;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SelectDevicesController {

    /**
     * Shown in onBefore of the create request and closed only in an error callback or after the
     * join attempt finishes.
     */
    public ProgressDialog mProgressDialog;
    private SelectDevicesActivity mActivity;
    /**
     * Device list shown by the activity; loadDeviceData refills this same instance, while
     * onSelectChange and setMyDevices replace it.
     */
    private List<BeaconInfo> myDevices;
    /**
     * Items of myDevices whose isSelect was true at the last onSelectChange; this is the list sent
     * to the server, so it must be refreshed before a room is created.
     */
    private List<BeaconInfo> mSelectDevices;
    /**
     * Called after every loadDeviceData, including the case with no devices, so the view redraws
     * its list.
     */
    public SelectDevicesControllerListener listener;

    public interface SelectDevicesControllerListener {
        void refreshUI();
    }

    public SelectDevicesController(SelectDevicesActivity activity,
                                   SelectDevicesControllerListener listener) {
        this.mActivity = activity;
        this.listener = listener;
        mProgressDialog = ProgressDialogUtil.init(mActivity, null,
                activity.getString(R.string.please_wait), false, false);
        init();
    }

    /**
     * Both lists are created together on the first call so later clear and add calls never meet
     * null.
     */
    private void init() {
        if (myDevices == null) {
            myDevices = new ArrayList<>();
            mSelectDevices = new ArrayList<>();
        }
    }

    /**
     * Takes the given list as the device list and rebuilds the selection from it; for example,
     * three devices flagged true, false, true leave two entries in mSelectDevices, in list order.
     * A null list throws in the loop.
     */
    public void onSelectChange(List<BeaconInfo> myDevices) {
        this.myDevices = myDevices;
        // Cleared first so repeated calls never pile up duplicates.
        mSelectDevices.clear();
        for (BeaconInfo b : myDevices) {
            if (b.isSelect) {
                mSelectDevices.add(b);
            }
        }
    }

    public List<BeaconInfo> getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(List<BeaconInfo> myDevices) {
        this.myDevices = myDevices;
    }

    public int getSelectDevicesCount() {
        return mSelectDevices.size();
    }

    public List<BeaconInfo> getSelectDevices() {
        return mSelectDevices;
    }

    /**
     * Load device data
     */
    public void loadDeviceData() {
        //init devices
        List<BeaconInfo> list = BeaconInfoDao.getInstance()
                .quryBeaconInfoAll();
        // With no bound devices a toast is shown and the view refreshed, but the previous contents
        // of myDevices are left as they were.
        if (list == null || list.size() == 0) {
            UIUtils.showToastSafe(R.string.device_not_bing);
            listener.refreshUI();
            return;
        }
        // Refilling in place keeps any reference obtained earlier from getMyDevices in step with
        // the new data.
        myDevices.clear();
        myDevices.addAll(list);
        listener.refreshUI();
    }

    //ask for a room name, then create the room
    public void doCreateNearFieldRooms() {
        // Nothing is sent while no device is selected; the toast asks the user to pick one.
        if (mSelectDevices == null || mSelectDevices.size() == 0) {
            UIUtils.showToastSafe(R.string.please_select_device);
            return;
        }
        final EditText editText = new EditText(mActivity);
        editText.setMaxLines(2);
        editText.setLines(2);
        // Room names are capped at 20 characters of input.
        InputFilter[] filter = {new InputFilter.LengthFilter(20)};
        editText.setFilters(filter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.input_group_room_name);
        builder.setView(editText);
        builder.setPositiveButton(mActivity.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemUtil.hideSoftKeyborad(mActivity);
                String roomName = editText.getText().toString().trim();
                // An empty or blank name shows a hint and opens a new dialog through a recursive
                // call, because the button click closes the current one.
                if (TextUtils.isEmpty(roomName)) {
                    UIUtils.showToastSafe(R.string.input_group_room_name);
                    //retry create room
                    doCreateNearFieldRooms();
                } else {
                    // mSelectDevices is passed by reference, so the request reflects the selection
                    // at the moment the name is confirmed.
                    startCreateNearFieldRooms(roomName, mSelectDevices);
                    dialog.dismiss();
                }
            }
        });
        // Cancel has no listener, so the dialog just closes and no request is made.
        builder.setNegativeButton(mActivity.getString(R.string.cancel),
                null);
        builder.create().show();
    }

    /**
     * Start create nearby chat rooms
     */
    private void startCreateNearFieldRooms(final String roomName, final List<BeaconInfo> beacons) {
        SystemUtil.hideSoftKeyborad(mActivity);
        // Only uuid, majorId and minorId of each beacon go into the request body.
        SimplePropertyPreFilter beaconPFilter = new SimplePropertyPreFilter(
                BeaconInfo.class, "uuid", "majorId", "minorId");
        // For a room named Party with one beacon the body is
        // {"name":"Party","beacons":[{"uuid":…,"majorId":…,"minorId":…}]}; toJSONString adds the
        // quotes and escapes the name inside the hand-built JSON.
        OkHttpUtils
                .post(ApiConfig.NEAR_FIELD_ROOM_URL)
                .tag(this)
                .postJson("{\"name\":" + JSON.toJSONString(roomName) + "," +
                        "\"beacons\":" + JSON.toJSONString(beacons, beaconPFilter) + "}")
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (mProgressDialog != null) {
                            ProgressDialogUtil.show(mProgressDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
                        //create room success
                        NearFieldRoom nearFieldRoom = new NearFieldRoom();
                        // The body is taken as the new room id in JSON string form; removing every
                        // double quote turns "\"1234\"" into 1234.
                        nearFieldRoom.setId(response.replaceAll("\"", ""));
                        nearFieldRoom.setBeacons(beacons);
                        nearFieldRoom.setName(roomName);
                        // Unlike the request body, beaconJson holds the full serialized BeaconInfo
                        // objects, not just the three filtered fields.
                        nearFieldRoom.setBeaconJson(JSON.toJSONString(beacons));
                        // The progress dialog stays up here; createRoomSuccess closes it once the
                        // join attempt finishes.
                        createRoomSuccess(nearFieldRoom);
                    }


                    @Override
                    public void onError(@Nullable int i, @NonNull Exception e) {
                        // On a failed request the dialog is closed and the exception message
                        // shown; no room is saved.
                        if (mProgressDialog != null) {
                            ProgressDialogUtil.dismiss(mProgressDialog);
                        }
                        ToastUtil.showToast(mActivity, e.getMessage());
                    }
                });
    }

    /**
     * Saves the created room and joins its chat room
     */
    private void createRoomSuccess(final NearFieldRoom nearFieldRoom) {
        //save near field room to db
        NearFieldRoomDao nearFieldRoomDao = NearFieldRoomDao.getInstance();
        // Saved before joining, so the room stays in the local table even when the join fails.
        nearFieldRoomDao.createOrUpdateNearFieldRoom(nearFieldRoom);
        //Join EMChatRoom
        EMClient.getInstance().chatroomManager().joinChatRoom(nearFieldRoom.getId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                if (mProgressDialog != null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                }
                //start chat room
                Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
                // The chat screen is started with chatType 2 and the room id passed as userId.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", nearFieldRoom.getId());
                UIUtils.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                if (mProgressDialog != null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                }
                // A failed join only shows a toast; the room saved above is not removed.
                UIUtils.showToastSafe(UIUtils.getString(R.string.add_nearby_chat_error));
            }
        });
    }
}
