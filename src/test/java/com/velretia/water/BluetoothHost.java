/*
 * Stands in for the phone that runs BlueToothService in the Bluetooth tests. One ServiceController
 * is shared per class: reset replaces it, and runServices feeds it every startService intent the
 * app has queued. until and idleFor interleave those service commands with main-looper progress,
 * because Robolectric does not start services on its own. startMain follows StartActivity's
 * delayed jump to build MainActivity. reset must run before the other methods, because they use
 * the controller it creates.
 */
package com.velretia.water;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.service.BlueToothService;
import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import dispenser.Dispenser;

/**
 * The phone's side of the Bluetooth runs: permissions granted, the adapter on, storage mounted,
 * BlueToothService started for each startService intent as Android would, the real start up to
 * MainActivity and a user logged in through the app's own password login.
 */
public final class BluetoothHost {
    /**
     * Replaced in every reset, so commands from one test never reach an earlier test's service
     * instance.
     */
    private static ServiceController<BlueToothService> service;
    /**
     * Only ever incremented, so each startCommand gets a new id, e.g. 1, 2, 3 across tests.
     */
    private static int startId;

    private BluetoothHost() {
    }

    /** For @Before: a fresh phone; a link left by an earlier test is reported gone. */
    public static void reset() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Drops intents queued in an earlier test, so runServices does not replay them into the
        // new service.
        app.clearStartedServices();
        Dispenser.adapter();
        AppTestSupport.backend();
        // A static flag that outlives the service instance, so it is cleared by hand.
        BlueToothService.scanning = false;
        service = Robolectric.buildService(BlueToothService.class).create();
        // Called directly on the new instance, with null arguments, to report a link left over
        // from an earlier test as closed.
        service.get().onDisconnected(null, null);
        MyApplication.currentUser = null;
        // Clears the stored session cookie, so a test starts logged out on the server as well as
        // in currentUser.
        RetrofitClient.cookieStore.clearCookies();
    }

    /** For @After: the link is closed as leaving the app closes it, so no poll runs on into the next test. */
    public static void tearDown() {
        // Queued intents run first, so the disconnect below is the last command.
        runServices();
        service.withIntent(new Intent("blue_disconnect")).startCommand(0, ++startId);
        // Gives the disconnect's posted work a second of looper time.
        idleFor(Duration.ofSeconds(1));
    }

    /** Hands every startService intent for BlueToothService to one running instance, as Android does. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            // Intents for any other service are taken off the queue but not run.
            if (BlueToothService.class.getName().equals(intent.getComponent().getClassName())) {
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /** Runs the main looper and the services until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(() -> {
            runServices();
            return condition.call();
        });
    }

    /** Advances the main looper's clock (posted delays), running services in between. */
    public static void idleFor(Duration duration) {
        // Steps of 100 ms with services run between them; a length that is not a multiple of 100
        // rounds up, e.g. 250 ms runs three steps, 300 ms.
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more pass catches intents sent during the last step.
        runServices();
    }

    /** The real start, guide pages seen: StartActivity caches the settings, 3 s later MainActivity. */
    public static MainActivity startMain() throws Exception {
        // With the first-run flag false and version 1 stored, StartActivity does not route through
        // the guide pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("water_sp_app_info", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_app_info_is_first_run", false).putInt("sp_key_app_info_version", 1).commit();
        // Cleared so that the wait below detects the value StartActivity loads now, not a leftover
        // one.
        MyApplication.devPrefix = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor(() -> MyApplication.devPrefix != null);
        // Moves the looper clock past StartActivity's 3 s delay so the MainActivity intent is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(start).getNextStartedActivity();
        // The intent StartActivity produced is reused, so MainActivity gets whatever extras the
        // app put in it.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
