/*
 * Stand-in for RongCloud CallLib's RongCallSession: an incoming call's details, passed in an
 * Intent extra (hence Serializable). No call is ever received here, so none is made.
 */
package io.rong.calllib;

import java.io.Serializable;

public class RongCallSession implements Serializable {
    private String callerUserId;

    public String getCallerUserId() {
        return callerUserId;
    }
}
