/*
 * Offers a first-beacon prompt with three choices, which are handled in one click method keyed by
 * view id. Back closes the screen. Adding a beacon opens AddNewBeacon, and having no beacon opens
 * a web view titled with the shop name and pointed at a fixed shop address. Both of those two
 * paths also finish this screen. The only other work is setting the title in onCreate, after the
 * base class has inflated the layout and bound tvTitle.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.web.WebViewActivity;

public class BeaconGuideActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_beacon_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.binding_one_beafinsh));
    }

    @OnClick({R.id.ll_back, R.id.btn_add_beacon, R.id.btn_no_beacon})
    public void onBtnClick(View view) {
        // Ids outside these three cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_add_beacon:
                Intent intent = new Intent(UIUtils.getContext(), AddNewBeacon.class);
                startActivity(intent);
                // finish removes the guide from the back stack, so returning from the add screen
                // skips it.
                finish();
                break;
            case R.id.btn_no_beacon:
                // WebViewActivity receives its page title and address through the "title" and
                // "url" extras.
                Intent intent1 = new Intent(BeaconGuideActivity.this, WebViewActivity.class);
                intent1.putExtra("title", UIUtils.getString(R.string.liangzhi_shop_name));
                intent1.putExtra("url", "http://shop.example/app/index.php?i=9&c=entry&do=shop&m=ewei_shop");
                startActivity(intent1);
                finish();
                break;
        }
    }
}
