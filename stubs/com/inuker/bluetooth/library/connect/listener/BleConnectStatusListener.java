// Stand-in for BluetoothKit's BleConnectStatusListener: told Constants.STATUS_CONNECTED / STATUS_DISCONNECTED per MAC.
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
