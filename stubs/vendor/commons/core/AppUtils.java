package vendor.commons.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.common.util.Preferences;

/**
 * Stand-in for the maker's commons library (served by no registry): events, the premium state,
 * counters and flags kept in the preferences, fonts, sharing and mail.
 */
public class AppUtils {

    public interface EventListener {
        void onEvent(String name, Map<String, String> params);
    }

    private static EventListener eventListener;
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /** Hands the event on to the listener, with the pairs key, value, key, value ... as its parameters. */
    public static void logEvent(String name, String... keyValuePairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            params.put(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        if (eventListener != null) {
            eventListener.onEvent(name, params);
        }
    }

    public static boolean isPremium() {
        return Preferences.getInstance().getBoolean("premium", false);
    }

    public static void markPremium() {
        Preferences.getInstance().putBoolean("premium", true);
    }

    /** Each font is read from the assets once; every question screen asks for it four times. */
    public static Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    public static void incrementActionCount() {
        Preferences.getInstance().putInt("action_count", getActionCount() + 1);
    }

    public static int getActionCount() {
        return Preferences.getInstance().getInt("action_count", 0);
    }

    public static boolean isFlagSet(String flag) {
        return Preferences.getInstance().getBoolean("flag_" + flag, false);
    }

    public static void setFlag(String flag) {
        Preferences.getInstance().putBoolean("flag_" + flag, true);
    }
}
