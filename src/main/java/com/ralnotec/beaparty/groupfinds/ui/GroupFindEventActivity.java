/*
 * Collects the fields of a lost-item event (title, description, reward, verification code, lost
 * time, location, up to six pictures and bound beacons) and hands every change to a
 * GroupFindEventController, which keeps the form data. Text watchers push trimmed text to the
 * controller as the user types, while time, picture, location and beacon choices are started
 * through the controller or by activities launched from here. Every activity result is passed to
 * the controller, and the listener methods implemented below are how updated values come back to
 * the views.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.hyphenate.easeui.utils.CoordinateTransformUtil;
import com.hyphenate.easeui.utils.Locationhelper;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SearchLocationActivity;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.controllers.GroupFindEventController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.holder.EventImgHolder;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.map.SelectLocateActivity;
import com.ralnotec.beaparty.utils.GlideImageLoader;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupFindEventActivity extends BaseActivity implements GroupFindEventController.GlobalSearchEventControllerListener {
    @Bind(R.id.tv_event_lost_time)
    TextView tv_lost_time;
    @Bind(R.id.cet_lost_property_verification_code)
    EditText cet_lost_property_verification_code;
    @Bind(R.id.gv_imgs)
    GridView gv_imgs;
    @Bind(R.id.tv_activity_title)
    TextView tv_title;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_location_text)
    TextView tv_location_text;
    @Bind(R.id.et_describe)
    EditText et_describe;
    @Bind(R.id.cet_offer_reward)
    EditText cet_offer_reward;
    @Bind(R.id.tv_global_add_beacons_num)
    TextView tv_global_add_beacons_num;
    /**
     * Holds picture paths followed by the LAST_ICON marker that shows as the add tile; it starts
     * with only the marker, so an empty form shows just that tile.
     */
    private List<String> mSelectPositions;   //需要显示的图片位置集合
    private PictureGridViewAdapter mAdapter; //图片缩略图
    /**
     * Marker entry in the picture list; the adapter compares by equals to tell the add tile from a
     * real path, and the marker is removed before paths go to the detail viewer.
     */
    public static final String LAST_ICON = "LAST_ICON";
    /**
     * Created once in initView; form values are written to it and read back from it rather than
     * kept in this activity.
     */
    private GroupFindEventController controller;
    public final int SIGN_DEVICE = 2;
    private int colnum = 4; // 每行显示的图片数


    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_search_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the bound view fields, so they must already be set when super.onCreate
        // returns.
        initView();
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        tv_title.setText(UIUtils.getString(R.string.global_search));
        // The adapter gets this list as its first data; later picture results replace it through
        // setDatas.
        mSelectPositions = new ArrayList<>();
        mSelectPositions.add(LAST_ICON);
        mAdapter = new PictureGridViewAdapter(gv_imgs, mSelectPositions);
        gv_imgs.setAdapter(mAdapter);
        // The controller must exist before the watchers below are added, because each watcher
        // calls it on the first edit.
        controller = new GroupFindEventController(this, this);
        getScreenWidth();
        initTextChangedListener();
        InitConfig();
    }

    /**
     * Returns the default display's width in pixels, e.g. 1080 on a 1080x1920 screen.
     */
    public int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Configures the ImagePicker instance so each pick is a single picture with a camera option,
     * cropped to an 800x800 pixel rectangle.
     */
    private void InitConfig() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    }

    private void initTextChangedListener() {
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When isMessyCode flags the title, the user is warned and the field is emptied;
                // setText re-runs this watcher with the empty text, so the controller's title is
                // updated on that second pass if the check accepts it.
                if (StringUtils.isMessyCode(s.toString())) {
                    UIUtils.showToastSafe(getString(R.string.input_error));
                    et_title.setText("");
                } else {
                    // Only trimmed text reaches the controller, so leading or trailing spaces are
                    // not stored as the title on this path.
                    controller.refreshTitle(s.toString().trim());
                }
            }
        });
        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.refreshDescribe(s.toString().trim());
            }
        });
        cet_offer_reward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.refreshOfferReward(s.toString().trim());
            }
        });
        cet_lost_property_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.refreshLostPropertyVerificationCode(s.toString().trim());
            }
        });
    }


    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        // The keyboard is closed before finish so it does not stay open as the screen goes away.
        hideSoftKeyboard();
        finish();

    }

    /**
     * The isUseGoogleMap flag, also checked by selectLocaion, picks the provider: Google opens the
     * place picker on the stored lose_location, otherwise a search screen opens.
     */
    @OnClick(R.id.tv_location)
    public void getLocation(View view) {
        //1.查看是否使用GoogleMap
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            searchLocationWithGoogle();
        } else {
            searchLocationWithBaidu();
        }
    }

    /**
     * 使用Google地图查找物品最后位置
     */
    private void searchLocationWithGoogle() {
        //选择位置
        selectLocaionWithGoogle(controller.getData().lose_location);
    }

    /**
     * 用百度地图查找物品最后位置
     */
    private void searchLocationWithBaidu() {
        // The groupFind extra of 1 goes to SearchLocationActivity, and request code 10 is shared
        // with selectLocaionWithBaidu, so the controller gets both results under the same code.
        Intent intent = new Intent(this, SearchLocationActivity.class);
        intent.putExtra("groupFind", 1);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.img_open_location)
    public void selectLocaion(View view) {
        // Reads the location already held by the controller so the picker can start from it; an
        // unset location has latitude and longitude of 0.
        LocationBean locationBean = controller.getData().lose_location;
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            selectLocaionWithGoogle(locationBean);
        } else {
            selectLocaionWithBaidu(locationBean);
        }
    }

    /**
     * Opens Google's PlacePicker with request code 1, centred on the stored location when one
     * exists; any exception while building the intent, for example when Google Play services
     * cannot be used, falls back to the Baidu picker with the same location.
     */
    private void selectLocaionWithGoogle(LocationBean locationBean) {
        try {
            // Bounds are set only when either coordinate is non-zero, so a location of exactly (0,
            // 0) opens the picker with no preset area.
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
            //如果已经有选择的位置，那么我们在地图上进行一下定位
            if (locationBean.latitude != 0 || locationBean.longitude != 0) {
                double latitude = locationBean.latitude;
                double longitude = locationBean.longitude;
                //判断如果是港澳台需要做地图定位不一样
                if (Locationhelper.getInstance().isHongkongOrMacaoOrTaiwan(GroupFindEventActivity.this, locationBean.latitude, locationBean.longitude)) {
                    // gcj02towgs84NoCheck takes longitude first and returns {longitude, latitude},
                    // which is why index 1 becomes latitude and index 0 longitude.
                    double[] latLngArray = CoordinateTransformUtil.gcj02towgs84NoCheck(locationBean.longitude, locationBean.latitude);
                    latitude = latLngArray[1];
                    longitude = latLngArray[0];
                }
                // Bounds built from a single point have zero size, so the picker centres on that
                // point.
                builder.setLatLngBounds(LatLngBounds.builder().include(new LatLng(latitude, longitude)).build());
            }
            startActivityForResult(builder.build(GroupFindEventActivity.this), 1);
        } catch (Exception e) {
            e.printStackTrace();
            selectLocaionWithBaidu(locationBean);
        }
    }

    private void selectLocaionWithBaidu(LocationBean locationBean) {
        // Passes the stored name and coordinates so SelectLocateActivity can start from them; the
        // result comes back under request code 10.
        Intent intent = new Intent(this, SelectLocateActivity.class);
        intent.putExtra("address", locationBean.name);
        intent.putExtra("address_latitude", locationBean.latitude);
        intent.putExtra("address_longitude", locationBean.longitude);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.tv_event_lost_time)
    public void selectTime(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard with the tapped view's window token before handing off to
        // controller.startLostTime, so the keyboard does not stay over what follows.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        controller.startLostTime();
    }

    @OnClick({R.id.tv_global_add_beacons_num, R.id.tv_binding_beacon})
    public void signDevece(View view) {
        controller.signBeacons(7);
    }

    /**
     * 时间选择
     *
     * @param time
     */
    @Override
    public void selectedLostTimeResult(long time) {
        // time arrives in seconds and is multiplied by 1000 for TimeUtils, e.g. 60 becomes 60000
        // ms; the text turns black once a time has been chosen.
        tv_lost_time.setText(TimeUtils.f_long_2_str(time * 1000));
        tv_lost_time.setTextColor(UIUtils.getColor(R.color.black));
    }

    /**
     * 位置添加选择
     *
     * @param address
     */
    @Override
    public void refreshLocation(String address) {
        tv_location.setText(address);
        // The height is copied in a posted Runnable because the new text is measured only after
        // the next layout pass; reading it at once would give the height for the old text.
        tv_location.post(new Runnable() {
            @Override
            public void run() {
                tv_location_text.setHeight(tv_location.getMeasuredHeight());
            }
        });

    }

    /**
     * 选择的事物图片
     *
     * @param picks
     */
    @Override
    public void selectPicturesResult(List<String> picks) {
        // The add tile is appended unless six pictures are already present, so a full set of six
        // shows no add tile, e.g. three paths become four entries; the list passed in is changed
        // in place.
        if (picks.size() != 6) {
            picks.add(LAST_ICON);
        }
        mAdapter.setDatas(picks);

    }

    //显示图片
    public void displayImage(String path, ImageView iv) {
        // Loads a local file through Glide, resized to a square one third of the display width and
        // centre-cropped, with loadfaild shown while loading; on a 1080-pixel-wide display each
        // thumbnail is 360x360.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        Glide.with(this)
                .load("file://" + path)
                .override(widthPixels / 3, widthPixels / 3)
                .placeholder(R.drawable.loadfaild)
                .centerCrop()
                .into(iv);
    }

    /**
     * 选择的事物图片适配器
     */
    private class PictureGridViewAdapter extends SuperBaseAdapter<String> {
        /**
         * Grid adapter over the picture list, where mDatas is the list held by the base class;
         * every cell, the add tile included, uses an EventImgHolder.
         */
        public PictureGridViewAdapter(AbsListView absListView, List<String> datas) {
            super(absListView, datas);
        }

        @Override
        protected BaseHolder<String> getHolder(int type, ViewGroup parent) {
            return new EventImgHolder();
        }

        @Override
        protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The marker is the last entry in every list built here, so tapping it starts picture
            // selection unless the list has seven entries.
            if (LAST_ICON.equals(mDatas.get(position))) {
                if (mDatas.size() == 7) {
                    UIUtils.showToastSafe(getString(R.string.max_upload_img_count_six));
                    return;
                }
                controller.startSelectPictures();
            }else{
                //点击图片的时候
                List<String> selectPicturesMessage = new ArrayList<String>(mDatas);
                // A copy without the marker goes to the detail viewer; since the marker is last,
                // the tapped position picks the same picture in the copy, e.g. position 2 in [a,
                // b, c, LAST_ICON] is c in [a, b, c].
                selectPicturesMessage.remove(LAST_ICON);
                Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                intent.putExtra("image_position", position);
                intent.putExtra("isAddServeLocation", false);
                intent.putExtra("isCan_Delete", true);
                intent.putStringArrayListExtra("image_datas", (ArrayList<String>) selectPicturesMessage);
                // The viewer's result comes back under request code 5 and reaches the controller
                // like every other result.
                startActivityForResult(intent,5);
            }
        }
    }


    //选择发布丢失物信息
    @OnClick(R.id.tv_start_release)
    public void startRelease(View view) {
        // Publishing is left to the controller, which holds the values collected by the watchers
        // and callbacks above.
        controller.startRelease();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including 1, 5 and 10 started from this screen, goes on to the
        // controller after the base class has seen it.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否添加了设备刷新
     * @param groupFindBean
     */
    @Override
    public void refreshBeaconsNum(GroupFindBean groupFindBean) {
        // Joins have_bean_add, the count and one_device, e.g. two beacons give prefix + "2" +
        // suffix; a null or empty list clears the label.
        if(groupFindBean.beacons != null && groupFindBean.beacons.size()> 0) {
            tv_global_add_beacons_num.setText(UIUtils.getString(R.string.have_bean_add) + groupFindBean.beacons.size() + UIUtils.getString(R.string.one_device));
        }else {
            tv_global_add_beacons_num.setText("");
        }
    }
}
