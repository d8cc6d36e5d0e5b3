/*
 * Runs the "me" tab. It fills the title bar, the avatar, the QR code and the beacon ids from the
 * user stored by UserDao, shows a red dot when AppSp flags a new version, and shows a banner while
 * Bluetooth is off. A single onClick handles every tappable view by switching on its id, mostly by
 * starting another screen. The avatar instead opens info editing for a result, and
 * onActivityResult reloads the avatar when that returns OK. initView registers the fragment as a
 * BluetoothListener and onDestroy removes it; between those calls, the two notify callbacks show
 * or hide the banner.
 */
package com.ralnotec.beaparty.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.balance.ui.BalanceActivity;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.manager.BealinksBluetoothManager;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.SearchActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.BitmapUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.AddPopWindow;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.view.QRDialog;
import com.ralnotec.beaparty.web.WebViewActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class MeFragment extends BaseFragment implements BluetoothListener {

    //==================================================宏定义===========================================
    /**
     * 打开个人信息界面
     */
    public static final int REQUEST_USER_INFO = 1;

    //==================================================变量=============================================
    private AddPopWindow morePopWindow;
    /**
     * Holds the stored user, read in setUpView and read again after info editing. The QR click
     * uses it and does nothing while it is null.
     */
    private User user;

    //==================================================控件=============================================
    @Bind(R.id.title_bar)
    protected IMEaseTitleBar titleBar;
    @Bind(R.id.avatar_img)
    CircleImageView avatarImg;
    @Bind(R.id.tv_major)
    TextView tv_major;
    @Bind(R.id.tv_minor)
    TextView tv_minor;
    @Bind(R.id.iv_qr_code)
    ImageView ivQrCode;
    @Bind(R.id.iv_red_dot)
    ImageView ivRedDot;
    @Bind(R.id.tv_please_open_bluetooth)
    TextView tv_please_open_bluetooth;

    //================================================方法=============================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {

        // The flag is read with a default of false, so when nothing is stored the dot stays
        // hidden.
        if (AppSp.getInstance(getActivity()).getHasNewVersion(false)) {
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.GONE);
        }

        // The popup is created in initView and shown under the title bar's more icon on each tap.
        morePopWindow = new AddPopWindow(getActivity());
        titleBar.setRightLayoutVisibility(View.VISIBLE);
        titleBar.setRightImageMoreClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (morePopWindow != null) {
                    morePopWindow
                            .showPopupWindow(titleBar.getRightImageMore());
                }
            }
        });
        titleBar.setRightImageSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });

        // The banner's first state comes from the current Bluetooth state. Later changes arrive
        // through the listener registered below.
        if (BealinksBluetoothManager.isBluetoothEnabled()) {
            tv_please_open_bluetooth.setVisibility(View.GONE);
        } else {
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        }
        // The listener is removed only in onDestroy, so notifyrBluetoothOpen and
        // notifyrBluetoothClose check the banner field for null before using it.
        ListenerManager.getInstance().addBluetoothListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addBluetoothListener call in initView.
        ListenerManager.getInstance().removeBluetoothListener(this);
    }

    @Override
    protected void setUpView() {

        titleBar.setMiddleText(UIUtils.getString(R.string.main_me));
        user = UserDao.getInstance().getUser();
        // The default avatar is set first, so it stays when there is no user or no headshot.
        // Glide's error image is the same default, so a failed load also shows it.
        avatarImg.setImageResource(R.drawable.default_avatar);
        if(null != user) {
            if (!TextUtils.isEmpty(user.getHeadshot())) {
                // The headshot is a path added to the end of the image base URL.
                // DiskCacheStrategy.ALL keeps both the source image and the resized image in the
                // disk cache.
                Glide.with(getActivity())
                        .load(ApiConfig.IMAGGE_DOWNLOAD_URL + user.getHeadshot())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.default_avatar)
                        .into(avatarImg);
            }

            // The QR code encodes the user id in a 50 dp square, converted to pixels for the
            // current screen.
            Bitmap bitmap = BitmapUtil.createQRImage(user.getId(), UIUtils.dip2px(50), UIUtils.dip2px(50));
            ivQrCode.setImageBitmap(bitmap);

            BeaconInfo beaconInfo = user.getBeacon();

            // The major and minor ids are filled in only when the user has a beacon; otherwise the
            // labels keep whatever text they already had.
            if(beaconInfo != null) {
                tv_major.setText(beaconInfo.majorId);
                tv_minor.setText(beaconInfo.minorId);
            }
        }
    }

    /**
     * Every id listed here also gets a listener from the view binder. Ids that have no case below,
     * info_rl and iv_red_dot, reach default and do nothing.
     */
    @OnClick({R.id.avatar_img, R.id.info_rl, R.id.iv_qr_code, R.id.tv_my_device, R.id.tv_my_pocket_money,
            R.id.tv_my_event, R.id.tv_nearby_people,R.id.tv_nearby_activites, R.id.setting_rl, R.id.iv_red_dot,
            R.id.tv_shop,R.id.tv_my_action,R.id.tv_android_pay, R.id.tv_paypal_pay, R.id
            .tv_please_open_bluetooth})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_img:
                // REQUEST_USER_INFO links the result of the editing screen back to
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), BasicInfoEditActivity.class), REQUEST_USER_INFO);
                break;
            case R.id.iv_qr_code:
                if (user != null) {
                    new QRDialog(getActivity(), user);
                }
                break;
            case R.id.tv_my_device://我的设备
                startActivity(new Intent(getActivity(), MyBeaconActivity.class));
                break;
            case R.id.tv_my_pocket_money://跳转到我的零钱
                startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case R.id.tv_my_event://跳转到我的事件
                startActivity(new Intent(UIUtils.getContext(), MyEventActivity.class));
                break;
            case R.id.tv_nearby_people://跳转到附近的人
                startActivity(new Intent(getActivity(), SideFriendActivity.class));
                break;
            case R.id.tv_nearby_activites://跳转到附近的活动
                // Opens the shared list screen as EVENT_NEARBY. That value chooses its title and
                // makes its top pull ask for a location first.
                Intent intent = new Intent(getActivity(), EventListActivity.class);
                intent.putExtra(EventListActivity.CURRENT_RESULT, EventListActivity.EVENT_NEARBY);
                startActivity(intent);
                break;
            case R.id.tv_shop://进入商城
                Intent shopItent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives its heading in the "title" extra and its page address
                // in the "url" extra. The two pay entries below use the same pattern.
                shopItent.putExtra("title", UIUtils.getString(R.string.liangzhi_shop_name));
                shopItent.putExtra("url", "http://wx.partyhost.example/app/index.php?i=9&c=entry&do=shop&m=ewei_shop");
                startActivity(shopItent);
                break;
            case R.id.setting_rl://设置
                // mContext comes from BaseFragment.
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.tv_my_action://行为记录
                startActivity(new Intent(mContext, MyBeaconActionsActivity.class));
                break;
            case R.id.tv_android_pay:
                Intent alipayItent = new Intent(getActivity(), WebViewActivity.class);
                alipayItent.putExtra("title", "测试android支付");
                alipayItent.putExtra("url", "http://wx.partyhost.example/project/Weixin/Androidpay/index");
                startActivity(alipayItent);
                break;
            case R.id.tv_paypal_pay:
                Intent paypalItent = new Intent(getActivity(), WebViewActivity.class);
                paypalItent.putExtra("title", "测试PayPal支付");
                paypalItent.putExtra("url", "http://wx.partyhost.example/project/index.php/Weixin/Paypal/index");
                startActivity(paypalItent);
                break;
            case R.id.tv_please_open_bluetooth:
                // RxPermissions emits a single Boolean for this request, which is true only when
                // both BLUETOOTH and BLUETOOTH_ADMIN are granted.
                RxPermissions permissions = new RxPermissions(getActivity());
                permissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // The subscription is handed to getRxManager from BaseFragment.
                                getRxManager().add(d);
                            }

                            @Override
                            public void onNext(@NonNull Boolean aBoolean) {
                                // When the permissions are granted, the no-argument
                                // turnOnBluetooth is called; when they are denied, the overload
                                // that takes a Context is called.
                                if (aBoolean) {
                                    BealinksBluetoothManager.turnOnBluetooth();
                                } else {
                                    BealinksBluetoothManager.turnOnBluetooth(getContext());
                                }
                            }

                            // An error in the request is dropped, and the banner stays as it was.
                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_USER_INFO is handled here; other request codes go only through the super
        // call.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    // The avatar is reset to the default before the new headshot loads, so the old
                    // picture is not shown during the load. This load sets neither a disk cache
                    // strategy nor an error image.
                    avatarImg.setImageResource(R.drawable.default_avatar);
                    user = UserDao.getInstance().getUser();
                    Glide.with(getActivity())
                            .load(ApiConfig.IMAGGE_DOWNLOAD_URL + user.getHeadshot())
                            .into(avatarImg);
                }
                break;
        }

    }

    @Override
    public void notifyrBluetoothOpen() {
        // Hides the banner when Bluetooth is reported on; the null check skips the call when the
        // field is not set.
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyrBluetoothClose() {
        // Shows the banner again when Bluetooth is reported off, guarded the same way as the open
        // callback.
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        }
    }
}
