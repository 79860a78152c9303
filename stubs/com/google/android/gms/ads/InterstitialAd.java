/*
 * Stand-in for Google Mobile Ads, which cannot be had here: a full-screen ad. With no ad server it
 * counts as loaded once a request is made with an ad unit id set; show logs the ad it would show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d("InterstitialAd", "show " + adUnitId);
    }
}
