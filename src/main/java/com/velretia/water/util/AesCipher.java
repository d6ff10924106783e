/*
 * Encrypts and decrypts byte arrays under a password. Both methods hash the password's bytes with
 * SHA-256 into a 256-bit AES key and run AES/GCM with a 128-bit tag. encrypt takes a fresh 12-byte
 * IV from SecureRandom and returns the IV followed by ciphertext and tag; decrypt reads that
 * layout back.
 */
package com.velretia.water.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final int IV_LENGTH = 12;

    /**
     * Returns null after printing the stack trace on any failure; on success the output is 12 + n
     * + 16 bytes, so 100 input bytes give 128.
     */
    public static byte[] encrypt(byte[] datasource, String password) {
        try{
            SecureRandom random = new SecureRandom();
            //由密码得到AES密匙
            SecretKey securekey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes()), "AES");
            //Cipher对象实际完成加密操作（AES/GCM，每次一个随机IV）
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, new GCMParameterSpec(128, iv));
            //现在，获取数据并加密
            //正式执行加密操作，IV放在密文前面
            byte[] encrypted = cipher.doFinal(datasource);
            // copyOf returns the IV padded with zeros to the full length, then arraycopy
            // overwrites bytes 12 onward with the ciphertext and tag.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Throws instead of returning null; a wrong password or any changed byte fails the tag check
     * in doFinal with AEADBadTagException, a BadPaddingException subclass.
     */
    public static byte[] decrypt(byte[] src, String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 由密码得到与加密时相同的AES密匙
        SecretKey securekey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes()), "AES");
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 用密匙和密文前面的IV初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, new GCMParameterSpec(128, src, 0, IV_LENGTH));
        // 真正开始解密操作（同时校验密文未被改动）
        return cipher.doFinal(src, IV_LENGTH, src.length - IV_LENGTH);
    }
}
