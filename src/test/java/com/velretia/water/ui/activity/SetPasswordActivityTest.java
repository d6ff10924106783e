/*
 * Checks the password screen on two paths. With no phone extra, as after an SMS login, a valid
 * password is saved and the screen forwards the same user to school selection. With a phone extra
 * and a user who already has a school, the user is logged in under the bound phone, saved, and the
 * login broadcast is sent. Mismatched and too-short passwords are refused before any request.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.util.Md5Util;
import com.velretia.water.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    @Before
    public void setUp() {
        LoginTestSupport.reset();
    }

    /**
     * The phone extra may be null; the first test opens it that way.
     */
    private static SetPasswordActivity open(User user, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("user", user).putExtra("phone", phone);
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void passwordIsSetThenTheSchoolIsAsked() throws Exception {
        String phone = LoginTestSupport.newPhone();
        User user = LoginTestSupport.smsLogin(phone);
        SetPasswordActivity activity = open(user, null);
        View root = activity.getWindow().getDecorView();

        type(root, R.id.edit_password1, "secret1");
        type(root, R.id.edit_password2, "secret2");
        click(root, R.id.txt_login);
        // The mismatch is caught locally, so the toast is asserted without waiting.
        assertEquals("请输入相同密码", ShadowToast.getTextOfLatestToast());

        // Only the second field is retyped; the first still holds the matching value.
        type(root, R.id.edit_password2, "secret1");
        click(root, R.id.txt_login);
        AppTestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getId(), ((User) next.getSerializableExtra("user")).getId());
        // The backend holds the MD5 of the prefixed string, not the typed password.
        assertEquals(Md5Util.md5("<password-salt>=secret1"), AppTestSupport.backend().userByPhone(phone).pwd);
    }

    /** From phone binding: a user with a school is logged in with the phone just bound. */
    @Test
    public void userWithASchoolIsLoggedInWithTheBoundPhone() throws Exception {
        // Logs in through WeChat with a key unique to this run, then marks a school both on the
        // server and on the local user, so the screen takes the logged-in path rather than school
        // selection.
        User user = LoginTestSupport.wechatLogin("set-pwd-" + LoginTestSupport.newPhone());
        AppTestSupport.backend().user(user.getId()).schoolId = 1;
        user.setIssetSchool(1);
        String phone = LoginTestSupport.newPhone();
        SetPasswordActivity activity = open(user, phone);
        View root = activity.getWindow().getDecorView();

        type(root, R.id.edit_password1, "12345");
        type(root, R.id.edit_password2, "12345");
        click(root, R.id.txt_login);
        // Five characters fall below the six-character minimum.
        assertEquals("密码长度至少为6", ShadowToast.getTextOfLatestToast());

        type(root, R.id.edit_password1, "123456");
        type(root, R.id.edit_password2, "123456");
        click(root, R.id.txt_login);
        AppTestSupport.waitFor(activity::isFinishing);
        // The phone just bound replaces the user's phone in memory and in saved preferences.
        assertEquals(phone, MyApplication.currentUser.getPhone());
        assertEquals(phone, new UserPrefs(activity).loadUser().getPhone());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }
}
