/*
 * Hosts the app's fragments in mainLayout, manages a banner ad, and opens a category's questions
 * when launched from the daily question. onCreate sets up the ad SDK and banner first. Only on a
 * fresh start does it install HomeFragment and check the launch intent; onNewIntent repeats that
 * check for later intents. The banner listener sets bannerLoadFailed, and onResume reads it to
 * retry a failed load. For premium users the ad container is hidden, but the banner is still
 * created and loaded.
 */
package com.soldevel.wouldyourather;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import vendor.commons.core.AdManager;
import vendor.commons.core.AppUtils;
import vendor.commons.core.RemoteConfig;

public class MainActivity extends AppCompatActivity {

    public static String secretValue = "wyr2026k";

    HomeFragment categoryFragment;
    IronSourceBannerLayout bannerLayout;
    /**
     * Set by the banner listener on failure, and cleared on success or when onResume starts a
     * retry.
     */
    boolean bannerLoadFailed = false;
    FrameLayout adContainer;

    void showRiddleFromIntent(Intent intent) {
        if (intent == null)
            return;

        if (intent.getExtras() == null)
            return;

        String category = intent.getExtras().getString("daily_riddle_clicked_category", "");
        int riddleIndex = intent.getExtras().getInt("daily_riddle_clicked_riddle_index", -1);

        // An empty category or a negative index, the defaults when the keys are absent, means
        // there is nothing to open.
        if (category.length() == 0 || riddleIndex < 0)
            return;

        Category userCategory = QuestionRepository.findCategory(category);
        // Category names that QuestionRepository cannot find are ignored.
        if (userCategory == null) return;

        final FragmentManager fragmentManager = getFragmentManager();

        // With more than one back stack entry, all of them are popped, so the new question screen
        // sits directly above the home screen.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        //loading the fragment
        QuestionFragment questionFragment = new QuestionFragment();

        //setting the category
        questionFragment.setCategory(userCategory);
        //putting the question fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_left_out, R.animator.slide_left_in, R.animator.slide_right_out);
        fragmentTransaction.replace(R.id.mainLayout, questionFragment);
        fragmentTransaction.addToBackStack("Question");

        fragmentTransaction.commitAllowingStateLoss();

        // Remote config key Data/ShowDailyAds, defaulting to false, gates an interstitial for
        // non-premium users.
        if (RemoteConfig.getInstance().getBoolean(false, new String[]{"Data", "ShowDailyAds"}) && !AppUtils.isPremium()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // The interstitial is requested one second later on the main thread, after the
            // fragment transaction was committed. The event records whether showInterstitial
            // reported it shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logEvent("Daily_Would_You_Rather_Question_Show_Chance", "shown", AdManager.getInstance().showInterstitial("Daily_Question_Interstitial", MainActivity.this) + "");
                }
            }, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showRiddleFromIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Init IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        adContainer = findViewById(R.id.adView);
        if (AppUtils.isPremium()) {
            // INVISIBLE keeps the container's space in the layout. onResume applies the same check
            // again after a purchase.
            adContainer.setVisibility(View.INVISIBLE);
        }

        //Init Banner
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserted as the container's first child, filling its width.
        adContainer.addView(bannerLayout, 0, layoutParams);

        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                AppUtils.logEvent("IronSource_BannerAdLoaded");

                bannerLoadFailed = false;
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                AppUtils.logEvent("IronSource_BannerAdLoadFailed");

                bannerLoadFailed = true;
            }

            @Override
            public void onBannerAdClicked() {
                AppUtils.logEvent("IronSource_BannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                AppUtils.logEvent("IronSource_BannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                AppUtils.logEvent("IronSource_BannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                AppUtils.logEvent("IronSource_BannerAdLeftApplication");
            }
        });

        // First banner request. A failure here is retried from onResume.
        IronSource.loadBanner(bannerLayout);

        //init ads
        AdManager.getInstance().init(this, false);

        // A recreated activity gets its fragments and their back stack back from the saved state.
        if (savedInstanceState != null) return;

        // Reached only on a fresh launch, since a recreated activity returned just above with its
        // fragments restored.
        final FragmentManager fragmentManager = getFragmentManager();
        //loading the main fragment
        categoryFragment = new HomeFragment();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //putting the category fragment
        fragmentTransaction.replace(R.id.mainLayout, categoryFragment);
        // The home fragment is not added to the back stack, so the back stack holds only the
        // screens pushed on top of it.
        fragmentTransaction.commitAllowingStateLoss();

        showRiddleFromIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        IronSource.onResume(this);

        if (AppUtils.isPremium()) {
            adContainer.setVisibility(View.INVISIBLE);
        } else {
            //reload banner ad
            if (bannerLoadFailed) {
                AppUtils.logEvent("IronSource_BannerAdLoadFailed_And_Retrying");
                // Cleared before the retry, so further resumes do not start another load while
                // this one is pending. The listener sets it again if the retry fails.
                bannerLoadFailed = false;
                IronSource.loadBanner(bannerLayout);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner created in onCreate.
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    public void onBackPressed() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            // More than one entry pops them all at once, straight back to the home screen. With
            // one or none, default handling pops that single entry or leaves the activity.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            AppUtils.logEvent("onBackPressed error");
        }
        // The ad manager hears every back press, whichever branch ran and even after a caught
        // error.
        AdManager.getInstance().handleBackPressed();
    }
}
