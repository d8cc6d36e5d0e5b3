/*
 * Lets the user compose a text message and recipient number for a beacon action and hands the
 * result to BeaconActionController for upload. onCreate reads a BeaconActionBean and an
 * isWhereJump flag from the launching intent. initView then sets the title, may prefill both
 * fields, and builds a description from the action's trigger, radius and a beacon name found
 * through one of three DAOs. The contact button opens the system contact picker, and
 * onActivityResult copies the chosen contact's first number into the recipient field. The confirm
 * button checks both fields, writes them into the action and uploads it.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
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

import java.util.ArrayList;

/**
 * 类描述：发送短信Activity类
 */
public class SendMessageActivity extends BaseActivity {

    /**
     * These fields are package-private so the view binder can assign them, and they are null after
     * unbind.
     */
    @Bind(R.id.edt_message_comment) EditText edtMessageContent;
    @Bind(R.id.edt_contacts) EditText edtContacts;
    @Bind(R.id.tv_action_title) TextView tv_action_title;
    @Bind(R.id.tv_activity_title) TextView tv_tilte;

    /**
     * Comes from the intent extra and is changed in place by onClick before upload.
     */
    private BeaconActionBean action;
    /**
     * Defaults to 0 when the extra is absent. A value of 1 lets initView prefill the fields, and
     * the value is passed unchanged to uploadAction.
     */
    private int isWhereJump;
    /**
     * onActivityResult matches this code to recognise the contact picker's result.
     */
    public final static int REQUEST_SELECT_CONTACTS = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra(
                    "beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        // 初始化控件
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_tilte.setText(R.string.beacon_send_message);
        // Prefill happens only for isWhereJump 1 and an action of type 3 with both a telephone and
        // content stored, so the saved values reappear in the two fields.
        if(isWhereJump == 1 && action.getActionType() == 3 && !TextUtils.isEmpty(action.getTelephone()) && !TextUtils.isEmpty(action.getActionContent())) {
            edtContacts.setText(action.getTelephone());
            edtMessageContent.setText(action.getActionContent());
        }
        if (action != null) {
            String beaconName = "";
            String actionTrigger = "";
            String actionTarget = (action.getActionTrigger() == 1) ? UIUtils.getString(R.string.when_close_to_me) : UIUtils.getString(R.string.when_leave_me);
            String actionObject = (action.getActionTrigger() == 1) ? UIUtils.getString(R.string.mater_inner) : UIUtils.getString(R.string.mater_outer);

            int ownerCategory = action.getOwnerCategory();
            // The beacon name has a different source for each owner category. Category 0 maps
            // uuid/major/minor to a user id and takes that friend's nickname. Category 2 takes the
            // group-find title for the action's object id. Any other value reads the beacon info
            // by uuid/major/minor. When a lookup finds nothing, the name stays empty.
            switch (ownerCategory) {
                // 用户拥有
                case 0:
                    String uuid = BeaconForUserDao.getInstance().getUserId(
                            action.getBeaconUuid(), action.getBeaconMajor(),
                            action.getBeaconMinor());
                    Friend friend = FriendDao.getInstance().getFriend(uuid);
                    if (friend != null) {
                        beaconName = friend.getNickName();
                    }
                    break;
                // 符号找人拥有
                case 2:
                    BeaconForGroupFind groupFind = BeaconForGroupFindDao.getInstance()
                            .getGroupFindFromId(action.getObjectId());
                    if (groupFind != null) {
                        beaconName = groupFind.getGroupFindTitle();
                    }
                    break;
                // 自己拥有
                default:
                    BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(
                            action.getBeaconUuid(), action.getBeaconMajor(),
                            action.getBeaconMinor());
                    if (beaconInfo != null) {
                        beaconName = beaconInfo.beaconName;
                    }
                    break;
            }

            // Trigger 1 uses the "in" string and any other trigger uses the "out" string, each
            // formatted with the radius. The result is the name, a space, then that text, so a
            // missing name leaves a leading space.
            if (action.getActionTrigger() == 1) {
                actionTrigger = beaconName + " " + UIUtils.getString(R.string.action_content_in, action.getActionRadius());
            } else {
                actionTrigger = beaconName + " " + UIUtils.getString(R.string.action_content_out, action.getActionRadius());
            }
            tv_action_title.setText(actionTrigger);
        }
    }

    // ----------------------------------事件点击-----------------------------------------
    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        hideSoftKeyboard();
        finish();
    }

    @OnClick(R.id.img_add_contacts)
    public void addContacts(View view) {
        // The picker returns the chosen contact's URI as the result intent's data, and
        // onActivityResult queries it.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_SELECT_CONTACTS);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        hideSoftKeyboard();
        // Trimming means whitespace-only input counts as empty and stops here with a toast.
        String msgContent = edtMessageContent.getText().toString().trim();
        if (TextUtils.isEmpty(msgContent)) {
            UIUtils.showToastSafe(UIUtils
                    .getString(R.string.please_input_msg_content));
            return;
        }
        String contacts = edtContacts.getText().toString().trim();
        // The emptiness check runs on the output of replaceSpecialChar, so input that it reduces
        // to nothing is rejected as well.
        String destinationAddress = StringUtils.replaceSpecialChar(contacts);
        if (TextUtils.isEmpty(destinationAddress)) {
            UIUtils.showToastSafe(UIUtils
                    .getString(R.string.please_input_phone_number));
            return;
        }
        // 调用控制类上传
        action.setActionType(3);
        action.setTelephone(destinationAddress);
        action.setActionContent(msgContent);
        BeaconActionController beaconActionController = new BeaconActionController(this);
        beaconActionController.uploadAction(action, isWhereJump);
    }

    // ---------------------------系统回调-----------------------------
    private void sendSMS(String destinationAddress, String msgContent) {
        SmsManager smsManager = SmsManager.getDefault();
        // Text over 70 characters is split by divideMessage and each part is sent as its own
        // message. For example, a 100-character text goes out part by part, while 70 characters or
        // fewer go out in one call.
        if (msgContent.length() > 70) {
            ArrayList<String> divideContents = smsManager.divideMessage(msgContent);
            for (String text : divideContents) {
                smsManager.sendTextMessage(destinationAddress, null, text, null,
                        null);
            }
        } else {
            smsManager.sendTextMessage(destinationAddress, null, msgContent, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code is handled, so a cancelled pick leaves
        // the field unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CONTACTS) {
            Uri contactData = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor c = contentResolver.query(contactData, null, null, null,
                    null);
            // The first row of the picked contact supplies its _ID, which keys the phone query
            // below.
            c.moveToFirst();
            String contactName = c.getString(c
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = c.getString(c
                    .getColumnIndex(ContactsContract.Contacts._ID));
            if (c != null) {
                c.close();
            }
            // 得到联系人ID后，查询联系人电话
            Cursor phones = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);

            String phone = "";
            // Only the first phone row is copied into the recipient field, and a contact without a
            // number leaves the field as it was.
            if (phones.moveToFirst()) {
                // 只取第一个号码
                phone = phones
                        .getString(phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                edtContacts.setText("" + phone);
            }
            if (c != null) {
                phones.close();
            }
        }
    }
}
