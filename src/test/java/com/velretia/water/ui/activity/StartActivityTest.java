/*
 * Tests the splash screen. It loads settings, which sets MyApplication.devPrefix, and caches the
 * school list. After three seconds it opens the main screen, or on a first run the guide pages.
 * setUp clears devPrefix so that every wait on it tracks the current start-up. startAndWait waits
 * for settings, advances the clock three seconds and returns the intent that was started.
 */
package com.velretia.water.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        MyApplication.devPrefix = null;
    }

    private static Intent startAndWait(StartActivity activity) throws Exception {
        AppTestSupport.waitFor(() -> MyApplication.devPrefix != null);
        // Advances the simulated clock past the three-second delay before the next screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsAreCachedAndMainOpensAfterThreeSeconds() throws Exception {
        // Marks the app as already run at version 1, so the guide is skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_app_info_is_first_run", false).putInt("sp_key_app_info_version", 1).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor(() -> MyApplication.devPrefix != null);
        assertFalse(activity.isFinishing());
        // A school version other than "0" shows the list was stored during start-up.
        assertFalse("school list not cached", "0".equals(new SharedPrefs(activity).getSchoolVersion()));
        Intent next = startAndWait(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSettingsErrorShowsItsToastAndStillMovesOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_app_info_is_first_run", false).putInt("sp_key_app_info_version", 1).commit();
        // Makes the settings call fail with a message. The finally block clears the failure again,
        // since the test backend is shared by later tests.
        AppTestSupport.backend().failSettings("维护中");
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            AppTestSupport.waitFor(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Even after the error toast, the main screen still opens once three seconds pass.
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppTestSupport.backend().failSettings(null);
        }
    }

    @Test
    public void firstStartShowsGuidePagesThenMainAndNextStartSkipsThem() throws Exception {
        // With no saved preferences, this counts as a first run and goes to the guide pages.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent guide = startAndWait(start);
        assertEquals(Start2Activity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("currentVersion", 0));

        Start2Activity activity = Robolectric.buildActivity(Start2Activity.class, guide).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Cleared again so the second start's wait tracks its own settings load.
        MyApplication.devPrefix = null;
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The guide run recorded the version, so the next start goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), startAndWait(again).getComponent().getClassName());
    }
}
