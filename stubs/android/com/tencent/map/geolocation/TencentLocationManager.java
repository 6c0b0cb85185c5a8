// Stand-in for the Tencent location SDK's TencentLocationManager (a device service whose SDK loads native
// libraries, which the JVM host cannot): there is no positioning here, so a request reports that no fix was had.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.Set;

public final class TencentLocationManager {
    /** The error code a request reports: no location could be had. */
    public static final int ERROR_NO_FIX = 404;
    private static TencentLocationManager instance;
    private final Set<TencentLocationListener> waiting = new HashSet<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /** Answers once, on the given looper, with no location, unless removeUpdates came first. Returns 0: accepted. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        synchronized (waiting) { waiting.add(listener); }
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(() -> {
            boolean answer;
            synchronized (waiting) { answer = waiting.remove(listener); }
            if (answer) listener.onLocationChanged(null, ERROR_NO_FIX, "no location on this device");
        });
        return 0;
    }

    /** The listener gets no answer to a request still waiting. */
    public void removeUpdates(TencentLocationListener listener) {
        synchronized (waiting) { waiting.remove(listener); }
    }
}
