/*
 * Bluetooth LE UUIDs for the device service and for its write and read characteristics, parsed
 * once when the interface is initialised.
 */
package com.raldaro.telematic.config;

import java.util.UUID;

/**
 * BLE 服务与特征值 UUID
 */

public interface UUIDconfig {


    UUID SERVICE =
            UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    UUID WRITE_CHARACTERISTIC =
            UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    UUID READ_CHARACTERISTIC =
            UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
}
