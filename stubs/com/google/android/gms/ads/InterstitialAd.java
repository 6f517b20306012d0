// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real ad, which turns true once loadAd has fetched one.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded. */
    public void show() {
    }

    /** No ad is ever shown, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }
}
