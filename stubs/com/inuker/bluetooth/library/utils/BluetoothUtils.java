// Stand-in for BluetoothKit's utils.BluetoothUtils: the devices paired with the phone's Bluetooth adapter.
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * No adapter or no bonded set gives an empty list.
 */
public class BluetoothUtils {
    public static List<BluetoothDevice> getBondedBluetoothClassicDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded != null) {
            devices.addAll(bonded);
        }
        return devices;
    }
}
