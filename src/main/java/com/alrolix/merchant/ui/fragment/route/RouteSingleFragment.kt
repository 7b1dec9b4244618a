/*
 * Shows one route either as a list of address parcels or as a map with a marker per stop and a
 * line along the path. setRoute can run before or after the view exists: it always stores the
 * route, and viewLoaded replays it once the view is ready. The map and the route arrive
 * independently, so MapBinder caches whichever came last and draws only once it holds both. Two
 * switch buttons swap which of the list and the map container is visible.
 */
package com.alrolix.merchant.ui.fragment.route

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.RouteSingleAdapter
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.Marker
import com.alrolix.merchant.util.ObservableCreator

class RouteSingleFragment : BaseFragment() {
    /**
     * Holds the latest route so that a route given before the view exists can still be applied in
     * viewLoaded.
     */
    private var route: RouteDetailDisplay.Route? = null
    /**
     * Created with the fragment and attached in initView as a child fragment inside container_map.
     */
    private val goodsMapFragment = SupportMapFragment.newInstance()
    private val adapter = RouteSingleAdapter()

    private val mapBinder = MapBinder()

    override fun getLayoutId() = R.layout.fragment_route_single

    override fun initView() {
        // commit() is asynchronous, so the map fragment may not be attached the moment this
        // returns.
        childFragmentManager.beginTransaction().apply {
            add(R.id.container_map, goodsMapFragment)
        }.commit()
    }

    override fun viewLoaded() {
        // Passes only the map to MapBinder: if a route is already cached it is drawn now,
        // otherwise drawing waits for setRoute.
        goodsMapFragment.getMapAsync {
            with(it) {
                uiSettings.isZoomControlsEnabled = true
                mapBinder.drawData(this)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_address_parcel).adapter = adapter

        // The map button hides itself, shows the list button, hides the list and shows the map;
        // the list button below does the reverse, so only one view is shown at a time.
        requireView().findViewById<TextView>(R.id.tv_switch_map).debounceClick {
            requireView().findViewById<TextView>(R.id.tv_switch_map).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_switch_list).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_address_parcel).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.container_map).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tv_switch_list).debounceClick {
            requireView().findViewById<TextView>(R.id.tv_switch_map).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_switch_list).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_address_parcel).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.container_map).visibility = View.GONE
        }

        // Replays a route that arrived before the view existed, filling the stats, the list and
        // the map.
        route?.let(::setRoute)
    }

    fun setRoute(route: RouteDetailDisplay.Route) {
        this.route = route
        // Without a view only the field is set; viewLoaded makes this call again later.
        if (view != null) {
            // Format arguments in order: parcel count, number of address entries, time passed
            // through minuteToDayHourMinute, and distance formatted by Format.distance.
            requireView().findViewById<TextView>(R.id.tv_stat).text = String.format(
                getString(R.string.format_route_single_stat),
                route.parcelCount,
                route.addressParcels.size,
                Converter.minuteToDayHourMinute(route.time),
                Format.distance(route.distance)
            )
            adapter.setList(route.addressParcels)
            // Runs the list button's handler, so each new route starts out on the list view.
            requireView().findViewById<TextView>(R.id.tv_switch_list).performClick()

            // Only the route is given; it is drawn now only if the map callback has already
            // delivered the map.
            mapBinder.drawData(route = route)
        }
    }

    /**
     * Merges the two asynchronous inputs, the ready GoogleMap and the route, and redraws whenever
     * both are known.
     */
    inner class MapBinder {
        private var mGoogleMap: GoogleMap? = null
        private var mRoute: RouteDetailDisplay.Route? = null

        fun drawData(
            googleMap: GoogleMap? = null,
            route: RouteDetailDisplay.Route? = null
        ) {
            // Null arguments leave the cached values as they are, so each caller passes only the
            // part it has.
            googleMap?.let {
                this.mGoogleMap = it
            }
            route?.let {
                this.mRoute = it
            }
            val googleMap = this.mGoogleMap
            val route = this.mRoute
            if (googleMap != null && route != null) {
                // Removes the markers and polyline of the previous draw so a new route is not
                // layered over the old one.
                googleMap.clear()
                // Set to true once the camera has been moved, which happens on the first stop.
                var isFirst = false
                route.stops.forEach { stop ->
                    ObservableCreator.create({
                        it.onNext(Marker.markerRed(stop.label))
                    }, {
                        googleMap.addMarker(
                            MarkerOptions().icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    it
                                )
                            ).position(LatLng(stop.lat, stop.lng))
                        )
                    })
                    // The camera centres on the first stop in the list at zoom 11 and later stops
                    // do not move it; with no stops the camera stays where it was.
                    if (!isFirst) {
                        isFirst = true
                        googleMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    stop.lat,
                                    stop.lng
                                ), 11.0f
                            )
                        )
                    }
                }

                // Path points are joined in list order; the style is set on the returned polyline
                // after it has been added.
                googleMap.addPolyline(PolylineOptions().apply {
                    route.paths.forEach {
                        add(LatLng(it.lat, it.lng))
                    }
                }).apply {
                    color = ContextCompat.getColor(requireContext(), R.color.merchant_colorPrimary)
                    endCap = RoundCap()
                    width = 10.0f
                    jointType = JointType.ROUND
                }
            }
        }
    }
}
