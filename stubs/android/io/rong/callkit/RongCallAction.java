/*
 * Stand-in for RongCloud CallKit's RongCallAction: the action named in a call screen's Intent.
 */
package io.rong.callkit;

public enum RongCallAction {
    ACTION_INCOMING_CALL("ACTION_INCOMING_CALL");

    private final String name;

    RongCallAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
