// Stand-in for BluetoothKit's BleGattProfile: the services of a connected device with their characteristics.
package com.inuker.bluetooth.library.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleGattProfile {
    private final Map<UUID, List<UUID>> services;

    public BleGattProfile(UUID service, UUID... characters) {
        services = Collections.singletonMap(service, Arrays.asList(characters));
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services;
    }
}
