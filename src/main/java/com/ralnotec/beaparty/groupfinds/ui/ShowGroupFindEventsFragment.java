/*
 * Shows group-find events in a two-column grid, loaded page by page through
 * ShowGroupFindController, which reports back through refreshUIFromTop, refreshUIFromBottom,
 * onCompleted and onError. initView builds the controller, adapter and list and registers for
 * Bluetooth state changes. onViewCreated then starts the first load, guarded by flag so it runs
 * once per created view. A top pull asks the controller for a new location, and a bottom pull
 * requests the next page from the current item count. The controller's location receiver is
 * registered only between onStart and onStop.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.manager.BealinksBluetoothManager;
import com.ralnotec.beaparty.groupfinds.adapter.GroupFindSimpleAdapter;
import com.ralnotec.beaparty.groupfinds.controllers.ShowGroupFindController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.helper.TransitionHelper;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.AddPopWindow;
import com.ralnotec.beaparty.view.GridDividerItemDecoration;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

/*
* 显示线下活动
* */
public class ShowGroupFindEventsFragment extends BaseFragment implements BluetoothListener,ShowGroupFindController.ShowEventsControllerListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * These fields are filled by the view binder and are only valid while the view is bound, which
     * is why the callbacks below check them for null.
     */
    @Bind(R.id.title_bar)
    protected IMEaseTitleBar titleBar;

    //列表
    @Bind(R.id.lv_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;
    @Bind(R.id.tv_please_open_bluetooth)
    TextView tv_please_open_bluetooth;

    //创建PopupWindw
    private AddPopWindow morePopWindow;
    //适配器
    private GroupFindSimpleAdapter mAdapter;
    //控制器
    private ShowGroupFindController controller;
    //首次加载标记，每次创建视图后 loadData 只执行一次
    private boolean flag = true;

    /**
     * A fresh controller and adapter are created on every call, so a recreated view starts with an
     * empty list rather than the previous items.
     */
    @Override
    protected void initView() {
        morePopWindow = new AddPopWindow(getActivity());
        controller = new ShowGroupFindController(this);

        mAdapter = new GroupFindSimpleAdapter();
        flag = true;
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data. The item is cast to Parcelable for
                // the "eventData" extra, so GroupFindSimple must implement Parcelable or the cast
                // throws.
                GroupFindSimple data = (GroupFindSimple) adapter.getData().get(position);

                Intent intent = new Intent(getContext(), GroupFindActivity.class);
                intent.putExtra("eventData", (Parcelable) data);

                // fl_img inside the tapped cell is paired with the name "gourp_find_img".
                // GroupFindActivity must give its image the same transition name for the
                // shared-element animation to connect.
                ActivityOptionsCompat activityOptions =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                TransitionHelper.createSafeTransitionParticipants(getActivity(),false,
                                        new Pair<View, String>(view.findViewById(R.id.fl_img), "gourp_find_img")));
                ActivityCompat.startActivity(getContext(), intent, activityOptions.toBundle());
            }
        });
        // Two columns with a 5dp gap, converted to pixels by dip2px before being handed to the
        // divider.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(UIUtils.dip2px(5), getResources().getColor(R.color.color_bealinks_group_find_decoration)));
        mRecyclerView.setAdapter(mAdapter);

        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        tv_empty_des.setText(getString(R.string.no_group_find));
        btn_empty.setText(getString(R.string.reload));

        // Sets only the starting visibility of the Bluetooth prompt. After this,
        // notifyrBluetoothOpen and notifyrBluetoothClose keep it in step through the listener
        // registered next.
        if(BealinksBluetoothManager.isBluetoothEnabled()){
            tv_please_open_bluetooth.setVisibility(View.GONE);
        }else{
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        }

        // Removed in onDestroy rather than when the view goes away, so Bluetooth callbacks can
        // arrive while the views are unbound.
        ListenerManager.getInstance().addBluetoothListener(this);

    }



    @Override
    public void onStart() {
        super.onStart();
        // Uses the controller's receiver, so controller must already be set when onStart runs. The
        // action string must match whatever broadcasts location updates.
        getActivity().registerReceiver(controller.getLocationUpdateReceiver(), new IntentFilter("com.ralnotec.beaparty.action.location_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must unregister the same receiver instance registered in onStart. Unregistering one that
        // was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(controller.getLocationUpdateReceiver());
    }

    @Override
    protected void setUpView() {
        titleBar.setMiddleText(getString(R.string.main_beaparty));
        titleBar.setRightLayoutVisibility(View.VISIBLE);

        titleBar.setRightImageMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // morePopWindow becomes null in onDestroy, so the click is ignored after that.
                if (morePopWindow != null){
                    morePopWindow.showPopupWindow(titleBar.getRightImageMore());
                }
            }
        });
        titleBar.setRightImageSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_show_events;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called every time the view is recreated, e.g. returning from the back stack. The flag in
        // loadData is reset in initView, so each new adapter is loaded once.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A window still on screen is dismissed before the reference is dropped, so it is not left
        // attached to the activity.
        if(morePopWindow != null){
            if(morePopWindow.isShowing()){
                morePopWindow.dismiss();
            }
            morePopWindow = null;
        }
        ListenerManager.getInstance().removeBluetoothListener(this);
    }

    @Override
    public void loadData(){
        // flag is cleared before the asynchronous call, so a second loadData made before the
        // result arrives does nothing.
        if (flag) {
            flag = false;
            if (mLoadProgressLayout != null) {
                mLoadProgressLayout.showLoadingView();
            }
            // Recreated if missing so the load cannot fail on a null controller. This is the same
            // call the retry buttons make in onClickBtn.
            if (controller == null){
                controller = new ShowGroupFindController(this);
            }
            controller.asyncLoad(true, 0);
        }
    }

    @OnClick({R.id.btnTryAgain,R.id.btn_empty,R.id.tv_please_open_bluetooth})
    public void onClickBtn(View v) {
        // Both retry buttons reload from offset 0 without checking flag, so every click that gets
        // past the debouncing starts a new load.
        switch (v.getId()){
            case R.id.btnTryAgain:
            case R.id.btn_empty:
                if(mLoadProgressLayout != null){
                    mLoadProgressLayout.showLoadingView();
                }
                if (controller == null){
                    controller = new ShowGroupFindController(this);
                }
                controller.asyncLoad(true, 0);
                break;
            case R.id.tv_please_open_bluetooth:
                // RxPermissions emits a single Boolean that is true only when both Bluetooth
                // permissions are granted. The subscription is handed to getRxManager in
                // onSubscribe.
                new RxPermissions(getActivity()).request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                getRxManager().add(d);
                            }

                            @Override
                            public void onNext(@NonNull Boolean aBoolean) {
                                if (aBoolean) {
                                    //权限已允许，直接打开蓝牙
                                    BealinksBluetoothManager.turnOnBluetooth();
                                }else {
                                    BealinksBluetoothManager.turnOnBluetooth(getContext());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull only asks for a new location and does not reload the list here. A bottom pull
        // uses the current item count as the offset, so with 20 items loaded the next page starts
        // at 20.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            controller.requestLocation();
        } else {
            controller.asyncLoad(false, mAdapter.getData().size());
        }
    }

    @Override
    public void refreshUIFromTop(List<GroupFindSimple> data) {
        // Replaces the whole list. When the result is empty, the empty view is shown with its
        // reload button.
        if(mAdapter != null){
            mAdapter.setNewData(data);
        }
        if(mLoadProgressLayout != null){
            if(Check.isEmpty(data)){
                mLoadProgressLayout.showEmptyView();
            }else{
                mLoadProgressLayout.showContentView();
            }
        }
        refreshUI();
    }

    @Override
    public void refreshUIFromBottom(List<GroupFindSimple> data) {
        // Appends the page after the existing items, so the next bottom offset grows by the size
        // of data.
        mAdapter.addData(data);
        mAdapter.notifyDataSetChanged();
        refreshUI();
    }

    @Override
    public void refreshUI() {
        // Stops the refresh spinner only if it is running. The result callbacks all end here or
        // repeat this check.
        if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCompleted() {
        // Switches to the content view even when nothing was added, and also stops any running
        // pull.
        if(mLoadProgressLayout != null){
            mLoadProgressLayout.showContentView();
        }
        if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onError() {
        if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        if(mLoadProgressLayout != null){
            // The error view holds btnTryAgain, whose click goes back through onClickBtn to reload
            // from offset 0.
            mLoadProgressLayout.showErrorView();
        }
    }

    @Override
    public void notifyrBluetoothOpen() {
        // The Bluetooth listener outlives the bound views, so the prompt may already be null when
        // this is called.
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyrBluetoothClose() {
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        }
    }
}
