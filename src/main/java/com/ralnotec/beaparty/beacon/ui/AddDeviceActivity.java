/*
 * Offers the ways to add a device: scanning a QR code, picking a nearby device, typing parameters,
 * connecting a beacon, or opening a shop page. The device type arrives in the MYDEVICE extra and
 * is forwarded to the nearby and manual-input screens, including the one opened after a scan
 * lookup. Every child screen except the QR scanner is started under REQUEST_NEARBY, and an OK
 * result from any of them is passed straight back to this screen's caller before it closes. A
 * scanned code is checked against the server, and a returned BeaconInfo opens the manual-input
 * screen with that beacon attached; its result then takes the same forwarding path.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.web.WebViewActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.Serializable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加设备界面
 *
 */
public class AddDeviceActivity extends BaseActivity {
    /**
     * Extra keys under which the shop page title and address are handed to WebViewActivity.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @Bind(R.id.tv_activity_title)
    TextView tvTitle; //文字标题

    @Bind(R.id.tv_connect_bealinks_beacon)
    TextView tv_connect_bealinks_beacon; //连接beacon

    @Bind(R.id.view_line)
    View view_line; //line

    /**
     * One request code shared by every forwarding launch, so onActivityResult treats them all
     * alike; being a final int initialized with a constant, it can serve as a case label.
     */
    public final int REQUEST_NEARBY = 2;

    /**
     * Device type forwarded to child screens; it also decides whether the connect-beacon entry is
     * shown.
     */
    private int addDevice;//设备类型

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_device;
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.add_beacon));
        // A missing extra yields 1, which shows the connect-beacon entry.
        addDevice = getIntent().getIntExtra(AppConstant.MYDEVICE, 1);
        LogUtils.d("AddDeviceActivity" + "-->" + addDevice);
        //只有设备类型1、5、7显示连接beacon入口
        if (addDevice == 1
                || addDevice == 5
                || addDevice == 7) {
            tv_connect_bealinks_beacon.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            tv_connect_bealinks_beacon.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件，返回
     *
     * @param view
     */
    @OnClick(R.id.ll_back)
    public void goToBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_scan_code_event)
    public void scanBarCode(View view) {
        Intent intent = new Intent(AddDeviceActivity.this, CaptureActivity.class);
        //501为扫码请求码
        startActivityForResult(intent, 501);
    }

    @OnClick(R.id.tv_scan_nearby_event)
    public void scanNearBy(View view) {
        Intent intent = new Intent(AddDeviceActivity.this, NearByDeviceActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, addDevice);
        startActivityForResult(intent, REQUEST_NEARBY);
    }

    @OnClick(R.id.tv_scan_edit_event)
    public void inputDeviceParamter(View view) {
        Intent intent = new Intent(AddDeviceActivity.this, InputDeviceParamterActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, addDevice);
        // Manual input reuses the nearby request code, so its OK result is forwarded the same way.
        startActivityForResult(intent, REQUEST_NEARBY);
    }

    @OnClick(R.id.tv_purchase_beacon)
    public void purchaseBeacon(View view) {
        Intent intent = new Intent(AddDeviceActivity.this, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, UIUtils.getString(R.string.liangzhi_shop_name));
        intent.putExtra(EXTRA_URL, "http://shop.example/app/index.php?i=9&c=entry&do=shop&m=ewei_shop");
        startActivity(intent);
    }

    @OnClick(R.id.tv_connect_bealinks_beacon)
    public void connectBealinksBeacon(View view) {
        Intent intent = new Intent(AddDeviceActivity.this, SelectBealinksBeaconActivity.class);
        // Unlike the nearby and input screens, beacon selection is started without the device
        // type.
        startActivityForResult(intent, REQUEST_NEARBY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored and this screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NEARBY:
                // The child's result Intent is returned unchanged, so the caller reads the same
                // extras the child set.
                setResult(RESULT_OK, data);
                finish();
                break;
            case 501:
                // Missing data or extras end handling silently, without a notice.
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                //result_type: 1 扫描成功, 2 扫描失败
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    LogUtils.d("二维码扫描结果:" + result);
                    // An empty code counts as a failed scan and shows the same notice as
                    // result_type 2.
                    if (TextUtils.isEmpty(result)) {
                        UIUtils.showToastSafe(UIUtils.getString(R.string.scan_msg_notice));
                    } else {
                        checkBeacon(result);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    UIUtils.showToastSafe(UIUtils.getString(R.string.scan_msg_notice));
                }
                // Any result_type other than 1 or 2 reaches this point without any message.
                break;
        }
    }

    /**
     * Sends the scanned text as the id parameter of a GET to WX_BEACON_URL, tagged with this
     * activity; JsonCallback is given BeaconInfo.class as the type for the response.
     */
    private void checkBeacon(String code) {
        ((GetRequest) OkHttpUtils.get(ApiConfig.WX_BEACON_URL)
                .params("id", code)
                .tag(this))
                .execute(new JsonCallback<BeaconInfo>(BeaconInfo.class) {
                    @Override
                    public void onResponse(boolean isFromCache, BeaconInfo beaconInfo, Request request, @Nullable Response response) {
                        // A null BeaconInfo is treated as an unknown code, so only the scan notice
                        // is shown.
                        if (beaconInfo == null) {
                            UIUtils.showToastSafe(UIUtils.getString(R.string.scan_msg_notice));
                            return;
                        }
                        Intent intent = new Intent(AddDeviceActivity.this, InputDeviceParamterActivity.class);
                        intent.putExtra(AppConstant.MYDEVICE, addDevice);
                        // The cast selects the Serializable overload of putExtra for the found
                        // beacon.
                        intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) beaconInfo);
                        // Started under REQUEST_NEARBY so the manual-input result is forwarded
                        // like the other screens.
                        startActivityForResult(intent, REQUEST_NEARBY);
                    }
                });
    }
}
