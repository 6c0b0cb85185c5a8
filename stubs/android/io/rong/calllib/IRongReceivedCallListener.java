/*
 * Stand-in for RongCloud CallLib's IRongReceivedCallListener: told of incoming calls, which
 * never come here.
 */
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
