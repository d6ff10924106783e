/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters. A null
 * input or any exception from the digest step is caught and yields null.
 */
package com.velretia.water.util;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5( String src ) {
        //用来将字节转换成 16 进制表示的字符
        char strDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try{
            // getBytes without a charset uses the platform default encoding, so non-ASCII input
            // hashes according to that encoding.
            byte[] btInput = src.getBytes();
            //获得 MD5 摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            //获得摘要
            byte[] md = mdInst.digest();
            //把摘要转换成16进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for ( int i = 0; i < j; i++ ) {
                byte byte0 = md[i];
                // >>> binds tighter than &, and the byte is promoted to int first, so a negative
                // byte shifts in sign bits. The & 0xf keeps only the high nibble: byte 0xAB gives
                // 'A' here and 'B' on the next line.
                str[k++] = strDigits[byte0 >>> 4 & 0xf];
                str[k++] = strDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
}
