package com.ralnotec.beaparty.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.security.ui.FindPwdNextStepActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.security.ui.RegisterUserBasicInfoActivity;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Jobs 5 and 6: register with a password and nickname, reset the password. Both screens start by
 * intent, since nothing in the app opens them.
 */
public class PasswordTest extends AppTest {

    @Test
    public void registerWithPasswordAndNickname() throws Exception {
        Intent intent = new Intent(app(), RegisterUserBasicInfoActivity.class).putExtra("phone_number", "62345678");
        RegisterUserBasicInfoActivity activity = start(RegisterUserBasicInfoActivity.class, intent);
        type(activity, R.id.name_edit, "Lina");
        type(activity, R.id.password_edit, "secret1");
        type(activity, R.id.confirm_password_edit, "secret2");
        click(activity, R.id.btn_register);
        assertEquals(app().getString(R.string.password_confirm_password_not_match), lastToast());

        type(activity, R.id.confirm_password_edit, "secret1");
        click(activity, R.id.btn_register);
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.register_success), lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Another user finds the new account by its nickname.
        String token = signIn("61234567").getAccess_token();
        String found = new OkHttpClient().newCall(new Request.Builder()
                .url(ApiConfig.SEARCH_MORE_USER + "?content=Lina").header("Cookie", "access_token=" + token)
                .build()).execute().body().string();
        assertTrue(found, found.contains("\"Lina\""));
    }

    @Test
    public void resetPassword() throws Exception {
        User user = signIn("61234567");
        FindPwdNextStepActivity activity = start(FindPwdNextStepActivity.class,
                new Intent(app(), FindPwdNextStepActivity.class).putExtra("extraUser", user));
        type(activity, R.id.password_edit, "newpass");
        type(activity, R.id.confirm_password_edit, "newpass");
        click(activity, R.id.btn_start_find_pwd);
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.find_success), lastToast());
    }
}
