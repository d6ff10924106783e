/*
 * Checks that picking a school logs the new user in. The start flow runs first, then the test
 * SMS-logs a new phone and opens the school screen with that user. It picks the first school from
 * the popup and submits. It then checks the backend, the in-memory current user, the saved
 * preferences and the login broadcast.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.ui.activity.LoginTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {

    @Before
    public void setUp() {
        LoginTestSupport.reset();
    }

    @Test
    public void schoolPickedFromTheCachedListLogsTheUserIn() throws Exception {
        // Running the start flow first fills the cached list the popup reads from.
        LoginTestSupport.runStart();
        String phone = LoginTestSupport.newPhone();
        User user = LoginTestSupport.smsLogin(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSchoolActivity.class).putExtra("user", user);
        SelectSchoolActivity activity = Robolectric.buildActivity(SelectSchoolActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        click(root, R.id.text_school);
        assertTrue(activity.popupWindow.isShowing());
        // The first popup entry is the school with id 1, checked on the server below.
        shadowOf(activity.schoolListView).performItemClick(0);
        assertEquals("第一校区", activity.schoolText.getText().toString());
        click(root, R.id.text_submit);
        // Submitting sends the choice to the backend, and the screen finishes only when that
        // succeeds.
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals(1, AppTestSupport.backend().userByPhone(phone).schoolId);
        assertEquals(user.getId(), MyApplication.currentUser.getId());
        // The current user, the saved user and the server all record that a school is set.
        assertTrue(MyApplication.currentUser.isSetSchool());
        assertEquals(1, new UserPrefs(activity).loadUser().getIssetSchool());
        assertTrue(LoginTestSupport.broadcastSent("water_action_login_success"));
    }
}
