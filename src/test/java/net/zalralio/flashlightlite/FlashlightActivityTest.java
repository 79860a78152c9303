/*
 * Drives FlashlightActivity through Robolectric on a device set up by Host: the start screen with
 * banner, permission request and startup logs; taps that switch the torch with image and sound;
 * the fallback to a second camera; the no-flash error dialog; the answers to the camera permission
 * prompt; auto start on each resume; and the EULA path for a store install or a forced acceptance.
 * Each test calls a Host setup method before start, because that resets the preference statics and
 * the media info the activity needs. Preference values set with setting go in after that reset and
 * before start.
 */
package net.zalralio.flashlightlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.zalralio.flashlight.util.Constants;
import net.zalralio.flashlight.views.ad.AdBuilder;
import net.zalralio.flashlight.views.util.FlashlightApplication;
import net.zalralio.flashlight.views.util.FlashlightPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    /**
     * Shadows of every MediaPlayer the activity makes, in creation order, so tests can check which
     * sound was started or released.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private ActivityController<FlashlightActivity> start() {
        // The listener is set before the activity is built so the players made during setup are
        // caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<FlashlightActivity> controller =
                Robolectric.buildActivity(FlashlightActivity.class).setup();
        // the banner loads 200 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    private static ImageButton button(Activity activity) {
        return activity.findViewById(R.id.btnSwitch);
    }

    private static int image(Activity activity) {
        // Reads which drawable resource the button's image was made from, which tells the on and
        // off images apart.
        return shadowOf(button(activity).getDrawable()).getCreatedFromResId();
    }

    private static boolean torch(String cameraId) {
        // The shadow camera manager records the torch mode last set for each camera id.
        return shadowOf(Host.cameraManager()).getTorchMode(cameraId);
    }

    private static void setting(String key, boolean value) {
        // commit writes at once, so the value is in place when the activity reads it during start.
        Host.app().getSharedPreferences(FlashlightPreferences.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startShowsTheSwitchOffAndALoadedBannerAndAsksForTheCamera() {
        // a platform from N on refuses preferences that other apps may read
        Host.app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        // A flash and camera 0 are present but CAMERA is not granted, which is why the activity
        // asks for it.
        Host.device(true);
        Host.addCamera("0", true);
        FlashlightActivity activity = start().get();

        assertEquals(R.drawable.ic_off, image(activity));
        ViewGroup container = activity.findViewById(R.id.adContainerView);
        AdView banner = (AdView) container.getChildAt(0);
        assertTrue("the banner slides in once loaded",
                shadowOf(banner).getAnimations().contains(AdBuilder.getAdAnimation()));
        // Start leaves one log entry each for the EULA SDK init, the messaging call carrying the
        // alert name and a screen view hit.
        assertTrue(logged("Appjolt", "init"));
        assertTrue(logged("FirebaseMessaging", Constants.ALERT_NAME));
        assertTrue(logged("Tracker", "screenview"));
        // The last request holds the code and permission that onRequestPermissionsResult is later
        // answered with.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(FlashlightActivity.PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        assertEquals(android.Manifest.permission.CAMERA, request.requestedPermissions[0]);
    }

    @Test
    public void tapsSwitchTheTorchWithImageAndSoundAndPauseTurnsItOff() throws Exception {
        Host.phoneWithFlash();
        ActivityController<FlashlightActivity> controller = start();
        FlashlightActivity activity = controller.get();
        // The off sound's player is made first and the on sound's second, so indexes 0 and 1 pick
        // them.
        ShadowMediaPlayer off = players.get(0);
        ShadowMediaPlayer on = players.get(1);

        button(activity).performClick();
        assertTrue(torch("0"));
        assertEquals(R.drawable.ic_on, image(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, on.getState());

        button(activity).performClick();
        assertFalse(torch("0"));
        assertEquals(R.drawable.ic_off, image(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, off.getState());

        // Another app turns the torch on: the button shows it, and the next tap turns it off.
        Host.cameraManager().setTorchMode("0", true);
        // Running the main looper delivers the outside torch change to the activity before the
        // image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_on, image(activity));
        // The activity follows the torch state the camera reports, so a tap after the outside
        // change turns the torch off rather than on.
        button(activity).performClick();
        assertFalse(torch("0"));

        // With the torch on again, pause has something to turn off.
        button(activity).performClick();
        controller.pause();
        assertFalse(torch("0"));
        // Pause releases both players, leaving each in END.
        assertEquals(ShadowMediaPlayer.State.END, on.getState());
        assertEquals(ShadowMediaPlayer.State.END, off.getState());

        // A pause without a stop, as the permission prompt gives: the switch sounds from new
        // players, not from the released ones.
        controller.resume();
        button(activity).performClick();
        assertTrue(torch("0"));
        // Two players from the first start plus two made anew after resume give four; index 3 is
        // the new on sound.
        assertEquals(4, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(3).getState());
    }

    @Test
    public void torchFallsBackToCameraOneAndPlaysNoSoundWhenSoundIsOff() {
        Host.device(true);
        // Camera 0 has no flash, so the activity has to pick camera 1, the one that reports
        // FLASH_INFO_AVAILABLE.
        Host.addCamera("0", false);
        Host.addCamera("1", true);
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.CAMERA);
        setting("prefSoundEnabled", false);
        FlashlightActivity activity = start().get();

        button(activity).performClick();
        assertTrue(torch("1"));
        assertEquals(R.drawable.ic_on, image(activity));
        // With sound off each player is made and prepared but never started, so every one stays
        // PREPARED.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        }
    }

    @Test
    public void withoutAFlashTheErrorDialogClosesTheActivity() {
        // Without the camera flash feature the activity shows an error dialog in place of a
        // working switch.
        Host.device(false);
        FlashlightActivity activity = start().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message_error),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work left by the click before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraPermissionMakesTheSwitchWork() {
        Host.device(true);
        Host.addCamera("0", true);
        FlashlightActivity activity = start().get();

        // The grant goes straight to the activity with the request code it asked with.
        activity.onRequestPermissionsResult(FlashlightActivity.PERMISSIONS_REQUEST_CAMERA,
                new String[] {android.Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        button(activity).performClick();
        assertTrue(torch("0"));
    }

    @Test
    public void deniedCameraPermissionCancelsAndFinishes() {
        Host.device(true);
        // No camera is added; the denial alone decides the outcome.
        FlashlightActivity activity = start().get();

        activity.onRequestPermissionsResult(FlashlightActivity.PERMISSIONS_REQUEST_CAMERA,
                new String[] {android.Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial sets RESULT_CANCELED and finishes the activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartTurnsTheTorchOnAtEachResume() {
        Host.phoneWithFlash();
        setting("prefAutoStartEnabled", true);
        ActivityController<FlashlightActivity> controller = start();
        assertTrue(torch("0"));
        assertEquals(R.drawable.ic_on, image(controller.get()));

        // Pause turns the torch off even with auto start on.
        controller.pause();
        assertFalse(torch("0"));
        // A full stop-to-resume cycle turns it on again, since auto start acts at every resume.
        controller.stop().restart().start().resume();
        assertTrue(torch("0"));
    }

    @Test
    public void eulaIsShownOnAPlayStoreInstallOrAcceptedWhenForced() throws Exception {
        Host.phoneWithFlash();
        // This installer package makes the app count as a store install for the EULA check.
        Host.app().getPackageManager().setInstallerPackageName(Host.app().getPackageName(), "com.android.vending");
        start();
        // A store install gets the EULA shown and not yet accepted.
        assertTrue(logged("Appjolt", "showEULA"));
        assertFalse(logged("Appjolt", "userAcceptedCustomEULA"));

        // The app configuration is a private static Properties, reached by reflection to switch
        // forced acceptance on.
        Field field = FlashlightPreferences.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        properties.setProperty("app.eula.forced", "true");
        try {
            assertTrue(FlashlightApplication.forceEula());
            // A second start on the same application: with forcing on, the acceptance is recorded.
            start();
            assertTrue(logged("Appjolt", "userAcceptedCustomEULA"));
        } finally {
            // Put back in finally because the static Properties outlive this test within the run.
            properties.setProperty("app.eula.forced", "false");
        }
    }
}
