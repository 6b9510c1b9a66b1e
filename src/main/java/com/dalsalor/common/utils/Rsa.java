package com.dalsalor.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short texts (passwords) with a server public key.
 */
public class Rsa {

    /**
     * RSA/ECB/PKCS1Padding with the X.509 key given in Base64; the result is Base64 without line
     * breaks. Returns "" when the key is empty or cannot be used.
     */
    public static String encrypt(String plain, String base64PublicKey) {
        if (base64PublicKey == null || base64PublicKey.trim().isEmpty()) {
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
