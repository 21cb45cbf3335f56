/*
 * Stand-in for the secure-preferences library's SecurePreferences: the served library lacks the
 * static decrypt(String) and TAG that the project's SecureChangeListener calls. Keeps keys and
 * values AES-encrypted in a private SharedPreferences file; numbers and booleans are stored as
 * encrypted strings. The key comes from the package name, so it hides the values, no more.
 */
package com.securepreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unlike the library's class, this one doesn't implement SharedPreferences, so it can't be passed
 * where one is expected, and its Editor has no remove or clear.
 */
public class SecurePreferences {

    public static final String TAG = "SecurePreferences";

    private static final String FILE_NAME = "secure_prefs";
    // ECB keeps the encryption deterministic, so an encrypted key always finds its entry.
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    // Static because decrypt(String) is; set by the constructor.
    private static SecretKeySpec secretKey;

    private final SharedPreferences prefs;

    public SecurePreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to encrypt", e);
        }
    }

    // Returns null for null, or for a value that doesn't decrypt with this app's key.
    public static String decrypt(String encrypted) {
        if (encrypted == null || secretKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String getDecrypted(String key) {
        return decrypt(prefs.getString(encrypt(key), null));
    }

    public String getString(String key, String defValue) {
        String value = getDecrypted(key);
        return value != null ? value : defValue;
    }

    public int getInt(String key, int defValue) {
        String value = getDecrypted(key);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getDecrypted(key);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(encrypt(key), encrypt(value));
            return this;
        }

        public Editor putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, Boolean.toString(value));
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
