// Stand-in part of BluetoothKit: the simulated vehicle BLE modules in reach (vehicles.json) with their state per MAC,
// one set per Bluetooth adapter (Robolectric gives each test a new adapter, so each test starts fresh; without an
// adapter, i.e. ShadowBluetoothAdapter.setIsBluetoothSupported(false), nothing is in reach and nothing is kept).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Simulates the vehicle modules listed in vehicles.json for one Bluetooth adapter: get() keeps one
 * instance per adapter, each Module checks and answers the app's frames, and every answer and
 * listener call is posted to the main looper, so callers see nothing until that looper runs.
 */
final class BleSimulator {
    private static BleSimulator current;

    final BluetoothAdapter adapter;
    final Handler main = new Handler(Looper.getMainLooper());
    final Map<String, Module> modules = new LinkedHashMap<>();
    final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    UUID service;
    UUID writeCharacter;
    UUID notifyCharacter;
    Object searchToken;
    SearchResponse searchResponse;

    /**
     * A null adapter builds a fresh instance on every call, so no module state survives between
     * calls.
     */
    static synchronized BleSimulator get() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (current == null || current.adapter != adapter || adapter == null) {
            current = new BleSimulator(adapter);
        }
        return current;
    }

    private BleSimulator(BluetoothAdapter adapter) {
        this.adapter = adapter;
        try (InputStream in = BleSimulator.class.getResourceAsStream("/com/inuker/bluetooth/library/vehicles.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            service = UUID.fromString(data.getString("service"));
            writeCharacter = UUID.fromString(data.getString("write"));
            notifyCharacter = UUID.fromString(data.getString("notify"));
            JSONArray vehicles = data.getJSONArray("vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                Module m = new Module(vehicles.getJSONObject(i));
                modules.put(m.mac, m);
            }
        } catch (Exception e) {
            throw new IllegalStateException("vehicles.json", e);
        }
    }

    Module module(String mac) {
        return mac == null ? null : modules.get(mac.toUpperCase());
    }

    boolean isOpened() {
        return adapter != null && adapter.isEnabled();
    }

    void post(Runnable r) {
        main.post(r);
    }

    /** Tells the listeners registered for the MAC when the main looper runs. */
    void tellStatus(String mac, int status) {
        post(() -> {
            List<BleConnectStatusListener> list = statusListeners.get(mac.toUpperCase());
            for (BleConnectStatusListener l : list == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(list)) {
                l.onConnectStatusChanged(mac, status);
            }
        });
    }

    void tellState(boolean opened) {
        post(() -> {
            for (BluetoothStateListener l : new ArrayList<>(stateListeners)) {
                l.onBluetoothStateChanged(opened);
            }
        });
    }

    static int checkByte(byte[] f, int length) {
        int x = 0;
        for (int i = 0; i < length; i++) {
            x ^= f[i];
        }
        return x & 0xFF;
    }

    static String hex2(int b) {
        return String.format("%02X", b & 0xFF);
    }

    /** One simulated vehicle module: its fixed data and what the app's frames changed. */
    final class Module {
        final String name;
        final String mac;
        final String password;
        final String iccid;
        final int battery;
        final int range;
        final int rideSpeed;
        final String selfCheck;
        /** bit0 riding, bit1 headlight. */
        int state;
        /** bit0 red, bit1 green, bit2 blue, bit3 white, bit4 yellow, bit5 all colours; 0 off. */
        int ambient;
        boolean connected;
        boolean loggedIn;
        BleNotifyResponse notify;

        Module(JSONObject o) throws Exception {
            name = o.getString("name");
            mac = o.getString("mac").toUpperCase();
            password = o.getString("password");
            iccid = o.getString("iccid");
            battery = o.getInt("battery");
            range = o.getInt("range");
            rideSpeed = o.getInt("rideSpeed");
            selfCheck = o.getString("selfCheck");
        }

        SearchResult advertise() {
            byte[] n = name.getBytes(StandardCharsets.US_ASCII);
            byte[] record = new byte[n.length + 2];
            record[0] = (byte) (n.length + 1);
            record[1] = 0x09; // complete local name
            System.arraycopy(n, 0, record, 2, n.length);
            return new SearchResult(name, mac, record);
        }

        void drop() {
            connected = false;
            loggedIn = false;
            notify = null;
        }

        /** A frame written by the app; one with a wrong check byte is dropped as noise. */
        void receive(byte[] f) {
            // Frames other than a login (0x05) are ignored until a login carried the module's
            // password; a wrong password clears loggedIn again.
            if (f == null || f.length < 2 || checkByte(f, f.length - 1) != (f[f.length - 1] & 0xFF)) {
                return;
            }
            if (f[0] == 0x05 && f.length >= 4) {
                int length = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
                String pwd = new String(f, 3, Math.min(length, f.length - 4), StandardCharsets.US_ASCII);
                loggedIn = password.equals(pwd);
                if (loggedIn) {
                    send("0501" + iccid);
                    sendStatus();
                } else {
                    send("0500");
                }
            } else if (!loggedIn) {
                return;
            } else if (f[0] == 0x03) {
                boolean ok = f.length - 2 == 17;
                send("0301" + (ok ? "01" : "00"));
            } else if (f[0] == 0x02 && f.length >= 5 && f[1] == 0x01) {
                state = f[2] & 0x03;
                if ((state & 1) == 0) { // the ride ends: every light goes off
                    state = 0;
                    ambient = 0;
                }
                send("0201" + hex2(state) + "00");
                sendStatus();
            } else if (f[0] == 0x02 && f.length >= 5 && f[1] == 0x02) {
                ambient = f[3] & 0x3F;
                send("020201" + hex2(ambient));
                sendStatus();
            }
        }

        /** The "01" status frame; system property ble.selfcheck (4 hex digits) overrides the fault bits. */
        void sendStatus() {
            boolean riding = (state & 1) == 1;
            send("010A" + hex2(battery) + "00" + hex2(riding ? rideSpeed : 0) + "00"
                    + hex2(range)
                    + System.getProperty("ble.selfcheck", selfCheck) + "00" + hex2(state) + hex2(ambient));
        }

        /** Appends the check byte and notifies the frame, when the main looper runs. */
        void send(String hex) {
            // Two hex digits make one byte, and the XOR check byte is appended: "0500" becomes 05
            // 00 05.
            byte[] f = new byte[hex.length() / 2 + 1];
            for (int i = 0; i < f.length - 1; i++) {
                f[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            f[f.length - 1] = (byte) checkByte(f, f.length - 1);
            post(() -> {
                if (connected && notify != null) {
                    notify.onNotify(service, notifyCharacter, f.clone());
                }
            });
        }
    }
}
