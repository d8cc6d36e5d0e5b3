/*
 * Hosts five tab fragments and switches between them with hide and show, so each fragment is
 * created once and keeps its state. It starts and binds BeaconService and gives it out through
 * getBeaconService once the connection arrives. It listens for the local logout broadcast. It acts
 * on extras of the launching intent and of later intents delivered to onNewIntent: forced logout,
 * stopping music, or opening one of four screens. onDestroy unregisters the receiver and unbinds,
 * in that order, before the base class tears down.
 */
package com.ralnotec.beaparty;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.manager.MediaPlayerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui.BeaconGuideActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beaprty.ui.BeaPartyFragment;
import com.ralnotec.beaparty.broadcast.LoginBroadcast;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.contacts.ui.ContactListFragment;
import com.ralnotec.beaparty.contacts.ui.ConversationListFragment;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.ui.MeFragment;
import com.ralnotec.beaparty.poi.ui.PoiFragment;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;

/**
 * 主界面：附近、活动、消息、联系人、我 五个标签，并绑定信标服务
 */
public class MainActivity extends BaseActivity {

    /**
     * Order matches mFragments: the radio id at index i shows mFragments[i], e.g. rb_chats (index
     * 2) shows ConversationListFragment.
     */
    private static final int[] TAB_IDS = {R.id.rb_poi, R.id.rb_beaparty, R.id.rb_chats, R.id.rb_contacts, R.id.rb_me};

    private Fragment[] mFragments;
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int mCurrentTab = -1;

    private BeaconService mBeaconService;
    /**
     * Result of bindService; unbindService is called only when this is true.
     */
    private boolean mBeaconBind;

    private final ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Arrives asynchronously after bindService, so getBeaconService returns null until
            // then and again after a disconnect.
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }
    };

    /**
     * 退出登录后回到登录界面
     */
    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished the activity, the tabs, receiver and service
        // binding are not set up.
        if (isFinishing()) {
            return;
        }
        mFragments = new Fragment[]{new PoiFragment(), new BeaPartyFragment(), new ConversationListFragment(),
                new ContactListFragment(), new MeFragment()};
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans every id; a checked id not in TAB_IDS shows nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        showTab(0);

        LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutReceiver, LoginBroadcast.getLogOutActionFilter());

        // The service is started before it is bound, so unbinding in onDestroy does not stop it.
        Intent intent = new Intent(this, BeaconService.class);
        startService(intent);
        mBeaconBind = bindService(intent, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);

        // 已登录，定位成功后上传位置
        UIUtils.getContext().getBdLocationHelper().isLogin();

        // Handles the intent that created the activity; later intents arrive through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent instead of the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    public BeaconService getBeaconService() {
        return mBeaconService;
    }

    private void showTab(int index) {
        // Selecting the tab already shown does nothing, so no empty transaction is committed.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        Fragment fragment = mFragments[index];
        // A fragment is added the first time its tab is shown and only shown or hidden after that.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // Allows committing after the state was saved without throwing; a tab change made then may
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
    }

    /**
     * 处理通知和聊天传来的跳转：打开界面、停止音乐、被迫下线
     */
    private void handleIntent(Intent intent) {
        // Any of the three flags forces a logout. Only "conflict" gets its own message; for
        // example user_forbidden=true with conflict=false shows logout_account_removed.
        if (intent.getBooleanExtra("conflict", false) || intent.getBooleanExtra("account_removed", false)
                || intent.getBooleanExtra("user_forbidden", false)) {
            ToastUtil.showToast(this, getString(intent.getBooleanExtra("conflict", false)
                    ? R.string.logout_conflict : R.string.logout_account_removed));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Any non-null value stops playback, including an empty string.
        if (intent.getStringExtra("orderStopMusic") != null) {
            MediaPlayerManager.getInstance().stop();
        }
        Bundle bundle = intent.getBundleExtra("orderOpenUI");
        if (bundle == null) {
            return;
        }
        // The data may be null; each case passes it on unchecked.
        String data = bundle.getString("orderOpenData");
        // getInt returns 0 for a missing key, which falls to the default case and opens nothing.
        switch (bundle.getInt("orderOpen")) {
            case 1:
                Intent groupFind = new Intent(this, GroupFindActivity.class);
                groupFind.putExtra(GroupFindActivity.EVENT_ID, data);
                startActivity(groupFind);
                break;
            case 2:
                Intent user = new Intent(this, BasicInfoActivity.class);
                user.putExtra("userId", data);
                startActivity(user);
                break;
            case 3:
                // The beacon is looked up locally; an unknown id opens no screen.
                BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithId(data);
                if (beaconInfo != null) {
                    Intent device = new Intent(this, MyDeviceDetailsActivity.class);
                    device.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) beaconInfo);
                    startActivity(device);
                }
                break;
            case 4:
                startActivity(new Intent(this, BeaconGuideActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutReceiver);
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            // Reset so a second unbind is never attempted with this connection.
            mBeaconBind = false;
        }
        super.onDestroy();
    }
}
