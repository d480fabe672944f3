/*
 * Premium upsell screen that records which screen opened it and starts the pro_upgrade purchase
 * through ChoiceApplication when buy is tapped. source takes the intent extra's value. It falls
 * back to settings when extras exist without that key, and stays empty when the intent has no
 * extras. The value is attached to the show-source, buy and later events.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import vendor.commons.core.AppUtils;

public class GoPremiumActivity extends Activity {
    private String source = "";
    void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            source = intent.getExtras().getString("EXTRA_KEY_GO_PREMIUM_SOURCE", "settings");
        }

        AppUtils.logEvent("GoPremium_Source", "source", source + "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    boolean finishing;

    @Override
    public void finish() {
        // After the first call, any repeated finish returns early.
        if (finishing) {
            return;
        }
        finishing = true;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gopremium);

        handleIntent(getIntent());

        AppUtils.logEvent("Go_Premium_Page_Show");

        ImageView later = findViewById(R.id.premium_close_button);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtils.logEvent("Go_Premium_Later_Clicked", "source", source);
            }
        });

        View buy = findViewById(R.id.premium_buy_button);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Go_Premium_Buy_Clicked", "source", source);
                // The purchase result goes to ChoiceApplication's listener, not to this activity,
                // so the screen stays open while billing runs.
                ChoiceApplication.getInstance().purchaseProduct(GoPremiumActivity.this);
            }
        });

        handleIntent(getIntent());
    }
}
