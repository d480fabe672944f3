/*
 * Shows one daily would-you-rather question taken from intent extras, with buttons to close, to
 * turn the daily question off, or to view the answer in the main screen. loadRiddle reads the two
 * answers, the category name and the question index from the current intent. onNewIntent replaces
 * the stored intent first, so a reused instance shows the newest question. View answer passes the
 * category and index on to MainActivity. finish is guarded so its fade-out runs only once.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import vendor.commons.core.AppUtils;
import vendor.commons.core.BaseApplication;

public class DailyRiddleActivity extends Activity {
    private String answerA;
    private String answerB;
    private TextView riddleTextView;
    private String category;
    private int riddleIndex;

    void loadRiddle() {
        // Missing extras finish the activity. Any exception from the reads below is only logged,
        // not thrown.
        if (getIntent().getExtras() == null) {
            finish();
            AppUtils.logEvent("Daily_Question_Activity_Intent_Extra_Null_Finished");
        }

        try {
            answerA = getIntent().getExtras().getString("EXTRA_KEY_A1");
            answerB = getIntent().getExtras().getString("EXTRA_KEY_A2");

            // The defaults, an empty category and index -1, are the values
            // MainActivity.showRiddleFromIntent treats as nothing to open.
            category = getIntent().getExtras().getString("daily_riddle_clicked_category", "");
            riddleIndex = getIntent().getExtras().getInt("daily_riddle_clicked_riddle_index", -1);

            // For example, answers "fly" and "swim" display as "Would you rather fly OR swim?".
            riddleTextView.setText(String.format("Would you rather %s OR %s?", answerA, answerB));
        } catch (Exception e) {
            // Failures become an analytics event named after the exception text.
            AppUtils.logEvent(e.toString() + "");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadRiddle, which reads getIntent(); otherwise the previous
        // question would stay on screen.
        setIntent(intent);
        loadRiddle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fades this activity in and gives the screen underneath no exit animation.
        overridePendingTransition(R.anim.fade_in, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_dailyriddle);
        riddleTextView = findViewById(R.id.riddle_text_view);
        riddleTextView.setTypeface(AppUtils.getTypeface("fonts/Bitter-Bold.ttf", BaseApplication.getInstance()));

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtils.logEvent("Daily_Question_Close_Clicked");
            }
        });

        findViewById(R.id.disable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.logEvent("Disable_Clicked");
                AlertDialog.Builder builder = new AlertDialog.Builder(DailyRiddleActivity.this);
                builder.setMessage("Are you sure you want to disable Daily Question?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.logEvent("Disable_Alert_No_Clicked");
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the stored preference changes; this screen stays open after Yes.
                        DailyRiddlePrefs.setDailyRiddleEnabled(false);

                        AppUtils.logEvent("Disable_Alert_Disable_Clicked");
                    }
                });
                builder.create().show();
            }
        });

        findViewById(R.id.view_answer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Daily_Would_You_Rather_Question_View_Answer_Clicked");
                Intent intent = new Intent(DailyRiddleActivity.this, MainActivity.class);
                intent.putExtra("daily_riddle_clicked_category", category);
                intent.putExtra("daily_riddle_clicked_riddle_index", riddleIndex);
                // CLEAR_TOP removes any activities above an existing MainActivity in its task.
                // MainActivity reads these extras in both onCreate and onNewIntent, so the
                // category opens in either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        loadRiddle();
    }

    boolean finishing;

    @Override
    public void finish() {
        // A second call returns early, so super.finish and the fade-out override run only once,
        // e.g. when close is tapped after View answer has already finished the activity.
        if (finishing) {
            return;
        }
        finishing = true;
        super.finish();
        // Must follow super.finish() to replace the default exit animation with a fade-out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
