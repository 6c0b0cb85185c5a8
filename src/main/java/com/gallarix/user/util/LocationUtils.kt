package com.gallarix.user.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * The device's location for the hospitals' "nearby" tab, from Android's LocationManager: the newest
 * last known fix of the enabled providers, kept up to date by a listener until
 * removeLocationUpdatesListener. Without any fix (or without the location permission) the location
 * has no coordinates (0, 0).
 */
class LocationUtils private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var location: Location? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(l: Location) {
            location = l
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    @SuppressLint("MissingPermission")
    fun showLocation(): Location {
        try {
            for (provider in locationManager.getProviders(true)) {
                val last = locationManager.getLastKnownLocation(provider) ?: continue
                if (location == null || last.time > location!!.time) location = last
            }
            locationManager.getProviders(true).firstOrNull()?.let {
                locationManager.requestLocationUpdates(it, 60_000L, 100f, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            // no location permission: no fix
        }
        return location ?: Location(LocationManager.PASSIVE_PROVIDER)
    }

    fun removeLocationUpdatesListener() {
        locationManager.removeUpdates(listener)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: LocationUtils? = null

        @JvmStatic
        fun getInstance(context: Context?): LocationUtils {
            // one per application (a test host starts a new application for each test)
            if (instance?.appContext != context!!.applicationContext) instance = LocationUtils(context)
            return instance!!
        }
    }
}
