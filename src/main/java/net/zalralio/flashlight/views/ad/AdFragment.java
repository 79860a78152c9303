/*
 * Fragment version of the ad base class. It creates the banner and passes resume, pause and
 * destroy on to it, but has no EULA step. createAdSection uses getActivity, so it must run while
 * the fragment is attached.
 */
package net.zalralio.flashlight.views.ad;

import android.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import net.zalralio.flashlight.util.LogUtil;

public abstract class AdFragment extends Fragment {
    private AdView adMobView;

    protected void createAdSection(View rootView) {
        int container = getAdContainer();
        // With a container id of 0, no banner is made and the lifecycle hooks have nothing to
        // forward.
        if (container != 0) {
            adMobView = AdBuilder.createAdSection(getActivity(), rootView, container,
                    new AdListener() {
                        public void onAdLoaded() {
                            // Unlike the activity version, this starts the shared animation
                            // directly in the callback, with no runOnUiThread.
                            adMobView.startAnimation(AdBuilder.getAdAnimation());
                            LogUtil.debug("AD - onReceiveAd: New Ad Received!");
                        }

                        public void onAdFailedToLoad(int errorcode) {
                            LogUtil.debug("AD - onFailedToReceiveAd: " + errorcode);
                        }
                    });
        }
    }

    protected abstract int getAdContainer();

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
            // The banner is paused and destroyed before the superclass calls run, the same order
            // the activity version uses.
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
