/*
 * Builds request signatures as MD5 hex strings. sinSign and buildSign each assemble an input
 * string from a server time and other values, then hash it with md5Hex.
 */
package com.velretia.water.util;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Map;

public class SignUtil {

    /**
     * Takes the absolute sine of serverTime minus 55 times gap and rounds it half-up to six
     * decimals. It then adds 0.141592 and hashes the decimal text of that double. Both strings
     * must parse as longs, otherwise parseLong throws.
     */
    public static String sinSign(String serverTime, String gap) {
        double base = Math.abs(Math.sin(Long.parseLong(serverTime) - Long.parseLong(gap)*55));
        BigDecimal bd = new BigDecimal(base);
        double tmp = bd.setScale(6, bd.ROUND_HALF_UP).doubleValue()+ 0.141592;
        String string = String.valueOf(tmp);
        return md5Hex(string, false);
    }

    public static String buildSign(long serverTime, Map<String, String> datas) {

        String sign = "";

        // e.g. serverTime 2000000 gives t "685480".
        String t = serverTime - 1314520 + "";
        StringBuilder stringBuilder = new StringBuilder();

        // Entries are joined as key=value& in the map's own iteration order, so the signature
        // depends on that order. For example, {a=1} gives "a=1&" before the key and t parameters
        // are appended.
        for (String key : datas.keySet()) {
            stringBuilder.append(key + "=" + datas.get(key) + "&");
        }

        stringBuilder.append("key=YOUR_APP_KEY" + "&" + "t=" + t);

        sign = md5Hex(stringBuilder.toString(), false).toUpperCase();

        return sign;

    }

    /**
     *
     * @param src
     *          原始字符串
     * @param sp
     *          是否包含分隔符“，”
     * @return
     *          MD5码
     */
    public static String md5Hex(String src, boolean sp) {

        MessageDigest md5 = null;

        try {

            md5 = MessageDigest.getInstance("MD5");

        } catch (Exception e) {

            System.out.println(e.toString());

            e.printStackTrace();

            // Returns an empty string if no MD5 implementation is available.
            return "";

        }

        // Each char is cut to its low byte, so characters above 0xFF hash differently from their
        // UTF-8 encoding.
        char[] charArray = src.toCharArray();

        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {

            byteArray[i] = (byte) charArray[i];

        }

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {

            // Masking with 0xff makes the byte unsigned, and the zero pad keeps two digits per
            // byte. Without separators the result is always 32 lowercase hex characters, e.g. byte
            // 0x0a becomes "0a".
            int val = ((int) md5Bytes[i]) & 0xff;

            if (val < 16) {

                hexValue.append("0");

            }

            if(sp){

                hexValue.append(Integer.toHexString(val)+",");

            } else {

                hexValue.append(Integer.toHexString(val));

            }

        }

        if(sp){

            hexValue.deleteCharAt(hexValue.length() - 1);//去除最后一个分隔符

        }

        return hexValue.toString();

    }
}
