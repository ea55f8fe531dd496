/*
 * Encrypts a string with AES/ECB/PKCS5Padding under a key derived from Constant.strLast, and
 * returns Base64 text with no line breaks.
 */
package cn.obraro.mobile.sswt.utils;

import android.util.Base64;

import cn.obraro.mobile.sswt.constant.Constant;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加密，密钥为 Constant.strLast 的 16 字节 MD5，结果为 Base64（NO_WRAP）
 */
public class AESHelper {

    public static String encrypt(String text) {
        try {
            // MD5 yields exactly 16 bytes, which SecretKeySpec accepts as an AES-128 key; the key
            // is rebuilt on every call.
            byte[] key = MessageDigest.getInstance("MD5").digest(Constant.strLast.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm and key errors are rethrown unchecked, so callers never receive a partial
            // or empty result.
            throw new IllegalStateException(e);
        }
    }
}
