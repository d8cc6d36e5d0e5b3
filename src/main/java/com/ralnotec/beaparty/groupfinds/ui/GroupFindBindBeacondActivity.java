/*
 * Lists the beacons bound to a group find. The beacons come as a serialized list in the intent
 * under GROUP_FIND_BIND_BEACON. Before the adapter is built, each beacon's name is replaced by the
 * name of a locally stored beacon of type 0 that has the same major, minor and uuid, when that
 * name is not empty. The back button closes the screen.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.groupfinds.adapter.GroupFindBindBeaconAdapter;

import java.util.List;

public class GroupFindBindBeacondActivity extends BaseActivity{
    /**
     * Intent extra key under which the caller must put the serialized list of BeaconInfo.
     */
    public static final String GROUP_FIND_BIND_BEACON = "groupfindbeacons";
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    @Bind(R.id.list)
    ListView mBindList;
    private List<BeaconInfo> devcices;
    GroupFindBindBeaconAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.groupfind_bind_beacons));
        if (getIntent() == null) {
            return;
        }
        // The extra is cast to a list without a check.
        devcices = (List<BeaconInfo>) getIntent().getSerializableExtra(GROUP_FIND_BIND_BEACON);
        loadBeacon();
    }

    private void loadBeacon() {
        // Names are replaced before the adapter is created, so the list shows them from its first
        // draw.
        replaceBeaconName();
        mAdapter = new GroupFindBindBeaconAdapter(mBindList, devcices);
        mBindList.setAdapter(mAdapter);
    }

    /**
     * Compares every incoming beacon with every stored beacon. If nothing is stored, the names
     * stay as received. If several stored beacons match, the last one with a non-empty name wins.
     */
    private synchronized void replaceBeaconName() {
        List<BeaconInfo> beaconInfos = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        if (beaconInfos == null || beaconInfos.size() == 0) {
            return;
        }
        for (BeaconInfo bean : devcices) {
            for (BeaconInfo beaconInfo : beaconInfos) {
                if (bean.majorId.equals(beaconInfo.majorId) && bean.minorId.equals(beaconInfo.minorId) &&
                        bean.uuid.equals(beaconInfo.uuid)) {
                    if (!TextUtils.isEmpty(beaconInfo.beaconName)) {
                        bean.beaconName = beaconInfo.beaconName;
                    }
                }
            }
        }

    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_find_bind_beacond;
    }
}
