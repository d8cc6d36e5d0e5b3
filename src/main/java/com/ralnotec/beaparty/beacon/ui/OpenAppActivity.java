/*
 * Lists the installed apps so the user can pick one as the target of a beacon action. onCreate
 * reads the action and the edit flag from the launching intent. initView then fills the header
 * line, and initData builds AppInfo rows from PackageUtils and hands them to OpenAppAdapter. When
 * a row is chosen, the adapter calls back onOpenAppClick, which marks the action as type 4, stores
 * the reported content and passes the action to BeaconActionController for upload together with
 * the edit flag.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.OpenAppAdapter;
import com.ralnotec.beaparty.beacon.domains.AppInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开App页面
 */
public class OpenAppActivity extends BaseActivity implements OpenAppAdapter.OnOpenAppListener {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.lv_show_app_info)
    ListView lv_show_app_info;
    @Bind(R.id.tv_action_title)
    TextView tv_action_title;
    //事件信息
    private BeaconActionBean action;
    //1:编辑事件
    private int isWhereJump;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView and initData run, since both use action. Without a
        // 'beaconActionBean' extra, action stays null and the header line is left unset.
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            // The flag defaults to 0 when absent, while 1 marks editing an existing action. It is
            // passed on unchanged to uploadAction.
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
        initData();
    }

    private void initData() {
        //获取手机所有应用的信息
        List<PackageInfo> apps = PackageUtils.getInstalledApps();
        // A null or empty app list leaves the ListView without an adapter, so no rows are shown.
        if ((apps != null) && (apps.size() > 0)) {
            List<AppInfo> listAppInfo = new ArrayList<AppInfo>();
            for (PackageInfo app : apps) {
                //循环展现APP列表信息
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = app.packageName;
                // Icon and label are loaded per app through the PackageManager, and the label is
                // trimmed before display.
                appInfo.icon = app.applicationInfo.loadIcon(getPackageManager());
                appInfo.name = app.applicationInfo.loadLabel(getPackageManager()).toString().trim();
                listAppInfo.add(appInfo);
            }
            //设置适配器显示APP列表数据
            OpenAppAdapter openAppadapter = new OpenAppAdapter(lv_show_app_info, listAppInfo, this);
            // The adapter gets this activity as its OnOpenAppListener, which is how a tap reaches
            // onOpenAppClick.
            lv_show_app_info.setAdapter(openAppadapter);
        }
    }

    private void initView() {
        tv_tilte.setText(R.string.beacon_open_app);
        if (action != null) {
            String beaconName = "";
            // The display name is chosen by owner category. Category 0 finds the user bound to the
            // beacon's uuid, major and minor and shows that friend's nickname. Category 2 shows
            // the title of the group find with the action's object id. Any other value shows the
            // beacon's own name. A failed lookup leaves the name empty, so the line then starts
            // with a space.
            switch (action.getOwnerCategory()) {
                case 0: {
                    String userId = BeaconForUserDao.getInstance().getUserId(action.getBeaconUuid(), action.getBeaconMajor(), action.getBeaconMinor());
                    Friend friend = FriendDao.getInstance().getFriend(userId);
                    if (friend != null) {
                        beaconName = friend.getNickName();
                    }
                    break;
                }
                case 2: {
                    BeaconForGroupFind groupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(action.getObjectId());
                    if (groupFind != null) {
                        beaconName = groupFind.getGroupFindTitle();
                    }
                    break;
                }
                default: {
                    BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(action.getBeaconUuid(), action.getBeaconMajor(), action.getBeaconMinor());
                    if (beaconInfo != null) {
                        beaconName = beaconInfo.beaconName;
                    }
                    break;
                }
            }
            String content = "";
            // Trigger 1 selects the entering template and every other value the leaving one, each
            // formatted with the action radius. For example, trigger 1 yields the name, a space,
            // then action_content_in filled with the radius.
            if (action.getActionTrigger() == 1) {//进入
                content = beaconName + " " + UIUtils.getString(R.string.action_content_in, action.getActionRadius());
            } else {//离开
                content = beaconName + " " + UIUtils.getString(R.string.action_content_out, action.getActionRadius());
            }
            tv_action_title.setText(content);
        }
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * 打开APP点击选择时候回调
     */
    @Override
    public void onOpenAppClick(String content) {
        // Type 4 tags the action as opening an app. The content is whatever string the adapter
        // reports for the chosen row.
        action.setActionType(4);
        action.setActionContent(content);
        BeaconActionController controler = new BeaconActionController(this);
        controler.uploadAction(action, isWhereJump);
    }

}
