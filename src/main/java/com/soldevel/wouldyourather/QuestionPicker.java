package com.soldevel.wouldyourather;

import java.util.List;
import java.util.Random;

import app.common.util.Preferences;

public class QuestionPicker {
    public static int getAnsweredCount() {
        return Preferences.getInstance().getInt("PREF_KEY_ANSWERED_QUESTION_COUNT", 0);
    }

    public static int getCategoryCount(String title) {
       // The key uses the upper-cased title, so titles that differ only in case share one counter.
       return Preferences.getInstance().getInt("CATEGORY_" + title.toUpperCase(), 0);
    }

    public static void setCategoryCount(String title, int count) {
        Preferences.getInstance().putInt("CATEGORY_" + title.toUpperCase(), count);
    }

    // Picks the next unanswered question of a random unlocked category
    public static Question pickQuestion() {
        int count = 0;
        while (true) {
            count++;
            int i = new Random().nextInt(QuestionRepository.getCategories().size());
            Category category = QuestionRepository.getCategories().get(i);
            if (category.isLocked()) continue;
            // Gives up with null after 100 draws, for example when every unlocked category is used
            // up.
            if(count > 100) return null;
            List<Question> questions = category.getQuestions();
            // The stored count is the index of the category's current question, the one that its
            // question screen shows, so View answer opens the question served here. With 5
            // questions and a count of 3, index 3 is served. A count of 4 fails 4 > 4 and the
            // category is used up.
            if(questions.size() - 1 > getCategoryCount(category.getTitle())) {
                Question q = questions.get(getCategoryCount(category.getTitle()));
                q.setCategoryTitle(category.getTitle());
                q.setIndex(getCategoryCount(category.getTitle()));
                return q;
            }
        }
    }

    public static void incrementAnsweredCount() {
        Preferences.getInstance().putInt("PREF_KEY_ANSWERED_QUESTION_COUNT", getAnsweredCount() + 1);
    }


}
