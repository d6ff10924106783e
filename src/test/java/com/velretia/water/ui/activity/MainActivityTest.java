/*
 * Tests the main screen's handling of the login session. The first test shows that the user tab
 * asks for a login while nobody is logged in. After a login it checks that the push token reaches
 * the backend, the user tab replaces the control tab, and a fresh main screen restores the saved
 * user and uploads the token set before it. The second test clears the cookies behind a saved
 * login, so the backend treats the session as gone; the screen must then drop the user from memory
 * and preferences and send the user tab back to login. setUp clears the user, the push token and
 * the cookies so no session carries between tests.
 */
package com.velretia.water.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.umeng.message.UmengRegistrar;
import com.velretia.water.AppLogin;
import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.net.retrofit.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        MyApplication.currentUser = null;
        MyApplication.pushToken = null;
        // Without clearing, a session cookie from an earlier test would still authenticate
        // requests.
        RetrofitClient.cookieStore.clearCookies();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce is static and re-enabled by a post on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks a different started screen.
     */
    private static void assertOpened(Class<?> screen, MainActivity main) {
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginUploadsPushTokenOpensUserTabAndIsRestoredNextStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the control tab is the one shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("controlfragment").isVisible());
        main.findViewById(R.id.txt_user).performClick();
        assertOpened(LoginSelectActivity.class, main);

        BackendServer.Account account = AppLogin.login("13800000401");
        AppTestSupport.waitFor(() -> AppTestSupport.backend().deviceToken(account.id) != null);
        // The uploaded token is the one from UmengRegistrar, since no push token was set at this
        // point.
        assertEquals(UmengRegistrar.getRegistrationId(main), AppTestSupport.backend().deviceToken(account.id));

        main.findViewById(R.id.txt_user).performClick();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("userfragment") != null);
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("userfragment");
        assertTrue(user.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("controlfragment").isVisible());

        MyApplication.currentUser = null;
        MyApplication.pushToken = "token-after-restart"; // read before the registrar's id
        // The new screen must restore the user from saved preferences, because the in-memory user
        // was cleared just above.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(account.id, MyApplication.currentUser.getId());
        AppTestSupport.waitFor(() -> "token-after-restart".equals(AppTestSupport.backend().deviceToken(account.id)));
    }

    @Test
    public void notLoggedInReplyLogsOutAndUserTabAsksForLoginAgain() throws Exception {
        AppLogin.login("13800000402");
        // The login stays saved in preferences, but without the cookie the backend answers as not
        // logged in, which forces the logout checked below.
        RetrofitClient.cookieStore.clearCookies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> MyApplication.currentUser == null);
        // Logging out clears both the logged-in flag and the saved id in the login preferences.
        assertFalse(main.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE)
                .getBoolean("water_sp_key_islogin", false));
        assertNull(main.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE).getString("id", null));
        // After the logout the control tab is the one selected.
        assertTrue(main.findViewById(R.id.txt_control).isSelected());
        main.findViewById(R.id.txt_user).performClick();
        assertOpened(LoginSelectActivity.class, main);
    }
}
