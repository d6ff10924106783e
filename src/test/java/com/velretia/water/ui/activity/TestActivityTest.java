package com.velretia.water.ui.activity;

import static com.velretia.water.BluetoothHost.until;

import android.content.Intent;
import android.widget.TextView;

import com.velretia.water.BluetoothHost;
import com.velretia.water.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dispenser.Dispenser;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        BluetoothHost.reset();
    }

    @After
    public void tearDown() {
        BluetoothHost.tearDown();
    }

    @Test
    public void showsTheConnectionStatesAndTheDevicesReplies() throws Exception {
        Dispenser dispenser = new Dispenser("RJ00170001", "AA:BB:CC:17:00:01", -50);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("mac", "AA:BB:CC:17:00:01")).setup().get();
        TextView state = (TextView) activity.findViewById(R.id.connect_state);
        TextView data = (TextView) activity.findViewById(R.id.txt_return_data);
        until(() -> "service connect success".equals(state.getText().toString()));
        // the idle reply 55 AA 12 34 01 01 00 00 .. 16, one char per byte
        until(() -> data.getText().toString().startsWith("U\u00AA\u00124\u0001\u0001\u0000\u0000"));

        dispenser.dropLink();
        until(() -> "disconnect".equals(state.getText().toString()));
    }
}
