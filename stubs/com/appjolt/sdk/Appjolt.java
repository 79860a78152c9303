/*
 * Stand-in for the Appjolt SDK, which cannot be had here: tells a Play Store install by its
 * installer package, and logs the EULA calls it is asked for.
 */
package com.appjolt.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class Appjolt {
    private static final String TAG = "Appjolt";
    private static final String PLAY_STORE = "com.android.vending";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    @SuppressWarnings("deprecation")
    public static boolean isGooglePlayInstall(Context context) {
        return PLAY_STORE.equals(context.getPackageManager()
                .getInstallerPackageName(context.getPackageName()));
    }

    public static void userAcceptedCustomEULA(Context context) {
        Log.i(TAG, "userAcceptedCustomEULA");
    }

    public static void showEULA(Activity activity) {
        Log.i(TAG, "showEULA");
    }
}
