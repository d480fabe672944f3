/*
 * Holds one two-option prompt with its stored share percentage, category title and list position.
 * The constructor takes plain options and marks them resolved; otherwise both options are
 * decrypted from their key strings through StringDecryptor on the first read of either.
 */
package com.soldevel.wouldyourather;

public class Question{
    private String note;
    private String categoryTitle;
    private int index;
    private String optionAKey;
    private String optionBKey;
    private int percentage = 0;

    private String optionA;
    private String optionB;

    /**
     * When false, the first getOptionA or getOptionB call decrypts both keys together;
     * resolveOptions then sets it, so later reads return the cached text.
     */
    boolean resolved;

    public Question(String optionA, String optionB,int percentage) {
        this.optionA = optionA;
        this.optionB = optionB;
        this.percentage = percentage;

        resolved = true;
    }

    private void resolveOptions()
    {
        if(resolved)
            return;

        optionA = StringDecryptor.decrypt(optionAKey);
        optionB = StringDecryptor.decrypt(optionBKey);

        resolved = true;
    }

    public String getOptionA() {
        resolveOptions();
        return optionA;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getOptionB() {
        resolveOptions();
        return optionB;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

}
