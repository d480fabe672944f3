package vendor.commons.core;

import android.app.Activity;

import app.common.util.Preferences;

/**
 * Stand-in for the maker's ad manager (an ad service, not rebuilt): there is no ad network. Its
 * placeholder interstitial counts as shown and reports itself closed at once.
 */
public class AdManager {

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean testMode) {
        Logger.log("AdManager", "placeholder ads, no ad network");
    }

    public void preload() {
    }

    public boolean checkProbability(String name) {
        return true;
    }

    public boolean showInterstitial(String placement, Activity activity) {
        Preferences.getInstance().putInt("ad_shown_count", getShownCount() + 1);
        Logger.log("AdManager", "placeholder interstitial " + placement);
        return true;
    }

    public boolean showInterstitial(String placement, Activity activity, OnAdClosedListener listener) {
        boolean shown = showInterstitial(placement, activity);
        listener.onAdClosed();
        return shown;
    }

    public int getShownCount() {
        return Preferences.getInstance().getInt("ad_shown_count", 0);
    }

    public void handleBackPressed() {
    }
}
