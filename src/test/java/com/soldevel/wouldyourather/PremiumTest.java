/*
 * Exercises the paid upgrade: locked categories, purchase results fed straight into
 * ChoiceApplication's billing callbacks, the go-premium screen and the settings screen. A purchase
 * started from the UI always ends with response code 3 and no product, so premium is reached only
 * by calling onPurchasesUpdated or handleRestoredPurchase directly. Analytics are read from log
 * lines under the FirebaseAnalytics tag, and icons by the resource a background drawable was made
 * from.
 */
package com.soldevel.wouldyourather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.ht.commons.rate.RateGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vendor.commons.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTest {

    static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        // Each message is the event name followed by its Bundle's text, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background came from, so the icon
        // state can be compared as an id.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static Intent started(Activity activity, int id) {
        tap(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockedCategoryOpensOnlyGoPremiumUntilAProUpgradeIsBought() {
        MainActivity activity = startMain();
        tile(activity, "Best").performClick();
        idle();
        // A locked tile starts GoPremiumActivity tagged with the locked-pack source, and home
        // stays on screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoPremiumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Locked_Question_Pack", intent.getStringExtra("EXTRA_KEY_GO_PREMIUM_SOURCE"));
        assertTrue(shown(activity) instanceof HomeFragment);

        ChoiceApplication app = ChoiceApplication.getInstance();
        // Code 1 is not OK (0), so this purchase is ignored; the next is OK but for another
        // product, also ignored; only OK with pro_upgrade sets premium.
        app.onPurchasesUpdated(new BillingResult(1), Arrays.asList(new Purchase("pro_upgrade")));
        app.onPurchasesUpdated(new BillingResult(0), Arrays.asList(new Purchase("coins")));
        assertFalse(AppUtils.isPremium());
        app.onPurchasesUpdated(new BillingResult(0), Arrays.asList(new Purchase("pro_upgrade")));
        assertTrue(AppUtils.isPremium());

        // A new MainActivity reads the premium state when created: the ad is hidden, the lock is
        // gone and the tile opens the questions.
        activity = startMain();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        View best = tile(activity, "Best");
        assertEquals(View.INVISIBLE, ((View) best.getParent()).findViewById(R.id.lock_indicator).getVisibility());
        best.performClick();
        idle();
        assertTrue(shown(activity) instanceof QuestionFragment);
        // The settings purchase button now shows the premium icon.
        assertEquals(R.drawable.settings_premium, icon(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.purchase_button));
    }

    @Test
    public void aRestoredProUpgradeRecordMarksPremium() {
        // A restored record unlocks only when its product is pro_upgrade; the lock follows the
        // premium state.
        ChoiceApplication.getInstance().handleRestoredPurchase(new PurchaseHistoryRecord("coins"));
        assertTrue(QuestionRepository.findCategory("Best").isLocked());
        ChoiceApplication.getInstance().handleRestoredPurchase(new PurchaseHistoryRecord("pro_upgrade"));
        assertFalse(QuestionRepository.findCategory("Best").isLocked());
    }

    @Test
    public void goPremiumBuyRunsTheBillingFlowAndStaysUnpaid() {
        Intent intent = new Intent().putExtra("EXTRA_KEY_GO_PREMIUM_SOURCE", "Locked_Question_Pack");
        GoPremiumActivity premium = Robolectric.buildActivity(GoPremiumActivity.class, intent).setup().get();
        // The buy tap runs the billing flow, which reports code 3 and no purchase; the click is
        // logged with its source and the code, and premium stays off.
        tap(premium, R.id.premium_buy_button);
        assertFalse(AppUtils.isPremium());
        assertTrue(analyticsEvents().containsAll(Arrays.asList(
                "Go_Premium_Buy_Clicked Bundle[{source=Locked_Question_Pack}]", "Purchase_Code Bundle[{code=3}]")));
        tap(premium, R.id.premium_close_button);
        assertTrue(premium.isFinishing());
    }

    @Test
    public void settingsButtonsDoTheirJobs() {
        MainActivity main = startMain();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.categoryGrid);
        // Child 0 of the grid is the header holding the settings button.
        list.getChildAt(0).findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // started taps a button and takes the Intent it started, so each check sees only its own.
        Intent rate = started(settings, R.id.rate_button);
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("support@app.example", rate.getStringExtra("EXTRA_EMAIL"));
        Intent mail = started(settings, R.id.feedback_button);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent privacy = started(settings, R.id.privacy_button);
        assertEquals(Uri.parse("http://cdn.example/website/privay_policy.html"), privacy.getData());

        assertEquals(R.drawable.settings_dr_on, icon(settings, R.id.daily_riddle_button));
        // Tapping the daily button flips the stored flag and swaps its icon to the off drawable.
        tap(settings, R.id.daily_riddle_button);
        assertFalse(DailyRiddlePrefs.isDailyRiddleEnabled());
        assertEquals(R.drawable.settings_dr_off, icon(settings, R.id.daily_riddle_button));

        // Purchase ends with code 3 and restore finds an empty history, so premium stays off and
        // the button keeps the remove-ads icon.
        tap(settings, R.id.purchase_button);
        tap(settings, R.id.restore_button);
        assertFalse(AppUtils.isPremium());
        assertTrue(analyticsEvents().contains("Purchase_Code Bundle[{code=3}]"));
        assertEquals(R.drawable.settings_removeads, icon(settings, R.id.purchase_button));
        tap(settings, R.id.back_button);
        assertTrue(settings.isFinishing());
    }
}
