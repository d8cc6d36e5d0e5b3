/*
 * Shows and edits one saved beacon action, a BeaconActionBean received in the "actionData" extra.
 * The bean is held twice: action is the working copy that edits replace or change, and actionCopy
 * is a clone taken in onCreate that back compares against. Edits come from the distance dialog,
 * which works on a third clone, and from the results of MyDeviceActivity, EventAddFunctionActivity
 * and the contact picker; each edit ends with refreshUI redrawing the rows. Leaving with changes,
 * or pressing save, opens a dialog that writes the action, or every action of its group-find set,
 * through BeaconActionDao.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForUser;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.chats.ui.PickContactNoCheckboxActivity;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

/**
 * 修改已添加Beacon信息页面
 */
public class ModifyDeviceActivity extends BaseActivity {
    /**
     * Rows for choosing the user and choosing the beacon; refreshUI shows at most one of them,
     * depending on the owner category.
     */
    @Bind(R.id.rl_select_beacon)
    RelativeLayout rl_select_beacon;
    @Bind(R.id.rl_select_user)
    RelativeLayout rl_select_user;
    @Bind(R.id.tv_select_user)
    TextView tv_select_user;
    @Bind(R.id.tv_select_beacon)
    TextView tv_select_beacon;
    @Bind(R.id.tv_select_distance)
    TextView tv_select_distance;
    @Bind(R.id.tv_select_action)
    TextView tv_select_action;
    /**
     * Hidden for one-shot actions; otherwise it shows the repeat interval.
     */
    @Bind(R.id.tv_action_time)
    TextView tv_action_time;
    /**
     * Working copy of the action. It is replaced by the distance dialog and by returned results,
     * changed in place when the bound user changes, and written by doBack.
     */
    private BeaconActionBean action;
    /**
     * Scratch clone used only while the distance dialog is open, so a cancelled dialog leaves
     * action untouched.
     */
    private BeaconActionBean tempAction;
    /**
     * Snapshot taken in onCreate and never edited afterwards; back compares action against it to
     * decide whether to ask about saving.
     */
    private BeaconActionBean actionCopy;
    /**
     * Both selectBeacon and selectAction use this request code, so each of their screens must
     * return the new bean in the "actionData" extra.
     */
    public static final int REQUEST_CHANGE_ACTION = 0;
    /**
     * Used by selectUser; the result carries the chosen contact's user name.
     */
    public static final int REQUEST_CHANGE_USER = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The clone is a separate object, so later in-place changes to action, such as the
            // user switch in onActivityResult, do not also change the snapshot.
            action = (BeaconActionBean) getIntent().getSerializableExtra("actionData");
            actionCopy = (BeaconActionBean) action.clone();
        }
        initView();
    }

    private void initView() {
        // The first draw uses the snapshot, which holds the same values as action at this point.
        refreshUI(actionCopy);
    }

    /**
     * Redraws every row from the given bean, and a null bean leaves the screen as it is. The names
     * come from DAO lookups, so they reflect the user and beacon data stored at the time of the
     * call.
     */
    private void refreshUI(BeaconActionBean beaconActionBean) {
        if (beaconActionBean != null) {
            // Category 0 means the beacon is bound to a user. The beacon's uuid, major and minor
            // resolve to a user id and then to a friend, whose nickname labels the row. If no
            // friend is found, the row is still shown with its previous text.
            if (beaconActionBean.getOwnerCategory() == 0) {
                String userId = BeaconForUserDao.getInstance().getUserId(beaconActionBean.getBeaconUuid(), beaconActionBean.getBeaconMajor(), beaconActionBean.getBeaconMinor());
                Friend f = FriendDao.getInstance().getFriend(userId);
                if (f != null) {
                    tv_select_user.setText(f.getNickName());
                }
                rl_select_user.setVisibility(View.VISIBLE);
                rl_select_beacon.setVisibility(View.GONE);
            } else if (beaconActionBean.getOwnerCategory() == 1) {
                // 非用户绑定只需要获取beacon的名字
                BeaconInfo beaconInfoWithUser = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBean.getBeaconUuid(), beaconActionBean.getBeaconMajor(), beaconActionBean.getBeaconMinor());
                if (beaconInfoWithUser != null && !TextUtils.isEmpty(beaconInfoWithUser.beaconName)) {
                    tv_select_beacon.setText(beaconInfoWithUser.beaconName);
                }
                rl_select_user.setVisibility(View.GONE);
                rl_select_beacon.setVisibility(View.VISIBLE);
            } else {
                rl_select_user.setVisibility(View.GONE);
                rl_select_beacon.setVisibility(View.GONE);
            }
            // The radius is shown as a plain number of metres, so 3 becomes 3m.
            tv_select_distance.setText(beaconActionBean.getActionRadius() + "m");
            SpannableString content = new SpannableString("");
            // Each action type pairs a label with its detail. Music turns its path into a title,
            // open-app turns the package name into an app label, and call shows the stored
            // telephone instead of the content. An unknown type leaves the text empty.
            switch (beaconActionBean.getActionType()) {
                case 0: {
                    String text = beaconActionBean.getActionContent();
                    content = getContentString(UIUtils.getString(R.string.send_notification), text);
                }
                break;
                case 1: {
                    String musicName = getMusicName(beaconActionBean.getActionContent());
                    content = getContentString(UIUtils.getString(R.string.play_music), musicName);
                }
                break;
                case 2: {
                    content = getContentString(UIUtils.getString(R.string.call_phone), beaconActionBean.getTelephone());
                }
                break;
                case 3: {
                    content = getContentString(UIUtils.getString(R.string.send_message), beaconActionBean.getActionContent());
                }
                break;
                case 4: {
                    String packageName = beaconActionBean.getActionContent();
                    String appName = PackageUtils.getApplicationName(packageName);
                    content = getContentString(UIUtils.getString(R.string.open_app), appName);
                }
                break;
                case 5: {
                    content = getContentString(UIUtils.getString(R.string.open_website), beaconActionBean.getActionContent());
                }
                break;
                case 6: {
                    content = getContentString(UIUtils.getString(R.string.change_volume), beaconActionBean.getActionContent());
                }
                break;
            }
            // A value of 1 marks a one-shot action, which has no repeat interval to show.
            if (beaconActionBean.getIsDisposable() == 1) {
                tv_action_time.setVisibility(View.GONE);
            } else {
                tv_action_time.setVisibility(View.VISIBLE);
                String timeStr = null;
                // The interval, read as seconds, is shown in its largest unit with whole-number
                // division: 45 gives 45s, 90 gives 90 / 60 = 1min, 3599 gives 59min, and 7200
                // gives 7200 / 60 / 60 = 2h.
                if (beaconActionBean.getIntervalTimeOfExecution() < 60) {
                    timeStr = beaconActionBean.getIntervalTimeOfExecution() + "s";
                } else if (beaconActionBean.getIntervalTimeOfExecution() >= 60 && beaconActionBean.getIntervalTimeOfExecution() < 60 * 60) {
                    timeStr = beaconActionBean.getIntervalTimeOfExecution() / 60 + "min";
                } else {
                    timeStr = beaconActionBean.getIntervalTimeOfExecution() / 60 / 60 + "h";
                }
                tv_action_time.setText(UIUtils.getString(R.string.reset_action, timeStr));
            }
            tv_select_action.setText(content);
        }
    }

    /**
     * Scans the external MediaStore audio table, compares each row's DATA column with the path,
     * and takes the TITLE of the first match. If the table is empty, nothing matches, or the title
     * is empty, the name from FileUtils.getFileName is used instead.
     */
    private String getMusicName(String musicPath) {
        String musicName = null;
        Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (musicPath.equals(path)) {
                    musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    break;
                }
            }
        }
        // The cursor is closed whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        if (Check.isEmpty(musicName)) {
            musicName = FileUtils.getFileName(musicPath);
        }
        return musicName;
    }

    /**
     * Joins label and detail and colours only the label black. For example, a 5-character label
     * and the detail "abc" give an 8-character string whose span covers 0 to 5.
     */
    private SpannableString getContentString(String type, String content) {
        String text = type + content;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, type.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Asks about saving only when both beans exist and BeaconActionBean.equals reports a
     * difference; otherwise the screen closes without writing anything.
     */
    @OnClick(R.id.rl_back)
    public void back(View v) {
        if (actionCopy != null && action != null && !actionCopy.equals(action)) {
            doBack();
        } else {
            finish();
        }
    }

    /**
     * Applies the same check as back to the system back path, so both ways out behave alike.
     */
    @Override
    public void onBackPressedSupport() {
        if (actionCopy != null && action != null && !actionCopy.equals(action)) {
            doBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Choosing no finishes without writing, and choosing yes writes and then finishes. Either way
     * the activity ends only from inside the dialog.
     */
    private void doBack() {
        new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.is_save_event_action)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModifyDeviceActivity.this.finish();
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 当绑定的模式为组发现，则需要更新关联beacon的action
                        if (action.getOwnerCategory() == 2) {
                            // The group's actions are found by the action's objectId and
                            // group-find creation time. Each one receives the seven edited fields
                            // and is saved, while its beacon identifiers keep their stored values.
                            // An empty result writes nothing.
                            List<BeaconActionBean> actions = BeaconActionDao.getInstance().getActionsForGroupFind(action.getObjectId(), action.getGroupFindCreateTime());
                            if (actions != null && actions.size() > 0) {
                                for (BeaconActionBean beaconActionBean : actions) {
                                    beaconActionBean.setIsDisposable(action.getIsDisposable());
                                    beaconActionBean.setActionTrigger(action.getActionTrigger());
                                    beaconActionBean.setActionType(action.getActionType());
                                    beaconActionBean.setActionContent(action.getActionContent());
                                    beaconActionBean.setTelephone(action.getTelephone());
                                    beaconActionBean.setIntervalTimeOfExecution(action.getIntervalTimeOfExecution());
                                    beaconActionBean.setActionRadius(action.getActionRadius());
                                    BeaconActionDao.getInstance().createOrUpdateAction(beaconActionBean);
                                }
                            }
                        } else {
                            // For any other category, the edited action itself is created or
                            // updated.
                            BeaconActionDao.getInstance().createOrUpdateAction(action);
                        }
                        ModifyDeviceActivity.this.finish();
                    }
                }).create().show();
    }

    @OnClick(R.id.tv_save)
    public void save(View v) {
        // Unlike back, save opens the confirmation dialog even when nothing has changed.
        doBack();
    }

    @OnClick(R.id.rl_select_distance)
    public void selectDistance(View v) {
        showAlertDialog();
    }

    /**
     * Lets the user pick the trigger (near or leave) and the radius on a clone of action; only
     * confirming puts the clone in place of action.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(UIUtils.getString(R.string.event_search_function));
        View downView = LayoutInflater.from(this).inflate(
                R.layout.item_near_leave, null);
        final LinearLayout ll_near_but = (LinearLayout) downView
                .findViewById(R.id.ll_near_but);
        final LinearLayout ll_leave_but = (LinearLayout) downView
                .findViewById(R.id.ll_leave_but);
        final ImageView iv_near_but = (ImageView) downView
                .findViewById(R.id.iv_near_but);
        final ImageView iv_leave_but = (ImageView) downView
                .findViewById(R.id.iv_leave_but);
        final RangeBar bar = (RangeBar) downView.findViewById(R.id.rangebar);
        final TextView tv_two = (TextView) downView
                .findViewById(R.id.tv_two);
        final TextView tv_three = (TextView) downView
                .findViewById(R.id.tv_three);
        // Cloning here means each opening of the dialog starts from the current action, and a
        // cancelled edit is thrown away.
        tempAction = (BeaconActionBean) action.clone();
        // 30米和50米合并为30米
        if (tempAction.getActionRadius() == 50) {
            tempAction.setActionRadius(30);
        }
        // 根据action radius设置位置
        int position = 0;
        // Radius 1 maps to thumb index 0, radius 3 to index 1, and any other value, including the
        // merged 30, to index 2. The two labels turn blue up to the chosen index.
        switch (tempAction.getActionRadius()) {
            case 1:
                position = 0;
                tv_two.setTextColor(UIUtils.getColor(R.color.action_normal));
                tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                break;
            case 3:
                position = 1;
                tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                break;
            default:
                position = 2;
                tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                tv_three.setTextColor(UIUtils.getColor(R.color.action_blue));
                break;
        }
        // The left thumb stays at 0, so the right thumb alone expresses the radius.
        bar.setThumbIndices(0, position);
        // Trigger 1 selects the near row and trigger 0 the leave row; any other value leaves both
        // unselected until a row is tapped.
        iv_near_but.setSelected(tempAction
                .getActionTrigger() == 1);
        iv_leave_but.setSelected(tempAction
                .getActionTrigger() == 0);
        ll_near_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row selects its own icon and clears the other, so the two stay mutually
                // exclusive, and a tap on the selected row keeps the trigger.
                iv_near_but.setSelected(true);
                iv_leave_but.setSelected(false);
                tempAction.setActionTrigger(iv_near_but.isSelected() ? 1 : 0);
            }
        });
        ll_leave_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_near_but.setSelected(false);
                iv_leave_but.setSelected(true);
                tempAction.setActionTrigger(iv_near_but.isSelected() ? 1 : 0);
            }
        });
        // Maps the right thumb back to a radius, the reverse of the switch above: index 2 gives
        // 30, 1 gives 3 and 0 gives 1. For example, a stored radius of 50 opens at index 2 and is
        // saved as 30 if the dialog is confirmed.
        bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar,
                                              int leftThumbIndex, int rightThumbIndex) {

                if (rightThumbIndex == 2) {
                    tempAction.setActionRadius(30);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_blue));
                } else if (rightThumbIndex == 1) {
                    tempAction.setActionRadius(3);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                } else {
                    tempAction.setActionRadius(1);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_normal));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                }
            }
        });
        builder.setView(downView);
        builder.setPositiveButton(UIUtils.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For notification and call actions, the content text is rebuilt from
                        // the chosen trigger and radius. It uses the friend's nickname when the
                        // beacon is bound to a user, and otherwise the beacon's name, followed by
                        // a space and the formatted in or out text.
                        String userId = BeaconForUserDao.getInstance().getUserId(tempAction.getBeaconUuid(),
                                tempAction.getBeaconMajor(), tempAction.getBeaconMinor());
                        Friend f = FriendDao.getInstance().getFriend(userId);
                        int textId;
                        if (tempAction.getActionTrigger() == 0) {
                            textId = R.string.action_content_out;
                        } else {
                            textId = R.string.action_content_in;
                        }
                        // Only the notification (0) and call (2) types get rebuilt text, and the
                        // other types keep their content. If neither a friend nor a beacon record
                        // is found, the content is left unchanged.
                        if (tempAction.getActionType() == 0 || tempAction.getActionType() == 2) {
                            if (f != null) {
                                tempAction
                                        .setActionContent(f.getNickName()
                                                + " "
                                                + UIUtils.getString(textId, tempAction.getActionRadius()));
                            } else {
                                BeaconInfo beaconInfoWithUser = BeaconInfoDao.getInstance().getBeaconInfoWithUser(tempAction.getBeaconUuid(), tempAction.getBeaconMajor(), tempAction.getBeaconMinor());
                                if (beaconInfoWithUser != null) {
                                    tempAction
                                            .setActionContent(beaconInfoWithUser.beaconName
                                                    + " "
                                                    + UIUtils.getString(textId, tempAction.getActionRadius()));
                                }
                            }
                        }
                        // Putting the clone in place of action is what lets back compare the new
                        // values against actionCopy.
                        action = tempAction;
                        refreshUI(action);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(UIUtils.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.rl_select_beacon)
    public void selectBeacon(View v) {
        // Opens the device list with the value 4 under AppConstant.MYDEVICE and passes the current
        // action; the result comes back under REQUEST_CHANGE_ACTION.
        Intent intent = new Intent(this, MyDeviceActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, 4);
        intent.putExtra("actionData", action);
        startActivityForResult(intent, REQUEST_CHANGE_ACTION);
    }

    public void changeContentByRange(BeaconActionBean beaconActionBean) {
        String text = beaconActionBean.getActionContent();
        if (text.contains("m")) {

        }
    }

    @OnClick(R.id.rl_select_user)
    public void selectUser(View v) {
        // The picker's result is read in onActivityResult from the "username" extra.
        Intent intent = new Intent(this, PickContactNoCheckboxActivity.class);
        startActivityForResult(intent, REQUEST_CHANGE_USER);
    }

    @OnClick(R.id.ll_select_action)
    public void selectAction(View v) {
        // A clone of action is sent, so the editor works on its own object, and action changes
        // only when a result replaces it.
        Intent intent = new Intent(UIUtils.getContext(),
                EventAddFunctionActivity.class);
        intent.putExtra("beaconActionBean", (BeaconActionBean) action.clone());
        intent.putExtra("isWhereJump", 1);
        startActivityForResult(intent, REQUEST_CHANGE_ACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so action stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_ACTION:
                    // The returned bean replaces action entirely, whichever of the two callers
                    // produced it.
                    action = (BeaconActionBean) data.getSerializableExtra("actionData");
                    LogUtils.d("数据返回了");
                    refreshUI(action);
                    break;
                case REQUEST_CHANGE_USER:
                    String userName = data.getStringExtra("username");
                    // 切换绑定对象的时候，beacon信息肯定会对应变动
                    BeaconForUser beaconForUser = BeaconForUserDao.getInstance().getBeacon(userName);
                    // The action moves to the beacon bound to the chosen user, and its objectId
                    // becomes that user's id; refreshUI then looks up the nickname from these new
                    // coordinates.
                    action.setBeaconUuid(beaconForUser.getUuid());
                    action.setBeaconMajor(beaconForUser.getMajorId());
                    action.setBeaconMinor(beaconForUser.getMinorId());
                    action.setObjectId(beaconForUser.getUserId());
                    refreshUI(action);
                    break;
            }
        }
    }
}
