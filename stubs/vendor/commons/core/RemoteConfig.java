package vendor.commons.core;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's commons library (served by no registry): remote settings. The config
 * server cannot be reached here, so load reads the JSON file of that name from the app's assets;
 * a value is found by walking its path of keys, and an absent one gives the default.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private JSONObject config = new JSONObject();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void load(Context context, String fileName, String url) {
        try (InputStream in = context.getAssets().open(fileName)) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.log("RemoteConfig", "no config " + fileName + ": " + e);
        }
    }

    private Object find(String... path) {
        Object node = config;
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node;
    }

    public boolean getBoolean(boolean defaultValue, String... path) {
        Object value = find(path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(int defaultValue, String... path) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
