/*
 * Tests the phone-and-SMS login against the backend. The static helpers are used in a fixed order:
 * enterPhone fills the first screen and waits for the code to be sent, then either receiveSms
 * feeds an SMS through Android's broadcast or enterSmsCode types the code the backend issued.
 * Other tests reuse these helpers. The tests cover a returning user reaching main and chat, a
 * second login after a failed beacon download, code auto-fill on the change-phone screen, and the
 * input checks on both screens.
 */
package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.GroupFindTestBase;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.me.ui.ChangeTelephoneActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.security.ui.LoginNextActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import beaparty.server.SmsGateway;

/**
 * Job 3: log in with the phone number and the SMS code.
 */
public class LoginTest extends AppTest {

    /** Picks Hong Kong, enters the number, ticks the privacy policy and goes on to the SMS code. */
    static LoginNextActivity enterPhone(LoginActivity login, String telephone) throws Exception {
        ((Spinner) login.findViewById(R.id.spinner_areas)).setSelection(1);
        // Idling lets the spinner's selection callback run, so the area-code label shows +852
        // before it is read.
        idle();
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_areas_code)).getText().toString());
        type(login, R.id.phone_numer_edit, telephone);
        // Without this tick, btn_next only shows the consent_privacy_policy toast, as
        // phoneNumberAndCodeChecks shows.
        click(login, R.id.iv_selector);
        click(login, R.id.btn_next);
        Intent next = nextStarted();
        assertEquals(LoginNextActivity.class.getName(), next.getComponent().getClassName());
        LoginNextActivity code = start(LoginNextActivity.class, next);
        // The send-succeeded toast means the backend took the request, so SmsGateway now holds a
        // code for this number.
        waitUntil(() -> app().getString(R.string.send_sms_succeed).equals(lastToast()));
        return code;
    }

    /** The phone receives this SMS, broadcast by Android as a one-part UCS-2 message. */
    static void receiveSms(String text) throws Exception {
        // UTF-16BE gives two bytes per character, matching the UCS-2 scheme in the header; the
        // 64-character change-phone message becomes 128 bytes.
        byte[] body = text.getBytes("UTF-16BE");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC, SMS-DELIVER, sender "1234", protocol 0, UCS-2, a time stamp, the text
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x20, 0, 0, 0, 0, (byte) body.length});
        pdu.write(body);
        // The raw PDU goes out under the standard SMS_RECEIVED action, with the pdus array and the
        // 3gpp format that SmsMessage.createFromPdu reads.
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling runs the receiver before returning, so callers can check the filled field right
        // away.
        idle();
    }

    /** Types the code of the SMS the server sent and logs in. */
    static void enterSmsCode(LoginNextActivity code, String telephone) {
        // Types the code straight from SmsGateway, so no SMS broadcast is needed for this path.
        type(code, R.id.auth_code_edit, SmsGateway.lastCode(telephone));
        click(code, R.id.btn_login);
    }

    @Test
    public void returningUserLogsInToMainAndChat() throws Exception {
        // The account exists before login, so this is a returning user and goes straight to main.
        String id = otherUser("61230001", "Ann").getString("id");
        LoginActivity login = start(LoginActivity.class);
        LoginNextActivity code = enterPhone(login, "61230001");
        // The real SMS text goes through the receiver; the next check shows the app filled the
        // code field from it.
        receiveSms(SmsGateway.lastMessage("61230001"));
        assertEquals(SmsGateway.lastCode("61230001"), ((TextView) code.findViewById(R.id.auth_code_edit)).getText().toString());
        click(code, R.id.btn_login);
        waitUntil(code::isFinishing);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(id, UserDao.getInstance().getUser().getId());
        assertEquals(id, EMClient.getInstance().getCurrentUser());
        // Handing RESULT_OK from the code screen back to LoginActivity is what makes it finish as
        // well.
        shadowOf(login).receiveResult(code.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    /** The beacons fail to download once; logging in again with a new code keeps the group finds' beacons. */
    @Test
    public void loginAgainAfterAFailedDownloadKeepsTheFinishedPart() throws Exception {
        JSONObject dee = otherUser("61230005", "Dee");
        String groupFind = GroupFindTestBase.groupFind(dee.getString("access_token"), "Cat", 5);
        RangedBeaconTest.bindOnServer(dee.getString("access_token"), 1, 5, "Keys");
        // getAndSet(false) makes only the first BEACON_URL request throw; every later request
        // proceeds.
        AtomicBoolean offline = new AtomicBoolean(true);
        intercept(chain -> {
            if (chain.request().url().toString().equals(ApiConfig.BEACON_URL) && offline.getAndSet(false)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });

        LoginNextActivity code = enterPhone(start(LoginActivity.class), "61230005");
        enterSmsCode(code, "61230005");
        waitUntil(() -> "下载数据失败,请稍后重试".equals(lastToast()));
        // The group find's beacon is already stored although the beacon download failed.
        assertEquals(1, BeaconForGroupFindDao.getInstance().getBeacons(groupFind).size());
        // Advances only the main looper's clock by 61 seconds, so delayed tasks posted there
        // within that time run before resend is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(code, R.id.send_again_btn);
        waitUntil(() -> app().getString(R.string.send_sms_succeed).equals(lastToast()));
        // Resending issued a new code, and lastCode now returns that one.
        enterSmsCode(code, "61230005");
        waitUntil(code::isFinishing);

        assertEquals(1, BeaconForGroupFindDao.getInstance().getBeacons(groupFind).size());
        // After the second login there is exactly one beacon record, neither lost nor stored
        // twice.
        assertEquals(1, BeaconInfoDao.getInstance().quryBeaconInfoAll().size());
    }

    /** The SMS code fills the change-phone field alone, though the message has more digits. */
    @Test
    public void smsCodeFillsChangePhoneFieldAlone() throws Exception {
        signIn("61234567");
        ChangeTelephoneActivity activity = start(ChangeTelephoneActivity.class);
        // The message also holds the digit 5, yet only the six-digit code 482913 must land in the
        // field.
        receiveSms("BeaParty: your verification code is 482913, valid for 5 minutes.");
        assertEquals("482913", text(activity, R.id.tv_tel_auth_code));
    }

    @Test
    public void phoneNumberAndCodeChecks() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Checks come in order: empty number, a 6-digit number, then no policy tick; none of them
        // starts the code screen.
        click(login, R.id.btn_next);
        assertEquals(app().getString(R.string.please_input_phone_number), lastToast());
        type(login, R.id.phone_numer_edit, "612345");
        click(login, R.id.btn_next);
        assertEquals(app().getString(R.string.phone_num_is_error), lastToast());
        type(login, R.id.phone_numer_edit, "61230002");
        click(login, R.id.btn_next);
        assertEquals(app().getString(R.string.consent_privacy_policy), lastToast());
        assertNull(nextStarted());

        // Same LoginActivity instance; enterPhone now also ticks the policy and moves on.
        LoginNextActivity code = enterPhone(login, "61230002");
        click(code, R.id.btn_login);
        assertEquals(app().getString(R.string.verification_code_not_null), lastToast());
        // A wrong 7-digit code gets the error toast from the server's answer, and no user is
        // saved.
        type(code, R.id.auth_code_edit, "1234567");
        click(code, R.id.btn_login);
        waitUntil(() -> app().getString(R.string.verification_code_error).equals(lastToast()));
        assertNull(UserDao.getInstance().getUser());
    }
}
