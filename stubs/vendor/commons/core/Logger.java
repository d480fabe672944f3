package vendor.commons.core;

import android.util.Log;

/**
 * Stand-in for the maker's commons library (served by no registry): writes to android.util.Log
 * when enabled.
 */
public class Logger {
    private static boolean enabled;
    private static String defaultTag = "Logger";

    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.defaultTag = tag;
    }

    public static void log(String message) {
        log(defaultTag, message);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
