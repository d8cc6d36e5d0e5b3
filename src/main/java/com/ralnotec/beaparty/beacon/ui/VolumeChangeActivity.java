/*
 * Edits a volume action for a beacon: a system-volume level, whether the action runs once or
 * repeatedly, and a repeat interval, all written into the BeaconActionBean received through the
 * intent. onCreate reads that bean and an origin code. initView then fills the title, the radio
 * state, the interval row and the range bar. initData reads the system stream limits, sets the
 * seek bar and attaches the radio listener. Every listener writes straight into the shared action
 * field, and the confirm button stamps the action type and hands the bean and origin code to
 * BeaconActionController for upload.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.contacts.controllers.BeaconActionController;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 描述：音量调节
 */

public class VolumeChangeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{


    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;
    @Bind(R.id.tv_action_title)
    TextView tv_action_title;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.rg_action_times)
    RadioGroup rg_action_times;
    @Bind(R.id.rb_action_onece_times)
    RadioButton rb_action_onece_times;
    @Bind(R.id.rb_action_unlimited_times)
    RadioButton rb_action_unlimited_times;
    @Bind(R.id.ll_intervalTimeOfExecution)
    LinearLayout ll_intervalTimeOfExecution;
    @Bind(R.id.rangebar)
    RangeBar rangebar;
    @Bind(R.id.tv_thirty_s)
    TextView tv_thirty_s;
    @Bind(R.id.tv_one_min)
    TextView tv_one_min;
    @Bind(R.id.tv_two_min)
    TextView tv_two_min;
    @Bind(R.id.tv_fifteen_min)
    TextView tv_fifteen_min;
    @Bind(R.id.tv_thirty_min)
    TextView tv_thirty_min;
    @Bind(R.id.tv_one_h)
    TextView tv_one_h;
    @Bind(R.id.tv_two_h)
    TextView tv_two_h;

    /**
     * The bean being edited. Nearly every method reads or writes it, so the intent must carry it
     * under "beaconActionBean".
     */
    private BeaconActionBean action;//创建的动作

    /**
     * Origin code, 0 when the extra is absent. A value of 1 restores the saved once/unlimited
     * choice; a value of 1 or 3 restores the saved volume for type-6 actions.
     */
    private int isWhereJump;//从哪个地方跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!=null){
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump",0);
        }

        // initView runs before initData. The radio setChecked calls in initView therefore happen
        // before initData attaches the group listener, so they do not fire onCheckedChanged.
        initView();
        initData();
    }

    private void initData() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar spans 0..max of the system stream. For example, max 7 gives progress steps
        // 0 to 7.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int current;
        // A stored level is only reused for origins 1 or 3 on an action already of type 6. Content
        // "4" gives 4. Null or non-numeric content throws in Integer.valueOf and falls back to the
        // live system volume.
        if ((isWhereJump==1
                ||isWhereJump==3)
                &&action.getActionType()==6){
            try {
                current = Integer.valueOf(action.getActionContent());
            }catch (Exception e){
                current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            }

        }else {
            current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }


        seekBar.setMax(max);
        seekBar.setProgress(current);
        // The starting level is written back, so the bean holds a numeric string even if the
        // slider is never touched.
        action.setActionContent(String.valueOf(current));
        // Except for origin 1, the action is forced to run once. This happens after initView has
        // already set the radio state and the interval row.
        if (isWhereJump!=1){
            action.setIsDisposable(1);
        }



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                action.setActionContent(String.valueOf(seekBar.getProgress()));
            }
        });

        // Attached last, so only user taps on the radio group from now on change isDisposable.
        rg_action_times.setOnCheckedChangeListener(this);
    }

   //校准进度条
    private void initRangeBar() {


        // Each thumb index colours its own label and every shorter one blue, and the rest normal,
        // then stores the interval in seconds. For example, index 2 stores 120 and turns the 30s,
        // 1min and 2min labels blue. Only the right thumb is read; any index above 5 stores 7200.
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {


            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

                switch(rightThumbIndex){
                    case 0://30s
                        action.setIntervalTimeOfExecution(30);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 1://1min
                        action.setIntervalTimeOfExecution(60);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 2://2min
                        action.setIntervalTimeOfExecution(120);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 3://15min
                        action.setIntervalTimeOfExecution(900);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 4://30min
                        action.setIntervalTimeOfExecution(1800);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 5://1h
                        action.setIntervalTimeOfExecution(3600);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    default://2h
                        action.setIntervalTimeOfExecution(7200);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        break;

                }
            }
        });
        // Places the thumb from the saved interval after the listener is attached.
        refreshRangeBar(action.getIntervalTimeOfExecution());
    }


    /**
     * Inverse of the listener's mapping, from seconds to thumb index. For example, 900 gives index
     * 3. Any value not listed, such as 0 or 45, lands on index 6, the 2h mark. The left thumb is
     * always pinned at 0.
     */
    private void refreshRangeBar(int intervalTimeOfExecution) {

        int index;
        switch(intervalTimeOfExecution){
            case 30://30s
                index = 0;
                break;
            case 60://1min
                index=1;
                break;
            case 120://2min
                index = 2;
                break;
            case 900://15min
                index = 3;
                break;
            case 1800://30min
                index = 4;
                break;
            case 3600://1h
                index=5;
                break;
            default://2h
                index=6;
                break;
        }

        rangebar.setThumbIndices(0,index);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_volume_change;
    }




    private void initView() {
        tv_activity_title.setText(R.string.volume_bulk);

        // Only origin 1 copies the bean's once/unlimited flag into the radio buttons. Other
        // origins keep the layout's default check.
        if(isWhereJump==1){
            if (action.getIsDisposable()==1){
                rb_action_onece_times.setChecked(true);
                rb_action_unlimited_times.setChecked(false);
            }else {
                rb_action_onece_times.setChecked(false);
                rb_action_unlimited_times.setChecked(true);
            }
        }



        // The interval row is shown only for repeating actions (isDisposable other than 1), since
        // a one-shot action has no interval.
        if (action.getIsDisposable()==1){
            ll_intervalTimeOfExecution.setVisibility(View.GONE);
        }else {
            ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
        }

        if(action!=null){
            String objectName = "";
            // The display name is looked up by owner category: a friend found through the user id
            // tied to the beacon's uuid/major/minor, a group found by objectId, or the beacon's
            // own record. A failed lookup leaves the name empty.
            switch (action.getOwnerCategory()){
                case 0://联系人
                    Friend friend = FriendDao.getInstance().getFriend(BeaconForUserDao.getInstance().getUserId(action.getBeaconUuid(),action.getBeaconMajor()
                            ,action.getBeaconMinor()));
                    if (friend != null) {
                        objectName = friend.getNickName();
                    }
                    break;
                case 2://寻觅小组
                    BeaconForGroupFind groupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(action.getObjectId());
                    if (groupFind != null) {
                        objectName = groupFind.getGroupFindTitle();
                    }
                    break;
                default://beacon本身
                    BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(action.getBeaconUuid(),action.getBeaconMajor()
                            ,action.getBeaconMinor());
                    if (beaconInfo != null) {
                        objectName = beaconInfo.beaconName;
                    }
                    break;
            }
            String actionTitle = "";
            // Trigger 1 uses the "in" wording and any other trigger uses the "out" wording, both
            // filled with the action radius.
            if(action.getActionTrigger()== 1){
                actionTitle = UIUtils.getString(R.string.action_content_in,action.getActionRadius());
            }else {
                actionTitle = UIUtils.getString(R.string.action_content_out,action.getActionRadius());
            }
            tv_action_title.setText(objectName+" "+actionTitle);
        }


        // The range bar is set up last, after the title and visibility work, and is positioned
        // from the bean's saved interval.
        initRangeBar();
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view){
        finish();
    }


    @OnClick(R.id.btn_sure)
    public void sure(View view){
        // Stamping type 6 makes initData reuse the stored level the next time this action is
        // opened from origin 1 or 3.
        action.setActionType(6);
        new BeaconActionController(this).uploadAction(action,isWhereJump);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id, including -1 when the group is cleared, leaves the bean and the
        // row unchanged.
        switch(i){
            case R.id.rb_action_onece_times://只执行一次
                action.setIsDisposable(1);
                ll_intervalTimeOfExecution.setVisibility(View.GONE);
                break;
            case R.id.rb_action_unlimited_times://无限制
                action.setIsDisposable(0);
                ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
                break;
        }

    }
}
