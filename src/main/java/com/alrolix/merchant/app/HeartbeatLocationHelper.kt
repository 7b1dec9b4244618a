package com.alrolix.merchant.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.BaseApplication

/**
 * Positions of the device for the delivery screens, from the platform LocationManager.
 * [once] true: each start() reports one position (then stops); false: a heartbeat that reports
 * the position again every [HEARTBEAT_MILLIS] until the owner is destroyed.
 * start() answers false when no location permission is held (the caller asks for it).
 */
@SuppressLint("MissingPermission")
class HeartbeatLocationHelper(private val once: Boolean) : LifecycleObserver {

    companion object {
        const val HEARTBEAT_MILLIS = 60_000L
    }

    private var listener: MerchantLocationListener? = null
    private var running = false
    private val locationManager: LocationManager? =
        BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (once) {
                stop()
            }
            listener?.succeed(location.latitude, location.longitude)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
            if (once) {
                stop()
                listener?.fail()
            }
        }
    }

    fun setLocationListener(listener: MerchantLocationListener) {
        this.listener = listener
    }

    /**
     * Starts listening. False when neither fine nor coarse location is granted; with no usable
     * provider the listener is told fail().
     */
    fun start(): Boolean {
        val context = BaseApplication.getInstance()
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!fine && !coarse) {
            return false
        }
        val manager = locationManager
        val provider = when {
            manager == null -> null
            fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> null
        }
        if (manager == null || provider == null) {
            listener?.fail()
            return true
        }
        if (running) {
            manager.removeUpdates(locationListener)
        }
        running = true
        manager.requestLocationUpdates(
            provider,
            if (once) 0L else HEARTBEAT_MILLIS,
            0f,
            locationListener,
            Looper.getMainLooper()
        )
        return true
    }

    fun stop() {
        if (running) {
            running = false
            locationManager?.removeUpdates(locationListener)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stop()
        listener = null
    }
}
