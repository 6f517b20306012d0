// Stand-in for Google Mobile Ads' AdListener: the app's callbacks for an ad's life.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
