/*
 * Stand-in for Google Analytics, which cannot be had here: logs each hit it is handed instead of
 * sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }
}
