/*
 * Lets the user enter a web address as the target of a beacon action. onCreate reads the action
 * and the edit flag from the intent. initView then fills the header and, when editing an existing
 * type 5 action, pre-fills the URL. saveData trims and filters the input, marks the action as type
 * 5 with the URL as content, and hands it to BeaconActionController with the edit flag. goBack
 * hides the keyboard and closes the screen.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 打开网页页面
 */
public class OpenWebSiteActivity extends BaseActivity {

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.et_url)
    EditText et_url;
    @Bind(R.id.tv_action_title)
    TextView tv_action_title;
    //事件信息
    private BeaconActionBean action;
    //1:编辑事件
    private int isWhereJump;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_open_web_site;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView, which uses action and isWhereJump.
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    private void initView() {
        tv_tilte.setText(R.string.event_open_website);
        et_url.setSelection(et_url.getText().toString().trim().length());
        // The stored content is copied into the input only in edit mode (flag 1) and only for an
        // action already of type 5. An action being switched from another type therefore starts
        // with an empty field.
        if (isWhereJump == 1) {//编辑事件
            if (action.getActionType() == 5) {
                if (!TextUtils.isEmpty(action.getActionContent())) {
                    et_url.setText(action.getActionContent());
                }
            }
        }
        if (action != null) {
            String beaconName = "";
            // The name lookup depends on owner category. Category 0 uses the nickname of the
            // friend bound to the beacon, 2 uses the group find title, and any other value uses
            // the beacon's own name. Each case falls back to an empty string.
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
            // Trigger 1 uses the entering template and every other value the leaving one, both
            // formatted with the radius.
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
        hideSoftKeyboard();
        finish();
    }

    @OnClick(R.id.btn_confirm)
    public void saveData(View view) {
        hideSoftKeyboard();
        // The input is trimmed and passed through replaceSpecialChar. If nothing is left, the tap
        // ends silently and nothing is uploaded.
        String url = et_url.getText().toString().trim();
        url = StringUtils.replaceSpecialChar(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Type 5 marks the action as opening a web page. Any previous type and content on the
        // action are overwritten.
        action.setActionType(5);
        action.setActionContent(url);
        BeaconActionController controller = new BeaconActionController(this);
        controller.uploadAction(action, isWhereJump);
    }
}
