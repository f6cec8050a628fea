// Stand-in for BluetoothKit's BluetoothClient: a BLE client on Android's BluetoothAdapter (as Robolectric shadows it)
// that reaches the simulated vehicle modules of BleSimulator. Every answer comes later on the main looper.
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothClient {

    public BluetoothClient(Context context) {
    }

    public boolean isBluetoothOpened() {
        return BleSimulator.get().isOpened();
    }

    public void openBluetooth() {
        BleSimulator s = BleSimulator.get();
        if (s.adapter != null && !s.isOpened()) {
            s.adapter.enable();
            s.tellState(true);
        }
    }

    /** Switching Bluetooth off drops every link. */
    public void closeBluetooth() {
        BleSimulator s = BleSimulator.get();
        if (s.isOpened()) {
            s.adapter.disable();
            for (BleSimulator.Module m : s.modules.values()) {
                if (m.connected) {
                    m.drop();
                    s.tellStatus(m.mac, Constants.STATUS_DISCONNECTED);
                }
            }
            s.tellState(false);
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        List<BluetoothStateListener> list = BleSimulator.get().stateListeners;
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BleSimulator.get().stateListeners.remove(listener);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = BleSimulator.get().statusListeners.computeIfAbsent(mac.toUpperCase(), k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = BleSimulator.get().statusListeners.get(mac.toUpperCase());
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Succeeds for a simulated module while Bluetooth is on; an unknown MAC fails. */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        // The options are ignored here, while BluetoothKit uses them for connect and
        // service-discovery retries and timeouts.
        BleSimulator s = BleSimulator.get();
        BleSimulator.Module m = s.module(mac);
        if (m == null || !s.isOpened()) {
            s.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        s.post(() -> {
            if (!m.connected) {
                m.connected = true;
                s.tellStatus(mac, Constants.STATUS_CONNECTED);
            }
            // The profile here lists no services, whereas BluetoothKit's lists the ones found by
            // service discovery.
            response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile());
        });
    }

    /** Drops the link (as when the vehicle leaves reach): the MAC's status listeners hear STATUS_DISCONNECTED. */
    public void disconnect(String mac) {
        BleSimulator s = BleSimulator.get();
        BleSimulator.Module m = s.module(mac);
        if (m != null && m.connected) {
            m.drop();
            s.tellStatus(mac, Constants.STATUS_DISCONNECTED);
        }
    }

    public int getConnectStatus(String mac) {
        BleSimulator.Module m = BleSimulator.get().module(mac);
        // Only these two codes come back here, whereas BluetoothKit can also report connecting,
        // disconnecting and service-ready states.
        return m != null && m.connected ? Constants.STATUS_DEVICE_CONNECTED : Constants.STATUS_DEVICE_DISCONNECTED;
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        BleSimulator s = BleSimulator.get();
        BleSimulator.Module m = s.module(mac);
        boolean ok = m != null && m.connected && s.service.equals(service) && s.notifyCharacter.equals(character);
        if (ok) {
            m.notify = response;
        }
        s.post(() -> response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        BleSimulator s = BleSimulator.get();
        BleSimulator.Module m = s.module(mac);
        if (m != null && s.notifyCharacter.equals(character)) {
            m.notify = null;
        }
        s.post(() -> response.onResponse(m != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
    }

    /** Answers the write, then the module answers the frame on the notify characteristic. */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BleSimulator s = BleSimulator.get();
        BleSimulator.Module m = s.module(mac);
        boolean ok = m != null && m.connected && s.service.equals(service) && s.writeCharacter.equals(character);
        byte[] frame = value == null ? null : value.clone();
        s.post(() -> {
            response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            if (ok) {
                m.receive(frame);
            }
        });
    }

    /**
     * Finds every simulated module while Bluetooth is on (none while it is off), then stops after the request's
     * duration of main-looper time (a test advances it, e.g. ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)).
     */
    public void search(SearchRequest request, SearchResponse response) {
        BleSimulator s = BleSimulator.get();
        stopSearch();
        Object token = new Object();
        s.searchToken = token;
        s.searchResponse = response;
        s.main.postDelayed(response::onSearchStarted, token, 0);
        if (s.isOpened()) {
            for (BleSimulator.Module m : s.modules.values()) {
                s.main.postDelayed(() -> response.onDeviceFounded(m.advertise()), token, 0);
            }
        }
        s.main.postDelayed(() -> {
            s.searchToken = null;
            s.searchResponse = null;
            response.onSearchStopped();
        }, token, Math.max(0, request.getDuration()));
    }

    public void stopSearch() {
        BleSimulator s = BleSimulator.get();
        SearchResponse response = s.searchResponse;
        if (s.searchToken != null) {
            s.main.removeCallbacksAndMessages(s.searchToken);
            s.searchToken = null;
            s.searchResponse = null;
            s.post(response::onSearchCanceled);
        }
    }
}
