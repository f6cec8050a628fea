/*
 * Converts between hex strings and byte arrays, and expands hex into bit strings.
 */
package com.raldaro.telematic.utils;

/**
 * 十六进制字符串与字节数组互转 (蓝牙收发)
 */
public class ByteUtil {

    /**
     * "0501A0" -> {0x05, 0x01, 0xA0}
     */
    public static byte[] stringToBytes(String hex) {
        // An odd-length string loses its last character, and any non-hex pair makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Pairs above 7F wrap to negative bytes; for example, "A0" becomes -96.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] hexStringToBytes(String hex) {
        return stringToBytes(hex.replace(" ", "").toUpperCase());
    }

    /**
     * {0x05, 0xA0} -> "05A0"
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xFF stops sign extension, so -96 prints as "A0". A null array
                // gives an empty string.
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转二进制字符串, 每个字符 4 位: "5A" -> "01011010"
     */
    public static String getBinaryStrFromString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            // Left-pads each digit to four bits: "5" gives "101", which is padded to "0101".
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }
}
