/*
 * Two-character hex command codes for the Bluetooth link. Values repeat across groups, for example
 * CLOSE_AT_LIGHT and BLE_00 are both "00", so the constant's group gives its meaning. The AT_LIGHT
 * codes 01, 02, 04, 08, 10 and 20 each set a single bit.
 */
package com.raldaro.telematic.config;

public interface BlueToothConfig {
    String CLOSE_AT_LIGHT = "00";

    String RED_AT_LIGHT = "01";

    String GREEN_AT_LIGHT = "02";

    String BLUE_AT_LIGHT = "04";

    String THREE_AT_LIGHT = "20";

    String YELLOW_AT_LIGHT = "10";

    String WHITE_AT_LIGHT = "08";

    String BLE_00 = "00";

    String BLE_01 = "01";

    String BLE_02 = "02";

    String BLE_03 = "03";

    String BLE_04 = "04";

    String BLE_05 = "05";

    String BLE_06 = "06";

    String CLOSE_LIGHT = "01";

    String OPEN_LIGHT = "03";

    String CLOSE_VEHICLE = "00";

    String OPEN_VEHICLE = "01";



}
