/*
 * Screen that shows the default beacon actions in a list and hands every decision to a
 * CreateDefaultActionController. onCreate builds the controller, fills an empty adapter, and then
 * lets the controller start from the intent extras. After that, the controller reads and replaces
 * the list through getDefaultActions and setDefaultActions, and closes the screen through
 * killMySafe. The back row, the hardware back key and the create button only forward to the
 * controller.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.CreateDefaultActionAdapter;
import com.ralnotec.beaparty.beacon.controllers.CreateDefaultActionController;
import com.ralnotec.beaparty.beacon.domains.BeaconActionSelect;
import com.ralnotec.beaparty.beacon.ui_interface.CreateDefaultActionContract;

import java.util.ArrayList;
import java.util.List;

public class CreateDefaultActionActivity extends BaseActivity implements CreateDefaultActionContract.View {

    @Bind(R.id.lv_actions)
    ListView lvActions;

    @Bind(R.id.tv_activity_title)
    TextView tvTitle;

    private CreateDefaultActionContract.Controller mController;

    private CreateDefaultActionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new CreateDefaultActionController(this);
        // initView reads tvTitle and lvActions, so they must already be bound when super.onCreate
        // returns. It runs before onStart so that mAdapter is not null if the controller calls
        // setDefaultActions.
        initView();
        mController.onStart(getIntent().getExtras());
    }

    private void initView() {
        tvTitle.setText(getString(R.string.create_gone_beacon_notice));
        mAdapter = new CreateDefaultActionAdapter(lvActions, new ArrayList<BeaconActionSelect>());
        lvActions.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make sure the controller is released at most once.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.sbtn_create_action})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                mController.gotoBeaconDetails();
                break;
            case R.id.sbtn_create_action:
                mController.createAction();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up and consumed by returning true. The controller then
        // decides where to go instead of the default finish. All other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mController.gotoBeaconDetails();
            return true;
        }
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_default_action;
    }

    @Override
    public void setDefaultActions(List<BeaconActionSelect> actions) {
        mAdapter.setDatas(actions);
    }

    @Override
    public List<BeaconActionSelect> getDefaultActions() {
        // Hands back the adapter's own list, so the controller reads the current entries from the
        // adapter rather than from a copy kept here.
        return mAdapter.getDatas();
    }

    @Override
    public void killMySafe() {
        finish();
    }
}
