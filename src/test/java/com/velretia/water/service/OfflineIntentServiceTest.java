/*
 * Exercises OfflineIntentService and the connectivity broadcasts that queue it, using orders
 * stored while dispensing without a network. Each test logs a funded user in and opens access with
 * WalletTestSupport. It records dispenses, then either runs the upload intent directly or lets a
 * connectivity change queue it. It then checks the backend's orders, the broadcasts the app sent
 * and what is left in the local stores. Robolectric does not start queued services, so each test
 * builds the IntentService and calls handleIntent itself.
 */
package com.velretia.water.service;

import static com.velretia.water.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velretia.water.AppTestSupport;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.User;
import com.velretia.water.ui.activity.WalletTestSupport;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches from the newest broadcast back, so a repeated action returns its latest intent, and
     * null when none was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void askedUploadSettlesStoredOrdersAndBroadcastsTheResult() throws Exception {
        // Balance 5000 in cents, per AppTestSupport.login.
        User user = AppTestSupport.login("13800019001", 5000);
        OrderRecordStore store = WalletTestSupport.openAccess(2000);
        WalletTestSupport.dispense("RJ0001", 20, true);
        WalletTestSupport.dispense("RJ0001", 40, true);

        Intent ask = new Intent(app, OfflineIntentService.class).setAction("water_upload_offline_orders")
                .putExtra("water_current_order", true);
        // handleIntent runs on this thread, but the result broadcasts are awaited because the
        // upload replies are delivered through the looper.
        Robolectric.buildIntentService(OfflineIntentService.class, ask).create().handleIntent();
        waitFor(() -> lastBroadcast("water_action_upload_success") != null);

        assertEquals(2, AppTestSupport.backend().orders(user.getId()).size());
        // -1 is only a default; the test fails if the success broadcast carries no prepayment
        // extra.
        assertEquals(1970, lastBroadcast("water_action_upload_success").getIntExtra("prepayment", -1));
        assertNotNull(lastBroadcast("water_action_upload_complete"));
        // A successful upload empties the record store.
        assertFalse(store.readRecord().hasOrder());
    }

    @Test
    public void returningNetworkUploadsBothStoresAndLostNetworkUploadsNothing() throws Exception {
        User user = AppTestSupport.login("13800019002", 5000);
        OrderRecordStore record = WalletTestSupport.openAccess(2000);
        WalletTestSupport.dispense("RJ0001", 20, true);
        WalletTestSupport.dispense("RJ0002", 20, false);
        OnlineOrderStore online = new OnlineOrderStore();
        online.init(user.getId());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> lastBroadcast("water_action_network_disconnect") != null);
        // While offline, the receiver only broadcasts the disconnect and queues no upload.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, AppTestSupport.backend().orders(user.getId()).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reconnecting both queues the upload and removes the online store's file; the test waits
        // for both.
        waitFor(() -> lastBroadcast("water_action_network_connect") != null && !online.fileExists());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("water_upload_offline_orders", started.getAction());
        // The queued intent is run as the receiver built it, so its action and extras are tested
        // as well.
        Robolectric.buildIntentService(OfflineIntentService.class, started).create().handleIntent();
        waitFor(() -> !record.readRecord().hasOrder());
        assertEquals(2, AppTestSupport.backend().orders(user.getId()).size());
        // After the upload the local prepayment matches the backend's figure for the user.
        assertEquals(AppTestSupport.backend().user(user.getId()).prepayment, record.readRecord().getPrepayment());
    }

    @Test
    public void refusedUploadKeepsTheStoredOrders() throws Exception {
        User user = AppTestSupport.login("13800019003", 5000);
        OrderRecordStore store = WalletTestSupport.openAccess(2000);
        WalletTestSupport.dispense("RJ0001", 20, true);
        // Logging out on the server leaves the local orders but invalidates the session that the
        // upload uses.
        new UserServiceImpl().logout().toBlocking().first(); // the session ends on the server (user/logout)

        Intent ask = new Intent(app, OfflineIntentService.class).setAction("water_upload_offline_orders")
                .putExtra("water_current_order", true);
        Robolectric.buildIntentService(OfflineIntentService.class, ask).create().handleIntent();
        // The complete broadcast is sent even when the upload is refused, so it is what the test
        // waits for.
        waitFor(() -> lastBroadcast("water_action_upload_complete") != null);

        assertNull(lastBroadcast("water_action_upload_success"));
        // A refused upload keeps the one stored order so that it can be sent later.
        assertEquals(1, store.readRecord().getOrders().size());
        assertEquals(0, AppTestSupport.backend().orders(user.getId()).size());
    }
}
