/*
 * Keeps the daily question's two persisted settings in the shared Preferences store: whether it is
 * on, under key dl_e, and when it was last shown, under dl_show_time, the time ReminderManager
 * adds a day to for its alarm.
 */
package com.soldevel.wouldyourather;

import app.common.util.Preferences;

public class DailyRiddlePrefs {

    /**
     * Overwrites the time outright, so the next alarm counts from this value.
     */
    public static void setShowTime(long showTime) {
        Preferences.getInstance().putLong("dl_show_time", showTime);
    }

    public static void setDailyRiddleEnabled(boolean enabled) {
        Preferences.getInstance().putBoolean("dl_e", enabled);
    }

    public static boolean isDailyRiddleEnabled() {
        // Counts as enabled until false has been stored.
        return Preferences.getInstance().getBoolean("dl_e", true);
    }

    // Stores the current time on first access
    public static long getShowTime() {
        // The stored time stays fixed from the first read on, unless setShowTime overwrites it.
        if(!Preferences.getInstance().contains("dl_show_time")) Preferences.getInstance().putLong("dl_show_time", System.currentTimeMillis());
        return Preferences.getInstance().getLong("dl_show_time", 0L);
    }

}
