/*
 * Shows the detail screen of one lost-item event and acts as the view half of GroupFindContract,
 * while GroupFindController holds the logic. onCreate sizes the banner, postpones the
 * shared-element enter transition and wires listeners in initView, then creates the controller and
 * hands it the launching intent. The controller calls back into the show and refresh methods,
 * filling the screen first from a summary and then from the full details. Clicks reach onBtnClick
 * or the popup listener and go on to the controller. The scroll listener fades the toolbar in as
 * the banner scrolls away, and mMapFragment makes back remove the map before the screen closes.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.constant.GroupFindBtn;
import com.ralnotec.beaparty.groupfinds.controllers.GroupFindController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.groupfinds.listener.MapFragmentLifecycleCallbacks;
import com.ralnotec.beaparty.groupfinds.repositorys.GlideImageLoader;
import com.ralnotec.beaparty.groupfinds.ui_interface.GroupFindContract;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.GroupFindPopWindow;
import com.ralnotec.beaparty.view.ObservableScrollView;
import com.ralnotec.beaparty.view.selector.SelectorButton;
import com.ralnotec.beaparty.view.selector.SelectorLeftTextView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GroupFindActivity extends BaseActivity implements GroupFindContract.View {

    public static final String EVENT_ID = "eventId";
    public static final String EVENT_DATA = "eventData";
    public static final String EVENT_SHOW_RED_PACKET = "event_show_red_packet";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * 返回
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * 更多
     */
    @Bind(R.id.iv_more)
    ImageView iv_more;
    /**
     * 标题
     */
    @Bind(R.id.tv_bar_title)
    TextView tv_bar_title;
    /**
     * 内容容器
     */
    @Bind(R.id.sl_content)
    ObservableScrollView mContentContainer;
    /**
     * 轮播图
     */
    @Bind(R.id.banner)
    Banner mBanner;

    /**
     * 悬赏红包小Icon
     */
    @Bind(R.id.iv_red_pocket)
    GifImageView iv_red_pocket;

    /**
     * 标题
     */
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * 内容
     */
    @Bind(R.id.tv_content)
    TextView tv_content;
    /**
     * 昵称
     */
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;

    /**
     * 浏览
     */
    @Bind(R.id.tv_browse)
    TextView tv_browse;

    /**
     * 失去的时间
     */
    @Bind(R.id.tv_lose_time)
    TextView tv_lose_time;
    /**
     * 地点
     */
    @Bind(R.id.tv_location)
    TextView tv_location;
    /**
     * 报名按钮
     */
    @Bind(R.id.sbtn_sign_up)
    SelectorButton sbtn_sign_up;

    /**
     * 参与者
     */
    @Bind(R.id.tv_attendees)
    TextView tv_attendees;
    /**
     * 绑定手环定位失物信息面板
     */
    @Bind(R.id.rl_beacon_distance)
    RelativeLayout rl_beacon_distance;

    /**
     * 与失物之间的距离
     */
    @Bind(R.id.tv_beacon_distance)
    TextView tv_beacon_distance;

    /**
     * 该活动已经被删除
     */
    @Bind(R.id.rl_event_deleted)
    RelativeLayout rl_event_deleted;

    /**
     * 点击跳转失物地点
     */
    @Bind(R.id.ll_lost_location)
    LinearLayout ll_lost_location;

    /**
     * 地图
     */
    @Bind(R.id.map)
    FrameLayout map;

    /**
     * 定位绑定描述
     */
    @Bind(R.id.stv_binding)
    SelectorLeftTextView stv_binding;

    /**
     * Made visible once the details have loaded.
     */
    @Bind(R.id.rl_group)
    RelativeLayout rl_group;


    /**
     * Serves only as a loading spinner: initView turns off its pull gestures, and showLoadingView
     * and showErrorView switch it on and off.
     */
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * 加载失败
     */
    @Bind(R.id.ll_load_error)
    LinearLayout ll_load_error;

    /**
     * 蒙版
     */
    @Bind(R.id.mask)
    View mask;

    /**
     * Map的生命周期监听
     */
    private MapFragmentLifecycleCallbacks mMapFragmentLifecycleCallbacks;


    /**
     * Created in onCreate and set to null in onDestroy; callers such as onActivityResult rely on
     * it still being set.
     */
    private GroupFindContract.Controller mController;

    /**
     * Image strings behind the banner, read by the banner click listener. It first holds the
     * single summary image, then the detail images when that list is non-empty.
     */
    private List<String> mGroupFindImgs;

    /**
     * Scroll distance in pixels over which the toolbar fades from transparent to solid, equal to
     * the banner height less the toolbar height; for a 1080 px wide screen and a 168 px toolbar it
     * is 912.
     */
    private int bannerHeight;

    /**
     * Non-null while a map fragment added by onLoadGroupFindDetailsSucceed is shown; killMySafe
     * checks it to decide whether back removes the map or closes the screen.
     */
    private SupportMapFragment mMapFragment;


    @Override
    protected int getContentViewId() {
        return R.layout.act_group_find;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code after this call uses the bound views directly, so binding has to be done by the
        // time the base onCreate returns.
        super.onCreate(savedInstanceState);

        //计算轮播图的大小
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels);
        // Makes the banner square, full width with a height equal to the screen width in pixels,
        // e.g. 1080 by 1080. This must come before initView, which reads this height to compute
        // bannerHeight.
        mBanner.setLayoutParams(layoutParams);

        // 延迟进场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter transition until the banner is about to draw for the first time with
            // its new size applied.
            postponeEnterTransition();
            scheduleStartPostponedTransition(mBanner);
        }

        // initView runs before the controller exists so that the listeners and bannerHeight are in
        // place before any data arrives through onStart.
        initView();
        mController = new GroupFindController(this);
        //启动
        mController.onStart(getIntent());
    }

    /**
     * 在共享元素绘制前开始延迟的进场动画
     *
     * @param sharedElement 共享元素
     */
    private void scheduleStartPostponedTransition(final View sharedElement) {
        sharedElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it fire only once; returning true lets
                        // the pending frame draw.
                        sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The listener is only registered on API 21 and up, where
                        // startPostponedEnterTransition exists; the check repeats that condition
                        // for this call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Tears down in reverse order of setup: the controller is released and nulled, the map
        // lifecycle callbacks are unregistered, and then the base class finishes destruction.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        if (mMapFragmentLifecycleCallbacks != null) {
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mMapFragmentLifecycleCallbacks);
            mMapFragmentLifecycleCallbacks = null;
        }
        super.onDestroy();
    }

    private void initView() {
        //沉浸式
        mImmersionBar.fitsSystemWindows(false).transparentStatusBar().barAlpha(0f).init();
        // The status bar starts transparent at zero alpha, the same state the scroll listener
        // restores at the top.
        ImmersionBar.setTitleBar(GroupFindActivity.this, mToolbar);
        //初始化界面
        ViewGroup.LayoutParams bannerViewLp = mBanner.getLayoutParams();
        ViewGroup.LayoutParams toolbarViewLp = mToolbar.getLayoutParams();
        // Both heights are read from layout params, so the toolbar needs a fixed pixel height
        // there; the banner's height is the screen width set in onCreate.
        bannerHeight = bannerViewLp.height - toolbarViewLp.height;
        // blendARGB with ratio 0 returns its first colour, 0, which is fully transparent, so the
        // toolbar starts invisible over the banner.
        mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(GroupFindActivity.this,

                R.color.color_bealinks_dark_blue), 0));

        //注册监听
        mContentContainer.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Three bands of scroll offset y. At or above the top, the bar is transparent with
                // the *_bg icons and no title. Up to bannerHeight, the colour and status bar alpha
                // scale with y. Past it, the bar is solid with the other icons and the title
                // shown. The middle band changes neither the icons nor the title, so they keep
                // whatever the last outer band set.
                if (y <= 0) {
                    mImmersionBar.fitsSystemWindows(false).transparentStatusBar().barAlpha(0f).init();
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(GroupFindActivity.this,
                            R.color.color_bealinks_dark_blue), 0));
                    iv_back.setImageResource(R.drawable.arrows_back_bg);
                    iv_more.setImageResource(R.drawable.group_find_more_bg);
                    tv_bar_title.setVisibility(View.INVISIBLE);
                } else if (y <= bannerHeight) {
                    // With bannerHeight 912 and y 456, scale is 0.5: the status bar alpha becomes
                    // 0.1 and the toolbar colour is halfway from transparent to the dark blue.
                    float scale = (float) y / bannerHeight;
                    mImmersionBar.barAlpha(0.2f * scale).init();
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(GroupFindActivity.this,
                            R.color.color_bealinks_dark_blue), scale));
                } else {
                    mImmersionBar.fitsSystemWindows(false).transparentStatusBar().barAlpha(0.2f).init();
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(GroupFindActivity.this,
                            R.color.color_bealinks_dark_blue), 1));
                    iv_back.setImageResource(R.drawable.arrows_back_group);
                    iv_more.setImageResource(R.drawable.group_find_more);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });

        // NONE disables both pull directions, so refreshing shows only when this class sets it;
        // the lost-location row below is likewise kept unclickable until
        // onLoadGroupFindDetailsSucceed turns clicks back on.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.NONE);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_green_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_red_light);
        //禁掉点击失物地址
        ll_lost_location.setClickable(false);
        //注册轮播图点击监听
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The check skips clicks when no image list is set yet or the position is past its
                // end. The list is copied into an ArrayList because putStringArrayListExtra takes
                // only that type.
                if (mGroupFindImgs != null && mGroupFindImgs.size() > position) {
                    Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                    intent.putExtra("image_position", position);
                    intent.putStringArrayListExtra("image_datas", new ArrayList<>(mGroupFindImgs));
                    UIUtils.startActivity(intent);
                }
            }
        });
        //注册Map生命周期监听
        mMapFragmentLifecycleCallbacks = new MapFragmentLifecycleCallbacks();
        // Passing true also reports events of nested child fragments, not only fragments added
        // directly to this activity.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mMapFragmentLifecycleCallbacks, true);
    }


    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_reload, R.id.iv_red_pocket, R.id.ll_lost_location, R.id.sbtn_sign_up, R.id.stv_binding, R.id.stv_trail})
    public void onBtnClick(View view) {
        // The ids come from the @OnClick list; an id without a matching case does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                killMySafe();
                break;
            case R.id.iv_more:
                mController.showGroupFindMenu();
                break;
            case R.id.iv_red_pocket:
                mController.onClickRedPacketBtn();
                break;
            case R.id.ll_lost_location:
                mController.onClickGotoLostLocation();
                break;
            case R.id.sbtn_sign_up:
                mController.onClickRegistration();
                break;
            case R.id.stv_binding:
                mController.onClickGotoBinding();
                break;
            case R.id.stv_trail:
                mController.onClickGotoTrail();
                break;
            case R.id.tv_reload:
                // Slides the error panel down by its own measured height over 200 ms, and asks the
                // controller to reload only once the slide has ended.
                ObjectAnimator loadErrorHide = ObjectAnimator.ofFloat(ll_load_error, "translationY",
                        0, ll_load_error.getMeasuredHeight());
                loadErrorHide.setDuration(200);
                loadErrorHide.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mController.startLoadGroupFindDetails();
                    }
                });
                loadErrorHide.start();
                break;
        }
    }

    @Override
    public void showLoadingView() {
        // Posted to the view's queue so that it runs on the UI thread after work already queued
        // there, such as a pending layout pass.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
                ll_load_error.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void showErrorView() {
        // The error panel appears 500 ms after the call; the null check skips the update if the
        // bound fields were cleared in the meantime.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipyRefreshLayout != null) {
                    mSwipyRefreshLayout.setRefreshing(false);
                    ll_load_error.setVisibility(View.VISIBLE);
                    // Reverse of the reload slide: the panel starts its own height below its place
                    // and moves back to 0 over 200 ms.
                    ObjectAnimator loadErrorHide = ObjectAnimator.ofFloat(ll_load_error, "translationY",

                            ll_load_error.getMeasuredHeight(), 0);
                    loadErrorHide.setDuration(200);
                    loadErrorHide.start();
                }
            }
        }, 500);
    }

    /**
     * Fills the screen from the summary before the full details arrive, with a one-image banner
     * plus the title, publisher, loss time and place. getLoseLocation must not return null, or the
     * last line fails.
     */
    @Override
    public void refreshUIWithGroupFindSimple(GroupFindSimple groupFindSimple) {
        //初始化轮播图
        List<String> images = new ArrayList<>();
        images.add(groupFindSimple.getImage());
        mGroupFindImgs = images;
        mBanner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5000)
                .start();
        //初始化标题、发布人名称、时间、地点
        tv_title.setText(groupFindSimple.getTitle());
        tv_nick_name.setText(UIUtils.getString(R.string.publisher) + groupFindSimple.getCreatorName());
        // The time is in seconds and is converted to milliseconds for formatting, e.g. 90 becomes
        // 90000; the long literal makes the product long, so it cannot overflow int.
        tv_lose_time.setText(UIUtils.getString(R.string.group_find_list_lost_time, TimeUtils.f_long_2_str(groupFindSimple.getLoseTime() * 1000L)));
        tv_location.setText(UIUtils.getString(R.string.group_find_lost_loacation) + groupFindSimple.getLoseLocation().name);
    }

    @Override
    public void showRedPacketBtn() {
        // Also called from the details callback, which instead hides the icon with GONE when there
        // is no red packet.
        iv_red_pocket.setVisibility(View.VISIBLE);
        iv_red_pocket.setImageResource(R.drawable.red_packet);
    }

    @Override
    public void showRedPocketDialog() {
        // The dialog is built from give_red_pocket: close only dismisses it, while the send button
        // dismisses it and then asks the controller to send.
        NiceDialog.init()
                .setLayoutId(R.layout.give_red_pocket)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        ((ImageView) holder.getView(R.id.iv_bg)).setImageResource(R.drawable.give_red_pocket_bg);
                        holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.sbtn_send_red_packet, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mController.onClickSendRedPacket();
                            }
                        });
                    }
                })
                .setWidth(300)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onLoadGroupFindDetailsSucceed(GroupFindBean groupFindBean, boolean hasBinding) {

        // Stops the spinner started by showLoadingView.
        mSwipyRefreshLayout.setRefreshing(false);

        //允许点击失物地址
        ll_lost_location.setClickable(true);
        //设置轮播图数据
        if (groupFindBean.images != null && groupFindBean.images.size() > 0) {
            // Only a non-empty list replaces the banner; otherwise the image set from the summary
            // stays.
            mGroupFindImgs = groupFindBean.images;
            mBanner.setImages(groupFindBean.images)
                    .setImageLoader(new GlideImageLoader())
                    .setDelayTime(5000)
                    .start();
        }
        //显示与隐藏包红包图片
        if (groupFindBean.has_red_packet) {
            showRedPacketBtn();
        } else {
            iv_red_pocket.setVisibility(View.GONE);
        }
        //设置标题、发布人、浏览数、参与数、失去的时间、失去的地点
        tv_title.setText(groupFindBean.title);
        tv_nick_name.setText(UIUtils.getString(R.string.publisher) + groupFindBean.creator_name);
        tv_browse.setText(UIUtils.getString(R.string.x_browses, groupFindBean.browse_count));
        tv_attendees.setVisibility(View.VISIBLE);
        // With a last attendee name, the text uses the attendees string with the name and the
        // count; otherwise it uses attendees_on_count with the count only.
        if (!Check.isEmpty(groupFindBean.last_attendee_name)) {
            tv_attendees.setText(UIUtils.getString(R.string.attendees, groupFindBean.last_attendee_name, groupFindBean.attendees_count));
        } else {
            tv_attendees.setText(UIUtils.getString(R.string.attendees_on_count, groupFindBean.attendees_count));
        }
        tv_lose_time.setText(UIUtils.getString(R.string.group_find_list_lost_time, TimeUtils.f_long_2_str(groupFindBean.lose_time * 1000L)));
        tv_location.setText(UIUtils.getString(R.string.group_find_lost_loacation) + groupFindBean.lose_location.name);

        // A non-empty reward goes in front of the description and is coloured orange. rewardDesc
        // is the reward mark, the reward and two spaces, and the span covers exactly its length,
        // e.g. 0 to 7 for a 3-character mark and reward "50".
        if (Check.isEmpty(groupFindBean.reward)) {
            tv_content.setText(groupFindBean.description);
        } else {
            String rewardDesc = UIUtils.getString(R.string.offer_reward_mark) + groupFindBean.reward + "  ";
            SpannableString spannableString = new SpannableString(rewardDesc + groupFindBean.description);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(UIUtils.getContext(), R.color.color_bealinks_orange)), 0, rewardDesc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_content.setText(spannableString);
        }

        // ================================================================
        // 报名按钮是否显示
        // ================================================================

        if (groupFindBean.group_find_state == 0) {
            // Sign up shows only when all three hold: state 0, is_attendee 0 and no binding. Any
            // other state hides it.
            if (groupFindBean.is_attendee == 0 && !hasBinding) {
                sbtn_sign_up.setVisibility(View.VISIBLE);
            } else {
                sbtn_sign_up.setVisibility(View.GONE);
            }
        } else {
            sbtn_sign_up.setVisibility(View.GONE);
        }
        // ================================================================
        // 更多菜单
        // ================================================================
        if (groupFindBean.group_find_state != 1) {
            // State 1 hides the more button and shows the deleted panel; other states show the
            // button but do not hide the panel again.
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.INVISIBLE);
            rl_event_deleted.setVisibility(View.VISIBLE);
        }

        // ================================================================
        // 定位绑定描述显示与隐藏
        // ================================================================
        rl_group.setVisibility(View.VISIBLE);
        if (hasBinding) {
            stv_binding.setVisibility(View.VISIBLE);
        } else {
            stv_binding.setVisibility(View.GONE);
        }


        // ================================================================
        // 加载地图
        // ================================================================
        BaiduMapOptions mapOptions = new BaiduMapOptions()
                .compassEnabled(false)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false)
                .scrollGesturesEnabled(false)
                .zoomControlsEnabled(false)
                .zoomGesturesEnabled(false)
                .scaleControlEnabled(false);

        // All gestures and controls are off, so the map is a static preview. The bean reaches the
        // fragment through its arguments under the groupfindevnetinfo key.
        mMapFragment = SupportMapFragment.newInstance(mapOptions);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupfindevnetinfo", groupFindBean);
        mMapFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of the change not being kept on restore. Each successful load adds another
        // fragment, and mMapFragment points to the latest.
        getSupportFragmentManager().beginTransaction().add(R.id.map, mMapFragment, "map_fragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressedSupport() {
        killMySafe();
    }

    /**
     * Back works in two steps while a map is shown: the first press removes the map fragment and
     * hides its container, and the second finishes the screen with the reverse shared-element
     * transition.
     */
    @Override
    public void killMySafe() {
        if (mMapFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mMapFragment).commitAllowingStateLoss();
            mMapFragment = null;
            map.setVisibility(View.GONE);
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void showBeaconDistance() {
        rl_beacon_distance.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindBeaconDistance() {
        rl_beacon_distance.setVisibility(View.GONE);
    }

    @Override
    public void refreshBeaconDistance(String distance) {
        // Appends the unit to the given text unchanged, e.g. "3.5" becomes "3.5m".
        tv_beacon_distance.setText(distance + "m");
    }

    @Override
    public void showMorePopupWindow(List<GroupFindBtn> btns) {
        // The mask stays visible while the popup is open and is hidden again only in
        // onPopupWindowDismiss; each menu choice is forwarded unchanged to the controller.
        mask.setVisibility(View.VISIBLE);
        GroupFindPopWindow groupFindPopWindow = new GroupFindPopWindow(GroupFindActivity.this, btns,
                new GroupFindPopWindow.GroupFindPopWindowListener() {
                    @Override
                    public void onClickGroupChat() {
                        mController.onClickGroupChat();
                    }

                    @Override
                    public void onClickShare() {
                        mController.onClickShare();
                    }

                    @Override
                    public void onClickCancelRegistration() {
                        mController.onClickCancelRegistration();
                    }

                    @Override
                    public void onClickFinded() {
                        mController.onClickFinded();
                    }

                    @Override
                    public void onClickOver() {
                        mController.onClickOver();
                    }

                    @Override
                    public void onClickDelete() {
                        mController.onClickDelete();
                    }

                    @Override
                    public void onClickCancelFavorite() {
                        mController.onClickCancelFavorite();
                    }

                    @Override
                    public void onClickFavorite() {
                        mController.onClickFavorite();
                    }


                    @Override
                    public void onPopupWindowDismiss() {
                        mask.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClickSendRedPacket() {
                        mController.onClickSendRedPacket();
                    }
                });
        // Anchored at the bottom centre of the content view and offset by the navigation bar
        // height.
        groupFindPopWindow.showAtLocation(mContentContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -ImmersionBar.getNavigationBarHeight(GroupFindActivity.this));
    }

    /**
     * Puts the toolbar in the same solid state as a scroll past the banner, except that the more
     * button stays hidden. A later scroll back to the top swaps the icons again but does not show
     * that button.
     */
    @Override
    public void showGroupFindDeleteView() {
        iv_more.setVisibility(View.INVISIBLE);
        mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(this,R.color.color_bealinks_dark_blue), 1));
        iv_back.setImageResource(R.drawable.arrows_back_group);
        tv_bar_title.setVisibility(View.VISIBLE);
        rl_event_deleted.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the controller after the base class has handled them, so mController must
        // still be set here.
        mController.onActivityResult(requestCode, resultCode, data);
    }
}
