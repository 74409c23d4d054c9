/*
 * A build-time feature switch; the hitchhike check always returns true in this build.
 */
package com.mirelix.tboard.global;

/**
 * Features of this build.
 */
public class LocalConstants {
    private static final boolean HITCHHIKE_ENABLED = true;

    public static boolean isHitchhikeEnabled() {
        return HITCHHIKE_ENABLED;
    }
}
