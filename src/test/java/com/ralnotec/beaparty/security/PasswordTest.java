/*
 * Drives two screens that are opened straight by intent. Registration with a phone number first
 * shows a mismatch toast for different passwords, then finishes with a success toast and starts
 * login. Signing in with that number must return the nickname entered, and a second registration
 * with the same number must give the data-exception toast. The reset screen takes a signed-in user
 * as an extra and must finish with the success toast after matching passwords are entered.
 */
package com.ralnotec.beaparty.security;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.security.ui.FindPwdNextStepActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.security.ui.RegisterUserBasicInfoActivity;

import org.junit.Test;

/**
 * Jobs 5 and 6: register with a password and nickname, reset the password. Both screens start by
 * intent, since nothing in the app opens them.
 */
public class PasswordTest extends AppTest {

    @Test
    public void registerWithPasswordAndNickname() throws Exception {
        // The same intent, with its phone_number extra, is reused for the second registration
        // below.
        Intent intent = new Intent(app(), RegisterUserBasicInfoActivity.class).putExtra("phone_number", "62345678");
        RegisterUserBasicInfoActivity activity = start(RegisterUserBasicInfoActivity.class, intent);
        type(activity, R.id.name_edit, "Lina");
        type(activity, R.id.password_edit, "secret1");
        // The passwords differ, so the register tap must stop at the mismatch toast.
        type(activity, R.id.confirm_password_edit, "secret2");
        click(activity, R.id.btn_register);
        assertEquals(app().getString(R.string.password_confirm_password_not_match), lastToast());

        type(activity, R.id.confirm_password_edit, "secret1");
        click(activity, R.id.btn_register);
        // A successful registration finishes the screen, and the test waits for that before
        // checking the toast and the started login screen.
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.register_success), lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The number signs in to the registered account, and can't register again.
        assertEquals("Lina", signIn("62345678").getNickname());
        // The second attempt leaves the nickname empty; the number is already registered, so the
        // test expects the data-exception toast.
        activity = start(RegisterUserBasicInfoActivity.class, intent);
        type(activity, R.id.password_edit, "secret1");
        type(activity, R.id.confirm_password_edit, "secret1");
        click(activity, R.id.btn_register);
        waitUntil(() -> app().getString(R.string.data_exception).equals(lastToast()));
    }

    @Test
    public void resetPassword() throws Exception {
        User user = signIn("61234567");
        // The signed-in User is passed whole as the "extraUser" extra.
        FindPwdNextStepActivity activity = start(FindPwdNextStepActivity.class,
                new Intent(app(), FindPwdNextStepActivity.class).putExtra("extraUser", user));
        type(activity, R.id.password_edit, "newpass");
        type(activity, R.id.confirm_password_edit, "newpass");
        click(activity, R.id.btn_start_find_pwd);
        // The reset counts as done only once the screen finishes, and only then is the success
        // toast checked.
        waitUntil(activity::isFinishing);
        assertEquals(app().getString(R.string.find_success), lastToast());
    }
}
