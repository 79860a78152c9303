/*
 * Runs the launcher screen on a phone with flash and prints what it shows rather than asserting:
 * the switch state before and after two taps with the torch of camera 0, the classes held by the
 * ad container and the options menu titles. It is a JUnit method only so Robolectric can host the
 * app.
 */
package net.zalralio.flashlightlite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (mvn test -Pstart), no test: Robolectric hosts FlashlightApplication and the
 * launcher FlashlightActivity on a phone with a camera flash, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightStart {

    @Test
    public void start() {
        Host.phoneWithFlash();
        FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        // One second of main-looper time lets delayed work such as the banner load finish before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ImageButton button = activity.findViewById(R.id.btnSwitch);
        System.out.println("switch: " + state(button));
        button.performClick();
        System.out.println("after a tap, switch: " + state(button) + ", torch of camera 0 on: "
                + shadowOf(Host.cameraManager()).getTorchMode("0"));
        button.performClick();
        System.out.println("after a second tap, switch: " + state(button) + ", torch of camera 0 on: "
                + shadowOf(Host.cameraManager()).getTorchMode("0"));

        ViewGroup ads = activity.findViewById(R.id.adContainerView);
        // Prints each child's class name; an empty container prints nothing.
        for (int i = 0; i < ads.getChildCount(); i++) {
            System.out.println("adContainerView holds: " + ads.getChildAt(i).getClass().getName());
        }
        // The options menu the activity built; its titles are printed in menu order.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    private static String state(ImageButton button) {
        // The switch reads ON only when its image came from ic_on; any other image counts as OFF.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_on ? "ON" : "OFF";
    }
}
