/*
 * Plays two roles that share static state. As a PreferenceActivity it shows the settings screen
 * backed by the "Flashlight" shared preferences file and shows a toast on close if a value
 * changed. As a singleton made by getInstance it reads user settings from that same file and build
 * settings from a properties asset. mPrefs, mProperties and hasChanged are static, so the screen
 * and the singleton see the same values. The preference getters need getInstance to have run, and
 * each property getter returns its default when a key is missing.
 */
package net.zalralio.flashlight.views.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.zalralio.flashlight.util.LogUtil;
import net.zalralio.flashlightlite.R;

public class FlashlightPreferences extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String SHARED_PREFS_NAME = "Flashlight";
	private static FlashlightPreferences mPreferences;
	private static SharedPreferences mPrefs;
	private static java.util.Properties mProperties = new java.util.Properties();
	private static boolean hasChanged = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The name is set before the preferences are added so the settings screen reads and writes
		// the same file that mPrefs uses.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		addPreferencesFromResource(R.xml.preferences);
	}

	public void registerPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// mPrefs is null until getInstance has run.
		mPrefs.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unRegisterPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, so the toast reflects only changes made since the screen last
		// came to the foreground.
		hasChanged = false;

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		hasChanged = true;
	}

	@Override
	protected void onDestroy() {
		if(hasChanged) {
			Toast.makeText(this, 
					this.getText(R.string.dialog_message_preferences_saved), 
					Toast.LENGTH_SHORT).show();
		}
		super.onDestroy();
	}

	public static FlashlightPreferences getInstance(Context app, boolean isTablet) {
		// Created once lazily; later calls return the same object and their arguments have no
		// effect.
		if (mPreferences == null) {
			mPreferences = new FlashlightPreferences();
			mPreferences.init(app, isTablet);
		}
		return mPreferences;
	}

	private void init(Context app, boolean tablet) {
		if (mPrefs == null) {
			mPrefs = app.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		}
		mProperties  = getProperties(app);
	}

	private static java.util.Properties getProperties(Context app) {
		// Loads only while empty: if reading fails the set stays empty and the next call tries
		// again.
		if (mProperties.isEmpty()) {
			final AssetManager assets = app.getAssets();
			// try-with-resources closes the asset stream even when load throws.
			try (final InputStream inputStream = assets.open("zalralio.properties")) {
				mProperties.load(inputStream);
			} catch (final IOException e) {
				LogUtil.error("IOException: " + e.getMessage());
			}
		}
		return mProperties;
	}

    public static String getStringProperty(final String key,
                                           final String def) {
        return mProperties.getProperty(key, def);
    }
	
	private boolean getBooleanProperty(final String key, final boolean def) {
		final String value = mProperties.getProperty(key);
		// For example " TRUE " trims and lowercases to "true" and returns true, "yes" returns
		// false, and a missing or empty value returns def.
		return value != null && !value.isEmpty() ? value.trim().toLowerCase().equals("true") : def;
	}
	
	private int getIntegerProperty(final String key, final int def) {
		final String result = mProperties.getProperty(key);
		// A missing or empty value returns def, but a value such as "ten" makes Integer.parseInt
		// throw NumberFormatException.
		return result != null && !result.isEmpty() ? Integer.parseInt(result) : def;
	}
	
	
	/* ************************************************************
	 * LEAD BOLT SECTION
	 * ************************************************************/
	public String getLeadBoltWallId() {
		return getStringProperty("ad.leadbolt.wall.id", "");
	}
	public String getLeadBoltWallUrl() {
		return getStringProperty("ad.leadbolt.wall.url", "");
	}
	
	/* ************************************************************
	 * END OF LEAD BOLT SECTION
	 * ************************************************************/

	/* ************************************************************
	 * GOOGLE AD MOB VALUES
	 * ************************************************************/

	public String getAppMarketUri(final String appName) {
		// The property wins when present; otherwise a Play Store details URL is built by appending
		// appName to the fixed prefix.
		return getStringProperty("app.market.app.uri", "https://play.google.com/store/apps/details?id=" + appName);

	}

	public String getDefaultAppMarketUri() {
		// Same key as getAppMarketUri, but with an empty string as the default.
		return getStringProperty("app.market.app.uri", "");
	}

	public String getAdMobMediatorId() {
		return getStringProperty("ad.admob.mediator.id", "");
	}
	
	public String getAdMobIntersticialId() {
		return getStringProperty("ad.admob.intersticial.id", "");
	}
	
	public String getAdMobTestDeviceId() {
		return getStringProperty("ad.test.device.id", "");
	}
		
	public boolean isAdMobTestEnabled() {
		return getBooleanProperty("ad.test.enabled", false);
	}
	
	/* ************************************************************
	 * END OF GOOGLE AD MOB VALUES
	 * ************************************************************/

	public boolean isSoundOnEnabled() {
		// Sound is on unless the user has turned it off.
		return mPrefs.getBoolean("prefSoundEnabled", true);
	}

	public boolean forceEula() {
		return getBooleanProperty("app.eula.forced", false);
	}
	
	public boolean isAutoStartEnabled() {
		// Auto start is off until the user turns it on.
		return mPrefs.getBoolean("prefAutoStartEnabled", false);
	}
	
}
