package com.velretia.water.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.velretia.water.AppTestSupport;
import com.velretia.water.net.model.LoginRequest;
import com.velretia.water.net.response.LoginResp;
import com.velretia.water.net.retrofit.PersistentCookieStore;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.ui.activity.LoginTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's user repository over the cookie session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

    /**
     * JUnit builds a new instance per test, so this repository is new each time as well.
     */
    private final UserServiceImpl users = new UserServiceImpl();

    @Before
    public void setUp() {
        LoginTestSupport.reset();
        // a store on this run's preferences, as the app builds it at start
        RetrofitClient.cookieStore = new PersistentCookieStore();
        // Emptied after it is built, so cookies persisted by an earlier test do not carry a
        // session into this one.
        RetrofitClient.cookieStore.clearCookies();
    }

    @Test
    public void loginOpensACookieSessionThatLaterCallsUse() {
        // Before any login, the same call is refused with -1001, which shows that the later
        // success comes from the session.
        assertEquals(-1001, users.changePassword("secret1").toBlocking().first().getError());
        String phone = LoginTestSupport.newPhone();
        LoginTestSupport.smsLogin(phone);
        // Only the cookie saved by smsLogin links this call to the new account.
        assertEquals(0, users.changePassword("secret1").toBlocking().first().getError());
        assertEquals(phone, AppTestSupport.backend().userByPhone(phone).phone);
    }

    @Test
    public void sessionCookieSurvivesARestartThroughThePersistentStore() {
        String phone = LoginTestSupport.newPhone();
        LoginTestSupport.smsLogin(phone);
        // A new store on the same preferences stands for an app restart; the call succeeds only if
        // the cookie was written through and read back.
        RetrofitClient.cookieStore = new PersistentCookieStore();
        assertEquals(0, new UserServiceImpl().changePassword("secret1").toBlocking().first().getError());
    }

    @Test
    public void unknownUserIsRefusedAndNotMarkedLoggedIn() {
        LoginRequest login = new LoginRequest();
        login.setPhone(LoginTestSupport.newPhone());
        login.setPassword("secret1");
        login.setPhoneID("test-device");
        LoginResp resp = users.accountLogin(login).toBlocking().first();
        assertEquals(-1, resp.getError());
        assertEquals("用户不存在", resp.getMsg());
        // Reads the app's own login preferences, so a refused login must not have stored the
        // logged-in flag.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE)
                .getBoolean("water_sp_key_islogin", false));
    }
}
