/*
 * Sign-up form for an event: it fills in the current user's nickname, phone number and avatar,
 * checks the input on submit, and hands the request to EventApplyController. The intent's
 * groupfind extra picks the mode. When it is empty, the phone number is required and its format is
 * checked, and eventApply receives the event's start and end times. Otherwise the phone checks are
 * skipped and groupFindEventApply receives the type. init builds the controller right after the
 * base onCreate, and onClick and onActivityResult both depend on it.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.controllers.EventApplyController;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.TelephoneUtil;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class EventApplyActivity extends BaseActivity {

    /**
     * These extra keys hold the same values as the ones defined in EventApplyDetailsActivity,
     * which starts this screen.
     */
    public static final String EVENT_ID = "eventId";
    public static final String EVENTTYPE = "groupfind";
    public static final String GROUP_FIND_TITLE = "groupfindTitle";
    private String eventId;
    private String openInfo;
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;
    @Bind(R.id.avatar_img)
    CircleImageView imgHeard;
    @Bind(R.id.tv_register_nickName)
    EditText edtNickName;
    @Bind(R.id.edt_register_tel)
    EditText edtTel;
    private int isAttended = 0;
    private String mNickName;
    private EventApplyController applyController;
    private long startTime;
    private long endTime;
    private String eventType;
    private String groupfindTitle;
    private String telphone;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        tv_tilte.setText(getString(R.string.sign_up));
        eventType = getIntent().getStringExtra(EVENTTYPE);
        groupfindTitle = getIntent().getStringExtra(GROUP_FIND_TITLE);
        // A stored user with a nickname is needed here. In phone mode its telephone must also be
        // non-null, because its length is used to place the cursor.
        User user = UserDao.getInstance().getUser();
        edtNickName.setText(user.getNickname());
        if (TextUtils.isEmpty(eventType)) {
            edtTel.setText(user.getTelephone());
            edtTel.setFocusable(true);
            edtTel.requestFocus();
            // This puts the cursor after the filled-in number. In group-find mode the cursor goes
            // after the nickname instead.
            edtTel.setSelection(user.getTelephone().length());
        } else {
            edtNickName.setSelection(user.getNickname().length());
        }
        EaseUserUtils.setUserAvatar(mContext, user.getId(), imgHeard);
        eventId = getIntent().getStringExtra(EVENT_ID);
        openInfo = getIntent().getStringExtra("openEventInfo");
        // A missing time extra becomes -1. Here these times are only passed on to eventApply.
        startTime = getIntent().getLongExtra("eventStartTime", -1);
        endTime = getIntent().getLongExtra("eventEndTime", -1);
        LogUtils.d("eventid" + eventId);
        applyController = new EventApplyController(this, eventId, groupfindTitle, openInfo);
    }

    @OnClick({R.id.tv_registion, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_registion:
                // The phone text is read in both modes and always put into params, even when
                // group-find mode skips its checks.
                String tel = edtTel.getText().toString();
                if (TextUtils.isEmpty(edtNickName.getText().toString())) {
                    ToastUtil.showToast(mContext, UIUtils.getString(R.string.nick_name_not_null));
                    edtNickName.requestFocus();
                    return;
                }
                // The empty and format checks on the phone number run only in plain event mode.
                if (TextUtils.isEmpty(eventType)) {
                    if (TextUtils.isEmpty(tel)) {
                        ToastUtil.showToast(mContext, UIUtils.getString(R.string.please_input_phone_number));
                        edtTel.requestFocus();
                        return;
                    }
                    if (!(TelephoneUtil.isMobileNO(tel))) {
                        ToastUtil.showToast(mContext, getString(R.string.tel_input_type_error));
                        edtTel.requestFocus();
                        return;
                    }
                }
                // Only the phone number goes into the map; the nickname is checked above but not
                // added.
                Map<String, String> params = new HashMap<>();
                params.put("telephone", tel);
                if (TextUtils.isEmpty(eventType)) {
                    applyController.eventApply(params, startTime, endTime);
                } else {
                    applyController.groupFindEventApply(params, eventType);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the controller.
        applyController.applyActivityForResult(requestCode, resultCode, data);
    }


}
