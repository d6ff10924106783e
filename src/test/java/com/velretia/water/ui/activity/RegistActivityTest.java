package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static com.velretia.water.ui.activity.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.net.api.CaptchaApi;
import com.velretia.water.net.retrofit.RetrofitClient;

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
    public void registerByIntentSendsTheCodeThenLogsTheNewPhoneIn() throws Exception {
        String phone = LoginTestSupport.newPhone();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        // The screen shows no picture: its one code box first takes the image code of the app's
        // session (drawn by captcha/img), then the SMS code.
        RetrofitClient.createService(CaptchaApi.class).fetchCaptcha("t").toBlocking().first().close();
        type(root, R.id.edit_phone, phone);
        type(root, R.id.edit_captcha, AppTestSupport.backend().lastImageCode());
        click(root, R.id.txt_get_captcha);
        AppTestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        type(root, R.id.edit_captcha, AppTestSupport.backend().lastSmsCode(phone));
        click(root, R.id.txt_submit);
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppTestSupport.backend().userByPhone(phone).id, MyApplication.currentUser.getId());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }
}
