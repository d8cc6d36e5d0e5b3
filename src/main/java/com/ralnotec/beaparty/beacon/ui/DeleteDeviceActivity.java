/*
 * Lets the user tick devices from a list passed in the intent and asks a DeviceOpertionController
 * to delete the ticked ones. Each row tap toggles the row's index in selectedPosition. Every
 * toggle refreshes the rows, the count text and the button label. The inner adapter draws each
 * device's check box from that same index list. On confirm, the stored indices are mapped back to
 * BeaconInfo objects and handed to loadDeleteDeviceData.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.controllers.DeviceOpertionController;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.utils.ViewHolder;
import com.ralnotec.beaparty.view.selector.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

/** 删除myDevice内存在的设备 */
public class DeleteDeviceActivity extends BaseActivity implements
        DeviceOpertionController.DeviceBindingOrDeleteControllerListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.ok_btn)
    SelectorTextView btnOk;

    @Bind(R.id.tv_selected_num)
    TextView tvSelectedNum;

    @Bind(R.id.list_view)
    ListView listViewDevices;

    /**
     * Holds row indices into myDevices with no duplicates, newest first, because addSelect checks
     * hasSelected and inserts at index 0.
     */
    private List<Integer> selectedPosition;

    /**
     * A private copy of the intent list; it stays empty if the extra is missing.
     */
    private List<BeaconInfo> myDevices;
    // 选中的Beacon，通过selectedPosition转换而来
    private List<BeaconInfo> selectedBeacons;

    private DeviceOpertionController controller;

    private ListViewAdapter mAdapter;

    /**
     * Extra key under which callers put a serializable List of BeaconInfo.
     */
    public static String MYDEVICE = "mydevice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        List<BeaconInfo> datas = (List<BeaconInfo>) getIntent().getSerializableExtra(MYDEVICE);
        tv_tilte.setText(getString(R.string.delete_device));
        myDevices = new ArrayList<BeaconInfo>();
        if (null != datas) {
            myDevices.addAll(datas);
        }

        selectedPosition = new ArrayList<>();// 记录选中item的小标
        selectedBeacons = new ArrayList<>();
        mAdapter = new ListViewAdapter();
        listViewDevices.setAdapter(mAdapter);
        // The label starts with a count of "0" because nothing is selected yet.
        btnOk.setText(getString(R.string.add_device_ok_btn, String.valueOf(selectedPosition.size())));
        listViewDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on a selected row unselects it, and a tap on any other row selects it.
                if (hasSelected(i)) {
                    removeSelect(i);
                } else {
                    addSelect(i);
                }
            }
        });
        controller = new DeviceOpertionController(this, this);
    }

    @OnClick(R.id.ok_btn)
    public void confirmAddOrDelete(View v) {
        // With nothing selected, the method shows a toast and returns before the controller is
        // touched.
        if (selectedPosition.size() == 0) {
            UIUtils.showToastSafe("请选择设备");
            return;
        }
        // The selection is rebuilt from the current indices on every confirm.
        selectedBeacons = selectedBeacon();
        controller.loadDeleteDeviceData(selectedBeacons);
    }

    // 选中item控制方法
    private void addSelect(int position) {
        if (!hasSelected(position)) {
            // Inserting at the front reverses the order. For example, tapping row 2 and then row 5
            // gives [5, 2], so selectedBeacon returns myDevices[5] before myDevices[2].
            selectedPosition.add(0, position);
            // Invalidating makes the list redraw its rows, so getView sets each check box again
            // from selectedPosition.
            mAdapter.notifyDataSetInvalidated();
            tvSelectedNum.setText(UIUtils.getString(R.string.aleready_selected_beacon) +
                    selectedPosition.size() + UIUtils.getString(R.string.devcies_num));
            btnOk.setText(getString(R.string.add_device_ok_btn, String.valueOf(selectedPosition.size())));
        }
    }

    private boolean hasSelected(int position) {
        for (int i = 0; i < selectedPosition.size(); i++) {
            // The Integer element is unboxed, so this compares values and not references. An empty
            // list skips the loop and falls through to the final false.
            if (selectedPosition.get(i) == position) {
                return true;
            }
            if (i == selectedPosition.size() - 1) {
                return false;
            }
        }
        return false;
    }

    private void removeSelect(int position) {
        // Integer.valueOf makes remove delete by value. remove(int) would delete by index instead:
        // with [3, 0], removing 0 that way would drop 3.
        selectedPosition.remove(Integer.valueOf(position));
        tvSelectedNum.setText(UIUtils.getString(R.string.aleready_selected_beacon) +
                selectedPosition.size() + UIUtils.getString(R.string.devcies_num));
        mAdapter.notifyDataSetInvalidated();
        btnOk.setText(getString(R.string.add_device_ok_btn, String.valueOf(selectedPosition.size())));
    }

    @OnClick(R.id.ll_back)
    public void goBack(View ll_back) {
        finish();
    }

    private List<BeaconInfo> selectedBeacon() {
        int position;
        List<BeaconInfo> tempBeacon = new ArrayList<BeaconInfo>();
        for (int i = 0; i < selectedPosition.size(); i++) {
            // Indices come from taps on this same adapter, which is backed by myDevices, so they
            // stay within the list.
            position = selectedPosition.get(i);
            tempBeacon.add(myDevices.get(position));
        }
        LogUtils.d("tempBeacon=" + tempBeacon.toString());
        return tempBeacon;
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return myDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_device,
                        viewGroup, false);
                // The check box is shown only when a row is inflated. Recycled rows keep it
                // visible.
                convertView.findViewById(R.id.check_box).setVisibility(View.VISIBLE);
            }
            TextView tvName = ViewHolder.get(convertView, R.id.tv_device_name);
            CheckBox checkBox = ViewHolder.get(convertView, R.id.check_box);
            // 初始化状态
            tvName.setText(myDevices.get(i).beaconName);
            // The box is cleared first because a recycled row may still show the tick of the
            // device it held before.
            checkBox.setChecked(false);
            // 是否选中
            if (selectedPosition.contains(i)) {
                checkBox.setChecked(true);
            }
            return convertView;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_delete_device;
    }

    @Override
    public void updateUI() {

    }
}
