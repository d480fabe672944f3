package com.soldevel.wouldyourather;

/**
 * The options are either given as text or looked up from keys through StringDecryptor on first
 * read.
 */
public class Question{
    private String note;
    private String explanation;
    private int count;
    private String optionAKey;
    private String optionBKey;
    private int percentage = 0;

    private String optionA;
    private String optionB;

    boolean resolved;

    /**
     * Marking the options resolved keeps the given text from ever being replaced by a key lookup.
     */
    public Question(String optionA, String optionB,int percentage) {
        this.optionA = optionA;
        this.optionB = optionB;
        this.percentage = percentage;

        resolved = true;
    }

    /**
     * Runs the lookup at most once per instance; after it, resolved stays true.
     */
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


    public void setCount(int count) {
        this.count = count;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getOptionB() {
        resolveOptions();
        return optionB;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

}
