/*
 * Runs the daily reminder as a one-shot alarm that renews itself: start schedules a broadcast to
 * this receiver class a day after the stored show time, and each delivery runs onReceive, which
 * may open the question screen, then saves the delivery time and calls start again.
 */
package com.soldevel.wyr.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldevel.wouldyourather.DailyRiddleActivity;
import com.soldevel.wouldyourather.DailyRiddlePrefs;
import com.soldevel.wouldyourather.Question;
import com.soldevel.wouldyourather.QuestionPicker;

import vendor.commons.core.BaseApplication;

/**
 * The daily question reminder. Its alarm goes off one day after the last show time; then, while
 * the daily question is enabled, it opens DailyRiddleActivity with the next unanswered question,
 * stores the show time and sets the next alarm.
 */
public class ReminderManager extends BroadcastReceiver {
    private static final ReminderManager instance = new ReminderManager();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void start() {
        Context context = BaseApplication.getInstance();
        // Same request code and target every time, and FLAG_UPDATE_CURRENT reuses the match, so
        // set replaces any earlier alarm instead of adding a second; FLAG_IMMUTABLE is required
        // from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderManager.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, DailyRiddlePrefs.getShowTime() + AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DailyRiddlePrefs.isDailyRiddleEnabled()) {
            Question question = QuestionPicker.pickQuestion();
            if (question != null) {
                Intent riddle = new Intent(context, DailyRiddleActivity.class);
                riddle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                riddle.putExtra("EXTRA_KEY_A1", question.getOptionA());
                riddle.putExtra("EXTRA_KEY_A2", question.getOptionB());
                riddle.putExtra("daily_riddle_clicked_category", question.getCategoryTitle());
                riddle.putExtra("daily_riddle_clicked_riddle_index", question.getIndex());
                context.startActivity(riddle);
            }
        }
        // Runs even when the feature is off or no question is left, so the chain of alarms never
        // stops and turning the feature back on needs no new start.
        DailyRiddlePrefs.setShowTime(System.currentTimeMillis());
        start();
    }
}
