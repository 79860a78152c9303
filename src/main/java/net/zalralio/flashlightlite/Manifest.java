/*
 * Holds the application's C2D message permission name as a constant.
 */
package net.zalralio.flashlightlite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.zalralio.flashlightlite.permission.C2D_MESSAGE";
    }
}
