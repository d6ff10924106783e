/*
 * Exercises the device list on the main screen: BLE scanning of Dispenser devices, how rows are
 * filtered, ordered and labelled with server aliases, the message badge, pull-to-refresh and the
 * no-device hint. It also checks what a row tap or the network-error hint opens with and without a
 * login. Each test starts MainActivity through BluetoothHost, waits for the scan callback, then
 * advertises devices and polls the list. Started activities are read from the Robolectric shadow
 * instead of being launched.
 */
package com.velretia.water.ui.fragment;

import static com.velretia.water.BluetoothHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.BluetoothHost;
import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.entity.Equipment;
import com.velretia.water.net.model.AddEquipmentRequest;
import com.velretia.water.ui.activity.LoginActivity;
import com.velretia.water.ui.activity.LoginSelectActivity;
import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.activity.OfflineActivity;
import com.velretia.water.ui.activity.WaterActivity;
import com.velretia.water.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import dispenser.Dispenser;

@RunWith(RobolectricTestRunner.class)
public class ControlFragmentTest {

    @Before
    public void setUp() {
        BluetoothHost.reset();
    }

    @After
    public void tearDown() {
        BluetoothHost.tearDown();
    }

    private static void scanStarted() throws Exception {
        // Tests call this before advertising, so the scan callback is in place to receive the
        // advertisement.
        until(() -> !shadowOf(Dispenser.adapter()).getLeScanCallbacks().isEmpty());
    }

    private static String opened(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsPrefixedDevicesStrongestFirstWithTheServersAliasAndRefreshes() throws Exception {
        AppTestSupport.login("13900050001", 0);
        EquipmentRepository devices = new EquipmentRepository();
        AddEquipmentRequest used = new AddEquipmentRequest();
        used.setName("RJ00050001");
        // Registering the device with the backend and renaming it gives it a server id and the
        // alias 三楼热水, which the list later attaches to the scanned device of that name.
        String id = devices.addEquipment(used).toBlocking().first().getDev().getId();
        devices.renameEquipment(id, "三楼热水").toBlocking().first();
        AppTestSupport.backend().addMessage("明天停水");
        // The signal strengths set the order: the washer at -40 is stronger than the known device
        // at -70, and the headset at -30 is strongest but has no device prefix.
        Dispenser known = new Dispenser("RJ00050001", "AA:BB:CC:05:00:01", -70);
        Dispenser washer = new Dispenser("RX00050002", "AA:BB:CC:05:00:02", -40);
        Dispenser headset = new Dispenser("Headset", "AA:BB:CC:05:00:03", -30);

        MainActivity main = BluetoothHost.startMain();
        scanStarted();
        known.advertise();
        washer.advertise();
        headset.advertise();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Only two rows appear, because the Headset name is filtered out.
        until(() -> list.getCount() == 2);
        // Strongest first: -40 beats -70, so the washer is row 0 and the known device is row 1.
        assertEquals("RX00050002", ((Equipment) list.getItemAtPosition(0)).getName());
        Equipment second = (Equipment) list.getItemAtPosition(1);
        assertEquals(id, second.getId());
        // Building row 1's view shows the alias after its label text.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("设备别名：三楼热水", ((TextView) row.findViewById(R.id.alias)).getText().toString());
        // Tapping row 1 sends its Equipment, with the scanned MAC, to WaterActivity under extra e.
        list.performItemClick(null, 1, 1);
        Intent water = shadowOf(main).getNextStartedActivity();
        assertEquals(WaterActivity.class.getName(), water.getComponent().getClassName());
        assertEquals("AA:BB:CC:05:00:01", ((Equipment) water.getSerializableExtra("e")).getMacAddress());

        TextView badge = (TextView) main.findViewById(R.id.text_message_count);
        // The one message on the server shows as a badge count of 1.
        until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        main.findViewById(R.id.image_message).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The message icon opens WebActivity at the backend's app/msg page.
        assertEquals(AppTestSupport.backend().baseUrl() + "app/msg", web.getStringExtra("url"));

        // the 10 s scan ends; pulling the list down scans again from an empty list
        BluetoothHost.idleFor(Duration.ofSeconds(10));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout);
        // SwipeRefreshLayout keeps its listener in a private field, so the test reads it by
        // reflection and calls it as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh empties the list at once, before the new scan finds anything.
        assertEquals(0, list.getCount());
        scanStarted();
        known.advertise();
        until(() -> list.getCount() == 1);
        // The device found by the new scan still carries its server alias.
        assertEquals("三楼热水", ((Equipment) list.getItemAtPosition(0)).getAlias());
    }

    @Test
    public void nothingNearbyShowsTheRetryHintWhichScansAgain() throws Exception {
        AppTestSupport.login("13900050002", 0);
        MainActivity main = BluetoothHost.startMain();
        scanStarted();
        // The 10 s scan ends with nothing found.
        BluetoothHost.idleFor(Duration.ofSeconds(10));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout);
        View noData = main.findViewById(R.id.relativeLayoutNodata);
        // With no devices the hint is shown and the list container is hidden.
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, swipe.getVisibility());

        // Tapping the hint's refresh text hides the hint and starts refreshing straight away.
        main.findViewById(R.id.textRefresh).performClick();
        assertEquals(View.GONE, noData.getVisibility());
        assertTrue(swipe.isRefreshing());
        scanStarted();
        new Dispenser("RJ00050004", "AA:BB:CC:05:00:04", -50).advertise();
        ListView list = (ListView) main.findViewById(R.id.listview);
        until(() -> list.getCount() == 1);
        // Refreshing stays on until this scan's 10 s run out, and the list container then shows.
        BluetoothHost.idleFor(Duration.ofSeconds(10));
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, swipe.getVisibility());
    }

    @Test
    public void withoutALoginDevicesStillListAndRowsAndTheNetHintLeadToLogin() throws Exception {
        MainActivity main = BluetoothHost.startMain();
        scanStarted();
        new Dispenser("RJ00050005", "AA:BB:CC:05:00:05", -50).advertise();
        ListView list = (ListView) main.findViewById(R.id.listview);
        until(() -> list.getCount() == 1);
        // Without a login a row tap opens LoginSelectActivity instead of the water screen.
        list.performItemClick(null, 0, 0);
        assertEquals(LoginSelectActivity.class.getName(), opened(main));

        // a failed settlement marks the network error (WaterActivity.markNetworkError)
        RuntimeEnvironment.getApplication().getSharedPreferences("net", Context.MODE_PRIVATE).edit()
                .putBoolean("neterror", true).commit();
        // The hint shows after both the neterror flag in the net preferences and this broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("water_action_network_error"));
        View hint = main.findViewById(R.id.text_neterror);
        until(() -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        // Logged out, the hint leads to LoginActivity; after a login the same hint leads to
        // OfflineActivity.
        assertEquals(LoginActivity.class.getName(), opened(main));
        AppTestSupport.login("13900050005", 0);
        hint.performClick();
        assertEquals(OfflineActivity.class.getName(), opened(main));
    }
}
