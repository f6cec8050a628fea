// Stand-in for BluetoothKit's BleUnnotifyResponse: answered with Constants.REQUEST_SUCCESS or REQUEST_FAILED.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
