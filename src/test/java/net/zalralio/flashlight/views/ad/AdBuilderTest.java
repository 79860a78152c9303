/*
 * Checks AdBuilder under Robolectric: an interstitial that loads with the configured unit id and
 * is then held back by the show rule, and a fragment of the app's AdFragment kind whose banner
 * lands in the container it names and slides in once loaded. The logged helper reads ShadowLog by
 * tag, since the ad code reports through the log.
 */
package net.zalralio.flashlight.views.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBuilderTest {

    /**
     * True when any entry logged under the tag contains the text, wherever it sits in the log.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void interstitialLoadsWithTheConfiguredIdAndShowsOnlyWhenAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd interstitial = AdBuilder.createAdInterstitial(activity);
        assertTrue(interstitial.isLoaded());
        // The unit id is written to the app log, so this entry shows which id the interstitial was
        // built with.
        assertTrue(logged("ConverterLog", "Id: interstitial-unit"));

        AdBuilder.displayInterstitial(interstitial);
        // No show entry under the interstitial's tag means the display was held back although the
        // ad is loaded.
        assertFalse("mustShowIntersticial allows none", logged("InterstitialAd", "show"));
    }

    /** A screen of the app's kind: a fragment whose view holds an ad container. */
    public static class BannerFragment extends AdFragment {
        private static final int CONTAINER = 0x7f0f0001;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            FrameLayout root = new FrameLayout(getActivity());
            RelativeLayout container = new RelativeLayout(getActivity());
            // The id has to be on the container before createAdSection runs, so that call, given
            // root, can find it by the id getAdContainer returns.
            container.setId(CONTAINER);
            root.addView(container);
            createAdSection(root);
            return root;
        }

        @Override
        protected int getAdContainer() {
            return CONTAINER;
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void fragmentGetsASlidingBannerInItsContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerFragment fragment = new BannerFragment();
        // commitNow runs the transaction at once, so onCreateView and createAdSection have run
        // before the clock moves.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Advancing the main looper 200 ms lets the delayed banner load run and its slide-in
        // animation start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ViewGroup container = fragment.getView().findViewById(BannerFragment.CONTAINER);
        // The banner is the first child added to the container.
        AdView banner = (AdView) container.getChildAt(0);
        assertTrue(shadowOf(banner).getAnimations().contains(AdBuilder.getAdAnimation()));
    }
}
