/*
 * Stand-in for the carrier one-tap login SDK's AuthUIControlClickListener: told of taps on the
 * auth page, which is never shown here.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
