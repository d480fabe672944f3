/*
 * Drives the question screen from the home grid: opening a category, answering by touch or click,
 * Next, Back, share and activity recreation, checking what QuestionFragment shows and the progress
 * QuestionPicker stores per category. open taps a tile and returns the fragment that replaced
 * home, the tap overload clicks inside a fragment's view and then idles, and dialogMessage reads
 * the message text of the latest dialog. Stored progress is the index of the question shown when a
 * category opens.
 */
package com.soldevel.wouldyourather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.commons.rate.RateGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest extends AppTest {

    static QuestionFragment open(MainActivity activity, String name) {
        tile(activity, name).performClick();
        idle();
        return (QuestionFragment) shown(activity);
    }

    static void tap(android.app.Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the platform id of an AlertDialog's message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void openingACategoryShowsItsQuestionAtTheStoredProgress() {
        // Progress 2 opens the third question, index 2.
        QuestionPicker.setCategoryCount("Love", 2);
        QuestionFragment fragment = open(startMain(), "Love");
        assertEquals(question("Love", 2).getOptionA(), text(fragment, R.id.a1));
        assertEquals(question("Love", 2).getOptionB(), text(fragment, R.id.a2));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.orImageView).getVisibility());
    }

    @Test
    public void answeringMarksTheChoiceAndShowsTheVoteSplitOnce() {
        QuestionFragment fragment = open(startMain(), "Popular");
        View a1 = fragment.getView().findViewById(R.id.a1);
        View shadow = fragment.getView().findViewById(R.id.shadowChoseImageView);
        long now = SystemClock.uptimeMillis();
        // Pressing shows the pressed shadow sized to the option; releasing hides it, and the press
        // and release together act as the click that answers.
        a1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals(a1.getHeight(), shadow.getLayoutParams().height);
        a1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.INVISIBLE, shadow.getVisibility());
        idle();

        // The first question of Popular has 30% for its first option.
        View mark = fragment.getView().findViewById(R.id.choseImageView);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(a1.getBottom(), mark.getBottom());
        assertEquals("30%", text(fragment, R.id.redAnswerTextView));
        // The second figure is the rest of 100: 100 - 30 = 70.
        assertEquals("70%", text(fragment, R.id.blueAnswerTextView));
        // The bar's red side takes the weight 10 + 0.9 * 30.
        assertEquals(37f, ((LinearLayout.LayoutParams) fragment.getView().findViewById(R.id.redAnswerLayout).getLayoutParams()).weight, 0);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.redAnswerTextView).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.answerBar).getVisibility());
        // After the answer the OR image gives way to the bar, and the other option loses its click
        // listener, so a question takes one answer only.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.orImageView).getVisibility());
        assertFalse(fragment.getView().findViewById(R.id.a2).hasOnClickListeners());
    }

    @Test
    public void nextBeforeAnsweringOnlyShowsAHint() {
        MainActivity activity = startMain();
        QuestionFragment fragment = open(activity, "Popular");
        tap(fragment, R.id.next);
        // Next without an answer only shows a hint: the same fragment stays and progress stays 0.
        assertEquals(activity.getString(R.string.make_choice_hint), dialogMessage());
        assertSame(fragment, shown(activity));
        assertEquals(0, QuestionPicker.getCategoryCount("Popular"));
    }

    @Test
    public void nextAfterAnsweringShowsTheNextQuestionAndStoresTheProgress() {
        MainActivity activity = startMain();
        QuestionFragment fragment = open(activity, "Food");
        tap(fragment, R.id.a2);
        tap(fragment, R.id.next);
        // Next moves Food to question 1 and stores that, leaves other categories alone and counts
        // one answer overall.
        assertEquals(question("Food", 1).getOptionA(), text(shown(activity), R.id.a1));
        assertEquals(1, QuestionPicker.getCategoryCount("Food"));
        assertEquals(0, QuestionPicker.getCategoryCount("Popular"));
        assertEquals(1, QuestionPicker.getAnsweredCount());
    }

    /** conf.bs: the rate guide at 3 answers, an ad when more than 1 Next has passed since the last, go premium after more than 1 ad. */
    @Test
    public void rateGuideAtTheConfiguredCountAndGoPremiumOnceAfterAds() {
        MainActivity activity = startMain();
        List<String> opened = new ArrayList<>();
        open(activity, "Popular");
        for (int i = 0; i < 6; i++) {
            // Back and opening Hard keep the app-wide counters running, so the last two Next taps
            // continue the count from Popular.
            if (i == 4) {
                activity.onBackPressed();
                idle();
                open(activity, "Hard");
            }
            tap(shown(activity), R.id.a1);
            tap(shown(activity), R.id.next);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // getShortClassName drops this app's package, giving .GoPremiumActivity, but keeps the
            // full name of RateGuideActivity, which is in another package.
            opened.add(started == null ? "-" : started.getComponent().getShortClassName());
        }
        // By the rule above: Next 1 starts nothing; Next 2 shows the first ad; Next 3 is the third
        // answer and opens the rate guide; Next 4 shows the second ad, more than one, so go
        // premium opens; Next 5 starts nothing; Next 6 shows the third ad, and go premium does not
        // come again.
        assertEquals(Arrays.asList("-", "-", RateGuideActivity.class.getName(), ".GoPremiumActivity", "-", "-"), opened);
        assertEquals(3, vendor.commons.core.AdManager.getInstance().getShownCount());
    }

    @Test
    public void finishedCategoryOffersPlayAgainAndGoBack() {
        MainActivity activity = startMain();
        // Progress 4 is the last question of Kids, so Next after answering brings the finished
        // dialog.
        QuestionPicker.setCategoryCount("Kids", 4);
        QuestionFragment fragment = open(activity, "Kids");
        tap(fragment, R.id.a1);
        tap(fragment, R.id.next);
        assertEquals(activity.getString(R.string.finish_category_hint), dialogMessage());
        // The negative button plays again: progress goes back to 0 and question 0 shows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(question("Kids", 0).getOptionA(), text(shown(activity), R.id.a1));
        assertEquals(0, QuestionPicker.getCategoryCount("Kids"));

        activity.onBackPressed();
        idle();
        QuestionPicker.setCategoryCount("Kids", 4);
        fragment = open(activity, "Kids");
        tap(fragment, R.id.a1);
        tap(fragment, R.id.next);
        // The positive button leaves the category for home.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void backReturnsHomeFromAnyQuestion() {
        MainActivity activity = startMain();
        tap(open(activity, "Life"), R.id.back);
        assertTrue(shown(activity) instanceof HomeFragment);
        QuestionFragment fragment = open(activity, "Life");
        tap(fragment, R.id.a1);
        tap(fragment, R.id.next);
        tap(shown(activity), R.id.back);
        assertTrue(shown(activity) instanceof HomeFragment);
        // Back from a question reached by Next also lands home, and no back stack entry is left.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shareSendsTheQuestionWithTheStoreLink() {
        MainActivity activity = startMain();
        tap(open(activity, "Party"), R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share Intent is wrapped in a chooser, under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Lowercase or here, unlike the daily screen's OR, followed by the app's store link.
        assertEquals("Would you rather " + question("Party", 0).getOptionA() + " or " + question("Party", 0).getOptionB()
                + "? http://play.google.com/store/apps/details?id=com.soldevel.wouldyourather", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recreatedActivityKeepsTheQuestionScreenWithItsCategoryFromTheSavedIndex() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        open(controller.get(), "Silly");
        // recreate destroys the activity and builds it again from saved state; the restored screen
        // shows Silly's question from its saved index.
        controller.recreate();
        idle();
        assertEquals(question("Silly", 0).getOptionA(), text(shown(controller.get()), R.id.a1));
    }
}
