/*
 * Checks the account screens reached from Settings. Each test clicks the Settings row, confirms
 * which screen it would start, then starts that screen itself, since Robolectric only records
 * started intents. The password form refuses a confirmation that differs from the new password.
 * The phone change needs the code the SMS gateway last sent to the new number.
 */
package com.ralnotec.beaparty.me;

import static org.junit.Assert.assertEquals;

import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.me.ui.ChangePwdActivity;
import com.ralnotec.beaparty.me.ui.ChangeTelephoneActivity;
import com.ralnotec.beaparty.me.ui.SettingActivity;

import org.junit.Test;

import beaparty.server.SmsGateway;

/**
 * Jobs 7 and 8: change the password and the phone number, from Settings.
 */
public class AccountTest extends AppTest {

    @Test
    public void changePassword() throws Exception {
        signIn("61234567");
        click(start(SettingActivity.class), R.id.change_pwd_rl);
        assertEquals(ChangePwdActivity.class.getName(), nextStarted().getComponent().getClassName());

        ChangePwdActivity activity = start(ChangePwdActivity.class);
        type(activity, R.id.old_phone_numer_edit, "oldpass");
        type(activity, R.id.new_phone_numer_edit, "newpass");
        // newpasz differs from newpass by one letter, so the match check fires and the screen
        // stays open.
        type(activity, R.id.new_confirm_phone_numer_edit, "newpasz");
        click(activity, R.id.btn_change_pwd);
        assertEquals(app().getString(R.string.password_confirm_password_not_match), lastToast());

        // Once the confirmation matches, the change goes to the server; the test waits for the
        // screen to finish before reading the toast.
        type(activity, R.id.new_confirm_phone_numer_edit, "newpass");
        click(activity, R.id.btn_change_pwd);
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.change_pwd_success), lastToast());
    }

    @Test
    public void changePhoneNumberWithSmsCode() throws Exception {
        signIn("61234567");
        click(start(SettingActivity.class), R.id.ll_change_tel);
        assertEquals(ChangeTelephoneActivity.class.getName(), nextStarted().getComponent().getClassName());

        ChangeTelephoneActivity activity = start(ChangeTelephoneActivity.class);
        // Asking for a code with an empty phone field only shows a toast.
        click(activity, R.id.tv_get_auth_code);
        assertEquals(app().getString(R.string.please_input_phone_number), lastToast());

        type(activity, R.id.edtPhone, "13800138000");
        click(activity, R.id.tv_get_auth_code);
        waitUntil(() -> app().getString(R.string.send_sms_succeed).equals(lastToast()));
        // SmsGateway.lastCode returns the code sent to this number, so the test can type it in.
        type(activity, R.id.tv_tel_auth_code, SmsGateway.lastCode("13800138000"));
        click(activity, R.id.tv_tel_confirm);
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.change_phone_success), lastToast());
        // On success the new number is also written to the local user record.
        assertEquals("13800138000", UserDao.getInstance().getUser().getTelephone());
    }
}
