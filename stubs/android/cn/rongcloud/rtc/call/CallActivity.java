/*
 * Stand-in for the RongCloud RTC demo's CallActivity: the room call screen. No room can be
 * joined here, so it says the call did not connect and returns RESULT_CANCELED.
 */
package cn.rongcloud.rtc.call;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "通话未接通", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
