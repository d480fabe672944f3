package com.soldevel.wouldyourather;

import app.common.util.Preferences;

public class DownloadPrefs {

    public static void setShowTime(long p_show_time) {
        Preferences.getInstance().putLong("dl_show_time", p_show_time);
    }

    public static void setDownloadEnabled(boolean enabled) {
        Preferences.getInstance().putBoolean("dl_e", enabled);
    }

    public static boolean isDownloadEnabled() {
        // Counts as enabled until false has been stored.
        return Preferences.getInstance().getBoolean("dl_e", true);
    }

    // Stores the current time on first access
    public static long getShowTime() {
        // The stored time stays fixed from the first read on, unless setShowTime overwrites it.
        if(!Preferences.getInstance().contains("dl_show_time")) Preferences.getInstance().putLong("dl_show_time", java.lang.System.currentTimeMillis());
        return Preferences.getInstance().getLong("dl_show_time", 0L);
    }

}
