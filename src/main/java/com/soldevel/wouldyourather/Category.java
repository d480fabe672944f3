/*
 * Holds one question category: its name, its question list, a drawable icon found by name and a
 * lock flag that premium status overrides. The icon is resolved once in the constructor. Questions
 * are attached later through setQuestions, so getQuestionCount and getQuestions rely on that call
 * having been made.
 */
package com.soldevel.wouldyourather;

import java.util.List;

import vendor.commons.core.AppUtils;
import vendor.commons.core.BaseApplication;

public class Category {

    private String name;
    private List<Question> questions;
    private int iconResId;
    private boolean locked;

    public Category(String name, boolean locked) {
        this.name = name;
        // Builds the drawable name by lowercasing and turning spaces into underscores, e.g. "Deep
        // Thoughts" becomes deep_thoughts. getIdentifier returns 0 when no drawable has that name.
        int resId = BaseApplication.getInstance().getResources().getIdentifier(name.toLowerCase().replace(" ", "_"), "drawable", BaseApplication.getInstance().getPackageName());
        if (resId == 0) {
            resId = R.drawable.funny;
        }

        this.iconResId = resId;
        this.locked = locked;
    }

    public String getName() {
        return this.name;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return name;
    }

    public int getQuestionCount() {
        return questions.size();
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public boolean isLocked() {
        // Premium status unlocks every category, whatever flag was passed to the constructor.
        if (AppUtils.isPremium()) {
            return false;
        }

        return locked;
    }
}
