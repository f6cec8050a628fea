/*
 * Builds strings for Bluetooth commands using the hex helpers in ByteUtil.
 */
package com.raldaro.telematic.utils;

import java.nio.charset.StandardCharsets;

/**
 * 蓝牙指令字符串工具
 */
public class ByteStringUtil {

    /**
     * 字符串的字节转十六进制, 无空格: "123456" -> "313233343536"
     */
    public static String str2HexStrNoSpace(String str) {
        return ByteUtil.byteToString(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 校验码: 帧内(十六进制字符串)所有字节异或, 两位十六进制
     */
    public static String genarateCheckMaPwd(String hex) {
        int check = 0;
        for (byte b : ByteUtil.stringToBytes(hex)) {
            // For example, "0501A0" gives 05^01=04, then 04^A0=A4, so the result is "A4". An empty
            // string gives "00".
            check ^= b & 0xFF;
        }
        return String.format("%02X", check);
    }
}
