// Stand-in for BluetoothKit's utils.ByteUtils: bytes as an upper-case hex string.
package com.inuker.bluetooth.library.utils;

public class ByteUtils {
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
