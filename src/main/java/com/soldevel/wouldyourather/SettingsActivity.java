/*
 * Settings screen with buttons for rating, email feedback, the privacy policy, toggling the daily
 * question, buying premium and restoring purchases. Two icons mirror stored state: the
 * daily-question button follows DailyRiddlePrefs, and the purchase button follows
 * AppUtils.isPremium. Purchases and restores finish asynchronously in ChoiceApplication. The
 * premium icon is therefore redrawn in onResume as well as onCreate, so coming back from the
 * billing flow shows the new state.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ht.commons.rate.RateGuideActivity;

import vendor.commons.core.AppUtils;

public class SettingsActivity extends Activity {

    private ImageView dailyRiddleButton;
    private ImageView purchaseButton;

    /**
     * Shows the premium badge once premium is marked, and the remove-ads icon otherwise.
     */
    void updatePremiumIcon() {
        if (AppUtils.isPremium()) {
            purchaseButton.setBackgroundResource(R.drawable.settings_premium);
        } else {
            purchaseButton.setBackgroundResource(R.drawable.settings_removeads);
        }
    }

    void updateDailyRiddleIcon() {
        if (DailyRiddlePrefs.isDailyRiddleEnabled()) {
            dailyRiddleButton.setBackgroundResource(R.drawable.settings_dr_on);
        } else {
            dailyRiddleButton.setBackgroundResource(R.drawable.settings_dr_off);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Settings_Back_Pressed");
                finish();
            }
        });

        View rate = findViewById(R.id.rate_button);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating guide and passes a support address, subject and body as extras
                // for its feedback path.
                Intent intent = new Intent(SettingsActivity.this, RateGuideActivity.class);
                intent.putExtra("EXTRA_EMAIL", "support@app.example");
                intent.putExtra("EXTRA_BODY", "Would You Rather Feedback");
                intent.putExtra("EXTRA_SUBJECT", "Android " + getString(R.string.app_name));
                startActivity(intent);
                AppUtils.logEvent("Settings_Rate_Clicked");
            }
        });

        View feedback = findViewById(R.id.feedback_button);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Settings_Feedback_Clicked");
                // Hands AppUtils a fixed address, subject and signature line to compose a feedback
                // email.
                AppUtils.sendEmail(SettingsActivity.this, "support@app.example", "Would You Rather Feedback", "--Android Would You Rather");
            }
        });

        View privacy = findViewById(R.id.privacy_button);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can open the link, startActivity throws. The catch logs an event
                // instead of crashing.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("http://cdn.example/website/privay_policy.html"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    AppUtils.logEvent("Error_Privacy_Policy");
                }
            }
        });

        dailyRiddleButton = findViewById(R.id.daily_riddle_button);
        dailyRiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored preference, then redraws the icon from the saved value.
                DailyRiddlePrefs.setDailyRiddleEnabled(!DailyRiddlePrefs.isDailyRiddleEnabled());

                updateDailyRiddleIcon();
            }
        });
        // Draws the initial state before any tap.
        updateDailyRiddleIcon();

        purchaseButton = findViewById(R.id.purchase_button);
        purchaseButton.setClickable(true);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase. The icon changes on a later onResume, not from this click.
                ChoiceApplication.getInstance().purchaseProduct(SettingsActivity.this);
                AppUtils.logEvent("Settings_Purchase_Clicked");
            }
        });

        ImageView restoreButton = findViewById(R.id.restore_button);
        restoreButton.setClickable(true);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries purchase history again. A pro_upgrade record marks premium
                // asynchronously, and the icon shows it on the next onResume.
                ChoiceApplication.getInstance().restorePurchases();
                AppUtils.logEvent("Settings_Restore_Clicked");
            }
        });

        updatePremiumIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up premium marked while another screen, such as the billing flow, was in front.
        updatePremiumIcon();
    }
}
