package com.velretia.water;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.activity.Start2Activity;
import com.velretia.water.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dispenser.Dispenser;

/**
 * The app's start (README): the backend and dispenser stand-ins, StartActivity under Robolectric,
 * the app's own intents followed to MainActivity, its texts printed and its screen saved as PNG.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Starts the backend and sets the base URL before any app code builds its client; reset
        // then prepares the Bluetooth side.
        AppTestSupport.backend();
        BluetoothHost.reset();
        Dispenser dispenser = new Dispenser("RJ00000001", "AA:BB:CC:00:00:01", -55);
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = follow(activity);
        // Unlike BluetoothHost.startMain, this test does not preset the first-run preferences, so
        // the guide screen can come next.
        if (next.getComponent().getClassName().equals(Start2Activity.class.getName())) {
            activity = Robolectric.buildActivity(Start2Activity.class, next).setup().get();
            System.out.println("guide pages: swiping to the last one");
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
            next = follow(activity);
        }
        // visible() attaches the window so the decor view gets a size; without it the bitmap below
        // would be 0 by 0, which createBitmap refuses.
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Waits until MainActivity's device list has registered an LE scan callback, because
        // advertising earlier would find no listener.
        BluetoothHost.until(() -> !shadowOf(Dispenser.adapter()).getLeScanCallbacks().isEmpty());
        dispenser.advertise(); // the Bluetooth dispenser stand-in answers the device list's scan
        // One second of looper time, with services run, lets the scan result reach the list before
        // the screen is captured.
        BluetoothHost.idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory that the test runs in.
        File png = new File("target/main-screen.png");
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /** Lets the screen's own code run until it starts the next screen. */
    private static Intent follow(Activity activity) throws Exception {
        // A one-element array lets the lambda hand the found intent back.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each poll advances the looper clock 500 ms, so a 3 s start delay is passed after
            // about six polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        System.out.println(activity.getClass().getSimpleName() + " -> " + next[0].getComponent().getShortClassName());
        return next[0];
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts inside GONE or INVISIBLE containers are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth first, in child order, so texts print roughly top to bottom as laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
