/*
 * Stand-in for the carrier one-tap login SDK's AbstractPnsViewDelegate: fills in the custom
 * layout of the auth page. That page is never shown here, so onViewCreated is never called and
 * there is no view to search.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
