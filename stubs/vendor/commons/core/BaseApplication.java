package vendor.commons.core;

import android.app.Application;

import app.common.util.Preferences;

/**
 * Stand-in for the maker's commons library (served by no registry): the application base class
 * that hands out the running application and sets up the preferences the library keeps.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void initialize() {
        Preferences.init(this);
    }
}
