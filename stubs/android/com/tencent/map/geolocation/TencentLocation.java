// Stand-in for the Tencent location SDK's location fix (see TencentLocationManager).
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();
}
