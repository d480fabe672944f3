package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the ironSource ads SDK (not served here): there is no ad network, so banners fail to load. */
public class IronSource {

    public enum AD_UNIT {INTERSTITIAL, BANNER}

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Reports failure at once on the calling thread, where ironSource loads asynchronously and
     * calls onBannerAdLoaded on success.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.listener != null) {
            banner.listener.onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_NO_NETWORK, "no ad network"));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
