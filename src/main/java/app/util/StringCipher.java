/*
 * Holds string helpers for licensing and stored preferences: a passthrough, character
 * interleaving, a hex MD5 digest, and AES-CBC encryption. The encrypted form is Base64 of a random
 * 16-byte IV followed by the cipher text. encryptOrPlain and decryptOrNull must get the same
 * password on the same device. key builds the AES key from the package name, the device identifier
 * and that password. Any other combination makes decryptOrNull return null.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import com.jw.devassist.domain.license.DeviceIdentifier;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers: the purchase payload hash, and the encryption of stored preference values
 * (AES with a key of this app and device, the IV stored in front of the cipher text).
 */
public class StringCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size, and also the length of the prefix that decryptOrNull splits off as the
     * IV.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Returns the value unchanged.
     */
    public static String obfuscate(String value) {
        return value;
    }

    /**
     * Interleaves the value's characters with the key's.
     */
    public static String obfuscateWith(String value, String key) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            sb.append(value.charAt(i)).append(key.charAt(i % key.length()));
        }
        return sb.toString();
    }

    /**
     * Hex MD5 of the value's UTF-8 bytes.
     */
    public static String md5(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // For a byte, %02x prints its unsigned value, so -1 gives ff and the result is
                // always 32 hex digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked lookup exception becomes unchecked, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts the value; returns it as it is (or null) when it can't be encrypted.
     */
    public static String encryptOrPlain(Context context, String value, String password) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call makes two encryptions of the same value differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context, password), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // copyOf returns the IV widened to the full length, and the cipher text then fills the
            // bytes after it.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the value is returned unencrypted.
            return value;
        }
    }

    /**
     * Decrypts a value of {@link #encryptOrPlain}; null when it does not decrypt.
     */
    public static String decryptOrNull(Context context, String value, String password) {
        try {
            // Bad Base64, input shorter than the IV, a wrong key or bad padding all throw and end
            // in the null return.
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV; the rest is cipher text.
            cipher.init(Cipher.DECRYPT_MODE, key(context, password), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(Context context, String password) throws Exception {
        String seed = context.getPackageName() + ':' + DeviceIdentifier.getUniqueIdentifier(context)
                + ':' + (password != null ? password : "");
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        // Only the first 16 of the 32 digest bytes are used, which makes an AES-128 key.
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
