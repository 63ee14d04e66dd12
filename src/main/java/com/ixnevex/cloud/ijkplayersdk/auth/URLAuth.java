/*
 * Decrypts a Base64 configuration string with AES in CBC mode with PKCS5 padding, using the UTF-8
 * bytes of key and iv as key and IV. The UTF-8 plaintext is wrapped in an AuthMode.
 */
package com.ixnevex.cloud.ijkplayersdk.auth;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class URLAuth {
    public static AuthMode EncrptMode(String cdnConfigEncrypt, String key, String iv) {
        // Callers must check for null, which comes back for any empty input here and for any
        // failure below.
        if (TextUtils.isEmpty(cdnConfigEncrypt) || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) return null;
        // A bad Base64 string, a key whose UTF-8 length is not 16, 24 or 32 bytes, a wrong IV
        // length or bad padding all land in the catch and give null.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new AuthMode(new String(cipher.doFinal(Base64.decode(cdnConfigEncrypt, Base64.DEFAULT)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
