/*
 * Stand-in for Google Mobile Ads, which cannot be had here: the callbacks an AdView or an
 * InterstitialAd gives when an ad loads or fails.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
