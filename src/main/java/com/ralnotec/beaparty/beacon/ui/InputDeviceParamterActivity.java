/*
 * Collects a beacon's name, UUID, major and minor from the user and hands a new BeaconInfo to
 * DeviceOpertionController for binding. onCreate runs initView first, which picks the title and
 * the visibility of the parameter section from the MYDEVICE extra, prefills and locks the
 * identifier fields from a SIGN_BEACON extra, and hooks up the range bar. initData then restores
 * the bar's position from AppSp. Moving the bar saves the new index and posts it on the RxManager
 * as changeGoneFactor, and addDevice validates the fields, refuses beacons the DAO already holds,
 * and submits a one-element list.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.controllers.DeviceOpertionController;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.sense_range_bar.SenseRangeBar;

import java.util.ArrayList;
import java.util.List;

public class InputDeviceParamterActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.edt_device_name)
    EditText edtDeviceName;

    @Bind(R.id.edt_device_uuid)
    EditText edtUUID;

    @Bind(R.id.edt_device_major)
    EditText edtMajor;

    @Bind(R.id.edt_device_minor)
    EditText edtMinor;

    @Bind(R.id.ll_beacon_parameter)
    LinearLayout ll_beacon_parameter;


    @Bind(R.id.rangebar)
    SenseRangeBar rangeBar;

    /**
     * Mode read from the MYDEVICE extra, defaulting to 1. The value 6 selects the binding title, 1
     * hides the parameter section, and the value is passed on to the controller unchanged.
     */
    private int addDevice;
    private DeviceOpertionController controller;
    public static final String BEACON_INFO = "BeaconInfo";
    private BeaconInfo mBeaconInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {

        // Restores the last saved index, which is the same value the range-bar listener writes.
        int index = AppSp.getInstance(this).getGoneFactor();
        rangeBar.setThumbIndices(index);

    }

    private void initView() {

        addDevice = getIntent().getIntExtra(AppConstant.MYDEVICE, 1);
        if (addDevice == 6) {
            tv_tilte.setText(R.string.binding_beacon);
        } else {
            tv_tilte.setText(R.string.add_device);
        }

        controller = new DeviceOpertionController(this);

        mBeaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.SIGN_BEACON);
        // Prefill needs all three identifiers. For example, a beacon with a uuid and a major but
        // an empty minor leaves every field blank and editable.
        if (mBeaconInfo != null && !TextUtils.isEmpty(mBeaconInfo.uuid) && !TextUtils.isEmpty(mBeaconInfo.majorId) && !TextUtils.isEmpty(mBeaconInfo.minorId)) {

            edtUUID.setText(mBeaconInfo.uuid);
            edtMajor.setText(mBeaconInfo.majorId);
            edtMinor.setText(mBeaconInfo.minorId);

            if (!TextUtils.isEmpty(mBeaconInfo.beaconName)) {
                edtDeviceName.setText(mBeaconInfo.beaconName);
            }

            // UUID, major and minor are locked to the passed beacon, while the name stays
            // editable.
            setViewEnable(false);

        }

        if (addDevice == 1) {
            ll_beacon_parameter.setVisibility(View.GONE);
        }

        rangeBar.setOnRangeBarChangeListener(new SenseRangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(SenseRangeBar rangeBar, int index) {

                // The index is persisted so that initData restores it next time, and it is then
                // posted as changeGoneFactor for other subscribers.
                AppSp.getInstance(getApplicationContext()).setGoneFactor(index);

                getRxManager().post("changeGoneFactor", index);

            }
        });

    }


    public void setViewEnable(boolean enable) {
        edtUUID.setEnabled(enable);
        edtMajor.setEnabled(enable);
        edtMinor.setEnabled(enable);
    }

    @OnClick({R.id.ll_back})
    public void goBack(View view) {
        finish();
    }

    @OnClick({R.id.btn_addDevice})
    public void addDevice(View view) {

        String deviceName = edtDeviceName.getText().toString();
        // The UUID is upper-cased before validation and before the duplicate lookup.
        String uuid = edtUUID.getText().toString().toUpperCase();
        String major = edtMajor.getText().toString();
        String minor = edtMinor.getText().toString();

        // Checks run in the order name, UUID present, UUID format, major, minor. The first failure
        // shows a toast and stops; every check except the format check also moves focus to the
        // faulty field.
        if (TextUtils.isEmpty(deviceName)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.beacon_name_not_null));
            edtDeviceName.requestFocus();
            return;

        } else if (TextUtils.isEmpty(uuid)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.uuid_not_null));
            edtUUID.requestFocus();
            return;

        } else if (!StringUtils.numOrZimu(uuid)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.uuid_format_incorrect));
            return;

        } else if (TextUtils.isEmpty(major)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.major_not_null));
            edtMajor.requestFocus();
            return;

        } else if (TextUtils.isEmpty(minor)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.minor_not_null));
            edtMinor.requestFocus();
            return;
        }

        // The duplicate check uses the upper-cased UUID with any spaces still in it.
        if (BeaconInfoDao.getInstance().checkBeaconExists(deviceName, uuid, major, minor)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_do_not_bind));
            return;
        }

        BeaconInfo beacon = new BeaconInfo();
        beacon.beaconName = deviceName;
        beacon.majorId = major;
        beacon.minorId = minor;
        // The stored uuid is the typed text with every space removed, so "AB CD" becomes "ABCD".
        beacon.uuid = uuid.replaceAll(" ", "").toUpperCase();
        // addTime is kept in whole seconds, so 1500000000999 ms becomes 1500000000.
        beacon.addTime = System.currentTimeMillis() / 1000;
        beacon.beacon_type = 0;

        List<BeaconInfo> beacons = new ArrayList<>();
        beacons.add(beacon);

        // The controller receives a single-beacon list together with the mode read from MYDEVICE.
        controller.loadBindingDeviceData(beacons, addDevice);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_input_device_paramter;
    }

}
