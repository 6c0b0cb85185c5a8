/*
 * Stand-in for RongCloud CallLib's RongCallClient: the call service is never connected, so no
 * call arrives and permission results have no call to go on with.
 */
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** Kept for nothing: no call is ever received here. */
    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }
}
