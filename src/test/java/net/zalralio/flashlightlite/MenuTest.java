/*
 * Goes through each options menu item of FlashlightActivity on a phone with flash: the settings
 * screen and the values the app then reads, sharing, the changes dialog, e-mail to the vendor, the
 * top apps wall with and without a network, the about dialog and its market link, and exit with
 * and without the confirm dialog. select clicks an item, runs the main looper and returns the next
 * started activity, or null when the item only shows a dialog.
 */
package net.zalralio.flashlightlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalralio.flashlight.util.InetUtils;
import net.zalralio.flashlight.views.util.DialogBuilder;
import net.zalralio.flashlight.views.util.FlashlightApplication;
import net.zalralio.flashlight.views.util.FlashlightPreferences;
import net.zalralio.flashlight.views.util.WebViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private FlashlightActivity activity;

    @Before
    public void start() {
        // Host setup comes first so the activity starts with fresh preferences and a working
        // flash.
        Host.phoneWithFlash();
        activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
    }

    private Intent select(int itemId) {
        // clickMenuItem is false when no item has the id, so a missing menu entry fails here.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the item started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSaveTheSettingsThatTheAppReads() {
        Intent intent = select(R.id.action_settings);
        assertEquals(FlashlightPreferences.class.getName(), intent.getComponent().getClassName());
        // Defaults before any change: sound on, auto start off.
        assertTrue(FlashlightApplication.isSoundOnEnabled());
        assertFalse(FlashlightApplication.isAutoStartEnabled());

        // A full run of the settings screen with nothing changed.
        Robolectric.buildActivity(FlashlightPreferences.class, intent).setup().pause().stop().destroy();
        assertNull("nothing changed, nothing said", ShadowToast.getLatestToast());

        ActivityController<FlashlightPreferences> settings =
                Robolectric.buildActivity(FlashlightPreferences.class, intent).setup();
        @SuppressWarnings("deprecation")
        CheckBoxPreference sound = (CheckBoxPreference) settings.get().findPreference("prefSoundEnabled");
        // setChecked stores the value in the shared preferences, as a tap would.
        sound.setChecked(false);
        @SuppressWarnings("deprecation")
        CheckBoxPreference autoStart = (CheckBoxPreference) settings.get().findPreference("prefAutoStartEnabled");
        autoStart.setChecked(true);
        // Ending the screen brings the saved-settings toast, and the app's readers then return the
        // new values.
        settings.pause().stop().destroy();

        assertEquals(activity.getString(R.string.dialog_message_preferences_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(FlashlightApplication.isSoundOnEnabled());
        assertTrue(FlashlightApplication.isAutoStartEnabled());
    }

    @Test
    public void shareOffersTheShareTextAndTheMarketAddress() {
        Intent chooser = select(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.dialog_message_share_text), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the market address built from the app's package name.
        assertEquals("market://details?id=net.zalralio.flashlightlite", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void latestChangesShowTheChangesAndTheIcon() {
        select(R.id.action_show_changes);
        AlertDialog dialog = dialog();
        assertTrue(text(dialog, R.id.MoreDescriptionText).startsWith("1.0"));
        ImageView image = dialog.findViewById(R.id.MoreDescriptionImage);
        assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendEmailWritesToTheVendorAboutTheApp() {
        Intent email = select(R.id.action_send_email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address is the vendor e-mail string under a mailto scheme, and the subject is the
        // app name.
        assertEquals("mailto:" + activity.getString(R.string.app_vendor_email), email.getDataString());
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void topAppsOpenTheWallOnlineAndSayWhenOffline() {
        Intent wall = select(R.id.action_show_top);
        // The wall opens in the app's own WebViewer rather than another app.
        assertEquals(WebViewer.class.getName(), wall.getComponent().getClassName());
        WebViewer viewer = Robolectric.buildActivity(WebViewer.class, wall).setup().get();
        View content = viewer.findViewById(android.R.id.content);
        // WebViewer sets a bare WebView as its content, so it is the content frame's first child.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) content).getChildAt(0);
        // The loaded address is the one passed in the intent's url extra.
        assertEquals("http://localhost:8080/wall/flashlight", shadowOf(web).getLastLoadedUrl());

        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(InetUtils.haveInternetAvailable(activity));
        // Offline, the item starts nothing and shows a dialog with the no-internet text instead.
        assertNull(select(R.id.action_show_top));
        assertEquals(activity.getString(R.string.dialog_message_no_inet), text(dialog(), R.id.MoreDescriptionText));
    }

    @Test
    public void aboutShowsTheAppAndItsVendorAndOpensTheMarketSearch() {
        select(R.id.action_show_about);
        AlertDialog dialog = dialog();
        assertTrue(text(dialog, R.id.DialogAboutAppText).startsWith("Flashlight"));
        assertEquals(activity.getString(R.string.app_vendor_url), text(dialog, R.id.DialogAboutVendorURL));
        // The pro version link is hidden in this app.
        assertEquals(View.GONE, dialog.findViewById(R.id.DialogAboputProVersionURL).getVisibility());

        // Tapping the more-apps image starts a view intent for the vendor's market search.
        dialog.findViewById(R.id.DialogAboutMoreAppsImage).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(InetUtils.getZalralioMarketUri(), market.getDataString());
    }

    @Test
    public void exitFinishesAndTheExitDialogAsksFirst() {
        DialogBuilder.showExitDialog(activity);
        // The negative button leaves the activity running.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        DialogBuilder.showExitDialog(activity);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so a new one is built for the menu item.
        activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        select(R.id.action_exit);
        // The exit item finishes at once, with no dialog button pressed.
        assertTrue(activity.isFinishing());
    }
}
