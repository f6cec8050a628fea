// Stand-in for BluetoothKit's com.inuker.bluetooth.library.beacon.Beacon: keeps a device's advertising record.
package com.inuker.bluetooth.library.beacon;

public class Beacon {
    public final byte[] mBytes;

    public Beacon(byte[] scanRecord) {
        mBytes = scanRecord;
    }
}
