/*
 * Drives the alias-rename screen against a simulated Bluetooth dispenser and the test backend. The
 * first test makes a dispenser appear in the main list and opens it into the water screen. From
 * there it renames the dispenser through the menu, submits, and checks that the rescanned list row
 * carries the new alias. The second test opens the rename screen directly for an unknown device id
 * and checks that an empty alias and a server refusal both leave the screen open. BluetoothHost is
 * reset before and torn down after each test, so scanners and dispensers never carry over between
 * tests.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.BluetoothHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.BluetoothHost;
import com.velretia.water.R;
import com.velretia.water.entity.Equipment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dispenser.Dispenser;

@RunWith(RobolectricTestRunner.class)
public class ModifyAliasActivityTest {

    @Before
    public void setUp() {
        BluetoothHost.reset();
    }

    @After
    public void tearDown() {
        BluetoothHost.tearDown();
    }

    @Test
    public void renameFromTheWaterMenuIsSavedAndShownInTheList() throws Exception {
        AppTestSupport.login("13900160001", 500);
        Dispenser dispenser = new Dispenser("RJ00160001", "AA:BB:CC:16:00:01", -50);
        MainActivity main = BluetoothHost.startMain();
        // Advertising only reaches the app once its LE scan has registered a callback, so the test
        // waits for that first.
        until(() -> !shadowOf(Dispenser.adapter()).getLeScanCallbacks().isEmpty());
        dispenser.advertise();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Exactly one row means the advertised dispenser was found and was not listed twice.
        until(() -> list.getCount() == 1);
        // Moves the shared simulated clock ten seconds ahead before the tap, so work the list
        // schedules in that window has already run.
        BluetoothHost.idleFor(Duration.ofSeconds(10));
        list.performItemClick(null, 0, 0);
        // Robolectric records started activities without launching them, so the intent the list
        // tap produced is replayed here to build the water screen.
        ActivityController<WaterActivity> water =
                Robolectric.buildActivity(WaterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The title equals the dispenser's name only once the water screen has bound to this
        // device, so the menu is used only after that.
        until(() -> dispenser.name.equals(water.get().getSupportActionBar().getTitle()));

        shadowOf(water.get()).clickMenuItem(R.id.option_modify_alias);
        // The rename intent is taken from the water screen before that screen is paused and
        // stopped on the next line.
        Intent rename = shadowOf(water.get()).getNextStartedActivity();
        water.pause().stop(); // covered by the rename screen, the water screen leaves
        ModifyAliasActivity activity = Robolectric.buildActivity(ModifyAliasActivity.class, rename).setup().get();
        ((EditText) activity.findViewById(R.id.edit_alias)).setText("二楼开水");
        activity.findViewById(R.id.txt_submit).performClick();
        // Submitting goes through the backend asynchronously, and the screen finishes only on
        // success.
        until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // back on the list, the device shows up again under its new name
        until(() -> !shadowOf(Dispenser.adapter()).getLeScanCallbacks().isEmpty());
        dispenser.advertise();
        // Both conditions are checked in one wait, so the test passes only when the single row's
        // Equipment already holds the new alias.
        until(() -> list.getCount() == 1 && "二楼开水".equals(((Equipment) list.getItemAtPosition(0)).getAlias()));
    }

    @Test
    public void emptyOrRefusedAliasKeepsTheScreenOpen() throws Exception {
        AppTestSupport.login("13900160002", 0);
        ModifyAliasActivity activity = Robolectric.buildActivity(ModifyAliasActivity.class,
                new Intent().putExtra("devID", "999999")).setup().get();
        activity.findViewById(R.id.txt_submit).performClick();
        // An empty alias is rejected before any request is sent, so the toast can be asserted
        // without waiting.
        assertEquals("请输入别名", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer re-arms

        ((EditText) activity.findViewById(R.id.edit_alias)).setText("没有这台");
        activity.findViewById(R.id.txt_submit).performClick();
        // The refusal comes back from the backend, so this waits rather than asserting at once.
        until(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
