package com.gallarix.user.util

import android.content.Context
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager

/**
 * 定位工具: one instance over the Tencent location manager and the listener its location updates
 * go to; the screens that use location remove that listener when they close.
 */
class LocationUtils private constructor(context: Context) {

    private val mManager = TencentLocationManager.getInstance(context.applicationContext)

    private val mListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {}

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
    }

    /** 移除定位监听 */
    fun removeLocationUpdatesListener() {
        mManager.removeUpdates(mListener)
    }

    companion object {
        private var instance: LocationUtils? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): LocationUtils {
            return instance ?: LocationUtils(context!!).also { instance = it }
        }
    }
}
