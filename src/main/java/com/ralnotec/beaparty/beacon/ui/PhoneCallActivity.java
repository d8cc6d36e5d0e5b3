/*
 * Lets the user set a phone number as the target of a beacon action, either typed in or picked
 * from the device contacts. onCreate reads the action and the edit flag from the intent. initView
 * fills the header and, when editing a call action, the stored number. addContacts opens the
 * contact picker, and onActivityResult resolves the picked contact to its first phone number and
 * puts it in the input. onClick cleans the input, marks the action as type 2 with that number, and
 * passes it to BeaconActionController with the edit flag.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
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
 * 打电话页面　
 */
public class PhoneCallActivity extends BaseActivity {

    /**
     * This is the request code for the contact picker, and onActivityResult handles only results
     * that carry it.
     */
    public static final int REQUEST_SELECT_CONTACTS = 1;
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.tv_action_title)
    TextView tv_action_title;
    @Bind(R.id.et_contacts)
    EditText mContacts;
    //事件信息
    private BeaconActionBean action;
    //1:编辑事件
    private int isWhereJump;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView runs, since it uses them. A missing flag defaults
        // to 0, meaning not editing.
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    private void initView() {
        tv_tilte.setText(R.string.beacon_phone_call);
        // The stored telephone is pre-filled only in edit mode (1) with an action already of type
        // 2. An action being switched from another type starts empty.
        if (isWhereJump == 1) {//事件编辑
            if (action.getActionType() == 2) {
                if (!TextUtils.isEmpty(action.getTelephone())) {
                    mContacts.setText(action.getTelephone());
                }
            }
        }
        if (action != null) {
            String beaconName = "";
            // The display name depends on owner category. Category 0 resolves the user bound to
            // the beacon's uuid, major and minor and shows that friend's nickname, 2 shows the
            // group find title for the object id, and other values show the beacon's name. A
            // failed lookup leaves the name empty.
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
            // Trigger 1 picks the entering template and any other value the leaving one, each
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

    /**
     * Opens the system contact picker with ACTION_PICK on the contacts URI. The chosen contact
     * comes back in onActivityResult under REQUEST_SELECT_CONTACTS.
     */
    @OnClick(R.id.iv_add_contacts)
    public void addContacts(View view) {
        // create an intent
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // call the activity with request code
        startActivityForResult(intent, REQUEST_SELECT_CONTACTS);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        hideSoftKeyboard();
        // The input is trimmed, filtered by replaceSpecialChar, then stripped of every remaining
        // space, so '138 0000' becomes '1380000' at that last step. An empty result shows a prompt
        // and stops without uploading.
        String phoneNumber = mContacts.getText().toString().trim() + "";
        phoneNumber = StringUtils.replaceSpecialChar(phoneNumber);
        phoneNumber = phoneNumber.replaceAll(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.please_input_phone_number));
            return;
        }
        LogUtils.d("保存电话号码:" + phoneNumber);
        // Type 2 marks the action as a phone call, and the number goes in the telephone field
        // rather than the content field.
        action.setActionType(2);
        action.setTelephone(phoneNumber);
        BeaconActionController controger = new BeaconActionController(this);
        controger.uploadAction(action, isWhereJump);
    }

    /**
     * 选择电话号码返回时候回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks for REQUEST_SELECT_CONTACTS are handled. Any other result leaves
        // the input unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_CONTACTS) {
                Uri contactData = data.getData();
                ContentResolver cr = getContentResolver();
                // The picked contact's row is read for its _ID, then the phone table is queried
                // for rows whose CONTACT_ID matches it. Only the first phone row is used, so a
                // contact with several numbers fills in just one.
                Cursor cur = cr.query(contactData, null, null, null, null);
                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();
                    String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    cur.close();
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    if (phones != null && phones.getCount() > 0) {
                        phones.moveToFirst();
                        String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        mContacts.setText(number);
                        // The cursor is placed at the end of the inserted number so further typing
                        // appends to it.
                        mContacts.setSelection(mContacts.getText().toString().trim().length());
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }
}
