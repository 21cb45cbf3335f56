/*
 * Stand-in for Google Play services' InterstitialAd: an ad service, not served on Maven Central
 * and not rebuilt here. Loading only marks the ad loaded; showing shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This stub marks the ad loaded at once; Google's class loads an ad over the network first.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
