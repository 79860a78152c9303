/*
 * Sets up the device side the activity tests need: the flash feature flag, cameras with or without
 * a flash, the CAMERA grant and media info for sound files. device also clears the statics of
 * FlashlightPreferences and makes a new instance, so each test starts from fresh preferences; it
 * must run before any preference is written and before the activity is built.
 */
package net.zalralio.flashlightlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.lang.reflect.Field;

import net.zalralio.flashlight.views.util.FlashlightPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part, as a phone gives it: a camera flash, the CAMERA permission, sound decoding. */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device whose camera "0" has a flash, CAMERA granted. */
    static void phoneWithFlash() {
        device(true);
        addCamera("0", true);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    static void device(boolean flash) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        // Every sound source gets a 120 ms duration and no preparation delay, so the MediaPlayer
        // shadows can prepare and play any resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120, 0));
        freshProcess();
    }

    static void addCamera(String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // False here gives a camera without a flash, which the torch code skips when choosing a
        // camera.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager()).addCamera(id, characteristics);
    }

    static CameraManager cameraManager() {
        return (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
    }

    /** A phone starts a fresh process: the preferences' statics of an earlier test are let go. */
    private static void freshProcess() {
        try {
            // Both static fields are nulled; a missing field fails the test through the
            // AssertionError below.
            for (String name : new String[] {"mPreferences", "mPrefs"}) {
                Field field = FlashlightPreferences.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Builds the preference holder again against this test's application.
        FlashlightPreferences.getInstance(app(), false);
    }
}
