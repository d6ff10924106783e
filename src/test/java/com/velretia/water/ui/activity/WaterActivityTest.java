/*
 * Runs WaterActivity against a Dispenser that advertises and answers over BLE, and against the
 * test backend. Each test logs in with a balance, opens the screen for one device, taps the
 * authorize buttons and steps the device through pouring, stopping or losing the link. Progress is
 * read from button labels and from the frames the device received, with BluetoothHost.until
 * polling between steps. Finished orders land in the user's OnlineOrderStore file, which the tests
 * read back. BluetoothHost is reset before each test and torn down after, and the held controller
 * lets tearDown destroy a screen that a test left open.
 */
package com.velretia.water.ui.activity;

import static com.velretia.water.BluetoothHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velretia.water.AppTestSupport;
import com.velretia.water.BluetoothHost;
import com.velretia.water.R;
import com.velretia.water.entity.Equipment;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.User;
import com.velretia.water.service.BlueToothService;
import com.velretia.water.util.OnlineOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import dispenser.Dispenser;

@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {
    /**
     * Command frames in hex, compared with the list the device returns from frames(); the tests
     * only check whether each one was sent.
     */
    static final String AUTHORIZE = "55AA12340102FFFF6716", CANCEL = "55AA12340103FFFF6816", BY_TIME = "55AA12340104FFFF6916";
    private ActivityController<WaterActivity> controller;

    @Before
    public void setUp() {
        BluetoothHost.reset();
    }

    @After
    public void tearDown() {
        // Several tests destroy the screen themselves, so the isDestroyed check keeps tearDown
        // from running the lifecycle a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        BluetoothHost.tearDown();
    }

    /** The main screen lists the dispenser; tapping its row gives the water screen's intent. */
    private static Intent rowIntent(Dispenser dispenser) throws Exception {
        MainActivity main = BluetoothHost.startMain();
        // The device advertises only after the main screen has registered its LE scan callback, so
        // the scan can see it.
        until(() -> !shadowOf(Dispenser.adapter()).getLeScanCallbacks().isEmpty());
        dispenser.advertise();
        ListView list = (ListView) main.findViewById(R.id.listview);
        until(() -> list.getCount() == 1);
        // Clicking the single row makes MainActivity start the water screen; the shadow returns
        // that intent without launching anything.
        list.performItemClick(null, 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the water screen with the row's intent and waits until the device's service is up. */
    private WaterActivity open(Intent row, String name) throws Exception {
        controller = Robolectric.buildActivity(WaterActivity.class, row).setup();
        WaterActivity activity = controller.get();
        // The screen counts as ready only when the detail layout is visible and the action bar
        // shows the device's name.
        until(() -> activity.llayoutWaterDetail.getVisibility() == View.VISIBLE
                && name.equals(activity.getSupportActionBar().getTitle()));
        return activity;
    }

    /**
     * Skips the main screen by building the Equipment row directly from the device's name and MAC,
     * passed under the same "e" extra a list click produces.
     */
    private WaterActivity open(Dispenser dispenser) throws Exception {
        Equipment row = new Equipment();
        row.setName(dispenser.name);
        row.setMacAddress(dispenser.device.getAddress());
        return open(new Intent().putExtra("e", row), dispenser.name);
    }

    private static String text(WaterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static OnlineOrderStore store(User user) {
        OnlineOrderStore store = new OnlineOrderStore();
        store.init(user.getId());
        store.fileExists();
        return store;
    }

    private static List<OrderLocal> stored(User user) {
        // Reads the orders in the user's pending file, where the screen puts each order when it
        // ends.
        return store(user).readOrder().getOrders();
    }

    @Test
    public void dispensesHotWaterAndTheOrderReachesTheBackend() throws Exception {
        // The 500-cent balance shows on the screen as 5.0.
        User user = AppTestSupport.login("13900150001", 500);
        Dispenser dispenser = new Dispenser("RJ00150001", "AA:BB:CC:15:00:01", -50);
        ShadowLocationManager location = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Only GPS is enabled, so the fix given below is the location the screen gets.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        WaterActivity activity = open(rowIntent(dispenser), dispenser.name);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        fix.setTime(System.currentTimeMillis());
        // These coordinates come back on the uploaded order at the end of the test.
        location.simulateLocation(fix);
        assertEquals("5.0", text(activity, R.id.txt_balance));

        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "取消授权".equals(text(activity, R.id.txt_shouquan)));
        // The authorize frame has reached the device by the time the label shows the cancel text.
        assertTrue(dispenser.frames().contains(AUTHORIZE));

        dispenser.pour(true, 5);
        // Waits until at least 3 s of pouring have been counted and the label shows a running time
        // ending in s.
        until(() -> activity.takeSec >= 3 && text(activity, R.id.txt_qushui).endsWith("s"));
        assertTrue(activity.circleview.isRunning());
        dispenser.stopPouring();
        until(() -> "授权饮水机".equals(text(activity, R.id.txt_shouquan)));
        // A timed pour is stored as type 1 together with its counted seconds.
        OrderLocal order = stored(user).get(0);
        assertEquals("1", order.getType());
        assertTrue(order.getTakeSec() >= 3);
        controller.pause().stop().destroy();
        // Destroying the screen must also remove its location listener.
        assertTrue(location.getLocationUpdateListeners().isEmpty());
        BluetoothHost.runServices();

        // stored orders go up when the network comes back (the app's NetWorkReceiver)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        BackendServer backend = AppTestSupport.backend();
        // The upload is done once the backend holds exactly one order and the local pending file
        // has been removed.
        until(() -> backend.orders(user.getId()).size() == 1 && !store(user).fileExists());
        assertEquals("RJ00150001", backend.orders(user.getId()).get(0).devName);
        assertEquals(order.getTakeSec(), backend.orders(user.getId()).get(0).takeSec);
        // Longitude and latitude must match the fix given earlier exactly (zero tolerance).
        assertEquals(120.125, backend.orders(user.getId()).get(0).lon, 0);
        assertEquals(30.25, backend.orders(user.getId()).get(0).lat, 0);
    }

    @Test
    public void tooLowABalanceOpensTheRechargeDialogInsteadOfAuthorizing() throws Exception {
        // 2 cents is refused on the phone; 50 cents (under one use) by the server's -99
        for (int cents : new int[] {2, 50}) {
            // cents % 10 gives 2 and 0, so the two runs use the suffixes 12 and 10 and never share
            // an account, device name or MAC.
            AppTestSupport.login("139001500" + (10 + cents % 10), cents);
            Dispenser dispenser = new Dispenser("RJ001500" + (10 + cents % 10), "AA:BB:CC:15:00:" + (10 + cents % 10), -50);
            WaterActivity activity = open(dispenser);
            activity.findViewById(R.id.txt_shouquan).performClick();
            // In both cases the tap opens the recharge dialog, the label stays unchanged and no
            // authorize frame is sent.
            until(() -> activity.rechargeDialog != null && activity.rechargeDialog.isShowing());
            assertEquals("授权饮水机", text(activity, R.id.txt_shouquan));
            assertFalse(dispenser.frames().contains(AUTHORIZE));
            // The dialog's submit button leads to WalletActivity.
            activity.rechargeDialog.findViewById(R.id.txt_submit).performClick();
            assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
            // The screen is destroyed and the clock moved on a second before the next account
            // starts.
            BluetoothHost.idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void washerIsAuthorizedByTimeAndChargedAsOneUse() throws Exception {
        User user = AppTestSupport.login("13900150003", 500);
        // The RX name makes this a washer: the plain authorize button is hidden and only the
        // by-time button is used.
        Dispenser washer = new Dispenser("RX00150003", "AA:BB:CC:15:00:03", -50);
        WaterActivity activity = open(washer);
        assertEquals(View.GONE, activity.txtShouquan.getVisibility());
        activity.findViewById(R.id.txt_shouquan_by_time).performClick();
        until(() -> "取消授权".equals(text(activity, R.id.txt_shouquan_by_time)));
        assertTrue(washer.frames().contains(BY_TIME));
        washer.pour(false, 0);
        // A cold pour shows the cold-water text on the by-time button.
        until(() -> "正在出凉水".equals(text(activity, R.id.txt_shouquan_by_time)));
        washer.stopPouring();
        until(() -> "授权洗衣机".equals(text(activity, R.id.txt_shouquan_by_time)));
        // The washer's order is stored as type 3.
        assertEquals("3", stored(user).get(0).getType());
    }

    @Test
    public void pulseMeteredDispenserChargesThePulsesItReported() throws Exception {
        User user = AppTestSupport.login("13900150004", 500);
        Dispenser dispenser = new Dispenser("RL00150004", "AA:BB:CC:15:00:04", -50);
        WaterActivity activity = open(dispenser);
        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "取消授权".equals(text(activity, R.id.txt_shouquan)));
        dispenser.pour(true, 18);
        // Waits until the device has sent at least 54 pulses and the screen has counted some
        // progress.
        until(() -> dispenser.pulsesSent() >= 54 && activity.takeSec >= 1);
        dispenser.stopPouring();
        until(() -> "授权饮水机".equals(text(activity, R.id.txt_shouquan)));
        OrderLocal order = stored(user).get(0);
        assertEquals("4", order.getType());
        // A type 4 order stores the reported pulse count in takeSec instead of seconds.
        assertEquals(dispenser.pulsesSent(), order.getTakeSec());
    }

    @Test
    public void lostLinkEndsTheRunningOrderAndRetryReconnects() throws Exception {
        User user = AppTestSupport.login("13900150005", 500);
        Dispenser dispenser = new Dispenser("RJ00150005", "AA:BB:CC:15:00:05", -50);
        WaterActivity activity = open(dispenser);
        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "取消授权".equals(text(activity, R.id.txt_shouquan)));
        dispenser.pour(false, 1);
        until(() -> activity.takeSec >= 1);
        // Dropping the link mid-pour ends the order: the button turns into 重试, a type 2 order is
        // stored and the service reports no connection.
        dispenser.dropLink();
        until(() -> "重试".equals(text(activity, R.id.txt_shouquan)));
        assertEquals("2", stored(user).get(0).getType());
        assertFalse(BlueToothService.isConnected());

        dispenser.stopPouring();
        // Tapping retry reconnects and restores the authorize label, and the order stored at the
        // drop stays the only one, so it is not written twice.
        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "授权饮水机".equals(text(activity, R.id.txt_shouquan)) && BlueToothService.isConnected());
        assertEquals(1, stored(user).size());
    }

    @Test
    public void cancelSendsTheCancelFrameAndAnIdleScreenClosesAfterTheFreeTime() throws Exception {
        AppTestSupport.login("13900150006", 500);
        Dispenser dispenser = new Dispenser("RJ00150006", "AA:BB:CC:15:00:06", -50);
        WaterActivity activity = open(dispenser);
        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "取消授权".equals(text(activity, R.id.txt_shouquan)));
        // A second tap while authorized sends CANCEL, after which the device reports state 01 and
        // the label goes back.
        activity.findViewById(R.id.txt_shouquan).performClick();
        until(() -> "01".equals(dispenser.state()) && "授权饮水机".equals(text(activity, R.id.txt_shouquan)));
        assertTrue(dispenser.frames().contains(CANCEL));

        // Ten idle seconds after the cancel finish the screen and close the BLE connection.
        BluetoothHost.idleFor(Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
        assertFalse(BlueToothService.isConnected());
    }

    @Test
    public void anUnreadablePendingOrderFileStillOpensTheScreen() throws Exception {
        User user = AppTestSupport.login("13900150008", 500);
        store(user).writeFile(""); // left empty by a write cut short
        // The empty file cannot be read as an order list, yet the screen still opens and shows the
        // 5.0 balance.
        WaterActivity activity = open(new Dispenser("RJ00150008", "AA:BB:CC:15:00:08", -50));
        assertEquals("5.0", text(activity, R.id.txt_balance));
    }

    @Test
    public void threePendingOrdersMustBeSettledBeforeTheNextUse() throws Exception {
        User user = AppTestSupport.login("13900150007", 500);
        OnlineOrder pending = new OnlineOrder();
        pending.setPhoneID("test-phone");
        pending.setPriceVer("1");
        // Three unsent orders, a minute apart, each with its own uuid.
        for (int i = 0; i < 3; i++) {
            OrderLocal order = new OrderLocal();
            order.setUid(user.getId());
            order.setDevName("RJ00150007");
            order.setBeginTime(1700000000L + i * 60);
            order.setType("2");
            order.setUuid("pending-" + i);
            order.setTakeSec(20);
            pending.addOrder(order);
        }
        OnlineOrderStore store = store(user);
        store.writeFile(store.serialize(pending));
        Dispenser dispenser = new Dispenser("RJ00150007", "AA:BB:CC:15:00:07", -50);
        WaterActivity activity = open(dispenser);

        // With three orders pending, the tap opens a settlement dialog with one row per order
        // instead of authorizing.
        activity.findViewById(R.id.txt_shouquan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.layout_container);
        assertEquals(3, rows.getChildCount());
        View submit = rows.getChildAt(0).findViewById(R.id.btn_submit);
        // Settling the first row uploads pending-0 and disables its button, leaving two orders
        // stored, and still no authorize frame is sent.
        submit.performClick();
        until(() -> !submit.isEnabled());
        assertEquals("pending-0", AppTestSupport.backend().orders(user.getId()).get(0).uuid);
        assertEquals(2, stored(user).size());
        assertFalse(dispenser.frames().contains(AUTHORIZE));
    }
}
