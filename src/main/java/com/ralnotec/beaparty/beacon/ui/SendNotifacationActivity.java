/*
 * Screen for creating or editing a beacon action that sends a text notification. onCreate reads a
 * BeaconActionBean and an isWhereJump code from the launching intent. initView then prefills the
 * message from local friend, beacon or group-find records, restores or resets the once/unlimited
 * choice, shows or hides the interval row and places the range bar pins from the stored interval.
 * The radio listener, the range bar listener and confirm all write into the same action object.
 * confirm marks that object as a text action with the typed content and hands it to
 * BeaconActionController together with isWhereJump.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * The activity is itself the radio-group callback, so initData can register this for
 * rg_action_times.
 */
public class SendNotifacationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.rg_action_times)
    RadioGroup rg_action_times;
    @Bind(R.id.rb_action_onece_times)
    RadioButton rb_action_onece_times;

    @Bind(R.id.rb_action_unlimited_times)
    RadioButton rb_action_unlimited_times;

    /**
     * Row holding the interval picker. It is visible only while the action can repeat, that is
     * while isDisposable is 0.
     */
    @Bind(R.id.ll_intervalTimeOfExecution)
    LinearLayout ll_intervalTimeOfExecution;

    /**
     * The right pin index, 0 to 6, chooses the repeat interval; refreshRangeBar places the left
     * pin at 0.
     */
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
     * The action being edited. It is taken from the intent and changed in place by every handler
     * until confirm uploads it.
     */
    private BeaconActionBean action;

    /**
     * Code for where the screen was opened from. 1 restores the action's saved content and
     * once/unlimited choice, 3 cuts beacon names at the first underscore, and the value is passed
     * on unchanged to uploadAction.
     */
    private int isWhereJump;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Both extras must be read before initView, because it reads action and isWhereJump
            // straight away.
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
        // initData attaches the radio listener only after initView, so the setChecked calls made
        // during prefill do not reach onCheckedChanged.
        initData();
    }

    private void initData() {
        rg_action_times.setOnCheckedChangeListener(this);
    }

    private void initView() {
        tv_tilte.setText(R.string.beacon_send_notifacation);

        // A default message is built only when the beacon's uuid, major and minor are all
        // non-empty. It first tries a user bound to that beacon and otherwise falls back to the
        // owner's beacon record.
        if(!TextUtils.isEmpty(action.getBeaconUuid())&&!TextUtils.isEmpty(action.getBeaconMajor())&&!TextUtils.isEmpty(action.getBeaconMinor())) {
            String isExistUserid = BeaconForUserDao.getInstance().getUserId(action.getBeaconUuid(), action.getBeaconMajor(), action.getBeaconMinor());
            if (!TextUtils.isEmpty(isExistUserid)) {
                Friend friend = FriendDao.getInstance().getFriend(isExistUserid);
                if(friend!=null){
                    // The text is nickname, then approach or leave wording, then the radius, then
                    // within-meters or outside-meters wording, then send-notification wording. A
                    // trigger of 1 picks the approach and within wording; any other value picks
                    // leave and outside. For example, trigger 1 with radius 5 gives the nickname,
                    // approach, 5, within meters.
                    et_content.setText(friend.getNickName() + (action.getActionTrigger() == 1 ?
                            "靠近"
                            :
                            "离开") + action.getActionRadius() + (action.getActionTrigger() == 1
                            ?
                            "米范围内"
                            :
                            "米范围外") + "发送通知");
                }
            } else {
                BeaconInfo beaconForOwner = BeaconInfoDao.getInstance().getBeaconInfoWithUser(action.getBeaconUuid(), action.getBeaconMajor(), action.getBeaconMinor());
                if(null!=beaconForOwner) {
                    if (isWhereJump == 3) {
                        // For isWhereJump 3 the beacon name is cut at the first underscore, so
                        // "Kitchen_01" becomes "Kitchen". A name that starts with an underscore
                        // (index 0) or has none (index -1) is used whole.
                        int index = beaconForOwner.beaconName.indexOf("_");
                        if (index>0) {
                            et_content.setText(beaconForOwner.beaconName.substring(0, index) + (action.getActionTrigger() == 1 ?
                                    "靠近"
                                    :
                                    "离开") + action.getActionRadius() + (action.getActionTrigger() == 1
                                    ?
                                    "米范围内"
                                    :
                                    "米范围外") + "发送通知");
                        } else {
                            et_content.setText(beaconForOwner.beaconName + (action.getActionTrigger() == 1 ?
                                    "靠近"
                                    :
                                    "离开") + action.getActionRadius() + (action.getActionTrigger() == 1
                                    ?
                                    "米范围内"
                                    :
                                    "米范围外") + "发送通知");
                        }
                    } else {
                        et_content.setText(beaconForOwner.beaconName + (action.getActionTrigger() == 1 ?
                                "靠近"
                                :
                                "离开") + action.getActionRadius() + (action.getActionTrigger() == 1
                                ?
                                "米范围内"
                                :
                                "米范围外") + "发送通知");
                    }
                }
            }
        }

        // When opened with isWhereJump 1 and an existing text action, the saved content and the
        // once/unlimited choice are restored. From any other source the action is reset to
        // unlimited (isDisposable 0).
        if (isWhereJump == 1) {
            if (action.getActionType()==0&&!TextUtils.isEmpty(action.getActionContent())){
                et_content.setText(action.getActionContent());
                if (action.getIsDisposable()==1) {
                    rb_action_onece_times.setChecked(true);
                    rb_action_unlimited_times.setChecked(false);
                } else {
                    rb_action_onece_times.setChecked(false);
                    rb_action_unlimited_times.setChecked(true);
                }
            }
        } else {
            action.setIsDisposable(0);
        }

        // Both branches of this block set et_content, so its text replaces whatever the earlier
        // lookup wrote. A text action with content keeps that content; otherwise the field gets a
        // description built from ownerCategory.
        if (action!=null) {
            if (action.getActionType()==0&&!Check.isEmpty(action.getActionContent())){
                et_content.setText(action.getActionContent());
            } else {
                int ownerCategory = action.getOwnerCategory();
                String objectDesc = "";
                // Category 0 names the friend bound to the beacon, 2 names a group find looked up
                // by objectId, and any other value names the beacon itself. objectDesc stays empty
                // when the lookup returns null.
                switch (ownerCategory){
                    case 0:
                        Friend friend = FriendDao.getInstance().getFriend(BeaconForUserDao.getInstance().getUserId(action.getBeaconUuid(),action.getBeaconMajor(),action.getBeaconMinor()));
                        if (friend != null) {
                            objectDesc = friend.getNickName();
                        }
                        break;
                    default:
                        BeaconInfo beaconForOwnerDao = BeaconInfoDao.getInstance().getBeaconInfoWithUser(action.getBeaconUuid(),action.getBeaconMajor(),action.getBeaconMinor());
                        if (beaconForOwnerDao != null) {
                            objectDesc = beaconForOwnerDao.beaconName;
                        }
                         break;
                    case 2:
                            BeaconForGroupFind groupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(action.getObjectId());
                            if (groupFind != null) {
                                objectDesc = groupFind.getGroupFindTitle();
                            }
                             break;
                    }
                String actionDesc = "";
                // Trigger 1 uses the action_content_in resource and any other trigger uses
                // action_content_out, each formatted with the radius and appended after a space.
                if (action.getActionTrigger()==1) {
                    actionDesc = objectDesc+" "+UIUtils.getString(R.string.action_content_in,action.getActionRadius());
                } else {
                    actionDesc = objectDesc+" "+UIUtils.getString(R.string.action_content_out,action.getActionRadius());
                }
                et_content.setText(actionDesc);
            }
        }

        // Once-only actions (isDisposable 1) hide the interval row. This matches what
        // onCheckedChanged would do for the state set above, since that listener was not yet
        // attached when the buttons were checked.
        if (action.getIsDisposable()==1) {
            ll_intervalTimeOfExecution.setVisibility(View.GONE);
        }else{
            ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
        }
        initRangeBar();
    }

    private void initRangeBar() {
        // The pins are placed from the stored interval after the listener is attached.

        /*
        30——60——2分钟——15分钟——半小时——1小时——2小时
         */
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex) {
                // The right pin index maps to seconds: 0 to 30, 1 to 60, 2 to 120, 3 to 900, 4 to
                // 1800, 5 to 3600 and any other index to 7200. Labels up to and including the
                // chosen one turn action_blue and the rest turn action_normal. For example, index
                // 2 stores 120 and colours the first three labels blue.
                switch (rightPinIndex) {
                    case 0:
                        action.setIntervalTimeOfExecution(30);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 1:
                        action.setIntervalTimeOfExecution(60);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 2:
                        action.setIntervalTimeOfExecution(120);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 3:
                        action.setIntervalTimeOfExecution(900);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 4:
                        action.setIntervalTimeOfExecution(1800);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    case 5:
                        action.setIntervalTimeOfExecution(3600);
                        tv_thirty_s.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_fifteen_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_thirty_min.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_one_h.setTextColor(UIUtils.getColor(R.color.action_blue));
                        tv_two_h.setTextColor(UIUtils.getColor(R.color.action_normal));
                        break;
                    default:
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
        refreshRangeBar(action.getIntervalTimeOfExecution());
    }

    private void refreshRangeBar(int intervalTimeOfExecution) {
        // Inverse of the listener's mapping, turning seconds back into a pin index. Any value not
        // in the list, including 0, selects index 6, the 7200-second position; for example, 900
        // gives index 3.
        int index = 6;
        switch (intervalTimeOfExecution) {
            case 30:
                index = 0;
                break;
            case 60:
                index = 1;
                break;
            case 120:
                index = 2;
                break;
            case 900:
                index = 3;
                break;
            case 1800:
                index = 4;
                break;
            case 3600:
                index = 5;
                break;
            default:
                index = 6;
                break;
        }
        // The left pin stays at 0, so only the right pin carries the chosen interval.
        rangebar.setThumbIndices(0, index);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view){
        // The keyboard is hidden before the screen closes, and nothing is uploaded on this path.
        hideSoftKeyboard();
        this.finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_notifacation;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.rb_action_onece_times:
                action.setIsDisposable(1);
                ll_intervalTimeOfExecution.setVisibility(View.GONE);
                break;
            case R.id.rb_action_unlimited_times:
                action.setIsDisposable(0);
                ll_intervalTimeOfExecution.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_confirm)
    public void confirm(View view){
        hideSoftKeyboard();

        // Prefixing "" yields a String, and trim makes whitespace-only input count as empty. Empty
        // input shows a toast and returns before the action is changed.
        String actionContent = "" + et_content.getText().toString().trim();
        if (TextUtils.isEmpty(actionContent)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_input_send_msg_content));
            return;
        }
        // After validation the action is always turned into a text action (type 0) carrying the
        // typed content, whatever type it had before. isDisposable and the interval already hold
        // the user's choices from the listeners.
        action.setActionType(0);
        action.setActionContent(actionContent);
        // isWhereJump is passed through unchanged with the updated action.
        new BeaconActionController(this).uploadAction(action,isWhereJump);
    }
}
