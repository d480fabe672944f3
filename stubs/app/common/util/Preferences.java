package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's commons library (served by no registry): the app's key-value store,
 * on SharedPreferences.
 */
public class Preferences {
    private static Preferences instance;
    private final SharedPreferences store;

    private Preferences(Context context) {
        store = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        store.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return store.contains(key);
    }
}
