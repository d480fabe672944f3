/*
 * Checks the app right after start: ChoiceApplication as the application, the reminder alarm
 * already set, and the home grid's header followed by twenty category tiles in a fixed order, each
 * showing the drawable named after it and a lock only on the six paid ones. A second test checks
 * every loaded category for at least three questions with non-empty options and a percentage from
 * 0 to 100.
 */
package com.soldevel.wouldyourather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The h2000dp qualifier gives a screen tall enough for all 21 rows, since the grid only has
 * children for rows it has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartTest extends AppTest {
    static final List<String> NAMES = Arrays.asList("Popular", "Impossible", "Love", "Funny", "Hard", "Food", "Date",
            "Life", "Party", "Kids", "Silly", "Ridiculous", "Best", "Girls", "Boyfriend", "Tech Lovers", "Girlfriend",
            "Guys", "Unreal", "Interesting");
    static final List<String> LOCKED = Arrays.asList("Best", "Girls", "Boyfriend", "Tech Lovers", "Girlfriend", "Interesting");

    @Test
    public void startShowsTheHeaderAndTheTwentyCategories() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChoiceApplication);
        // onCreate ran to its end: the reminder is set after the categories are loaded.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.categoryGrid);
        assertNotNull(list.getChildAt(0).findViewById(R.id.settings));
        // 21 = the settings header plus the 20 categories.
        assertEquals(21, list.getChildCount());
        for (int i = 0; i < NAMES.size(); i++) {
            Category category = QuestionRepository.getCategories().get(i);
            assertEquals(NAMES.get(i), category.getName());
            // Drawable name from the category name, lowercase with spaces as underscores: Tech
            // Lovers gives tech_lovers.
            int image = app.getResources().getIdentifier(NAMES.get(i).toLowerCase().replace(" ", "_"), "drawable", app.getPackageName());
            assertEquals(image, category.getIconResId());
            // i + 1 skips the header row.
            View item = list.getChildAt(i + 1);
            assertEquals(image, shadowOf(((ImageView) item.findViewById(R.id.bg)).getDrawable()).getCreatedFromResId());
            boolean locked = LOCKED.contains(category.getName());
            assertEquals(locked ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.lock_indicator).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void everyCategoryLoadsQuestionsWithTextOptions() {
        // An unknown category gives an empty list.
        assertTrue(QuestionRepository.getQuestions("Absent").isEmpty());
        for (Category category : QuestionRepository.getCategories()) {
            assertTrue(category.getName(), category.getQuestionCount() >= 3);
            for (Question question : category.getQuestions()) {
                assertFalse(question.getOptionA().isEmpty());
                assertFalse(question.getOptionB().isEmpty());
                assertTrue(question.getPercentage() >= 0 && question.getPercentage() <= 100);
            }
        }
    }
}
