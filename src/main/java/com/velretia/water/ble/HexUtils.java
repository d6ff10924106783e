/*
 * Static helpers that check whether text is hexadecimal and turn hex text into a byte array.
 */
package com.velretia.water.ble;

public class HexUtils {
    public HexUtils() {
    }

    public static boolean isHexString(String hexString) {
        // The pattern needs at least one digit, so an empty string gives false.
        return hexString.matches("^[0-9a-fA-F]+$");
    }

    public static byte[] hexStringToBytes(String hexString) {
        // odd length: a '0' is inserted before the last digit
        if (hexString.length() % 2 != 0) {
            StringBuilder sb = new StringBuilder(hexString);
            sb.insert(hexString.length() - 1, "0");
            hexString = sb.toString();
        }

        int len = hexString.length();
        byte[] data = new byte[len / 2];

        // Each pair of digits becomes one byte, high digit first: "abc" is padded to "ab0c" and
        // yields 0xAB, 0x0C, while an empty string yields an empty array.
        for(int i = 0; i < len; i += 2) {
            data[i / 2] = (byte)((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }

        return data;
    }
}
