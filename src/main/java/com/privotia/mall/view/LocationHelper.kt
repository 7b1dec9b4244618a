/*
 * Obtains one latitude/longitude fix and hands it to an AlrolixLocationListener through succeed or
 * fail. start checks for a location manager and for the fine and coarse permissions. With a
 * manager and either permission, it registers locationListener on a chosen provider, and that
 * listener unregisters itself on the first fix. Otherwise it asks PlaceApi to locate the device by
 * IP address. setLocationListener must be called before start for a result to reach anyone, and
 * the helper must be added as a lifecycle observer so that onDestroy clears the listener and stops
 * pending updates.
 */
package com.privotia.mall.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.IpToLocationBean
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

/**
 * The permission checks in start run before requestLocationUpdates is reached, which is why the
 * lint warning is suppressed here.
 */
@SuppressLint("MissingPermission")
class LocationHelper : LifecycleObserver {
    /**
     * Receiver of the result; it is set to null on destroy, so callbacks that arrive later are
     * dropped.
     */
    private var listener: AlrolixLocationListener? = null
    /**
     * Stays null when the system service is unavailable, which sends start down the IP lookup
     * path.
     */
    private var locationManager: LocationManager? = null
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(lo: Location) {
            // Unregistering first makes this a one-shot request, even though start asks for
            // updates every second.
            locationManager?.removeUpdates(this)
            if (listener == null) {
                listener?.fail()
            } else {
                listener?.succeed(lo.latitude, lo.longitude)
            }
        }

        override fun onStatusChanged(
            provider: String?,
            status: Int,
            extras: Bundle?
        ) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
            // Turning off the provider in use is reported as a failure right away.
            listener?.fail()
        }
    }

    /**
     * Asks for the best enabled provider that is medium accuracy, low power and free, and needs no
     * speed, altitude or bearing. It yields an empty string when the manager is null or nothing
     * matches.
     */
    private fun getProvider(): String {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_MEDIUM
        //是否要求速度
        criteria.isSpeedRequired = false
        // 是否查询海拔
        criteria.isAltitudeRequired = false
        // 是否查询方位角
        criteria.isBearingRequired = false
        // 是否允许付费
        criteria.isCostAllowed = false
        //电力要求
        criteria.powerRequirement = Criteria.POWER_LOW
        //返回最合适的符合条件的provider，第2个参数为true表示只返回已启用的provider
        return locationManager?.getBestProvider(criteria, true) ?: ""
    }

    /**
     * Looks the service up through the application instance rather than a view or activity
     * context.
     */
    init {
        val manager =
            BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (null != manager) {
            locationManager = manager
        }
    }

    /**
     * Runs only when this object is registered with a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        listener = null
        locationManager?.removeUpdates(locationListener)
    }

    fun setLocationListener(listener: AlrolixLocationListener) {
        this.listener = listener
    }

    /**
     * Example: with GPS on and fine permission granted, the best provider from getProvider is
     * used. With only coarse permission, or with GPS off, the network provider is used. With no
     * permission or no manager, the IP lookup is used.
     */
    fun start() {
        val gps = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        val fine = ContextCompat.checkSelfPermission(
            BaseApplication.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            BaseApplication.getInstance(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (null != locationManager && (coarse || fine)) {
            val provider = when {
                gps && fine -> getProvider()
                else -> LocationManager.NETWORK_PROVIDER
            }
            // The minimum interval is 1000 ms and the minimum distance is 1 m, but only the first
            // fix is used because the listener removes itself.
            locationManager?.requestLocationUpdates(
                provider,
                1000,
                1f,
                locationListener
            )
        } else {
            PlaceApi.ipToLocation(object : HttpNewListener<IpToLocationBean>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: IpToLocationBean
                ) {
                    try {
                        listener?.succeed(
                            bean.lat.toDouble(),
                            bean.lng.toDouble()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.fail()
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    listener?.fail()
                }
            })
        }
    }
}
