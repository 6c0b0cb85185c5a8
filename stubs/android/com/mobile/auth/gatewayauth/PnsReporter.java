/*
 * Stand-in for the carrier one-tap login SDK's reporter (PhoneNumberAuthHelper.getReporter()):
 * its logging switch. The stand-in logs nothing.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    public void setLoggerEnable(boolean enable) {
    }
}
