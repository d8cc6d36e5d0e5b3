/*
 * Edits one beacon's settings and writes them to the matching device. It takes a BeaconInfo from
 * the SELECT_BEACON extra and shows its identity fields. The user picks the broadcast gap and
 * power from string arrays and types txPower. startConfig finds the scanned LeDevice with the same
 * UUID, major and minor, and updateBeaconConfig writes the new config through BeaconUtils. The
 * outcome arrives in deviceLsnr.configStatusChanged, which is registered only while the activity
 * is resumed and posts to the main thread. Success returns the edited BeaconInfo to the caller;
 * failure shows a toast and keeps the screen open.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.LeDevice;
import we_smart.com.data.UniId;

/**
 * 高级设置
 * 对beacon的txPower、广播间隔和发射功率进行设置
 */
public class AdvancedSettingActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

	@Bind(R.id.tv_device_name)
	TextView mBeaconName;

	@Bind(R.id.tv_device_uuid)
	TextView mUUID;

	@Bind(R.id.tv_device_major)
	TextView mMajor;

	@Bind(R.id.tv_device_minor)
	TextView mMinor;

	@Bind(R.id.tv_rssi)
	EditText mRssi;

	@Bind(R.id.spinner_beacon_gap)
	Spinner mSpinnerGap;

	@Bind(R.id.spinner_beacon_brpower)
	Spinner mSpinnerBrPower;

	private BeaconInfo mBeaconInfo;
	private List<LeDevice> devices;
	private boolean isConfigFailed = false;
	private ProgressDialog mProgressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initView();
		// Snapshot of scanned devices; startConfig fetches the list again before searching.
		devices=CoreData.core().deviceManager.getScannedDevices();
	}

	private void initView() {
		mBeaconInfo = (BeaconInfo) getIntent().getSerializableExtra(AppConstant.SELECT_BEACON);
		// Without the extra there is nothing to edit, and returning early keeps the code below
		// from reading a null mBeaconInfo.
		if(mBeaconInfo==null) {
			finish();
			return;
		}
		mBeaconName.setText(mBeaconInfo.beaconName);
		mUUID.setText(mBeaconInfo.uuid);
		mMajor.setText(mBeaconInfo.majorId);
		mMinor.setText(mBeaconInfo.minorId);
		// A txtPower of 0 counts as unset and leaves the field empty, so startConfig asks for a
		// value.
		if(mBeaconInfo.txtPower!=0)
			mRssi.setText(String.valueOf(mBeaconInfo.txtPower));
		mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));

		mSpinnerGap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String[] beaconGaps = getResources().getStringArray(R.array.beacon_gap);
				// position indexes the beacon_gap array, and Long.valueOf throws
				// NumberFormatException if that entry is not a whole number.
				mBeaconInfo.gap = Long.valueOf(beaconGaps[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Caps the dropdown at 200 dp, converted to pixels for this screen's density.
		setDropDownHeight(mSpinnerGap, DisplayUtil.dip2px(this, 200));

		mSpinnerBrPower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String[] brPowers = getResources().getStringArray(R.array.beacon_br_power);
				mBeaconInfo.brPower = Long.valueOf(brPowers[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		setDropDownHeight(mSpinnerBrPower,DisplayUtil.dip2px(this, 200));


		String[] beaconGaps = getResources().getStringArray(R.array.beacon_gap);
		List<String> gaps = Arrays.asList(beaconGaps);
		// The match needs exact text: a gap of 100 finds "100". If no entry matches, the spinner
		// stays on its first item, and the listener writes that item's value into mBeaconInfo.gap
		// when it reports the initial selection.
		int indexGap = gaps.indexOf(String.valueOf(mBeaconInfo.gap));
		if (indexGap != -1) {
			mSpinnerGap.setSelection(indexGap, true);
		}

		String[] brPower = getResources().getStringArray(R.array.beacon_br_power);
		List<String> brPowers = Arrays.asList(brPower);
		int indexbrPower = brPowers.indexOf(String.valueOf(mBeaconInfo.brPower));
		if (indexbrPower != -1) {
			mSpinnerBrPower.setSelection(indexbrPower, true);
		}

	}

	/**
	 * 设置下拉框的最大高度
	 *
	 * @param spinner
	 *            spinner
	 * @param height
	 *            最大高度
	 */
	public void setDropDownHeight(Spinner spinner, int height) {
		try {
			// Reads Spinner's private mPopup field by reflection and casts it to ListPopupWindow.
			// Any exception, such as a missing field or another popup type, is printed and the
			// default height stays.
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);

			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
			popupWindow.setHeight(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    protected void  onResume() {
        super.onResume();
        {
			// Config results reach this screen only while it is resumed, because onPause detaches
			// the listener.
			CoreData.core().deviceManager.devLsnrs.addLsnr(deviceLsnr);
            CoreData.core().deviceManager.startScan(300000);//开始扫描
        }
    }
    
    @Override
    protected void  onPause() {
        super.onPause();
        {
			CoreData.core().deviceManager.devLsnrs.remLsnr(deviceLsnr);
            CoreData.core().deviceManager.stopScan();//停止扫描
		}
    }

	@OnClick(R.id.ll_back)
	public void goBack(View v) {
		hideSoftKeyboard();
		finish();
	}

	LeDevice.DeviceLsnr deviceLsnr = new LeDevice.DeviceLsnr() {
        @Override public void rssiChanged(LeDevice device, double rssi) {

        }
        
        @Override public void connStatusChanged(LeDevice device, ConnStatus status) {

        }
        
        @Override public void configStatusChanged(LeDevice device, ConfigStatus status) {
        	switch (status) {
            case Successed:
                   	// Posted to the main thread because dismissing the dialog and finishing must
                   	// run on the UI thread.
                   	UIUtils.runInMainThread(new Runnable() {
						@Override public void run() {
                    	configSucceed();
						}
            		});
                    break;
            case Failed:
    				UIUtils.runInMainThread(new Runnable() {
						@Override public void run() {
        				// Only the first failure of each write is reported. The flag is cleared
        				// when a new write starts.
        				if (!isConfigFailed) {
        					configFail();
						}
					}
    				});
                    break;
             default:
                break;
            }
        }
    };
   
    private void configFail() {
		// Set before the dialog closes, so later Failed callbacks for the same write are ignored
		// until updateBeaconConfig clears the flag.
		isConfigFailed = true;

		ProgressDialogUtil.dismiss(mProgressDialog);
		UIUtils.showToastSafe("配置失败，请重试");
	}
    
    private void configSucceed() {
		ProgressDialogUtil.dismiss(mProgressDialog);

		Intent intent = new Intent();
		// The edited BeaconInfo goes back under the MYDEVICE key with RESULT_OK; its gap and
		// brPower hold the spinner choices.
		intent.putExtra(AppConstant.MYDEVICE, (Serializable) mBeaconInfo);
		setResult(RESULT_OK, intent);
		finish();
	}
    
    @OnClick(R.id.sbtn_config_beacon)
    public void startConfig(View view) {
		String tempValue = mRssi.getText().toString().trim();
		// Only an empty value is rejected here. Non-numeric text reaches Integer.parseInt in
		// updateBeaconConfig, which throws.
		if (TextUtils.isEmpty(tempValue)) {
			ToastUtil.showToast(this, "请输入txtPower");
			mRssi.setFocusable(true);
			return;
		}
		LeDevice dev=null;

		// Fetches the list again so a device seen since onCreate can be found.
		devices=CoreData.core().deviceManager.getScannedDevices();

		if(devices!=null&&devices.size()>0) {
			for(LeDevice e:devices){
				BeaconConfig config=e.GetCurrBeaconConfig();
				// The UUID is compared ignoring case and major and minor as numbers, so majorId
				// "10" matches config.major 10. Long.parseLong throws if either id is not numeric.
				if(config.uuid.toString().equalsIgnoreCase(mBeaconInfo.uuid)&&config.major==Long.parseLong(mBeaconInfo.majorId)&&config.minor==Long.parseLong(mBeaconInfo.minorId)){
					dev=e;
					break;
				}
			}
		}

		if(dev!=null){
			updateBeaconConfig(dev);
		}else{
            UIUtils.showToastSafe(getString(R.string.beacon_no_nearby));
		}
	}

	private void updateBeaconConfig(LeDevice dev) {
		// Cleared so that a failure of this write is reported even if an earlier one was.
		isConfigFailed = false;
		ProgressDialogUtil.show(mProgressDialog);
		dev.setConfigStatus(LeDevice.DeviceLsnr.ConfigStatus.Selected);
		
		// Edits the device's current config object in place and passes that same object to the
		// write.
		BeaconConfig config = dev.GetCurrBeaconConfig();
		config.uuid = new UniId(mBeaconInfo.uuid.toUpperCase());
		config.major = Integer.parseInt(mBeaconInfo.majorId);
		config.minor = Integer.parseInt(mBeaconInfo.minorId);
		config.txPower = Integer.parseInt(mRssi.getText().toString().trim());

		config.gap = mBeaconInfo.gap;
		config.Power = mBeaconInfo.brPower;

		// When the write call returns true, the local device list is cleared; the progress dialog
		// stays up until a config status callback dismisses it.
		if (BeaconUtils.writeBeaconInfo(dev, config)) {
			devices.clear();
		}
	}

	@Override protected int getContentViewId() {
		return R.layout.activity_adavanced_setting;
	}
}
