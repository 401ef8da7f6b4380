/*
 * Reversible string encoding. EncryptThis encrypts the UTF-8 text with the AppData key and
 * Base64-encodes the ciphertext, then writes each Base64 byte as two hex digits; DecryptThis
 * undoes these steps in reverse order. Both methods catch every exception and return null, so
 * callers must treat null as failure.
 */
package com.ixmetec.dvpn.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with AppData.CryptoSecretKey; the Base64 text (no line breaks) is carried
 * as lowercase hex.
 */
public class Crypto {
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String HEX = "0123456789abcdef";

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The key is the UTF-8 bytes of the AppData string, so it must encode to 16, 24 or 32
        // bytes. Any other length makes init throw, and both methods then return null.
        cipher.init(mode, new SecretKeySpec(AppData.CryptoSecretKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String EncryptThis(String plain) {
        try {
            // A null plain throws here and ends in the null return.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP).getBytes(StandardCharsets.UTF_8);
            StringBuilder hex = new StringBuilder(base64.length * 2);
            for (byte b : base64) {
                // Base64 characters are ASCII, so each byte maps to two digits; for example, 'Q'
                // is 0x51 and becomes "51".
                hex.append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Gives null for anything that is not hex of Base64 of text encrypted with the key.
    public static String DecryptThis(String hex) {
        try {
            // Each byte was written as two digits, so an odd length cannot be valid.
            if (hex.length() % 2 != 0) {
                return null;
            }
            byte[] base64 = new byte[hex.length() / 2];
            for (int i = 0; i < base64.length; i++) {
                // Uppercase digits are also accepted because each character is lowercased before
                // the lookup.
                int high = HEX.indexOf(Character.toLowerCase(hex.charAt(2 * i)));
                int low = HEX.indexOf(Character.toLowerCase(hex.charAt(2 * i + 1)));
                if (high < 0 || low < 0) {
                    return null;
                }
                // Example: "5" and "1" give 5*16+1 = 81, which is 'Q'.
                base64[i] = (byte) (high * 16 + low);
            }
            String text = new String(base64, StandardCharsets.UTF_8);
            // Rejects empty text and any character outside the standard Base64 alphabet, and
            // allows at most two trailing '=' signs, before decoding.
            if (!text.matches("[A-Za-z0-9+/]+={0,2}")) {
                return null;
            }
            byte[] encrypted = Base64.decode(text, Base64.NO_WRAP);
            // A padding failure in doFinal, which a wrong key usually causes, ends in the null
            // return.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
