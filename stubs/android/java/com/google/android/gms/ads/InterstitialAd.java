/* Stand-in for Google Mobile Ads, which is not served here: an interstitial that never loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service here: nothing loads, so isLoaded() stays false.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never reached: the app shows an interstitial only once isLoaded() is true.
    }
}
