/*
 * Walks through registering by SMS code: the empty-phone check, sending the code, and reading it
 * back from the test backend. It then submits and checks three results: the saved user matches the
 * backend account, the phone is stored, and the login broadcast went out. LoginTestSupport is
 * reset before the test so broadcasts and state from other tests do not count.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Before
    public void setUp() {
        LoginTestSupport.reset();
    }

    @Test
    public void registerByIntentSendsAnSmsCodeThenSavesTheNewUser() throws Exception {
        // A fresh number, so no earlier account exists for it.
        String phone = LoginTestSupport.newPhone();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        click(root, R.id.txt_get_captcha);
        // The empty-phone check runs before any request, so the toast is asserted at once.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(root, R.id.edit_phone, phone);
        click(root, R.id.txt_get_captcha);
        AppTestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // The code the backend recorded for this phone is typed back, as a user would from the
        // SMS.
        type(root, R.id.edit_captcha, AppTestSupport.backend().lastSmsCode(phone));
        click(root, R.id.txt_submit);
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        User saved = new UserPrefs(activity).loadUser();
        // The user saved in preferences must carry the id the backend gave the new account.
        assertEquals(AppTestSupport.backend().userByPhone(phone).id, saved.getId());
        assertEquals(phone, saved.getPhone());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }
}
