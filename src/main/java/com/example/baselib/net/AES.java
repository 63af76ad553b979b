/*
 * Encrypts UTF-8 text with a text key and returns the encrypted bytes as a single Base64 line.
 */
package com.example.baselib.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，16 位密钥），结果为 Base64 文本
 */
public class AES {
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String Encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws; a non-ASCII character
        // counts as several bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Padding turns 5 bytes of text into one 16-byte block, which becomes 24 Base64
        // characters.
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
