/*
 * Collects the beacons the scanner sees nearby. When exactly one is listed and it also appears in
 * the periodic beacon report, it opens InputDeviceParamterActivity for that beacon and passes the
 * result back to its own caller. initView fills the devices list from devices already scanned.
 * After that, dbmLsnr and deviceLsnr keep it current; they are registered only between onResume
 * and onPause and post their changes to the main thread. notifyrRefreshBeaconIntervalicOneSecond
 * reads the list through ListenerManager and warns when several beacons are nearby. Bluetooth and
 * GPS are checked at creation, and BeaconService is started and bound.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.manager.BealinksBluetoothManager;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.DeviceManager;
import we_smart.com.data.LeDevice;

/**
 * 添加一个新的Beacon
 */
public class AddNewBeacon extends BaseActivity implements BeaconListener, BluetoothListener {
	/**
	 * Request code passed to turnOnBluetooth. onActivityResult treats this code as the Bluetooth
	 * prompt and treats every other code as the result of the binding screen.
	 */
	private static final int REQUEST_CODE_OPEN_BLUETOOTH = 0;
    @Bind(R.id.tv_activity_title)
	TextView tvTitle;
    private int deviceType;
    private List<BeaconInfo> mSelectDevices;
    private BeaconService mBeaconService;
	private ServiceConnection mBeaconServiceConnection = null;
	private boolean mBeaconBind;
	/**
	 * Nearby beacons with a valid UUID, matched by BeaconInfo equality in contains and remove.
	 * onDestroy sets it to null, so readers check for null first.
	 */
	private List<BeaconInfo> devices=new ArrayList<>();
	LeDevice.DeviceLsnr deviceLsnr = new LeDevice.DeviceLsnr() {
        @Override public void rssiChanged(LeDevice device, double rssi) {
        	final LeDevice d=device;
			// On the main thread, adds the beacon if its UUID is valid and it is not already
			// listed, so repeated RSSI updates from one beacon leave a single entry.
			UIUtils.runInMainThread(new Runnable() {
				@Override public void run() {
					BeaconConfig config = d.GetCurrBeaconConfig();
					if ( config.uuid.IsValid() ) {
						BeaconInfo info=new BeaconInfo();
						info.uuid =  config.uuid.toString().toUpperCase();
						info.majorId =  String.valueOf(config.major);
						info.minorId =  String.valueOf(config.minor);
						if(!devices.contains(info)) {
							devices.add(info);
							LogUtils.d("发现一个新设备:minID  "+info.minorId);
						}
					}
				}
			});
        }
        
        @Override public void connStatusChanged(LeDevice device, ConnStatus status) {

        }
        
        @Override public void configStatusChanged(LeDevice device, ConfigStatus status) {

        }
    };
    
