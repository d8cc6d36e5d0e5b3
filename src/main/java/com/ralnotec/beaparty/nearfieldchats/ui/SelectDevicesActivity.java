/*
 * Lets the user pick beacon devices from a pull-to-refresh list and, after confirming in a dialog,
 * asks SelectDevicesController to create near-field rooms. Rows come from BeaconInfoDao for beacon
 * type 0 and are refilled in place in the controller's device list, the same list passed to the
 * adapter, before the adapter is notified. loadData also starts and binds BeaconService, and the
 * bound service's cached beacons decide which message the confirm dialog shows. Selection changes
 * flow from the adapter through onSelectChange into the controller and the count labels, while
 * controller reloads come back through refreshUI.
 */
package com.ralnotec.beaparty.nearfieldchats.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui.AddNewBeacon;
import com.ralnotec.beaparty.nearfieldchats.adapter.SelectDevicesAatapter;
import com.ralnotec.beaparty.nearfieldchats.controllers.SelectDevicesController;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择个人设备页面
 */
public class SelectDevicesActivity extends BaseActivity implements SelectDevicesAatapter.SelectChangeListener, SelectDevicesController.SelectDevicesControllerListener, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @Bind(android.R.id.list)
    ListView listViewDevices;
    @Bind(R.id.mydevice_list_swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.added_layout)
    RelativeLayout rr_add_beacons;
    @Bind(R.id.ok_btn)
    Button btnOK;

    /**
     * Created in initView over the controller's device list; loadData and refreshUI rely on it
     * being non-null.
     */
    private SelectDevicesAatapter mAdapter;
    private SelectDevicesController controller;

    /**
     * 加载蒙版
     */
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because loadData uses the controller and adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        tvActivityTitle.setText(UIUtils.getString(R.string.create_beacon_nearby));

        // The controller is built before the adapter because the adapter takes
        // controller.getMyDevices() as its data.
        controller = new SelectDevicesController(this, this);
        // Fills both count labels with zero before any device is selected.
        updateSelectedNum(0);
        rr_add_beacons.setVisibility(View.VISIBLE);

        mAdapter = new SelectDevicesAatapter(listViewDevices, controller.getMyDevices(), this);
        listViewDevices.setAdapter(mAdapter);

        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        listViewDevices.setAdapter(mAdapter);

        tv_empty_des.setText(getString(R.string.no_binding_beacon));
        btn_empty.setText(getString(R.string.binding_beacon));
    }

    /**
     * 根据是否为空控制蒙版显示
     *
     * @param isEmpty
     */
    public void onCompleted(boolean isEmpty) {
        // Does nothing when the mask view is absent. An empty list shows the empty view with the
        // bind-beacon button; otherwise the list content is shown.
        if (this.mLoadProgressLayout != null) {
            if (isEmpty) {

                this.mLoadProgressLayout.showEmptyView();
            } else {
                this.mLoadProgressLayout.showContentView();
            }
        }
    }

    @OnClick(R.id.btn_empty)
    public void clickBtnEmpty(View v) {
        Intent intent = new Intent(this, AddNewBeacon.class);
        // Request code 0 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 0);
    }

    /**
     * 发现回到此Activity刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when AddNewBeacon returns RESULT_OK for request 0, so a cancelled
        // return leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 0) {
            loadData();
        }
    }

    private void loadData() {
        //启动Beacon Service
        Intent service = new Intent(this, BeaconService.class);
        // The service is started only when SystemUtil reports it is not already running. Binding
        // happens separately, so it still takes place when the service was already started.
        if (!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(service);
        }
        if (!mBeaconBind) {
            // mBeaconBind prevents a second bind when loadData runs again after onActivityResult.
            // If bindService returns false, the flag stays false and the next load tries again.
            mBeaconBind = bindService(service, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
        }
        List<BeaconInfo> data = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);

        // A null result keeps the previous rows. The empty check below still runs on whatever the
        // adapter currently holds.
        if (data != null) {
            controller.getMyDevices().clear();
            controller.getMyDevices().addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        onCompleted(Check.isEmpty(mAdapter.getDatas()));
    }

    /**
     * 更新数字
     *
     * @param count 被选择的数量
     */
    private void updateSelectedNum(int count) {
        // Builds the label as prefix text, then the count, then suffix text; a count of 2 puts "2"
        // between the two strings. The OK button formats the same count into its own string
        // resource.
        tvSelectedNum.setText(UIUtils.getString(R.string.aleready_selected_beacon) + count + UIUtils.getString(R.string.devcies_num));
        btnOK.setText(getString(R.string.add_device_ok_btn, String.valueOf(count)));
    }

    /**
     * 绑定服务
     */
    private boolean mBeaconBind;
    /**
     * Null until onServiceConnected runs and again after a disconnect, which is why confirm checks
     * it before reading the cache.
     */
    private BeaconService mBeaconService;
    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from BeaconService in the same process.
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds only when a bind succeeded, because Android throws when asked to unbind a
        // connection that was never bound.
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
    }

    /**
     * 点确定
     *
     * @param view
     */
    @OnClick(R.id.ok_btn)
    public void confirm(View view) {
        // Before the service connects there is no cache, which reads as an empty one.
        List<BeaconInfo> caches = mBeaconService != null ? mBeaconService.getCacheBeacons()
                : Collections.<BeaconInfo>emptyList();
        // The "close" message is chosen when the cache is empty or any selected device is missing
        // from it; otherwise the "nearby" message is shown. For example, with A and B selected and
        // only A cached, B fails contains(), so the "close" message appears. With nothing selected
        // and a non-empty cache, the loop never runs and the "nearby" message is shown. Either
        // message leads to the same dialog.
        List<BeaconInfo> selectDevices = controller.getSelectDevices();
        if (caches.size() == 0) {
            deviceConfirm(UIUtils.getString(R.string.beacon_nearby_close));
        } else {
            boolean isNearby = true;
            for (BeaconInfo beaconInfo : selectDevices) {
                if (!caches.contains(beaconInfo)) {
                    isNearby = false;
                    break;
                }

            }
            if (isNearby == false) {
                deviceConfirm(UIUtils.getString(R.string.beacon_nearby_close));
            } else {
                deviceConfirm(UIUtils.getString(R.string.beacon_nearby));
            }

        }
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }


    /**
     * 确定创建
     */
    private void deviceConfirm(String message) {
        // The positive button asks the controller to create the rooms. The negative button has no
        // listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(UIUtils.getString(R.string.prompt_title));
        builder.setMessage(message);
        builder.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                controller.doCreateNearFieldRooms();
            }
        }).setNegativeButton(UIUtils.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * 选择状态改变
     *
     * @param selectDevices 当前选择的设备
     */
    @Override
    public void onSelectChange(List<BeaconInfo> selectDevices) {
        // The controller is updated first so that getSelectDevicesCount reflects the new selection
        // when the labels are rewritten in the same format as updateSelectedNum.
        controller.onSelectChange(selectDevices);
        tvSelectedNum.setText(UIUtils.getString(R.string.aleready_selected_beacon) + controller.getSelectDevicesCount() + UIUtils.getString(R.string.devcies_num));
        btnOK.setText(getString(R.string.add_device_ok_btn, String.valueOf(controller.getSelectDevicesCount())));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a TOP pull is handled, the one direction set in initView. The spinner keeps running
        // until refreshUI, the controller listener callback, stops it and redraws the list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mSwipyRefreshLayout.setRefreshing(true);
            controller.loadDeviceData();
        }
    }

    @Override
    public void refreshUI() {
        mSwipyRefreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
    }

}
