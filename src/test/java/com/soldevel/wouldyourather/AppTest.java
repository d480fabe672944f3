/*
 * Helpers shared by the Robolectric UI tests: every action works on the real views and then runs
 * the main looper for two simulated seconds, so posted clicks, dialogs and fragment transactions
 * have finished before the next assertion.
 */
package com.soldevel.wouldyourather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app as its users do; resets the repository's static lists after each test, as a new process would. */
abstract class AppTest {

    @After
    public void newProcess() {
        // These lists are static and outlive a test in the same JVM; emptying them lets the next
        // test's application load the categories afresh.
        QuestionRepository.categories.clear();
        QuestionRepository.questionsByCategory.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.mainLayout);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static Question question(String category, int index) {
        return QuestionRepository.findCategory(category).getQuestions().get(index);
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static View tile(MainActivity activity, String name) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.categoryGrid);
        // Plus one because adapter position 0 is the settings header.
        int position = QuestionRepository.getCategories().indexOf(QuestionRepository.findCategory(name)) + 1;
        // Scrolling first makes sure the row is laid out; a row off screen has no view holder, and
        // the lookup would give null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bg);
    }
}
