/*
 * Lists beacons in a sticky-header list for several modes chosen by the MYDEVICE extra: 1 own
 * devices, 2 binding to a party, 3 changing a party's binding, and 4, set up like 1 but with the
 * delete icon hidden. onCreate reads the intent extras, builds MyDeviceController and the adapter,
 * and sets the title and toolbar for the mode before asking the controller to load. The controller
 * reports back through onLoadBefore, onLoadAfter and refreshUI. The adapter reports selections
 * through onSelectChange, which updates the controller and the selected-count label. In modes 2
 * and 3, both OK and Back go through operationConfirm.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.MyDeviceStickyAdapter;
import com.ralnotec.beaparty.beacon.controllers.MyDeviceController;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconInfoStickyBean;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.UIUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 我的设备，派对关联设备,派对更换设备
 */
public class MyDeviceActivity extends BaseActivity
        implements MyDeviceStickyAdapter.SelectChangeListener, MyDeviceController.MyDevcieControllerListener, BeaconListener, SwipyRefreshLayout.OnRefreshListener {

    public static final int REQUEST_ADD_DEVICE = 1;
    public static final int REQUEST_DELETE_DEVICE = 2;
    /**
     * Intent extra key for the party event id, which mode 3 passes to the controller when
     * rebinding.
     */
    public static final String EVENT_ID = "eventId";

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.iv_device_delete)
    ImageView imgDel;
    @Bind(R.id.iv_device_add)
    ImageView imgAdd;
    @Bind(R.id.list)
    StickyListHeadersListView lvDevices;
    @Bind(R.id.mydevice_list_swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.added_layout)
    RelativeLayout rr_add_beacons;
    @Bind(R.id.ok_btn)
    TextView btnOK;

    @Bind(R.id.tv_selected_num)
    TextView tvSelectedNum;

    private int deviceType = 1;//1:我的设备；2:派对绑定；3:修改绑定
    private MyDeviceStickyAdapter adapter;
    private MyDeviceController deviceController;
    /**
     * Beacons handed in through the SIGN_BEACON extra; null when the extra is absent. They are
     * passed to every loadDevice call and are the baseline compared on Back in modes 2 and 3.
     */
    private List<BeaconInfo> devcices;
    /**
     * Only the value 7 is tested: it switches the title in modes 2 and 3.
     */
    private int eventType;
    private String eventId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registering after initView ensures the adapter exists before any beacon callback reads
        // it; the listener stays registered until onDestroy.
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first so no scan callback reaches this activity while the controller
        // is being torn down.
        ListenerManager.getInstance().removeBeaconListener(this);
        if (deviceController != null){
            deviceController.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        deviceType = getIntent().getIntExtra(AppConstant.MYDEVICE, 1);
        eventId = getIntent().getStringExtra(EVENT_ID);
        eventType = getIntent().getIntExtra("eventType", 0);
        deviceController = new MyDeviceController(this, deviceType, this);
        // Unchecked cast of the serialized extra; the size is logged only when a list was
        // supplied.
        devcices = (List<BeaconInfo>) getIntent().getSerializableExtra(AppConstant.SIGN_BEACON);
        if (devcices != null) {
            LogUtils.d("-------->size=" + devcices.size());
        }
        // The adapter is created with the controller's current device list, and the controller is
        // created first so that list exists.
        adapter = new MyDeviceStickyAdapter(this, deviceController.getMyDevices(), lvDevices, deviceType, this);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        lvDevices.setAdapter(adapter);
        initTitle();
    }

    private void initTitle() {
        switch (deviceType) {
            case 2://派对绑定设备
            case 3://派对更换设备
                if (eventType == 7) {
                    tv_tilte.setText(R.string.see_find_beacons);
                } else {
                    tv_tilte.setText(R.string.sign_device);
                }
                imgDel.setVisibility(View.GONE);
                rr_add_beacons.setVisibility(View.VISIBLE);
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
                deviceController.loadDevice(devcices);
                break;
            // Case 4 has no break: it hides the delete icon and then runs all of the case 1 setup.
            case 4:
                imgDel.setVisibility(View.GONE);
            case 1://我的设备
                imgAdd.setImageResource(R.drawable.icon_top_bar_more);
                imgDel.setImageResource(R.drawable.img_delete_device);
                tv_tilte.setText(R.string.my_device);
                // Both branches set direction NONE, so pull-to-refresh is switched off in every
                // mode handled here.
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
                deviceController.loadDevice(devcices);
                rr_add_beacons.setVisibility(View.GONE);
                break;
        }
        // Runs for any deviceType; a value outside 1 to 4 skips all setup but still shows the
        // count.
        updateSelectedNum(deviceController.getSelectDevicesCount());
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a pull from the top reloads; other directions do nothing.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    deviceController.loadDevice(devcices);
                }
            }
        });
    }


    @OnClick(R.id.ok_btn)
    public void confirm(View view) {
        operationConfirm();
    }

    public void operationConfirm() {
        // Only modes 2 and 3 have a confirm action; in the other modes the OK button does nothing
        // here.
        switch (deviceType) {
            case 2:
                deviceController.confirmPartyBindedDevice();
                break;
            case 3:
                deviceController.confirmPartyReBindedDevice(eventId, devcices);
                break;
        }
    }

    @OnClick(R.id.iv_device_delete)
    public void delDevice(View view) {
        deviceController.deleteDevice();
    }

    @OnClick(R.id.iv_device_add)
    public void addDevice(View view) {
        deviceController.addDevcie();
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the controller, and the superclass is not called.
        deviceController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectChange(List<BeaconInfoStickyBean> selects) {
        // The beans are copied into a List<BeaconInfo> because a List<BeaconInfoStickyBean> cannot
        // be passed where a List<BeaconInfo> is expected, even though each element is a
        // BeaconInfo.
        List<BeaconInfo> beanSelects = new ArrayList<>();
        for (BeaconInfoStickyBean info : selects) {
            beanSelects.add(info);
        }
        deviceController.onSelectChange(beanSelects);
        updateSelectedNum(deviceController.getSelectDevicesCount());
    }

    @Override
    public void onActionChange(BeaconInfo beaconInfo) {
        if (null == getIntent()) {
            return;
        }
        BeaconActionBean beaconInfoBean = (BeaconActionBean) getIntent().getSerializableExtra("actionData");
        beaconInfoBean.setBeaconUuid(beaconInfo.uuid);
        beaconInfoBean.setBeaconMajor(beaconInfo.majorId);
        beaconInfoBean.setBeaconMinor(beaconInfo.minorId);
        Intent i = new Intent();
        i.putExtra("actionData", beaconInfoBean);
        setResult(RESULT_OK, i);
        finish();
    }

    private void updateSelectedNum(int selectedNum) {
        // The label is a prefix string, then the count, then a suffix string; with 3 selected, the
        // 3 sits between the two resources.
        tvSelectedNum.setText(UIUtils.getString(R.string.aleready_selected_beacon) + selectedNum + UIUtils.getString(R.string.devcies_num));
        // The OK button text is a format resource whose argument is the count as a string.
        String btnTxt = getString(R.string.add_device_ok_btn, String.valueOf(selectedNum));
        btnOK.setText(btnTxt);
    }

    @Override
    public void onLoadBefore() {
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onLoadAfter() {
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshUI(List<BeaconInfo> myDevices) {
        // Each loaded device starts with distance "-1", the same value notifyrBeaconLeave writes
        // for beacons that have left; the one-second scan callback then overwrites it with live
        // readings.
        if (myDevices != null && myDevices.size() > 0) {
            for (BeaconInfo info : myDevices) {
                info.distance = "-1";
            }
        }
        // A load that ends with the spinner still showing is stopped here as well as in
        // onLoadAfter.
        if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        adapter.setDatas(myDevices);
        updateSelectedNum(deviceController.getSelectDevicesCount());
    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> eyeBeacons) {
        if (deviceType != 1) {//仅我的设备模式下更新距离
            return;
        }
        List<BeaconInfo> currentlyDatas = adapter.getCurrentlyDatas();
        for (BeaconInfo info : currentlyDatas) {
            // indexOf matches a listed beacon with a scanned one through BeaconInfo.equals; listed
            // beacons not in this scan keep their previous distance.
            int index = eyeBeacons.indexOf(info);
            if (index != -1) {
                info.distance = eyeBeacons.get(index).distance;
            }
        }
        // The same list is handed back to the adapter so it redraws with the new distances.
        adapter.setDatas(currentlyDatas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (deviceType == 2 || deviceType == 3) {
                if (deviceController.compareCollectionSame(devcices)) {
                    operationConfirm();
                } else {
                    showDialog();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // The positive button runs operationConfirm. The negative button only closes the dialog
        // and leaves the user on this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(UIUtils.getString(R.string.binding_beacon_or_not));
        builder.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                operationConfirm();
            }
        })
                .setNegativeButton(UIUtils.getString(R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beacons) {
        List<BeaconInfo> currentlyDatas = adapter.getCurrentlyDatas();
        for (BeaconInfo info : currentlyDatas) {
            int index = beacons.indexOf(info);
            if (index != -1) {
                info.distance = "-1";
            }
        }
        adapter.setDatas(currentlyDatas);
    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beacons) {

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }
}
