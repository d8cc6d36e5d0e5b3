/*
 * Handles the first login step. The user picks a calling area from a spinner, types a phone number
 * and ticks the privacy-policy selector. Next validates these and starts LoginNextActivity with
 * the area code and number. The chosen code is held in areasCode, updated by the spinner listener
 * and shown with a plus sign. When LoginNextActivity returns RESULT_OK this screen closes too.
 * Tapping the phone field scrolls the form down after a delay, and the privacy text opens the
 * policy page in WebViewActivity.
 */
package com.ralnotec.beaparty.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.WebLanguageHelper;
import com.ralnotec.beaparty.web.WebViewActivity;

public class LoginActivity extends BaseActivity {

    // see: -------------------------------------

    /**
     * 区域码（默认香港852）
     */
    private String areasCode = "852";
    /**
     * 区域码展示
     */
    @Bind(R.id.tv_areas_code)
    TextView mAreasCode;
    /**
     * 手机号码
     */
    @Bind(R.id.phone_numer_edit)
    EditText mPhoneNumEdit;
    /**
     * 区域码下选择器
     */
    @Bind(R.id.spinner_areas)
    Spinner spinner_areas;
    /**
     * 选择器
     */
    @Bind(R.id.iv_selector)
    ImageView iv_selector;
    /**
     * 主界面 - ScrollView
     */
    @Bind(R.id.scrollview)
    ScrollView mScrollView;
    // x-----------------------------------------

    // constants: --------------------------------
    /**
     * 请求码 - LOGIN
     */
    private final int REQUEST_CODE_LOGIN = 0;
    // x----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListener touches the bound spinner and phone field, so it has to follow
        // super.onCreate.
        initListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * 点击事件的触发（包含隐私条款）
     */
    @OnClick({R.id.iv_selector, R.id.tv_privacy_policy, R.id.btn_next})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_selector://选择器
                // The selected state of this image is the only record of privacy consent; onNext
                // reads it back.
                iv_selector.setSelected(!iv_selector.isSelected());//取反
                break;
            case R.id.tv_privacy_policy://隐私条款
                Intent intent = new Intent(this, WebViewActivity.class);
                // The URL is built as the base API URL, then the app language segment, then the
                // policy path.
                intent.putExtra("url", ApiConfig.BASE_API_URL + WebLanguageHelper.getLanguage(getApplicationContext())
                        + ApiConfig.PRIVACY_POLICY_URL);
                startActivity(intent);
                break;
            case R.id.btn_next://下一步
                hideSoftKeyboard();
                onNext();
                break;
        }
    }


    /**
     * 下一步
     */
    private void onNext() {
        //获取文本框中输入的手机号
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        // Checks run in order: empty, then format through Check.isMobilePhoneNumber, then consent;
        // the first failure shows its toast and stops.
        if (Check.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.please_input_phone_number));
            return;
        }
        //判断输入的手机号是否合乎规则
        if (!Check.isMobilePhoneNumber(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.phone_num_is_error));
            return;
        }
        // A valid number is still refused while the selector is not ticked.
        if (!iv_selector.isSelected()) {
            ToastUtil.showToast(this, getString(R.string.consent_privacy_policy));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("areasCode", areasCode);
        bundle.putString("phoneNum", phoneNumber);
        Intent intent = new Intent(this, LoginNextActivity.class);
        intent.putExtras(bundle);
        // Started for a result so onActivityResult can close this screen once the next step
        // reports RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        spinner_areas.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                // The selected item view can be null, so styling is applied only when a TextView
                // is present.
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.top_bar_blue));//设置选择框文本颜色
                    tv.setTextSize(14);
                }
                String[] areasCodes = getResources().getStringArray(R.array.areas_code);
                // The position indexes R.array.areas_code directly, so that array must list codes
                // in the same order as the spinner's entries; position 2 reads areasCodes[2] and
                // shows it with a leading "+".
                areasCode = areasCodes[i];
                mAreasCode.setText("+" + areasCode);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        // 主界面滑动修改
        mPhoneNumEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the edit text still handle the touch, so focus and cursor
                // placement work as usual.
                changeScrollView();
                return false;
            }
        });

    }

    /**
     * 修改主界面滑动
     */
    private void changeScrollView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A target of the view height plus 50 is past the content range and ScrollView
                // clamps it, so the form lands at its bottom; it runs 300 ms after the touch.
                mScrollView.scrollTo(0, mScrollView.getHeight() + 50);
            }
        }, 300L);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before teardown so it is not left open.
        SystemUtil.hideSoftKeyborad(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled next step leaves this screen open for another try.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            finish();
        }
    }
}
