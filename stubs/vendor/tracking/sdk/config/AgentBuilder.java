package vendor.tracking.sdk.config;

import android.content.Context;
import android.util.Log;

/** Stand-in for the tracking agent's SDK (served by no registry): sends nothing, only logs its start. */
public class AgentBuilder {
    private boolean logEnabled;

    public AgentBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public void build(Context context, String apiKey) {
        if (logEnabled) {
            Log.i("AgentBuilder", "tracking agent started for " + context.getPackageName());
        }
    }
}
