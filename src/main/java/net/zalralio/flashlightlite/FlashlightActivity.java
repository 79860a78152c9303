/*
 * Runs a one-button flashlight screen that switches the camera torch through the camera2
 * CameraManager. onCreate checks for a flash and wires the button. Each resume creates the click
 * sounds; onStart gets the camera manager once the CAMERA permission is held, asking otherwise.
 * Every switch goes through turnOnOff, which stores the new state in isFlashOn and then drives the
 * torch, the button image and the sound in that order. A registered torch callback keeps the image
 * in step, and onPause switches the torch off, releases the sounds and unregisters the callback.
 */
package net.zalralio.flashlightlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.zalralio.flashlight.util.LogUtil;
import net.zalralio.flashlight.views.ad.AdActivity;
import net.zalralio.flashlight.views.util.DialogBuilder;
import net.zalralio.flashlight.views.util.FlashlightApplication;

public class FlashlightActivity extends AdActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 42;

    /**
     * Set once in onCreate and also used to gate auto start in onResumeFragments.
     */
    private boolean hasFlash;

    /**
     * Both players are created in onResumeFragments, released in onPause and chosen between by
     * playSound.
     */
    private MediaPlayer mpOn;
    private MediaPlayer mpOff;

    private ImageButton btnSwitch;

    /**
     * Holds the desired torch state; the button click passes its negation, so each tap flips it.
     */
    private boolean isFlashOn;

    /**
     * Both stay null until prepareCamera runs, which happens only once the CAMERA permission is
     * held; callback registration checks both.
     */
    private CameraManager mCameraManager;
    private AppTorchCallback mTorchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hasFlash = getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // Without a flash the button is never bound, so btnSwitch stays null, and the dialog's
        // button closes the activity.
        if (!hasFlash) {
            LogUtil.error("Camera Error. Flash is not present!");
            showNoFlashDialog();
        }
        else {
            btnSwitch = findViewById(R.id.btnSwitch);
            btnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOnOff(!isFlashOn);
                }
            });

            // The root content view goes to the ad base class, which places ads in the container
            // named by getAdContainer.
            createAdSection(getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // An empty result array counts as a denial, and a denial ends the activity with
                // RESULT_CANCELED.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    prepareCamera();
                }
                else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    private void showNoFlashDialog() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder
                .setTitle(R.string.app_action_error)
                .setMessage(R.string.dialog_message_error)
                .setPositiveButton(R.string.dialog_option_acept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        // Create and show the AlertDialog
        builder.show();
    }

    /**
     * isFlashOn must be set first, because the torch, image and sound steps all read the field
     * rather than taking a parameter.
     */
    private void turnOnOff(boolean on){
        isFlashOn = on;
        toggleTorchMode();
        toggleButtonImage();
        playSound();
    }

    private void prepareCamera(){
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        mTorchCallback = new AppTorchCallback();
    }

    /**
     * Plays only when the application's sound setting allows it, picking the player that matches
     * the state just stored.
     */
    private void playSound() {
        if (FlashlightApplication.isSoundOnEnabled()) {
            if (isFlashOn) {
                mpOn.start();
            } else {
                mpOff.start();
            }
        }
    }

    /**
     * The null check covers the no-flash case, where onCreate never binds the button; this is also
     * called from onStart and from the torch callback.
     */
    protected void toggleButtonImage(){
        if(isFlashOn && btnSwitch != null){
            // change button image to flash on state
            btnSwitch.setImageResource(R.drawable.ic_on);
        }else if (btnSwitch != null){
            // change button image to flash off state
            btnSwitch.setImageResource(R.drawable.ic_off);
        }
    }

    private void turnOffFlash(){
        turnOnOff(false);
    }

    private void turnOnFlash(){
        turnOnOff(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items fall through to return true, exit returns true at once, and unknown ids
        // defer to the base class.
        switch (item.getItemId()) {
            case R.id.action_settings:
                DialogBuilder.showPreferensesDialog(this);
                break;
            case R.id.action_share:
                DialogBuilder.showSharedThisDialog(this);
                break;
            case R.id.action_show_changes:
                DialogBuilder.showLatestChangesDialog(this);
                break;
            case R.id.action_send_email:
                DialogBuilder.openEmailApp(this);
                break;
            case R.id.action_show_top:
                DialogBuilder.showLeadBoltWall(this);
                break;
            case R.id.action_show_about:
                DialogBuilder.showAboutAppDialog(this);
                break;
            case R.id.action_exit:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Call on every application resume
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on each resume, after onStart has prepared, when permitted, the camera manager.
        prepareAudio();
        if(FlashlightApplication.isAutoStartEnabled() && hasFlash) turnOnFlash();
        // same listener may be attached several times, this will not cause problems
        if (mCameraManager != null && mTorchCallback != null) {
            // A null handler delivers the callbacks on the current thread's looper, here the main
            // thread.
            mCameraManager.registerTorchCallback(mTorchCallback, null);
        }
    }

    // Switches the torch on the first camera with a flash, checking the first two cameras
    private void toggleTorchMode() {
        String[] cameraIdList = null;
        try {
            cameraIdList = mCameraManager.getCameraIdList();
            // Only ids 0 and 1 are tried: if camera 0 reports no flash, camera 1 is checked, and
            // with a single camera the index 1 lookup throws and lands in the catch below.
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraIdList[0]);
            if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                mCameraManager.setTorchMode(cameraIdList[0], isFlashOn);
            } else {
                cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraIdList[1]);
                if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    mCameraManager.setTorchMode(cameraIdList[1], isFlashOn);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            isFlashOn = false;
        }
    }

    /**
     * Call on every application pause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Going through turnOnOff plays the off sound before the players are released on the next
        // lines.
        turnOffFlash();
        // release the audio
        if(mpOn != null)mpOn.release();
        if(mpOff != null)mpOff.release();
        if (mCameraManager != null && mTorchCallback != null) {
            mCameraManager.unregisterTorchCallback(mTorchCallback);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen sends a screen view.
        prepareTracker();
        // When the permission is missing, the camera manager is set later, in
        // onRequestPermissionsResult, once the user grants it.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            prepareCamera();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.CAMERA },
                    PERMISSIONS_REQUEST_CAMERA);
        }
        // Redraws the button from isFlashOn, which keeps its value across a stop and a start.
        toggleButtonImage();
    }

    /**
     * Sends a screen view hit to analytics
     */
    private void prepareTracker() {
        // Get tracker.
        Tracker t = FlashlightApplication.getTracker();

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void prepareAudio(){
        // get the media player for on and off sounds
        mpOff = MediaPlayer.create(this, R.raw.light_switch_off);
        mpOn = MediaPlayer.create(this, R.raw.light_switch_on);
    }

    /**
     * Override this Method to return the id of ad container
     */
    @Override
    protected int getAdContainer(){
        return R.id.adContainerView;
    }

    /**
     * Tells the super class whether the Eula dialog must be shown
     *
     * @return True to force show Eula Dialog and False otherwise
     */
    @Override
    protected boolean forceEula(){
        return FlashlightApplication.forceEula();
    }

    /**
     * Fires for torch changes on any camera, including ones this activity caused; isFlashOn takes
     * the reported state before the image is redrawn.
     */
    protected class AppTorchCallback extends CameraManager.TorchCallback {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            super.onTorchModeChanged(cameraId, enabled);
            isFlashOn = enabled;
            toggleButtonImage();
        }
    }
}
