/*
 * Stand-in for RongCloud CallKit's SingleCallActivity: the one-to-one call screen. No call can
 * connect here, so it says so and closes, as a call that ended.
 */
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class SingleCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "通话未接通", Toast.LENGTH_SHORT).show();
        finish();
    }
}
