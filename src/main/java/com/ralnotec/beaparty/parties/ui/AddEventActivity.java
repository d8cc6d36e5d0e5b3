/*
 * Screen for creating an event: the user enters a title and description, picks start and end
 * times, a location, a type and pictures, changes options in a settings holder and presses
 * release. The activity holds the views and forwards user input to AddEventController, which keeps
 * the event data and calls back through the listener methods here to update the views. Results
 * from screens started for a result also go to the controller. The picture grid is backed by a
 * list whose last entry is the LAST_ICON marker, which acts as the add button. initView uses the
 * bound views, so it runs after super.onCreate.
 */
package com.ralnotec.beaparty.parties.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SearchLocationActivity;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.holder.EventImgHolder;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.map.SelectLocateActivity;
import com.ralnotec.beaparty.parties.controllers.AddEventController;
import com.ralnotec.beaparty.parties.domains.ClassifyBean;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.holder.AddEventSettingHolder;
import com.ralnotec.beaparty.utils.GlideImageLoader;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.FlowLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the controller's listener and as the settings holder's data-change listener. Most
 * setting changes are passed straight back to the controller.
 */
public class AddEventActivity extends BaseActivity implements
		AddEventController.AddEventControllerListener, AddEventSettingHolder.OnDataChangeListener {
	@Bind(R.id.tv_event_start_time)
	TextView tv_event_start_time;
	@Bind(R.id.tv_event_end_time)
	TextView tv_event_end_time;
	@Bind(R.id.gv_imgs)
	GridView gv_imgs;

	@Bind(R.id.tv_event_type)
	TextView tv_event_type;

	@Bind(R.id.fl_add_event_setting)
	FrameLayout fl_add_event_setting;

	@Bind(R.id.tv_activity_title)
	TextView tv_title;

	@Bind(R.id.et_title)
	EditText et_title;

	@Bind(R.id.tv_location)
	TextView tv_location;

	@Bind(R.id.et_describe)
	EditText et_describe;

	@Bind(R.id.scroll_view)
	ScrollView scroll_view;

	@Bind(R.id.fl_event_type_options)
	FrameLayout mEventTypeOptions;

	/**
	 * Type option chips. The controller creates them on the first initTypeOptions call, and later
	 * calls reuse the same layout.
	 */
	private FlowLayout flowLayout;

	@Bind(R.id.ll_select_start_time)
	LinearLayout ll_select_start_time;

	@Bind(R.id.ll_select_end_time)
	LinearLayout ll_select_end_time;

	// 图片列表数据,末尾为添加按钮
	private List<String> mSelectPositions;

	// 图片适配器
	private PictureGridViewAdapter mAdapter;

	public final static String EVENTTYPE = "eventtype";

	// 控制器
	private AddEventController controller;

	/**
	 * A marker string in the picture list, not a path. The grid shows it as the add button, and it
	 * is removed before paths are sent to the preview.
	 */
	public static final String LAST_ICON = "LAST_ICON";

	// 活动设置的Holder
	private AddEventSettingHolder mAddEventSettingHolder;

	private boolean mBind;

	/*******************************************************************/
	@Override
	protected int getContentViewId() {
		return R.layout.activity_add_event;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		hideSoftKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*******************************************************************/
	private void initView() {
		// 设置的Holer
		mAddEventSettingHolder = new AddEventSettingHolder(this, this);
		// The holder builds its own view tree, which is hosted inside fl_add_event_setting; it
		// reports changes back through this activity.
		fl_add_event_setting.addView(mAddEventSettingHolder.getRootView());
		tv_title.setText(UIUtils.getString(R.string.add_event));

		mSelectPositions = new ArrayList<String>();
		// The list starts with only the marker, so a new event shows just the add button.
		mSelectPositions.add(LAST_ICON);

		mAdapter = new PictureGridViewAdapter(gv_imgs, mSelectPositions);
		gv_imgs.setAdapter(mAdapter);

		// 创建控制器
		controller = new AddEventController(this, this);

		// Registered after the controller exists, because every text change calls into it.
		initTextChangedListener();
		InitConfig();

	}

	private void InitConfig() {
		// ImagePicker is a shared instance, so these settings apply to any picker opened after
		// this point.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader()); // 设置图片加载器
		imagePicker.setShowCamera(true); // 显示拍照按钮
		imagePicker.setCrop(false); // 允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); // 是否按矩形区域保存
		imagePicker.setSelectLimit(5); // 选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE); // 裁剪框的形状
		imagePicker.setFocusWidth(800); // 裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800); // 裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000); // 保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000); // 保存文件的高度。单位像素

	}

	private void initTypeOptions() {
		if (flowLayout == null)
			flowLayout = controller.initTypeOptions();
		mEventTypeOptions.addView(flowLayout);
		// The options start hidden, and hintOrShowTypeOptions toggles them from there.
		mEventTypeOptions.setVisibility(View.GONE);
	}

	/**
	 * 点击不同的布局,隐藏显示不同的内容
	 * 
	 * @param type
	 *            显示什么类型
	 */
	@Override
	public void hintOrShowTypeOptions(String type) {
		// A null or empty type leaves the current text as it is, which lets selectEventType toggle
		// the panel without changing the label.
		if (!TextUtils.isEmpty(type))
			tv_event_type.setText(type);
		// A visible panel is hidden. An invisible or gone panel is shown, and the controller then
		// highlights the option that matches the current type text.
		switch (mEventTypeOptions.getVisibility()) {
		case View.VISIBLE:
			mEventTypeOptions.setVisibility(View.GONE);
			break;
		case View.INVISIBLE:
		case View.GONE:
			mEventTypeOptions.setVisibility(View.VISIBLE);
			controller.initTypeOptionsColor(tv_event_type.getText().toString()
					.trim(), flowLayout);
			break;
		}
	}

	/**
	 * Adapter for the picture grid. Each item is either a path or the LAST_ICON marker, and
	 * EventImgHolder renders it.
	 */
	private class PictureGridViewAdapter extends SuperBaseAdapter<String> {

		public PictureGridViewAdapter(AbsListView absListView,
				List<String> oldDatas) {
			super(absListView, oldDatas);
		}

		@Override
		protected BaseHolder<String> getHolder(int position, ViewGroup parent) {
			return new EventImgHolder();
		}

		@Override
		protected void onInnerItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A tap on the marker is refused with a toast when the list has 4 entries; otherwise
			// the controller starts picture selection.
			if (LAST_ICON.equals(mDatas.get(position))) {
				if (mDatas.size() == 4) {
					UIUtils.showToastSafe(AddEventActivity.this
							.getString(R.string.max_upload_img_count));
					return;
				}
				controller.startSelectPictures();
			} else {
				// The preview gets a copy without the LAST_ICON marker, so the marker is
				// not sent as an image path and mDatas stays as it is.
				List<String> copyList = new ArrayList<String>(mDatas);
				copyList.remove(LAST_ICON);

				Intent intent = new Intent(UIUtils.getContext(),
						ImageDetailsActivity.class);
				// position is the grid position. The marker is last, so removing it from the copy
				// does not shift the index of any picture before it.
				intent.putExtra("image_position", position);
				intent.putExtra("isAddServeLocation", false);
				intent.putExtra("isCan_Delete", true);
				intent.putStringArrayListExtra(
						"image_datas",
						(ArrayList<String>) copyList);
				// The result, requested with code 5, is handed to the controller in
				// onActivityResult.
				startActivityForResult(intent, 5);
			}
		}
	}

	/**
	 * 监控文本变化
	 */
	/*******************************************************************/

	private void initTextChangedListener() {
		et_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 判断输入的是否是表情
				if (StringUtils.isMessyCode(s.toString())) {
					UIUtils.showToastSafe(getString(R.string.input_error));
					// Setting the text triggers this watcher again with an empty string.
					et_title.setText("");
				} else {
					// The controller gets the whole current title on each edit, not just the
					// changed part.
					controller.refreshTitle(s.toString());
				}
			}
		});
		// 描述
		et_describe.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The description is passed on unfiltered, unlike the title.
				controller.refreshDescribe(s.toString());
			}
		});
	}

	@OnClick(R.id.ll_back)
	public void ll_back(View view) {
		finish();
	}

	/**
	 * 选择事件的开始时间和结束时间
	 * 
	 * @param view
	 */
	@OnClick({ R.id.ll_select_start_time, R.id.ll_select_end_time })
	public void selectTime(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// selectWhich stays 0 for any other id. The start row passes 3 and the end row passes 4,
		// so the controller can tell which time is being picked.
		int selectWhich = 0;
		switch (view.getId()) {
		case R.id.ll_select_start_time:
			selectWhich = 3;
			break;
		case R.id.ll_select_end_time:
			selectWhich = 4;
			break;
		}
		controller.startSelectTime(selectWhich);
	}

	/**
	 * 获取位置
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_location)
	public void getLocation(View view) {
		Intent intent = new Intent(this, SearchLocationActivity.class);
		// Request code 10 is shared with selectLocaion, so both location screens return through
		// the same controller handling.
		startActivityForResult(intent, 10);
	}

	/**
	 * 跳转到地图显示
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_open_location)
	public void selectLocaion(View view) {
		String address = tv_location.getText().toString();
		LocationBean location = controller.getData().location;
		Intent intent = new Intent(this, SelectLocateActivity.class);
		intent.putExtra("addEvent", "addEvent");
		// Coordinates are sent only when the location text is not empty. With no address, the map
		// screen gets an empty address and no coordinates.
		if (TextUtils.isEmpty(address)) {
			intent.putExtra("address", "");
		} else {
			intent.putExtra("address", address);
			intent.putExtra("address_latitude", location.latitude);
			intent.putExtra("address_longitude", location.longitude);
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * 选择事件类型
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_event_type)
	public void selectEventType(View view) {
		hintOrShowTypeOptions(null);
	}

	@Override
	public void signDevcie() {
		controller.signBeacons(SIGN_DEVICE);
	}

	/*******************************************************************/
	public final int SIGN_DEVICE = 2;

	/**
	 * 选择开始时间的回复
	 * 
	 * @param ts
	 */
	@Override
	public void selectStartTimeResult(long ts) {
		// ts is in milliseconds, the unit TimeUtils takes.
		tv_event_start_time.setText(TimeUtils.f_long_2_str(ts));
		tv_event_start_time.setTextColor(UIUtils.getColor(R.color.black));
	}

	/**
	 * 选择结束时间回复
	 * 
	 * @param ts
	 */
	@Override
	public void selectEndTimeResult(long ts) {
		// Uses the same millisecond formatting as the start time.
		tv_event_end_time.setText(TimeUtils.f_long_2_str(ts));
		tv_event_end_time.setTextColor(UIUtils.getColor(R.color.black));
	}

	/**
	 * 刷新Holder视图界面
	 * 
	 * @param event
	 */
	public void refreshHolder(EventBean event) {
		// Like refreshBeaconsNum, this passes the full event to the settings holder's setData.
		mAddEventSettingHolder.setData(event);
	}

	/**
	 * 刷新位置信息
	 * 
	 * @param locationName
	 */
	@Override
	public void refreshLocation(String locationName) {
		tv_location.setText(locationName);
	}

	/**
	 * 刷新类型信息
	 * 
	 * @param typeName
	 */
	@Override
	public void refreshType(String typeName) {
		tv_event_type.setText(typeName);
	}

	/**
	 * 初始化类型选项成功之后回调
	 */
	@Override
	public void initTypeOptionsSucceed() {
		// The controller calls this when the options are ready. initTypeOptions then adds the flow
		// layout to the panel and hides it.
		initTypeOptions();
	}

	@Override
	public void initGlobalSearch(ClassifyBean classify) {
		// 设置类型
		if (classify != null)
			tv_event_type.setText(classify.name);
	}

	/**
	 * 选择图片回复
	 * 
	 * @param datas
	 *            显示的路径
	 */
	@Override
	public void selectPicturesResult(List<String> datas) {
		// The marker is appended unless exactly 3 paths came back, and in that case the grid shows
		// no add button. For example, 2 paths become 3 entries with the add button last. datas
		// itself is changed before it goes to the adapter.
		if (datas.size() != 3) {
			datas.add(LAST_ICON);
		}
		mAdapter.setDatas(datas);
	}

	/**
	 * @param absolutePath
	 *            图片的绝对路径
	 * @param imageView
	 *            显示图片的ImageView
	 */
	public void displayImage(String absolutePath, ImageView imageView) {
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		DrawableTypeRequest<String> request = Glide.with(this).load("file://" + absolutePath);
		// 按屏幕宽度的三分之一加载
		int size = widthPixels / 3;
		// Each thumbnail is requested at a third of the screen width in both directions and
		// center-cropped. On a 1080-pixel-wide screen that is 360 by 360.
		request.override(size, size).placeholder(R.drawable.loadfaild).centerCrop().into(imageView);
	}

	/**
	 * 点击进行发起活动
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_start_release)
	public void startRelease(View view) {
		controller.startRelease();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, reaches the controller after the base class has
		// seen it.
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshCanSeeApplyForm(boolean canSeeApplyForm) {
		// The settings holder's change callbacks from here down are forwarded unchanged to the
		// controller, which keeps the event data.
		controller.refreshCanSeeApplyForm(canSeeApplyForm);
	}

	@Override
	public void refreshCanSeeSignInForm(boolean canSeeApplyForm) {
		controller.refreshCanSeeSignInForm(canSeeApplyForm);
	}

	@Override
	public void refreshCanHandworkSignIn(boolean canHandworkSignIn) {
		controller.refreshCanHandworkSignIn(canHandworkSignIn);
	}

	@Override
	public void refreshAutoFoundChatRoom(boolean autoFoudChatRoom) {
		controller.refreshAutoFoundChatRoom(autoFoudChatRoom);
	}

	@Override
	public void refreshIsOpenEvent(boolean isOpenEven) {
		controller.refreshIsOpenEvent(isOpenEven);
	}

	@Override
	public void refreshAdvancedSettingState(boolean advancedSettingState) {
		controller.refreshAdvancedSettingState(advancedSettingState);
	}

	/**
	 * 屏幕滚动到底部
	 */
	@Override
	public void scrollToDown() {
		// Posting to UIUtils' handler defers reading the scroll offset and content height until
		// the posted task runs.
		UIUtils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Animates from the current scroll offset to the full content height.
				// smoothScrollTo keeps the position within the scrollable range, so a target past
				// the bottom stops at the bottom.
				doScrollDownAnimation(scroll_view.getScrollY(),
						scroll_view.getChildAt(0).getMeasuredHeight());
			}
		});
	}

	/**
	 * 执行到底部动画
	 * 
	 * @param startTop
	 * @param height
	 */
	private void doScrollDownAnimation(int startTop, int height) {
		// 平移动画
		ValueAnimator translationAnimator = ValueAnimator.ofInt(startTop,
				height);
		// Over 800 ms, each frame scrolls to the animated value. For example, going from 0 to 2000
		// puts the view at about 1000 halfway through under the default interpolator.
		translationAnimator.setDuration(800);
		translationAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// 变化的高度
						int currentHeight = (Integer) animation
								.getAnimatedValue();
						scroll_view.smoothScrollTo(0, currentHeight);
					}
				});
		translationAnimator.start();

	}

	@Override
	public void refreshBeaconsNum(EventBean event) {
		mAddEventSettingHolder.setData(event);
	}

}
