package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not served): crash reporting has no service to report to.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
