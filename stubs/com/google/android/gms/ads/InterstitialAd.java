// Stand-in for the Play Services interstitial ad (a network service): nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched: the stand-in has no ad network.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // No ad is ever loaded, so there is nothing to show.
    }
}
