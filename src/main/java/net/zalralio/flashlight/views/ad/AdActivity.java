/*
 * Base activity that places an AdMob banner and handles the Appjolt EULA. Subclasses supply the
 * container view id and whether the EULA counts as already accepted, and must call createAdSection
 * with their inflated root view. Once a banner exists, the lifecycle overrides pass resume, pause
 * and destroy on to it.
 */
package net.zalralio.flashlight.views.ad;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.appjolt.sdk.Appjolt;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import net.zalralio.flashlight.util.LogUtil;

public abstract class AdActivity extends FragmentActivity {
    private AdView adMobView;

    protected void createAdSection(View rootView) {
        int container = getAdContainer();
        // A container id of 0 means no banner. adMobView then stays null, and the lifecycle hooks
        // skip it.
        if (container != 0) {
            adMobView = AdBuilder.createAdSection(this, rootView, container,
                    new AdListener() {
                        public void onAdLoaded() {
                            // The slide-in animation is posted to the UI thread because views may
                            // only be animated there. It reuses the shared animation built by
                            // AdBuilder.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adMobView.startAnimation(AdBuilder.getAdAnimation());
                                }
                            });
                            LogUtil.debug("AD - onReceiveAd: New Ad Received!");
                        }

                        public void onAdFailedToLoad(int errorcode) {
                            LogUtil.debug("AD - onFailedToReceiveAd: " + errorcode);
                        }
                    });
        }

        // Runs whether or not a banner was created, and only for Google Play installs. When
        // forceEula is true, acceptance is recorded without showing the dialog.
        if(Appjolt.isGooglePlayInstall(this)){
            if (forceEula()) {
                Appjolt.userAcceptedCustomEULA(this);
            }else{
                Appjolt.showEULA(this);
            }
        }
    }

    protected abstract int getAdContainer();

    protected abstract boolean forceEula();

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adMobView != null) {
            // The banner is paused before the superclass and destroyed before the superclass, so
            // it stops work while the activity is still valid.
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }
}
