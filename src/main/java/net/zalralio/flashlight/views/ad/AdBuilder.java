/*
 * Builds AdMob ads with unit IDs and test mode read from the application preferences.
 * createAdSection makes a smart banner, adds it to a RelativeLayout inside the caller's root view,
 * and starts loading it 200 ms later through a Handler. It also rebuilds a static slide-up
 * animation, which the activity and fragment listeners fetch through getAdAnimation when an ad
 * loads. createAdInterstitial starts loading an interstitial right away, and displayInterstitial
 * shows it only when the gate method allows it and loading has finished.
 */
package net.zalralio.flashlight.views.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.zalralio.flashlight.util.LogUtil;
import net.zalralio.flashlight.views.util.FlashlightApplication;

public class AdBuilder {
    private static final int REFRESH_AD_ANIM_DURATION = 1000;
    /**
     * Static and replaced by each createAdSection call, so every banner animates with the most
     * recently built instance. It is null until the first call.
     */
    private static Animation adAnimation;

	public static InterstitialAd createAdInterstitial(final Activity app){
        // Create the interstitial
        AdRequest adRequest = buildAdMobRequest();
        // Loading starts before this method returns. The caller must keep the returned object and
        // pass it to displayInterstitial later.
        InterstitialAd interstitial = new InterstitialAd(app);
        String adMobIntersticialId = getAdMobIntersticialId();
        interstitial.setAdUnitId(adMobIntersticialId);

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        LogUtil.debug("Ad Intesticial Loaded - Id: "+adMobIntersticialId);

		return interstitial;
	}
	
	public static void displayInterstitial(InterstitialAd interstitial){
		// Does nothing unless mustShowIntersticial is true, the interstitial is non-null and it
		// has finished loading.
		if(mustShowIntersticial() && interstitial!=null){
			if (interstitial.isLoaded()) interstitial.show();
		}
	}

	public static AdView createAdSection(final Activity app, 
			View rootView, 
			int container,
			AdListener listener) {
		final AdView adMobView = new AdView(app);
        adMobView.setAdUnitId(getAdMobMediatorId());
        adMobView.setAdSize(AdSize.SMART_BANNER);
        final AdRequest adMobRequest = buildAdMobRequest();
		adMobView.setAdListener(listener);
		
		/*
		 * BEGIN AD CREATION
		 */
		adAnimation = createAdAnimation();
		adAnimation.setDuration(REFRESH_AD_ANIM_DURATION);
		
		// mete el adView en el contenedor que definimos en el xml.
		RelativeLayout layout = rootView.findViewById(container);
		layout.addView(adMobView);

        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Screens 240 px wide or narrower never load an ad and keep an empty banner view
                // in the layout.
                if (app.getResources().getDisplayMetrics().widthPixels > 240) {
                   adMobView.loadAd(adMobRequest);
                }
                super.handleMessage(msg);
            }
        };
        if(handler!=null){
            // Delays the first load by 200 ms after the view is added to the layout.
            handler.sendEmptyMessageDelayed(0, 200);
        }

		return adMobView;
	}

    private static AdRequest buildAdMobRequest() {
        AdRequest adMobRequest;
        // The test device id is added only when the preferences enable test mode, and
        // interstitials and banners share this rule.
        if(isAdMobTestEnabled()){
            adMobRequest = new AdRequest.Builder().addTestDevice(getAdMobTestDeviceId()).build();
        }else{
            adMobRequest = new AdRequest.Builder().build();
        }
        return adMobRequest;
    }

    public static Animation getAdAnimation() {
		return adAnimation;
	}

	private static TranslateAnimation createAdAnimation() {
		// X stays fixed. Y starts one full parent height below the final position and moves to 0,
		// so the banner slides up into place.
		return   new TranslateAnimation (
		        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f ,TranslateAnimation.RELATIVE_TO_PARENT, 0.0f ,
		        TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
		        );
	}

	private static String getAdMobMediatorId() {
		return FlashlightApplication.getPreferences().getAdMobMediatorId();
	}

    private static String getAdMobIntersticialId() {
        return FlashlightApplication.getPreferences().getAdMobIntersticialId();
    }

	private static boolean mustShowIntersticial() {
		return false;
	}

	private static boolean isAdMobTestEnabled() {
		return FlashlightApplication.getPreferences().isAdMobTestEnabled();
	}

	private static String getAdMobTestDeviceId() {
		return FlashlightApplication.getPreferences().getAdMobTestDeviceId();
	}

}
