// Stand-in for BluetoothKit's BleGattProfile: the services of a connected device (the code reads none of them).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
