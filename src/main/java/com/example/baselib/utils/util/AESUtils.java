/*
 * Turns a Base64 AES text back into UTF-8, using the same key text that encrypted it.
 */
package com.example.baselib.utils.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密，与 net.AES 的加密互逆（AES/ECB/PKCS5Padding，Base64 密文）
 */
public class AESUtils {

    public static String Decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be the same 16, 24 or 32 UTF-8 bytes that were used to encrypt, or init
        // throws on a bad length.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
