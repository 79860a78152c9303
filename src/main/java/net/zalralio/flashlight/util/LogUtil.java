/*
 * Thin wrappers over Android Log at debug, error and info levels, all under one tag. A null
 * message is replaced with a fixed placeholder, so Log never receives null.
 */
package net.zalralio.flashlight.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String message) {
	if (message == null) {
	    message = "Unable to get a debug message";
	}
	Log.d("ConverterLog", message);
    }

    public static void error(String message) {
	if (message == null) {
	    message = "General Error. Unable to get a better error";
	}
	Log.e("ConverterLog", message);
    }

    public static void info(String message) {
	if (message == null) {
	    message = "General Error. Unable to get a better error";
	}
	Log.i("ConverterLog", message);
    }
}
