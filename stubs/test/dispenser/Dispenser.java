/*
 * Stand-in for a Bluetooth LE water dispenser or washer controller (NOT a real device, which cannot
 * be had here). It lives on Robolectric's Bluetooth shadows: a named device that answers a running
 * LE scan when advertise() is called and accepts a GATT link to its MAC address. The link offers
 * the service 0003cdd0-0000-1000-8000-00805f9b0131 with one write-without-response characteristic
 * (properties 0x04) and one notify characteristic (0x10) with its CCCD (0x2902).
 * Frames written to it are 55 AA 12 34 01 CC FF FF SS 16 (CC 01 query, 02 authorize, 03 cancel,
 * 04 authorize by time; SS = the sum of the hex digits of the first 8 bytes, mod 256); it answers
 * each valid one with a state notification 55 AA 12 34 01 ST P1 P2 SS 16, sent only while the app
 * has enabled notifications through the CCCD. ST: 01 idle, 02 authorized, 03 hot water flowing,
 * 04 cold water flowing, 07 authorized by time; P1 P2 are the pulses counted since the last report,
 * low byte first. Authorize makes it 02, by time 07, cancel 01;
 * water flows when a test calls pour(...) (as a user at the tap would) and stops with stopPouring().
 * Other frames are kept in frames() but not answered; pulsesSent() counts the pulses reported, and
 * dropLink() makes the device go out of range. Notifications arrive on the main looper.
 */
package dispenser;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Wires a fake device into Robolectric's Bluetooth shadows: the constructor registers accept() as
 * the connection interceptor, and accept() swaps the app's GATT callback for a Link that relays
 * every event and also watches it. A write to the write characteristic passes through Link to
 * receive(), which logs the frame, drops it unless its length, header, digit-sum checksum, end
 * byte and command 1 to 4 all match, updates the state, and posts a reply to the main looper.
 * send() delivers that reply only while a CCCD write has enabled notifications and the link is
 * connected; otherwise it is discarded and not counted in pulsesSent. Each answered frame carries
 * pulsesPerReport pulses only while state is 03 or 04, so a test must call pour() before writing
 * query frames to see flow counted.
 */
public final class Dispenser {
    public static final UUID SERVICE = UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131");
    static final UUID WRITE = UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131");
    static final UUID NOTIFY = UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final BluetoothDevice device;
    private final int rssi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> frames = new ArrayList<>();
    private String state = "01";
    private int pulsesPerReport, pulsesSent;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;

    /** A device with this advertised name and MAC address, heard at this signal strength (dBm). */
    public Dispenser(String name, String mac, int rssi) {
        this.name = name;
        this.rssi = rssi;
        device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The phone's Bluetooth adapter, switched on. */
    public static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** Sends one advertisement (flags and complete local name) to every LE scan now running. */
    public void advertise() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + n.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, record);
        }
    }

    /** Water starts to flow (hot or cold); each later report carries this many new pulses. */
    public synchronized void pour(boolean hot, int pulsesPerReport) {
        state = hot ? "03" : "04";
        this.pulsesPerReport = pulsesPerReport;
    }

    /** The tap is closed: the device is idle again. */
    public synchronized void stopPouring() {
        state = "01";
    }

    /** The current state code ("01", "02", "03", "04" or "07"). */
    public synchronized String state() {
        return state;
    }

    /** The pulses reported to the app so far. */
    public synchronized int pulsesSent() {
        return pulsesSent;
    }

    /** Every frame written to the device so far, as upper-case hex. */
    public synchronized List<String> frames() {
        return new ArrayList<>(frames);
    }

    /** The device goes out of range: the link drops (status 0x08, connection timeout). */
    public void dropLink() {
        main.post(() -> {
            if (gatt != null && shadowOf(gatt).isConnected()) {
                app.onConnectionStateChange(gatt, 0x08, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    private void accept(BluetoothGatt link) {
        gatt = link;
        notifying = false;
        app = shadowOf(link).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(link).addDiscoverableService(service);
        shadowOf(link).setGattCallback(new Link());
        // the link comes up a moment later, as it does over the air
        main.post(() -> {
            if (!shadowOf(link).isClosed()) {
                link.connect();
            }
        });
    }

    private synchronized void receive(byte[] f) {
        StringBuilder hex = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < f.length; i++) {
            hex.append(String.format("%02X", f[i]));
            sum += i < 8 ? ((f[i] >> 4) & 15) + (f[i] & 15) : 0;
        }
        frames.add(hex.toString());
        if (f.length != 10 || !hex.toString().startsWith("55AA123401") || (f[8] & 0xff) != sum % 256 || f[9] != 0x16
                || f[5] < 1 || f[5] > 4) {
            return;
        }
        if (f[5] == 2) {
            state = "02";
        } else if (f[5] == 3) {
            state = "01";
        } else if (f[5] == 4) {
            state = "07";
        }
        int pulses = state.equals("03") || state.equals("04") ? pulsesPerReport : 0;
        byte[] out = {0x55, (byte) 0xAA, 0x12, 0x34, 0x01, (byte) Integer.parseInt(state, 16),
                (byte) pulses, (byte) (pulses >> 8), 0, 0x16};
        int check = 0;
        for (int i = 0; i < 8; i++) {
            check += ((out[i] >> 4) & 15) + (out[i] & 15);
        }
        out[8] = (byte) check;
        main.post(() -> send(out, pulses));
    }

    private void send(byte[] value, int pulses) {
        if (gatt != null && notifying && shadowOf(gatt).isConnected()) {
            synchronized (this) {
                pulsesSent += pulses;
            }
            notify.setValue(value);
            app.onCharacteristicChanged(gatt, notify, value);
        }
    }

    /** Sits between the phone's GATT client and the app's callback, the way the air link does. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid()) && d.getCharacteristic() == notify) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid())) {
                receive(c.getValue());
            }
            app.onCharacteristicWrite(g, c, status);
        }
    }
}
