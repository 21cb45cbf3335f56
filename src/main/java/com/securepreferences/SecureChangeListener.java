/*
 * Wraps a preference change listener so that it receives keys in decrypted form. Each notification
 * decrypts the stored key with SecurePreferences.decrypt and forwards it only when the result is
 * non-null. If decryption throws, the callback is dropped and a warning with the raw key is
 * logged.
 */
package com.securepreferences;

import android.content.SharedPreferences;
import android.util.Log;

// Internal wrapper class to pass only decrypted keys.
class SecureChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    SecureChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        try {
            final String decryptedKey = SecurePreferences.decrypt(key);
            if (decryptedKey != null) {
                listener.onSharedPreferenceChanged(prefs, decryptedKey);
            }
        }
        catch (final Exception e) {
            Log.w(SecurePreferences.TAG, "Unable to decrypt key: " + key);
        }
    }
}
