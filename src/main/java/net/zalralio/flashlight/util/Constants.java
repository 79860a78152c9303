/*
 * Holds shared constants: two symbol strings, a cache size limit, versioned preference key names,
 * and an alert name built once at class load from the default locale's language.
 */
package net.zalralio.flashlight.util;

import java.util.Locale;

public class Constants {
	static public final String DEGREE="\u00B0";
	static public final String COPYRIGHT = "\u00A9";
	public static final int _MAX_CACHE_SIZE = 1000;
	
	// PREFERENCE KEYS
	public static String _PREF_NEW_PREFER_CREATED_KEY = "_prefCreated_2.0.0";
	public static String _PREF_SHOW_NEW_CHANGES_KEY = "_prefChanges_2.0.0";
	public static String _PREF_ACCEPT_RULES_KEY = "_prefRules_2.0.0";
	public static final String ALERT_NAME = "ALERT_FLASHLIGHT_"+Locale.getDefault().getLanguage();
	
}
