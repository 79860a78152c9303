/*
 * Sets up process-wide state when the app starts and exposes it through static getters. onCreate
 * stores the instance, gets the preferences singleton with a flag for extra-large screens, creates
 * the Google Analytics tracker, initializes Firebase and subscribes to an alert topic, then
 * initializes another SDK. Most static getters delegate to the stored preferences object, so they
 * fail with a NullPointerException if called before onCreate.
 */
package net.zalralio.flashlight.views.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.appjolt.sdk.Appjolt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import net.zalralio.flashlight.util.Constants;
import net.zalralio.flashlightlite.R;

public class FlashlightApplication extends Application {

	private static FlashlightPreferences mPreferences;
	private static Tracker tracker;
	private static FlashlightApplication mApplication;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install must run in attachBaseContext so classes in secondary dex files can
		// load before onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initialize so getInstance already returns this object during setup.
		mApplication = this;
		mApplication.initialize();
		Appjolt.init(this);
	}
	
	private void initialize() {
		mPreferences = FlashlightPreferences.getInstance(mApplication, isTablet());
		initializeTracker();
		configureAlerts();
	}

	public void configureAlerts() {
		// FirebaseApp must be initialized before FirebaseMessaging.getInstance can be used.
		FirebaseApp.initializeApp(this);
		FirebaseMessaging.getInstance().subscribeToTopic(Constants.ALERT_NAME);
	}

	private void initializeTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		setTracker(analytics.newTracker(R.xml.analytics_tracker));
	}
	
	private boolean isTablet() {
		return (getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean isAndroidEmulator() {
		final String product = Build.PRODUCT;
		boolean isEmulator = false;
		if (product != null) {
			// For example a product of "sdk_gphone_x86" matches "sdk_" and "google_sdk" matches
			// "_sdk", so both count as emulators.
			isEmulator = product.equals("sdk") || product.contains("_sdk") ||
					product.contains("sdk_");
		}
		return isEmulator;
	}
	
	public static FlashlightApplication getInstance() {
		return mApplication;
	}

	public static FlashlightPreferences getPreferences() {
		return mPreferences;
	}
	

	public static String getLeadBoltWallId() {
		return mPreferences.getLeadBoltWallId();
	}
	
	public static boolean forceEula() {
		return mPreferences.forceEula();
	}
	
	public static String getLeadBoltWallUrl() {
		return mPreferences.getLeadBoltWallUrl();
	}

	public static Tracker getTracker() {
		return tracker;
	}

	private static void setTracker(Tracker tracker) {
		FlashlightApplication.tracker = tracker;
	}

	public static String getDefaultAppMarketUri() {
		return mPreferences.getDefaultAppMarketUri();
	}
	
	public static boolean isSoundOnEnabled() {
		return mPreferences.isSoundOnEnabled();
	}
	
	public static boolean isAutoStartEnabled() {
		return mPreferences.isAutoStartEnabled();
	}
	
}
