package com.ironsource.mediationsdk;

/** Stand-in for the ironSource ads SDK (not served here): there is no ad network, so banners fail to load. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
