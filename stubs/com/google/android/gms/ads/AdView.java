/*
 * Stand-in for Google Mobile Ads, which cannot be had here: a banner view. There is no ad server,
 * so loadAd tells the listener at once that an ad loaded when an ad unit id is set, and that the
 * request is invalid when it is not.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd " + adUnitId + " " + request);
        if (adUnitId == null || adUnitId.isEmpty()) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            adListener.onAdLoaded();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
