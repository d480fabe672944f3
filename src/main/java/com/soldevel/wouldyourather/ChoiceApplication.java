/*
 * Application subclass that sets up event logging, remote config, category loading and reminders
 * at startup, then runs in-app billing for the single pro_upgrade product. initBillingClient,
 * called last in onCreate, builds the shared billing client. Once the connection succeeds,
 * restorePurchases replays purchase history so premium is marked again on each launch.
 * purchaseProduct and restorePurchases both use that client, so they depend on initBillingClient
 * having run. New purchases and restored history records both end in AppUtils.markPremium, which
 * the other screens read through AppUtils.isPremium.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.flurry.android.FlurryAgent;
import com.soldevel.wyr.reminder.ReminderManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vendor.commons.core.AppUtils;
import vendor.commons.core.BaseApplication;
import vendor.commons.core.Logger;
import vendor.commons.core.RemoteConfig;

public class ChoiceApplication extends BaseApplication implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private static String TAG = "billing";

    public static ChoiceApplication getInstance() {
        // The cast succeeds only when the running application object is a ChoiceApplication.
        return (ChoiceApplication) BaseApplication.getInstance();
    }

    public static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    void purchaseProduct(final Activity activity) {
        List<String> list = new ArrayList<>();
        list.add("pro_upgrade");
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(list);
        paramsBuilder.setType("inapp");
        // Product details must be fetched before a billing flow can start, because
        // BillingFlowParams takes a SkuDetails object rather than a product id.
        this.billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Response code 0 is the billing library's OK code. Any other result, or a null
                // list, ends the attempt without launching a flow.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (SkuDetails next : list) {
                        // Only the pro_upgrade entry launches the flow, and the match ignores
                        // case.
                        if (next.getSku().equalsIgnoreCase("pro_upgrade")) {
                            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                            flowBuilder.setSkuDetails(next);
                            BillingFlowParams flowParams = flowBuilder.build();
                            ChoiceApplication.this.billingClient.launchBillingFlow(activity, flowParams);
                            Logger.log(ChoiceApplication.TAG, "start purchase");
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives every purchase outcome because initBillingClient registered this object as the
     * client's listener. Only a successful result with a list goes on to handlePurchase, while the
     * result code is logged as an event in every case.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase handlePurchase : list) {
                handlePurchase(handlePurchase);
            }
        } else {
            int responseCode = billingResult.getResponseCode();
        }
        AppUtils.logEvent("Purchase_Code", "code", "" + billingResult.getResponseCode());
    }

    /**
     * Marks premium for a pro_upgrade purchase and ignores a null purchase or any other SKU.
     * Purchased_Success is logged only when premium was not already set, while markPremium and
     * Purchase_Succeeded run on every matching call.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase != null && TextUtils.equals(purchase.getSku(), "pro_upgrade")) {
            if (!AppUtils.isPremium()) {
                AppUtils.logEvent("Purchased_Success");
            }
            Logger.log(TAG, "purchased");
            AppUtils.markPremium();
            AppUtils.logEvent("Purchase_Succeeded");
        }
    }

    /**
     * Applies the same rule as handlePurchase, but to the purchase history records that
     * restorePurchases passes in.
     */
    void handleRestoredPurchase(PurchaseHistoryRecord record) {
        if (record != null && TextUtils.equals(record.getSku(), "pro_upgrade")) {
            if (!AppUtils.isPremium()) {
                AppUtils.logEvent("Purchased_Success");
            }
            Logger.log(TAG, "purchased");
            AppUtils.markPremium();
            AppUtils.logEvent("Purchase_Succeeded");
        }
    }

    void initBillingClient() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(this);
        // The billing library requires pending purchases to be enabled before the client is built.
        builder.enablePendingPurchases();
        this.billingClient = builder.build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Logger.log(ChoiceApplication.TAG, "billing disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // History is restored only after a successful setup. A failed setup or a later
                // disconnect is only logged here.
                if (billingResult.getResponseCode() == 0) {
                    Logger.log(ChoiceApplication.TAG, "init finished");
                    ChoiceApplication.this.restorePurchases();
                }
            }
        });
    }

    public void restorePurchases() {
        // Queries history for one-time (inapp) products and passes each record to
        // handleRestoredPurchase. The success line is logged once per record, whatever its SKU.
        this.billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (PurchaseHistoryRecord next : list) {
                        ChoiceApplication.this.handleRestoredPurchase(next);
                        Logger.log(ChoiceApplication.TAG, "restore purchase succeeded");
                    }
                }
            }
        });
    }

    private FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Routes every AppUtils.logEvent call to the analytics SDK, copying each string parameter
        // into a Bundle under the same key.
        AppUtils.setEventListener(new AppUtils.EventListener() {
            @Override
            public void onEvent(String name, Map<String, String> params) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                // The analytics instance is created on the first event and reused after that.
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(BaseApplication.getInstance());
                }
                analytics.logEvent(name, bundle);
            }
        });

        Logger.init(false, getPackageName());
        Logger.log("Application has initialized");

        RemoteConfig.getInstance().load(BaseApplication.getInstance(), "conf.bs", "https://cdn.example/choice/choice-4.0.bs");

        FlurryAgent.Builder agentBuilder = new FlurryAgent.Builder();
        agentBuilder.withLogEnabled(false);
        agentBuilder.build(this, "YOUR_ANALYTICS_API_KEY");
        // Categories load before initialize() and the reminder start. Billing is set up last, and
        // its purchase restore completes asynchronously after the connection callback.
        QuestionRepository.loadCategories(this);
        initialize();
        ReminderManager.getInstance().start();

        initBillingClient();
    }
}
