// Stand-in for the Tencent location SDK's request options (see TencentLocationManager); the app passes none.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private TencentLocationRequest() {
    }
}