    DeviceManager.DeviceManagerLsnr dbmLsnr = new DeviceManager.DeviceManagerLsnr() {
        @Override public void DeviceOnline(final LeDevice beacon) {
			// Applies the same filtering as rssiChanged to a device the manager reports as newly
			// online.
			UIUtils.runInMainThread(new Runnable() {
				@Override public void run() {
					BeaconConfig config = beacon.GetCurrBeaconConfig();
					if ( config.uuid.IsValid() ) {
						BeaconInfo info=new BeaconInfo();
						info.uuid =  config.uuid.toString().toUpperCase();
						info.majorId =  String.valueOf(config.major);
						info.minorId =  String.valueOf(config.minor);
						if(!devices.contains(info)){
							devices.add(info);
							LogUtils.d("发现一个新设备:minID  "+info.minorId);
						}
					}
				}
			});
        }
        @Override public void DeviceOffline(final LeDevice beacon) {
        	UIUtils.runInMainThread(new Runnable() {
				@Override public void run() {
        	BeaconConfig config = beacon.GetCurrBeaconConfig();
        	if  ( config.uuid.IsValid() ) {
				BeaconInfo info=new BeaconInfo();
				info.uuid =  config.uuid.toString().toUpperCase();
				info.majorId =  String.valueOf(config.major);
				info.minorId =  String.valueOf(config.minor);
				// Removes the entry equal to the offline beacon; nothing happens if it was not
				// listed.
				devices.remove(info);
        	}
				}
			});
        }
    };
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// initView sets tvTitle, so it runs only after super.onCreate.
		initView();
		initData();
		checkBluetoothState();
		checkGPSState();
		ListenerManager.getInstance().addBeaconListener(AddNewBeacon.this);
		ListenerManager.getInstance().addBluetoothListener(AddNewBeacon.this);
		bindBeaconService();
	}

	/**
	 * 检测蓝牙状态
	 */
	private void checkBluetoothState() {
		if(BealinksBluetoothManager.isBluetoothSupported()) {
			if (!BealinksBluetoothManager.isBluetoothEnabled()) {
				// When a result with this request code comes back, onActivityResult checks the
				// Bluetooth state again.
				BealinksBluetoothManager.turnOnBluetooth(this, REQUEST_CODE_OPEN_BLUETOOTH);
			}
		}else{
			UIUtils.showToastSafe(getString(R.string.device_no_ble));
			return;
		}
	}

	private boolean isGpsEnable(){
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void checkGPSState(){
		if (!isGpsEnable()){
			ToastUtil.showToast(this, "Please open GPS");
		}
	}

	/**
	 * 获取传递过来的数据
	 */
	private void initData() {
		// deviceType defaults to 1 when the MYDEVICE extra is absent, and mSelectDevices is null
		// when SIGN_BEACON is not supplied.
		deviceType=getIntent().getIntExtra(AppConstant.MYDEVICE,1);
		mSelectDevices = (List<BeaconInfo>) getIntent().getSerializableExtra(AppConstant.SIGN_BEACON);
	}

	/**
	 * 绑定信标服务
	 */
	private void bindBeaconService() {
		mBeaconServiceConnection = new ServiceConnection() {
			@Override public void onServiceDisconnected(ComponentName name) {
				mBeaconService = null;
			}

			@Override public void onServiceConnected(ComponentName name, IBinder service) {
				mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
			}
		};

		Intent intentBeacon = new Intent(this, BeaconService.class);
		// Starting the service before binding keeps it running after unbindService in onDestroy,
		// rather than living only as long as the binding.
		if(!SystemUtil.isServiceWork(this,BeaconService.class.getCanonicalName())){
			startService(intentBeacon);
		}
		// mBeaconBind records whether the bind was accepted, so onDestroy unbinds only a
		// connection that exists.
		mBeaconBind = bindService(intentBeacon, mBeaconServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * 初始化布局
	 */
	private void initView(){
		tvTitle.setText(getString(R.string.binding_beacon));
		// Seeds the list with devices found by earlier scans, so a beacon already known can be
		// used before new callbacks arrive. No duplicate check is needed because the list is still
		// empty here.
		List<LeDevice> devs=CoreData.core().deviceManager.getScannedDevices();
		if(devs!=null){
			for(LeDevice dev:devs){
				BeaconConfig config = dev.GetCurrBeaconConfig();
				if ( config.uuid.IsValid() ) {
					BeaconInfo info=new BeaconInfo();
					info.uuid =  config.uuid.toString().toUpperCase();
					info.majorId =  String.valueOf(config.major);
					info.minorId =  String.valueOf(config.minor);
					devices.add(info);
				}
			};
		}
		// Starts a scan with argument 3000. onResume, which follows onCreate, starts another scan
		// with 300000.
		CoreData.core().deviceManager.startScan(3000);
	}
    
    public void onResume() {
        super.onResume();
        {
        	// These listeners are attached only while the activity is in the foreground. onPause
        	// detaches them and stops the scan.
        	CoreData.core().deviceManager.lsnrs.addLsnr(dbmLsnr);
        	CoreData.core().deviceManager.devLsnrs.addLsnr(deviceLsnr);
			CoreData.core().deviceManager.startScan(300000);//开始扫描
        }
    }

    public void onPause() {
    	{
	    	CoreData.core().deviceManager.lsnrs.remLsnr(dbmLsnr);
	    	CoreData.core().deviceManager.devLsnrs.remLsnr(deviceLsnr);
			CoreData.core().deviceManager.stopScan();//停止扫描
		}
        super.onPause();
    }
    
    @Override protected void onDestroy() {
		if (mBeaconBind) {
			unbindService(mBeaconServiceConnection);
			mBeaconServiceConnection = null;
			mBeaconService = null;
			mBeaconBind = false;
		}
		ListenerManager.getInstance().removeBeaconListener(AddNewBeacon.this);
		ListenerManager.getInstance().removeBluetoothListener(AddNewBeacon.this);
		// devices is set to null after clearing, which is why the one-second callback checks it
		// for null.
		if (devices != null) {
			devices.clear();
			devices = null;
		}
		super.onDestroy();
	}
    
	@Override public synchronized void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> beaconInfoList) {
		//附近激活的beacon多于1个且已提示3次时，清空列表重新收集
		if(endShowToastTime!=0 && devices!=null && devices.size()>1 && tryCount==3){
			devices.clear();
			tryCount=0;
			LogUtils.d("清空附近激活的Beacon");
			return;
		}

		if (beaconInfoList != null && beaconInfoList.size() > 0) {
			if(devices!=null && devices.size()>0){
				LogUtils.d("附近激活的Beacon数量："+devices.size());
				if(devices.size()>1){
					if((System.currentTimeMillis()-endShowToastTime)>10000){
						UIUtils.showToastSafe(getString(R.string.nearby_has_more_beacon));
						endShowToastTime=System.currentTimeMillis();//记录上次显示toast的时间
						tryCount++;
					}

                    // While several beacons are listed, nothing is bound, even if the report
                    // contains one of them.
                    return;
                }
				// Exactly one nearby beacon is listed here, and the first reported beacon equal to
				// it is bound.
				for(BeaconInfo beaconInfo:beaconInfoList){
					//如果是附近扫描到的设备就去进行绑定
					if (devices.contains(beaconInfo)){
						// Unregistering first stops later ticks from opening the input screen
						// again while it is shown.
						ListenerManager.getInstance().removeBeaconListener(AddNewBeacon.this);
						beaconInfo.beaconName=null;
						Intent intent=new Intent(this, InputDeviceParamterActivity.class);
						intent.putExtra(AppConstant.MYDEVICE, 1);//传输beacon的类型
						intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfo);
						// Request code 1 differs from REQUEST_CODE_OPEN_BLUETOOTH, so
						// onActivityResult forwards this screen's result to the caller.
						startActivityForResult(intent, 1);
						break;
					}
				}
			}
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than the Bluetooth prompt, including a cancelled one with null data, is
		// passed on with RESULT_OK, and this screen then closes.
		if(requestCode!=REQUEST_CODE_OPEN_BLUETOOTH){
			setResult(RESULT_OK, data);
			finish();
		}else{
			if(BealinksBluetoothManager.isBluetoothSupported()) {
				if (!BealinksBluetoothManager.isBluetoothEnabled()) {
					UIUtils.showToastSafe(getString(R.string.open_phone_bluetooth));
				}else{
					// recreate rebuilds the activity, so onCreate reloads the scanned devices and
					// checks the radios again.
					recreate();//手机蓝牙接口打开时，刷新Activit,使UI能展示数据
					CoreData.core().deviceManager.startScan(300000);//开始扫描
				}
			}else{
				UIUtils.showToastSafe(getString(R.string.device_no_ble));
				return;
			}
		}
	}

	@OnClick(R.id.ll_back)
    public void onBtnClick(View v){
    	switch (v.getId()){
			case R.id.ll_back:
				finish();
				break;
		}
    }

	@Override public void notifyrBluetoothOpen() {
		//开始扫描手机中存在的蓝牙信标
		CoreData.core().deviceManager.startScan(300000);
	}

	@Override public void notifyrBluetoothClose() {

	}

	/**
	 * Time in ms of the last toast about several nearby beacons. 0 means no toast has been shown
	 * yet, which also disables the clearing branch.
	 */
	private long endShowToastTime=0;
	/**
	 * Number of such toasts since the list was last cleared.
	 */
	private int tryCount=0;

	@Override public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beaconInfoList) {

	}

	@Override public void notifyrBeaconLeave(List<BeaconInfo> beaconInfoList) {

	}

	@Override public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

	}

	@Override protected int getContentViewId() {
		return R.layout.activity_add_new_beacon;
	}
}
