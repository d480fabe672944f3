/*
 * Follows the daily question from the alarm set at application start, through its delivery and the
 * screen it opens, to the answer shown in MainActivity, and checks the picker that chooses the
 * question. alarm reads the pending alarm from Robolectric's AlarmManager shadow without removing
 * it, fire delivers it and returns the activity Intent the receiver started, or null, and daily
 * builds DailyRiddleActivity from such an Intent.
 */
package com.soldevel.wouldyourather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyTest extends AppTest {

    static ShadowAlarmManager.ScheduledAlarm alarm() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** Delivers the alarm's broadcast to the receiver that the manifest names, as the system does (Robolectric does not). */
    static Intent fire() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = shadowOf(alarm().operation).getSavedIntent();
        // Resolves the saved broadcast against the manifest and uses the first receiver found;
        // reflection needs that class to have a public no-argument constructor.
        String receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, broadcast);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static DailyRiddleActivity daily(Intent intent) {
        return Robolectric.buildActivity(DailyRiddleActivity.class, intent).setup().get();
    }

    @Test
    public void theReminderOpensTheDailyQuestionAndViewAnswerShowsIt() throws Exception {
        // The application's start already stored this time when it set the alarm, so this read
        // returns the value the trigger was built from.
        long shown = DailyRiddlePrefs.getShowTime();
        assertEquals(shown + AlarmManager.INTERVAL_DAY, alarm().getTriggerAtMs());
        Intent intent = fire();
        assertEquals(DailyRiddleActivity.class.getName(), intent.getComponent().getClassName());
        // onReceive saved the delivery time and rescheduled from it, so the new trigger is a day
        // after the new value.
        assertTrue(DailyRiddlePrefs.getShowTime() > shown);
        assertEquals(DailyRiddlePrefs.getShowTime() + AlarmManager.INTERVAL_DAY, alarm().getTriggerAtMs());

        String category = intent.getStringExtra("daily_riddle_clicked_category");
        Question question = question(category, 0);
        // No progress is stored yet, so the picker gave question 0 of its category.
        assertEquals(0, intent.getIntExtra("daily_riddle_clicked_riddle_index", -1));
        DailyRiddleActivity daily = daily(intent);
        assertEquals("Would you rather " + question.getOptionA() + " OR " + question.getOptionB() + "?",
                ((TextView) daily.findViewById(R.id.riddle_text_view)).getText().toString());

        // View answer finishes the daily screen and starts MainActivity with an Intent that opens
        // the same question there.
        tap(daily, R.id.view_answer_button);
        assertTrue(daily.isFinishing());
        Intent answer = shadowOf(daily).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, answer).setup().get();
        idle();
        assertEquals(question.getOptionA(), text(shown(main), R.id.a1));
    }

    @Test
    public void aNewQuestionReplacesTheShownOneDisableTurnsItOffAndCloseFinishes() throws Exception {
        DailyRiddleActivity daily = daily(new Intent().putExtra("EXTRA_KEY_A1", "fly").putExtra("EXTRA_KEY_A2", "swim"));
        // A second reminder while the screen is open arrives through onNewIntent and replaces the
        // shown text.
        daily.onNewIntent(new Intent().putExtra("EXTRA_KEY_A1", "run").putExtra("EXTRA_KEY_A2", "hide"));
        assertEquals("Would you rather run OR hide?", ((TextView) daily.findViewById(R.id.riddle_text_view)).getText().toString());
        tap(daily, R.id.disable_button);
        // The disable button asks for confirmation, and its positive button stores false.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(DailyRiddlePrefs.isDailyRiddleEnabled());
        // With the flag off nothing is started, yet the alarm is set again, a day ahead.
        assertNull(fire());
        assertTrue(alarm().getTriggerAtMs() > System.currentTimeMillis());

        tap(daily, R.id.close_button);
        assertTrue(daily.isFinishing());
        // Without the option extras the screen finishes right away.
        assertTrue(daily(new Intent()).isFinishing());
    }

    @Test
    public void pickerGivesTheNextUnansweredQuestionOfAnUnlockedCategoryThenNull() {
        Question question = QuestionPicker.pickQuestion();
        Category category = QuestionRepository.findCategory(question.getCategoryTitle());
        assertFalse(category.isLocked());
        assertSame(category.getQuestions().get(0), question);
        assertEquals(0, QuestionPicker.getCategoryCount(category.getTitle()));

        for (Category each : QuestionRepository.getCategories()) {
            if (!each.isLocked()) {
                // Moves every unlocked category to its last index; after that the picker finds no
                // question to offer and returns null.
                QuestionPicker.setCategoryCount(each.getTitle(), each.getQuestionCount() - 1);
            }
        }
        assertNull(QuestionPicker.pickQuestion());
    }
}
