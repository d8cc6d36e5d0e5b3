/*
 * Lets the user edit a beacon's name, UUID, major, minor, advertising period and transmit power,
 * and writes the new settings to the matching scanned LeDevice. It then either returns the result
 * to the caller in advanced mode, or offers to register the beacon with the server and store it
 * locally. The beacon to edit arrives in the intent, and initView finds the device advertising the
 * same UUID, major and minor and fills the form. startConfig copies the form into the new* fields,
 * checkAndUpdate validates them and calls updateBeaconConfig, and deviceLsnr maps the device's
 * config status onto configSucceed or configFail. The shared beaconSendBean carries the period,
 * its unit and the power chosen in the picker dialogs.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.BeaconSendPeriodAdapter;
import com.ralnotec.beaparty.beacon.adapter.BeaconSendTxtPowerAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconSendBean;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.LeDevice;
import we_smart.com.data.UniId;

/**
 * @className ConfigBeaconActivity
 * @description 页面说明：1、提供beacon 配置功能
 */
public class ConfigBeaconActivity extends BaseActivity implements BeaconListener {
    private static final int WAITTIME = 20000;


    /**
     * Assigned by ConfigBeaconActivity$$ViewBinder.bind and nulled by unbind. tv_period_time and
     * tv_txtPower show the chosen period and power as bare numbers, which startConfig reads back.
     */
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.edt_device_name)
    EditText edtDeviceName;
    @Bind(R.id.edt_device_uuid)
    EditText edtDeviceUuid;
    @Bind(R.id.edt_device_major)
    EditText edtDeviceMajor;
    @Bind(R.id.edt_device_minor)
    EditText edtDeviceMinor;
    @Bind(R.id.tv_period_time_unit)
    TextView tvBeanconPeriondUnit;
    @Bind(R.id.tv_period_time)
    TextView tv_period_time;
    @Bind(R.id.tv_txtPower)
    TextView tv_txtPower;

    /**
     * Holds the period value, its unit string (millisecond or second) and the power picked in the
     * dialogs. checkAndUpdate takes the numbers from here, not from the labels.
     */
    private BeaconSendBean beaconSendBean;

    /**
     * Copies of the form values made by startConfig; checkAndUpdate and the retry dialog work from
     * these, not from the live widgets.
     */
    private String newBeaconName, newUUid, newMajor, newMinor, newPeriodStr, newTxtPowerStr;
    /**
     * Defaults kept when the incoming beacon has period or txtPower 0. After checkAndUpdate they
     * hold the values being written, and newPeriod is in milliseconds once updateBeaconConfig has
     * converted it.
     */
    private int newPeriod = 400;
    private int newTxtPower = 3;

    private boolean beaconNameChange = false;
    private boolean configChange = false;
    private boolean isNearby = false;
    /**
     * Read from the intent; chooses between returning the result to the caller and the server
     * binding flow.
     */
    private boolean isAdvancedSettings = false;

    /**
     * The scanned device whose current config matches beaconInfo; if none was found it stays null,
     * and the non-advanced write path then stops with a toast.
     */
    private LeDevice mSelectedDevice;
    private ProgressDialog mProgressDialog;

    private List<LeDevice> devices;
    /**
     * beaconInfo is the beacon before editing and is used to find the device. newBeaconInfo holds
     * the edited identity that is uploaded and stored.
     */
    private BeaconInfo newBeaconInfo;
    private BeaconInfo beaconInfo;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_config_beacon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // beaconInfo is dereferenced right away without a null check, so callers must always put
        // SELECT_BEACON in the intent.
        beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.SELECT_BEACON);
        isAdvancedSettings = getIntent().getBooleanExtra(AppConstant.IS_ADVANCED_SETTINGS, false);
        // A stored 0 means no value was recorded, so the 400 ms default stays.
        if (beaconInfo.period != 0) {
            //修正界面显示值
            newPeriod = beaconInfo.period;
        }
        if (beaconInfo.txtPower != 0) {
            newTxtPower = beaconInfo.txtPower;
        }
        tv_tilte.setText(R.string.config_beacon);
        tv_period_time.setText(newPeriod + "");
        tv_txtPower.setText(newTxtPower + "");

        // The bean starts in milliseconds because the stored period is in milliseconds, as
        // configSucceed writes it back after the conversion in updateBeaconConfig.
        beaconSendBean = new BeaconSendBean();
        beaconSendBean.setValue(newPeriod + "");
        beaconSendBean.setTxtPower(newTxtPower + "");
        beaconSendBean.setTimeUnit(getString(R.string.time_unit_millisecond));
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
        /**添加dialog取消事件监听*/
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        devices = CoreData.core().deviceManager.getScannedDevices();
        if (devices != null && devices.size() > 0) {
            for (LeDevice device : devices) {
                BeaconConfig mBeaconConfig = device.GetCurrBeaconConfig();
                // Matches on UUID ignoring case and on numeric major and minor. A non-numeric
                // majorId or minorId makes Long.parseLong throw NumberFormatException.
                if (mBeaconConfig.uuid.toString().equalsIgnoreCase(beaconInfo.uuid) && mBeaconConfig.major == Long.parseLong(beaconInfo.majorId) && mBeaconConfig.minor == Long.parseLong(beaconInfo.minorId)) {
                    mSelectedDevice = device;
                    // If the device's current UUID is valid, the form is filled from beaconInfo.
                    // Otherwise the parameters are fetched from the server first, and the form is
                    // filled when they arrive.
                    if (device.GetCurrBeaconConfig().uuid.IsValid()) {
                        LogUtils.d(device.GetName() + "" + "  mSelectedDevice");
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                initContent();
                            }
                        });
                    } else {
                        getBeaconParameter();
                    }
                    // Returning here skips the advanced-mode scan restart below once a device has
                    // matched.
                    return;
                }
            }
        }
        // With no matching device the form is filled only in advanced mode, after the scan is
        // restarted so checkAndUpdate can look again later; in the normal path the fields stay
        // empty.
        if (isAdvancedSettings) {
            CoreData.core().deviceManager.stopScan();
            CoreData.core().deviceManager.startScan(60000L);
            initContent();
        }
    }

    private void initContent() {
        edtDeviceName.setText(beaconInfo.beaconName);
        edtDeviceMajor.setText(beaconInfo.majorId);
        edtDeviceMinor.setText(beaconInfo.minorId);
        edtDeviceUuid.setText(beaconInfo.uuid);
        // The UUID is shown but cannot be edited; startConfig still reads it back, upper-cased.
        edtDeviceUuid.setEnabled(false);
    }

    private void getBeaconParameter() {
        // The request is tagged with the activity. A null result leaves both beaconInfo and the
        // form untouched.
        OkHttpUtils.get(ApiConfig.GET_BEACON_PARAMETER_URL).tag(this).execute(new JsonCallback<BeaconInfo>(BeaconInfo.class) {
            @Override
            public void onResponse(boolean isFromCache, BeaconInfo t, Request request, @Nullable Response response) {
                if (t == null) return;
                beaconInfo = t;
                initContent();
            }
        });

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beacon) {

    }

    /**
     * Sets isNearby and copies the latest rssi when the periodic list contains the beacon being
     * edited. A second matching entry just overwrites rssi again.
     */
    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> beaconInfoList) {
        if (beaconInfoList == null || beaconInfoList.size() == 0) return;
        //判断设备是否在附近
        for (final BeaconInfo info : beaconInfoList) {
            if (info.uuid.equalsIgnoreCase(beaconInfo.uuid) && info.majorId.equals(beaconInfo.majorId) && info.minorId.equals(beaconInfo.minorId)) {
                isNearby = true;
                beaconInfo.rssi = info.rssi;
            }
        }
    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beaconInfoList) {

    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beaconInfoList) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are added in onResume and removed in onPause, so config results and
        // beacon updates that arrive while paused do not reach this screen.
        CoreData.core().deviceManager.devLsnrs.addLsnr(deviceLsnr);
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    protected void onPause() {
        CoreData.core().deviceManager.devLsnrs.remLsnr(deviceLsnr);
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onPause();
    }

    @OnClick(R.id.sbtn_config_beacon)
    public void startConfig(View view) {
        LogUtils.d("显示进度条");
        newUUid = edtDeviceUuid.getText().toString().trim().toUpperCase();
        newMajor = edtDeviceMajor.getText().toString().trim();
        newMinor = edtDeviceMinor.getText().toString().trim();
        newBeaconName = StringUtils.replaceSpecialChar(edtDeviceName.getText().toString().trim());
        // The labels are read only so checkAndUpdate can detect an empty choice; the numbers
        // actually written come from beaconSendBean.
        newPeriodStr = tv_period_time.getText().toString();
        newTxtPowerStr = tv_txtPower.getText().toString();
        checkAndUpdate();
    }

    private void checkAndUpdate() {
        // Checks stop at the first empty field, in the order name, UUID, major, minor, and each
        // one shows its own toast.
        if (TextUtils.isEmpty(newBeaconName)) {
            ToastUtil.showToast(this, getString(R.string.beacon_name_not_null));
            edtDeviceName.setFocusable(true);
            return;
        }
        LogUtils.d(newBeaconName);
        if (TextUtils.isEmpty(newUUid)) {
            ToastUtil.showToast(this, getString(R.string.uuid_not_null));
            edtDeviceUuid.setFocusable(true);
            return;
        }
        if (TextUtils.isEmpty(newMajor)) {
            ToastUtil.showToast(this, getString(R.string.major_not_null));
            edtDeviceMajor.setFocusable(true);
            return;
        }
        if (TextUtils.isEmpty(newMinor)) {
            ToastUtil.showToast(this, getString(R.string.minor_not_null));
            edtDeviceMinor.setFocusable(true);
            return;
        }
        /**未选择时使用默认配置*/
        if (TextUtils.isEmpty(newPeriodStr) || TextUtils.isEmpty(newTxtPowerStr) || beaconSendBean == null) {
            // Rebuilds the bean in milliseconds from newPeriod and newTxtPower when a label is
            // empty or the bean is missing.
            beaconSendBean = new BeaconSendBean();
            beaconSendBean.setTimeUnit(getString(R.string.time_unit_millisecond));
            beaconSendBean.setValue(newPeriod + "");
            beaconSendBean.setTxtPower(newTxtPower + "");
        }

        newBeaconInfo = new BeaconInfo();
        newBeaconInfo.beaconName = newBeaconName;
        newBeaconInfo.uuid = newUUid;
        newBeaconInfo.majorId = newMajor;
        newBeaconInfo.minorId = newMinor;
        // addTime is in whole seconds since the epoch.
        newBeaconInfo.addTime = System.currentTimeMillis() / 1000;
        // The MAC address is carried over from the original beacon because the form cannot change
        // it.
        newBeaconInfo.mac = beaconInfo.mac;

        // Both bean values must be integer strings, or parseInt throws; for example, "400" gives
        // newPeriod 400, still in the bean's unit.
        newPeriod = Integer.parseInt(beaconSendBean.getValue());
        newTxtPower = Integer.parseInt(beaconSendBean.getTxtPower());

        // Advanced mode searches the scan results again using the original identity in beaconInfo.
        // If this search finds nothing, any device already held in mSelectedDevice is kept.
        if (isAdvancedSettings) {
            devices = CoreData.core().deviceManager.getScannedDevices();
            if (devices != null && devices.size() > 0) {
                for (LeDevice device : devices) {
                    BeaconConfig mBeaconConfig = device.GetCurrBeaconConfig();
                    if (mBeaconConfig.uuid.toString().equalsIgnoreCase(beaconInfo.uuid) && mBeaconConfig.major == Long.parseLong(beaconInfo.majorId) && mBeaconConfig.minor == Long.parseLong(beaconInfo.minorId)) {
                        mSelectedDevice = device;
                        break;
                    }
                }
            }
            if (mSelectedDevice != null) {
                // Integer.parseInt throws NumberFormatException for a major or minor that is not a
                // decimal int.
                updateBeaconConfig(mSelectedDevice, newUUid, Integer.parseInt(newMajor), Integer.parseInt(newMinor));
            } else {
                UIUtils.showToastSafe(getString(R.string.beacon_no_nearby));
            }
        } else {
            // When the identity is unchanged, nothing is written to the device and the flow goes
            // straight to the binding prompt.
            if (beaconInfo.uuid.equals(newUUid) && beaconInfo.majorId.equals(newMajor) && beaconInfo.minorId.equals(newMinor)) {
                showloadBindingDialog();
            } else {
                // A new identity already stored locally is rejected before anything is written to
                // the device.
                if (BeaconInfoDao.getInstance().checkBeaconExists(newBeaconName, newUUid, newMajor, newMinor)) {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.please_do_not_bind));
                    return;
                }
                if (mSelectedDevice == null) {
                    UIUtils.showToastSafe(getString(R.string.beacon_no_nearby));
                    return;
                }
                updateBeaconConfig(mSelectedDevice, newUUid, Integer.parseInt(newMajor), Integer.parseInt(newMinor));
            }
        }

    }

    /**
     * 修改beacon设备的配置
     */
    private void updateBeaconConfig(LeDevice device, String uuid, final int curMsgNo, int instanceId) {
        // Clearing the flag lets the first Failed status of this write open the retry dialog.
        isConfigFailed = false;
        ProgressDialogUtil.show(mProgressDialog);
        // The device is put in the Selected config state before the write. Success or failure is
        // not returned here; deviceLsnr reacts to the Successed and Failed states.
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
        BeaconConfig beaconConfig = device.GetCurrBeaconConfig();
        beaconConfig.uuid = new UniId(uuid.toUpperCase());
        beaconConfig.major = curMsgNo;
        beaconConfig.minor = instanceId;
        // Periods picked in seconds are converted to milliseconds; for example, value 2 with the
        // second unit gives gap 2000. checkAndUpdate re-parses newPeriod before every write, so a
        // retry does not multiply it twice.
        if (beaconSendBean.getTimeUnit().equals(getString(R.string.time_unit_second))) {
            newPeriod = newPeriod * 1000;
        }
        beaconConfig.Power = newTxtPower;//tx
        beaconConfig.gap = newPeriod;//period

        /**写入beacon的txpower和gap*/
        BeaconUtils.writeBeaconInfo(device, beaconConfig);
        LogUtils.d("--------------->updateBeacon" + "  =" + newPeriod + "" + " " + newTxtPower);

    }

    /**
     * 修改beacon设备名
     */
    private void updateBeaconName(LeDevice device, String beaconName) {
        device.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
    }

    /**
     * Connection and rssi changes are ignored. Only the Successed and Failed config states lead
     * anywhere; any other state is just logged.
     */
    LeDevice.DeviceLsnr deviceLsnr = new LeDevice.DeviceLsnr() {
        @Override
        public void connStatusChanged(LeDevice device, ConnStatus newState) {

        }

        @Override
        public void rssiChanged(LeDevice device, double newRssi) {

        }

        @Override
        public void configStatusChanged(LeDevice device, ConfigStatus newState) {
            LogUtils.d("newState-------->" + newState);
            switch (newState) {
                case Successed:
                    // configSucceed does its own hop to the main thread.
                    configSucceed();
                    break;
                //若配置失败后，需要提示用户更改设备参数值，再次提交配置
                case Failed:
                    // Posted to the main thread because configFail opens a dialog.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // isConfigFailed is set by configFail and cleared when a new write starts.
                            // Only the first failure of each write shows the retry dialog.
                            if (!isConfigFailed) {
                                configFail();
                            }
                        }
                    });
                    break;
            }
        }
    };

    private boolean isConfigSuccess = false;
    private boolean isConfigFailed = false;

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        hideSoftKeyboard();
        finish();
    }

    @OnClick(R.id.ll_beacon_period)
    public void selectedBeaconPeriod(View view) {
        showBeaconSendPeriodTime();
    }

    @OnClick(R.id.ll_beacon_txtPower)
    public void selectedBeaconTxtPower(View view) {
        showBeaconSendTxtPower();
    }

    /**
     * 配置失败
     */
    private void configFail() {
        isConfigFailed = true;
        ProgressDialogUtil.dismiss(mProgressDialog);
        showConfigFailedDialog();
    }

    /**
     * 配置成功
     */
    private void configSucceed() {
        // The progress dialog is dismissed on the calling thread; the rest is posted to the main
        // thread.
        ProgressDialogUtil.dismiss(mProgressDialog);
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdvancedSettings) {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.advanced_settings_over));
                    // In advanced mode, the written period (in milliseconds by now) and power are
                    // copied into beaconInfo and returned with RESULT_OK under MYDEVICE. The
                    // Serializable cast needs BeaconInfo to implement Serializable at runtime.
                    beaconInfo.period = newPeriod;
                    beaconInfo.txtPower = newTxtPower;
                    hideSoftKeyboard();
                    Intent intent = new Intent();
                    intent.putExtra(AppConstant.MYDEVICE, (Serializable) beaconInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showloadBindingDialog();
                }
            }
        });
    }

    /**
     * 弹出是否立即绑定dialog
     */
    private void showloadBindingDialog() {
        // Advanced mode has no binding step, so it goes to configSucceed, which finishes the
        // activity. configSucceed calls back here only outside advanced mode, so the two never
        // loop.
        if (isAdvancedSettings) {
            configSucceed();
        } else {
            // The duplicate check runs again here because the unchanged-identity path in
            // checkAndUpdate arrives without it.
            if (BeaconInfoDao.getInstance().checkBeaconExists(newBeaconName, newUUid, newMajor, newMinor)) {
                UIUtils.showToastSafe(UIUtils.getString(R.string.please_do_not_bind));
                return;
            }
            //通知用户配置成功，是否立即绑定
            AlertDialog.Builder bindingDialog = new AlertDialog.Builder(ConfigBeaconActivity.this);
            bindingDialog.setTitle(UIUtils.getString(R.string.prompt_title));
            bindingDialog.setMessage(getString(R.string.immediate_binding_or_not));
            bindingDialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    // The positive button starts the upload. The negative button leaves the beacon
                    // configured but unbound and closes the screen.
                    loadBindingDeviceData();
                    dialoginterface.dismiss();
                }
            });
            bindingDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    dialoginterface.dismiss();
                    hideSoftKeyboard();
                    finish();
                }
            });
            bindingDialog.create().show();
        }
    }

    /**
     * 上传绑定请求
     */
    public void loadBindingDeviceData() {
        // Sends a one-element JSON array. The filter keeps only uuid, beaconName, majorId and
        // minorId, so mac and addTime are not sent.
        final List<BeaconInfo> beaconInfos = new ArrayList<>();
        beaconInfos.add(newBeaconInfo);
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(BeaconInfo.class, "uuid", "beaconName", "majorId", "minorId");
        PostRequest loadRequest = OkHttpUtils.post(ApiConfig.BEACON_URL).postJson(JSON.toJSONString(beaconInfos, filter));
        loadRequest.tag(this).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onBefore and onAfter bracket the request with the progress dialog, so the dialog
                // is dismissed after both success and error.
                ProgressDialogUtil.show(mProgressDialog);
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                ProgressDialogUtil.dismiss(mProgressDialog);
            }

            @Override
            public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                // An empty response body counts as success: the beacon is saved through
                // createOrUpdateDatasByCheckBeaconName and the success dialog follows. Any
                // non-empty body is treated as failure and offers a retry.
                if (TextUtils.isEmpty(json)) {
                    LogUtils.d("newBeaconInfo-------------->" + JSON.toJSONString(beaconInfos));
                    BeaconInfoDao.getInstance().createOrUpdateDatasByCheckBeaconName(beaconInfos);
                    showBindingSuccessedDialog();
                } else {
                    showBindingFailedDialog();
                }

            }
        });
    }


    /**
     * 配置失败dialog
     */
    private void showConfigFailedDialog() {
        LogUtils.d("---------------->showConfigFailedDialog");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ConfigBeaconActivity.this);
        alertDialog.setTitle(UIUtils.getString(R.string.prompt_title));
        alertDialog.setMessage(getString(R.string.config_beacon_reconfig));
        alertDialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                // Retrying reruns checkAndUpdate on the values copied at the last startConfig, so
                // form edits made since then are not picked up.
                checkAndUpdate();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.create().show();
    }

    /**
     * 绑定失败dialog
     */
    private void showBindingFailedDialog() {
        AlertDialog.Builder bindingDialog = new AlertDialog.Builder(ConfigBeaconActivity.this);
        bindingDialog.setTitle(UIUtils.getString(R.string.prompt_title));
        bindingDialog.setMessage(getString(R.string.binding_beacon_rebinding));
        bindingDialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                // The retry sends the same newBeaconInfo again.
                loadBindingDeviceData();
            }
        });
        bindingDialog.setNegativeButton(getString(R.string.cancel), null);
        bindingDialog.create().show();
    }

    /**
     * 绑定成功dialog
     */
    private void showBindingSuccessedDialog() {
        AlertDialog.Builder bindingDialog = new AlertDialog.Builder(ConfigBeaconActivity.this);
        bindingDialog.setTitle(getString(R.string.prompt_title));
        bindingDialog.setMessage(getString(R.string.immediate_correction));
        bindingDialog.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideSoftKeyboard();
                // Opens PrepareReviseBeaconActivity with the new beacon and closes this screen.
                // The Parcelable cast needs BeaconInfo to implement Parcelable, while
                // configSucceed passes the same type as Serializable.
                Intent intent = new Intent(ConfigBeaconActivity.this, PrepareReviseBeaconActivity.class);
                intent.putExtra(AppConstant.MYDEVICE, (Parcelable) newBeaconInfo);
                UIUtils.startActivity(intent);
                finish();
            }
        });
        bindingDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideSoftKeyboard();
                finish();
            }
        });
        bindingDialog.create().show();
    }

    /**
     * 选择beacon设备广播周期
     */
    private void showBeaconSendPeriodTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_period_time));
        View view = LayoutInflater.from(this).inflate(R.layout.beacon_send_period, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_result);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        // getData marks the entry that matches the current period label.
        final List<BeaconSendBean> datas = getData();
        final BeaconSendPeriodAdapter adapter = new BeaconSendPeriodAdapter(listView, datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap clears every flag, selects the tapped entry and copies its value and
                // unit into beaconSendBean at once. The labels change only on OK, but
                // checkAndUpdate reads beaconSendBean, so a tapped choice is still used after
                // Cancel.
                resetData(datas);
                BeaconSendBean bean = datas.get(position);
                bean.setIsSelected(true);
                beaconSendBean.setIsSelected(true);
                beaconSendBean.setTimeUnit(bean.getTimeUnit());
                beaconSendBean.setValue(bean.getValue());
                adapter.notifyDataSetChanged();
            }
        });
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_period_time.setText(beaconSendBean.getValue());
                tvBeanconPeriondUnit.setText(beaconSendBean.getTimeUnit());
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }


    /**
     * 选择beacon设备广播txtPower
     */
    private void showBeaconSendTxtPower() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_selected_txtPower));
        View view = LayoutInflater.from(this).inflate(R.layout.beacon_send_period, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_result);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        final List<BeaconSendBean> datas = getTxtPowerData();
        final BeaconSendTxtPowerAdapter adapter = new BeaconSendTxtPowerAdapter(listView, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetData(datas);
                BeaconSendBean bean = datas.get(position);
                bean.setIsSelected(true);
                // Only the power is copied into beaconSendBean, and as with the period this
                // happens on the tap, before OK.
                beaconSendBean.setTxtPower(bean.getTxtPower());
                adapter.notifyDataSetChanged();
            }
        });
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_txtPower.setText(beaconSendBean.getTxtPower());
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * 重置所有的选中状态
     */
    private void resetData(List<BeaconSendBean> datas) {
        for (BeaconSendBean bean : datas) {
            bean.setIsSelected(false);
        }
    }

    /**
     * construct data for beacon send period
     */
    private List<BeaconSendBean> getData() {
        // Entries at index 0 to 3 are tagged as milliseconds and later ones as seconds, so the
        // order of beacon_send_period must follow that split.
        String[] stringArray = UIUtils.getResources().getStringArray(R.array.beacon_send_period);
        List<BeaconSendBean> datas = new ArrayList<>();
        String period = tv_period_time.getText().toString();
        if (stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                BeaconSendBean bean = new BeaconSendBean();
                // With an empty label, all four millisecond entries are marked selected and no
                // second entry is.
                if (TextUtils.isEmpty(period)) {
                    if (i <= 3) {
                        bean.setTimeUnit(getString(R.string.time_unit_millisecond));
                        bean.setIsSelected(true);
                    } else {
                        bean.setTimeUnit(getString(R.string.time_unit_second));
                        bean.setIsSelected(false);
                    }
                } else {
                    // Otherwise only the entry equal to the label text is selected; for example,
                    // if the text equals entry 5, that entry is selected with the second unit. The
                    // unit label itself is never compared.
                    if (i <= 3 && stringArray[i].equals(period)) {
                        bean.setIsSelected(true);
                        bean.setTimeUnit(getString(R.string.time_unit_millisecond));
                    } else if (i <= 3) {
                        bean.setIsSelected(false);
                        bean.setTimeUnit(getString(R.string.time_unit_millisecond));
                    } else if (stringArray[i].equals(period)) {
                        bean.setIsSelected(true);
                        bean.setTimeUnit(getString(R.string.time_unit_second));
                    } else {
                        bean.setIsSelected(false);
                        bean.setTimeUnit(getString(R.string.time_unit_second));
                    }
                }
                bean.setValue(stringArray[i]);
                datas.add(bean);
            }
        }
        return datas;

    }

    /**
     * construct data for beacon send txtPower
     */
    private List<BeaconSendBean> getTxtPowerData() {
        // An entry is selected when it equals the power label, or newTxtPower when the label is
        // empty; with the default 3, an entry "3" is selected.
        String[] stringArray = UIUtils.getResources().getStringArray(R.array.beacon_send_txtPower);
        List<BeaconSendBean> datas = new ArrayList<>();
        String txtPower = tv_txtPower.getText().toString();
        if (stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                BeaconSendBean bean = new BeaconSendBean();
                if (TextUtils.isEmpty(txtPower)) {
                    if (stringArray[i].equals(newTxtPower + "")) {
                        bean.setIsSelected(true);

                    } else {
                        bean.setIsSelected(false);
                    }
                } else {
                    if (stringArray[i].equals(txtPower)) {
                        bean.setIsSelected(true);

                    } else {
                        bean.setIsSelected(false);
                    }
                }
                bean.setTxtPower(stringArray[i]);
                datas.add(bean);
            }
        }
        return datas;

    }


}
