// Stand-in for the Tencent location SDK's TencentLocationManager (a device service whose SDK loads native
// libraries, which the JVM host cannot): there is no positioning here, so a request reports that no fix was had.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TencentLocationManager {
    /** The error code a request reports: no location could be had. */
    public static final int ERROR_NO_FIX = 404;
    private static TencentLocationManager instance;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /** Answers once, on the given looper, with no location. Returns 0: the request was accepted. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(
                () -> listener.onLocationChanged(null, ERROR_NO_FIX, "no location on this device"));
        return 0;
    }

    /** Stops the updates requested for this listener; this stand-in keeps no running updates. */
    public void removeUpdates(TencentLocationListener listener) {
    }
}
