/*
 * Shows and edits the beacon actions of one group find, which arrives as a GroupFindBean in the
 * intent. On first use, onCreate writes the group find's beacons to BeaconForGroupFindDao, then
 * reads them back and keeps the first one as the lookup key. loadActions runs from onStart and
 * from the update broadcast; it refills the adapter and shows or hides the action panel. Creating
 * an action sends a template bean to CreateActionActivity, and the returned action is copied onto
 * every stored beacon, saved, and then reloaded. The receiver is registered at the end of onCreate
 * and unregistered in onDestroy.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.ui.CreateActionActivity;
import com.ralnotec.beaparty.broadcast.ActionBeanBroadcastUtils;
import com.ralnotec.beaparty.groupfinds.adapter.GroupFindActionAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class GroupFindBeaconNoticeActivity extends BaseActivity implements GroupFindActionAdapter.OnActionNoOneListener {

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    @Bind(R.id.lv_actions)
    ListView mListView;
    @Bind(R.id.ll_actions)
    LinearLayout ll_actions;

    private SuperBaseAdapter<BeaconActionBean> mAdapter;

    /**
     * Reloads the list when another part of the app reports that an action was executed; any other
     * action the filter lets through is ignored.
     */
    private BroadcastReceiver mActionExecutedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralnotec.beaparty.action.action_executed.update")) {
                loadActions();
            }
        }
    };

    /**
     * Request code for CreateActionActivity; onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQUEST_SUCCEED = 1;

    /**
     * The first stored beacon of the group find; its uuid, major, minor and group find id are the
     * key for every action query in loadActions.
     */
    private BeaconForGroupFind mBeaconForGroupFind;
    private GroupFindBean mData;
    /**
     * All beacons stored for this group find; saveAction writes each new action once per entry.
     */
    private List<BeaconForGroupFind> mBeacons;

    /**
     * The list last loaded into the adapter; onActionNoOne clears it without asking the database
     * again.
     */
    private List<BeaconActionBean> mActionsForGroupFind;

    private BeaconActionBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText(getString(R.string.add_function));
        Intent intent = getIntent();
        if (intent != null) {
            mData = (GroupFindBean) intent.getSerializableExtra("eventData");
            if (mData == null || mData.beacons == null || mData.beacons.size() == 0) {
                // 接收器尚未注册，避免onDestroy中注销
                mActionExecutedBroadcastReceiver = null;
                finish();
                return;
            }

            // Beacons are written only when nothing is stored yet for this group find id, so
            // opening the screen again does not add rows. For example, a group find with 3 beacons
            // produces 3 rows the first time and none after that.
            if (BeaconForGroupFindDao.getInstance().getGroupFindFromId(mData.id) == null) {
                //保存群找的Beacon列表
                if (mData.beacons != null && mData.beacons.size() > 0) {
                    List<BeaconInfo> beacons = mData.beacons;
                    for (BeaconInfo beacon : beacons) {
                        BeaconForGroupFind mBeaconForGroupFind = new BeaconForGroupFind();
                        mBeaconForGroupFind.setGroupFindId(mData.id);
                        mBeaconForGroupFind.setGroupFindTitle(mData.title);
                        mBeaconForGroupFind.setUuid(beacon.uuid);
                        mBeaconForGroupFind.setMajorId(beacon.majorId);
                        mBeaconForGroupFind.setMinorId(beacon.minorId);
                        BeaconForGroupFindDao.getInstance().createOrUpdateData(mBeaconForGroupFind);
                    }
                }
            }
            // The beacons are always read back from storage, even right after saving them, so
            // mBeacons matches what the database holds.
            mBeacons = BeaconForGroupFindDao.getInstance().getBeacons(mData.id);
            mBeaconForGroupFind = mBeacons.get(0);
        }

        initView();
        initReceiver();
    }

    /**
     * 监听后台动作执行的更新广播
     */
    private void initReceiver() {

        IntentFilter lossActionFilter = ActionBeanBroadcastUtils.getUpdateActionFilter();

        // Registration comes after every early-return path in onCreate, which is why the receiver
        // field is set to null before finish().
        registerReceiver(mActionExecutedBroadcastReceiver, lossActionFilter);
    }

    /**
     * 初始化列表及适配器
     */
    private void initView() {
        // The adapter starts with no data and receives its list in onStart. The activity acts both
        // as the adapter's context and as its listener for when the last action is removed.
        mAdapter = new GroupFindActionAdapter(mListView, null, this, this);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is loaded again each time the screen becomes visible, so actions saved while
        // another screen was open appear when the user returns.
        loadActions();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_find_beacon_notice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActionExecutedBroadcastReceiver != null) {
            unregisterReceiver(mActionExecutedBroadcastReceiver);
            mActionExecutedBroadcastReceiver = null;
        }
    }

    private void loadActions() {
        // Only the first beacon is queried. This works because saveAction writes every action for
        // each stored beacon, so the first beacon's actions represent the whole group find.
        mActionsForGroupFind = BeaconActionDao.getInstance().getActionsForGroupFind(mBeaconForGroupFind.getUuid(), mBeaconForGroupFind.getMajorId(), mBeaconForGroupFind.getMinorId(), mBeaconForGroupFind.getGroupFindId());
        // A null or empty result hides the panel, but the adapter still receives that result.
        if (mActionsForGroupFind != null && mActionsForGroupFind.size() > 0) {
            ll_actions.setVisibility(View.VISIBLE);
        } else {
            ll_actions.setVisibility(View.GONE);
        }
        mAdapter.setDatas(mActionsForGroupFind);
    }

    @OnClick(R.id.tv_create_action)
    public void createAction(View view) {
        showAlertDialog();
    }

    private void showAlertDialog() {
        // The template takes the group find id and the first beacon from the intent's list, not
        // from the stored list. The create screen returns a filled-in action, which saveAction
        // then copies to every beacon.
        bean = new BeaconActionBean();
        BeaconInfo beacon = mData.beacons.get(0);
        bean.setOwnerCategory(2);
        bean.setState(1);
        bean.setObjectId(mData.id);
        bean.setBeaconUuid(beacon.uuid);
        bean.setBeaconMajor(beacon.majorId);
        bean.setBeaconMinor(beacon.minorId);

        Intent intent = new Intent(UIUtils.getContext(), CreateActionActivity.class);
        intent.putExtra("beaconActionBean", bean);
        intent.putExtra("isWhereJump", 3);
        startActivityForResult(intent, REQUEST_SUCCEED);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled create screen or any other request code saves nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SUCCEED) {
                // If the result has no action extra, the cast gives null and saveAction returns
                // without changes.
                Serializable data1 = data.getSerializableExtra("actionData");
                BeaconActionBean beaconActionBean = (BeaconActionBean) data1;
                saveAction(beaconActionBean);
            }
        }
    }

    private void saveAction(BeaconActionBean bbean) {
        if (bbean == null) {
            return;
        }

        // The group find's lose time is stamped on the action before copying, so every per-beacon
        // copy carries it.
        bbean.setGroupFindCreateTime(mData.lose_time);

        //保存模型到数据库、一次创建所有Beacon的Action
        for (BeaconForGroupFind beaconInfo : mBeacons) {
            // Each beacon gets its own clone so the saved rows are separate objects. For example,
            // 3 stored beacons produce 3 actions with the same settings and different uuid, major
            // and minor values.
            BeaconActionBean newBeaconActionBean = (BeaconActionBean) bbean.clone();
            newBeaconActionBean.setBeaconUuid(beaconInfo.getUuid());
            newBeaconActionBean.setBeaconMajor(beaconInfo.getMajorId());
            newBeaconActionBean.setBeaconMinor(beaconInfo.getMinorId());

            LogUtils.d("创建群找动作：" + newBeaconActionBean);

            BeaconActionDao.getInstance().createOrUpdateAction(newBeaconActionBean);
        }
        // Reloading afterwards shows the new action and makes the panel visible.
        loadActions();
    }

    @Override
    public void onActionNoOne() {
        mActionsForGroupFind.clear();
        ll_actions.setVisibility(View.GONE);
    }
}
