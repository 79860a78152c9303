/*
 * Stand-in for Google Mobile Ads, which cannot be had here: the banner size, a full-width one.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
