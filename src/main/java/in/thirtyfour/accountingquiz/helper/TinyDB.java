/*
 * Wraps the default SharedPreferences with typed getters and setters. A read returns the caller's
 * default when the key is absent. Writes use apply, so later reads see them at once and the disk
 * write happens in the background.
 */
package in.thirtyfour.accountingquiz.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, kept in the default SharedPreferences.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    /**
     * Every instance reads the app's default preferences file, so the tests' TinyDB and the
     * screens see the same values.
     */
    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
