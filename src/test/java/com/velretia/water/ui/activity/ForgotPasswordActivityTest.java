/*
 * Walks the two-screen password reset for an existing account. The first screen takes the phone,
 * requests an SMS code through the image-code dialog, takes the code the backend recorded and
 * starts the second screen. That screen is built from the captured intent; it rejects mismatched
 * passwords locally and, once they match, resets the password and closes. A direct login through
 * UserServiceImpl with the new password then confirms that the backend stored it.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.R;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.net.model.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void setUp() {
        // Clears the logged-in user left by an earlier test in the same JVM.
        LoginTestSupport.reset();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String phone = LoginTestSupport.newPhone();
        LoginTestSupport.addUserWithPassword(phone, "old-pass");
        ForgotPasswordActivity first = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View root = first.getWindow().getDecorView();
        type(root, R.id.edit_phone, phone);
        click(root, R.id.txt_send_captcha);
        // The send tap only opens the image-code dialog; the SMS is sent once the dialog is
        // answered.
        LoginTestSupport.answerImageCode();
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(phone) != null);
        type(root, R.id.edit_captcha, AppTestSupport.backend().lastSmsCode(phone));
        click(root, R.id.text_submit);

        // Building the second screen from this same intent gives it whatever extras the first
        // screen put into it.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity2.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity2 second = Robolectric.buildActivity(ForgotPasswordActivity2.class, next).setup().get();
        root = second.getWindow().getDecorView();
        type(root, R.id.edit_password1, "new-pass1");
        type(root, R.id.edit_password2, "new-pass2");
        click(root, R.id.txt_login);
        // The mismatch is checked without a request, so the toast is already there and no wait is
        // needed.
        assertEquals("请输入相同密码", ShadowToast.getTextOfLatestToast());

        type(root, R.id.edit_password2, "new-pass1");
        click(root, R.id.txt_login);
        // The screen finishes only once the reset reply has arrived, so this wait also waits for
        // the backend.
        AppTestSupport.waitFor(second::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        LoginRequest login = new LoginRequest();
        login.setPhone(phone);
        login.setPassword("new-pass1");
        login.setPhoneID("test-device");
        // An error code of 0 from a fresh login with the new password is what shows the reset took
        // effect at the backend.
        assertEquals(0, new UserServiceImpl().accountLogin(login).toBlocking().first().getError());
    }
}
