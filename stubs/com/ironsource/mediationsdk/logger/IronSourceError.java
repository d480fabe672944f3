package com.ironsource.mediationsdk.logger;

/** Stand-in for the ironSource ads SDK (not served here): there is no ad network, so banners fail to load. */
public class IronSourceError {
    public static final int ERROR_NO_NETWORK = 520;

    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
