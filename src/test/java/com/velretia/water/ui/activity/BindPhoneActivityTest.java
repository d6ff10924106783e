/*
 * Tests BindPhoneActivity, where a user signed in through WeChat adds a phone number by SMS code.
 * The code is requested through an image-code dialog. Submitting a phone that belongs to another
 * account asks whether to combine the two, and confirming makes that account current and removes
 * the WeChat one. The code button's 90 s countdown also carries over to a reopened screen for the
 * same user.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void setUp() {
        LoginTestSupport.reset();
    }

    private static BindPhoneActivity open(User user) {
        // The screen reads the WeChat user from the "user" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("user", user);
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    /** Asks for an SMS code through the image-code dialog and waits for the countdown. */
    private static void requestSmsCode(View root, String phone) throws Exception {
        type(root, R.id.edit_phone, phone);
        click(root, R.id.txt_get_captcha);
        LoginTestSupport.answerImageCode();
        // Waits until the backend has issued the code and the button has been disabled for the
        // countdown; both happen after a network reply.
        AppTestSupport.waitFor(() -> AppTestSupport.backend().lastSmsCode(phone) != null
                && !root.findViewById(R.id.txt_get_captcha).isEnabled());
    }

    @Test
    public void phoneOfAnotherAccountIsCombinedIntoIt() throws Exception {
        String phone = LoginTestSupport.newPhone();
        BackendServer.Account owner = LoginTestSupport.addUserWithPassword(phone, "secret1");
        User wechatUser = LoginTestSupport.wechatLogin("bind-" + phone);
        BindPhoneActivity activity = open(wechatUser);
        View root = activity.getWindow().getDecorView();
        requestSmsCode(root, phone);
        // The button's label changes to the countdown text, which starts with 剩余 ("remaining").
        assertTrue(((TextView) root.findViewById(R.id.txt_get_captcha)).getText().toString().startsWith("剩余"));

        type(root, R.id.edit_captcha, AppTestSupport.backend().lastSmsCode(phone));
        click(root, R.id.txt_submit);
        // Submitting a phone already owned by an account shows a custom dialog and does not bind
        // the number directly.
        Dialog tip = LoginTestSupport.dialogWith(R.id.text);
        assertEquals("该手机号已绑定其他账号，是否合并？", ((TextView) tip.findViewById(R.id.text)).getText().toString());
        tip.findViewById(R.id.textSubmit).performClick();
        AppTestSupport.waitFor(activity::isFinishing);

        // After combining, the app's current user is the phone's owner, not the WeChat account.
        assertEquals(owner.id, MyApplication.currentUser.getId());
        assertNull("the WeChat account was not merged away", AppTestSupport.backend().user(wechatUser.getId()));
        // The owner's record now carries the WeChat openid that was used at sign-in.
        assertEquals("bind-" + phone, owner.wxOpenID);
        assertTrue(LoginTestSupport.broadcastSent("water_action_bind_phone_success"));
    }

    @Test
    public void aReopenedScreenWaitsOutTheNinetySecondsBeforeAnotherCode() throws Exception {
        String phone = LoginTestSupport.newPhone();
        User wechatUser = LoginTestSupport.wechatLogin("wait-" + phone);
        requestSmsCode(open(wechatUser).getWindow().getDecorView(), phone);

        // A second screen for the same user starts while the first countdown is still running.
        View root = open(wechatUser).getWindow().getDecorView();
        TextView getCaptcha = (TextView) root.findViewById(R.id.txt_get_captcha);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(root, R.id.txt_get_captcha);
        // The dialog count does not change, so a click during the countdown does not request an
        // image code.
        assertEquals("an image code was fetched", dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(getCaptcha.isEnabled());
        assertTrue(getCaptcha.getText().toString().startsWith("剩余"));

        // Ninety seconds on the looper clock finish the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue(getCaptcha.isEnabled());
        // The label returns to 获取验证码 ("get verification code") and the button can be pressed
        // again.
        assertEquals("获取验证码", getCaptcha.getText().toString());
    }
}
