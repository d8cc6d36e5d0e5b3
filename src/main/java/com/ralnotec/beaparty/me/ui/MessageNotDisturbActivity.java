/*
 * Shows the chat do-not-disturb settings: a master notification switch plus sound and vibrate
 * switches, all backed by the IMModel returned by IMHelper.getInstance().getModel(). initView
 * reads the three stored flags and sets each switch to match, and it hides the sound and vibrate
 * rows and their labels when notifications are off. onClick flips whichever switch was tapped and,
 * for the master switch, updates the same rows' visibility. It writes the new value to the model
 * at once, so there is no separate save step.
 */
package com.ralnotec.beaparty.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.ralnotec.beaparty.xmpp.IMModel;

/**
 * 消息勿扰 屏蔽聊天 避免聊天骚扰
 */
public class MessageNotDisturbActivity extends BaseActivity {
    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.switch_notification)
    EaseSwitchButton notifiSwitch;
    @Bind(R.id.switch_sound)
    EaseSwitchButton switchSound;
    @Bind(R.id.switch_vibrate)
    EaseSwitchButton switchVibrate;
    @Bind(R.id.textview2)
    TextView textview2;
    @Bind(R.id.rl_switch_sound)
    LinearLayout rlSwitchSound;
    @Bind(R.id.textview3)
    TextView textview3;
    @Bind(R.id.rl_switch_vibrate)
    LinearLayout rlSwitchVibrate;
    /**
     * Assigned in initView and used by every switch branch of onClick, so it must be set before
     * any tap is handled.
     */
    private IMModel settingsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        tvActivityTitle.setText(getString(R.string.shield_chat_perosn));
        settingsModel = IMHelper.getInstance().getModel();

        // Only the off branch touches visibility; when notifications are on, the rows keep
        // whatever visibility the layout gives them.
        if (settingsModel.getSettingMsgNotification()) {
            notifiSwitch.openSwitch();
        } else {
            notifiSwitch.closeSwitch();
            rlSwitchSound.setVisibility(View.GONE);
            rlSwitchVibrate.setVisibility(View.GONE);
            textview3.setVisibility(View.GONE);
            textview2.setVisibility(View.GONE);
        }
        // Sound and vibrate are restored even when notifications are off, so revealing their rows
        // later shows the stored values rather than defaults.
        if (settingsModel.getSettingMsgSound()) {
            switchSound.openSwitch();
        } else {
            switchSound.closeSwitch();
        }
        if (settingsModel.getSettingMsgVibrate()) {
            switchVibrate.openSwitch();
        } else {
            switchVibrate.closeSwitch();
        }
    }


    @OnClick({R.id.ll_back, R.id.switch_notification, R.id.switch_sound, R.id.switch_vibrate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.switch_notification:
                // The new state comes from the switch's current look, not from the model; the
                // switch and the model are then set to the same value together, e.g. an open
                // switch closes and stores false.
                if (notifiSwitch.isSwitchOpen()) {
                    notifiSwitch.closeSwitch();
                    rlSwitchSound.setVisibility(View.GONE);
                    rlSwitchVibrate.setVisibility(View.GONE);
                    textview3.setVisibility(View.GONE);
                    textview2.setVisibility(View.GONE);
                    settingsModel.setSettingMsgNotification(false);
                } else {
                    notifiSwitch.openSwitch();
                    rlSwitchSound.setVisibility(View.VISIBLE);
                    rlSwitchVibrate.setVisibility(View.VISIBLE);
                    textview3.setVisibility(View.VISIBLE);
                    textview2.setVisibility(View.VISIBLE);
                    settingsModel.setSettingMsgNotification(true);
                }
                break;
            case R.id.switch_sound:
                if (switchSound.isSwitchOpen()) {
                    switchSound.closeSwitch();
                    settingsModel.setSettingMsgSound(false);
                } else {
                    switchSound.openSwitch();
                    settingsModel.setSettingMsgSound(true);
                }
                break;
            case R.id.switch_vibrate:
                if (switchVibrate.isSwitchOpen()) {
                    switchVibrate.closeSwitch();
                    settingsModel.setSettingMsgVibrate(false);
                } else {
                    switchVibrate.openSwitch();
                    settingsModel.setSettingMsgVibrate(true);
                }
                break;
        }
    }

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_not_disturb;
    }

}
