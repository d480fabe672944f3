package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vendor.commons.core.AppUtils;

/**
 * Stand-in for the maker's rate screen (served by no registry), built in code: asks to rate the
 * app. Rate opens the app's store page, Feedback mails the extras EXTRA_EMAIL, EXTRA_SUBJECT and
 * EXTRA_BODY, Later closes.
 */
public class RateGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Enjoying the app? Please rate it.");
        layout.addView(text);
        addButton(layout, "Rate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
            }
        });
        addButton(layout, "Feedback", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                AppUtils.sendEmail(RateGuideActivity.this, intent.getStringExtra("EXTRA_EMAIL"),
                        intent.getStringExtra("EXTRA_SUBJECT"), intent.getStringExtra("EXTRA_BODY"));
                finish();
            }
        });
        addButton(layout, "Later", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
