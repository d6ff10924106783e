/*
 * Tests the login screen, which holds an SMS-code page and an account-password page as fragments.
 * Each test starts from a fresh backend state with nobody logged in and builds the screen through
 * a kept controller, so one test can drive it through destruction. The tests check that an unknown
 * phone logs in by SMS and is sent on to set a password, that a wrong image code sends no SMS, and
 * that a password login stores the user, broadcasts success and closes. They also check that a
 * reply arriving after the screen is destroyed is ignored, and that an empty phone or a wrong
 * password leaves the user logged out.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.ui.fragment.AccountLoginFragment;
import com.velretia.water.ui.fragment.PhoneLoginFragment;
import com.velretia.water.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so a test can pause, stop and destroy the screen while a request is still in flight.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        LoginTestSupport.reset();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        // Idling lets the fragment transactions posted during setup run, so the pages exist before
        // page() searches for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first attached fragment of the given type, failing the test when no
     * such fragment is attached.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private View accountPage() {
        // Tapping the account radio button switches the screen to the password page; click also
        // idles the looper, so the fragment is attached before the lookup.
        click(activity.getWindow().getDecorView(), R.id.radioBtn_account_login);
        return page(AccountLoginFragment.class);
    }

    @Test
    public void newPhoneLogsInBySmsCodeAndIsAskedForAPassword() throws Exception {
        String phone = LoginTestSupport.newPhone();
        View root = page(PhoneLoginFragment.class);
        type(root, R.id.edit_phone, phone);
        click(root, R.id.txt_send_captcha);
        LoginTestSupport.answerImageCode();
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(phone) != null);

        // On the SMS page the received code goes into the field with the password id.
        type(root, R.id.edit_password, AppTestSupport.backend().lastSmsCode(phone));
        click(root, R.id.txt_login);
        // peek is used while waiting because getNextStartedActivity consumes the intent that the
        // assertions below need.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        User user = (User) next.getSerializableExtra("user");
        assertEquals(phone, user.getPhone());
        // A new phone has no password yet, which is why the next screen is SetPasswordActivity
        // rather than the main screen.
        assertEquals(0, user.getIssetPwd());
        assertEquals(user.getId(), MyApplication.currentUser.getId());
        // The user must be both in memory and saved to preferences, so a later start can restore
        // it.
        assertEquals(user.getId(), new UserPrefs(activity).loadUser().getId());
    }

    @Test
    public void wrongImageCodeSendsNoSms() throws Exception {
        String phone = LoginTestSupport.newPhone();
        View root = page(PhoneLoginFragment.class);
        type(root, R.id.edit_phone, phone);
        click(root, R.id.txt_send_captcha);
        // A wrong image code is rejected with a toast, and the backend records no SMS code for the
        // phone.
        LoginTestSupport.answerImageCode("wrong");

        AppTestSupport.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTestSupport.backend().lastSmsCode(phone));
    }

    @Test
    public void passwordLoginLogsTheUserInAndClosesTheScreen() throws Exception {
        String phone = LoginTestSupport.newPhone();
        BackendServer.Account account = LoginTestSupport.addUserWithPassword(phone, "secret1");
        View root = accountPage();
        type(root, R.id.edit_phone, phone);
        type(root, R.id.edit_password, "secret1");
        click(root, R.id.txt_login);
        // The screen finishes only after a successful reply, so this wait ends when the login has
        // completed.
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals(account.id, MyApplication.currentUser.getId());
        assertEquals(account.id, new UserPrefs(activity).loadUser().getId());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }

    @Test
    public void leavingTheScreenDuringAPasswordLoginDropsItsReply() throws Exception {
        String phone = LoginTestSupport.newPhone();
        LoginTestSupport.addUserWithPassword(phone, "secret1");
        View root = accountPage();
        type(root, R.id.edit_phone, phone);
        type(root, R.id.edit_password, "secret1");
        // While this thread holds the backend's monitor, the request can go out but cannot be
        // answered. The tap, the back press and the destruction all happen first, and the reply
        // can only come once the block ends.
        synchronized (AppTestSupport.backend()) { // the backend answers once the screen is gone
            root.findViewById(R.id.txt_login).performClick();
            activity.onBackPressed();
            controller.pause().stop().destroy();
        }
        // The sleep gives the backend time to answer after the monitor is released; the idle then
        // delivers any reply to the main thread, and a null current user shows it was dropped.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyApplication.currentUser);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyPhoneSendsNothing() throws Exception {
        String phone = LoginTestSupport.newPhone();
        LoginTestSupport.addUserWithPassword(phone, "secret1");
        View root = accountPage();

        type(root, R.id.edit_password, "secret1");
        click(root, R.id.txt_login);
        // An empty phone is refused before any request starts, which the missing dialog confirms.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull("a request was started", ShadowDialog.getLatestDialog());

        type(root, R.id.edit_phone, phone);
        type(root, R.id.edit_password, "wrong-one");
        click(root, R.id.txt_login);
        // The toast text comes from the backend's reply, so the wait covers the round trip.
        AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(MyApplication.currentUser);
    }
}
