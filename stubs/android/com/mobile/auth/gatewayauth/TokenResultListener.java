/*
 * Stand-in for the carrier one-tap login SDK's TokenResultListener: receives the token result
 * as JSON text (see model.TokenRet).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
