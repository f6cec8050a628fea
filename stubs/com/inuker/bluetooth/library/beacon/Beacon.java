// Stand-in for BluetoothKit's com.inuker.bluetooth.library.beacon.Beacon: a device's advertising record (the code reads nothing of it).
package com.inuker.bluetooth.library.beacon;

public class Beacon {

    public Beacon(byte[] scanRecord) {
    }
}
