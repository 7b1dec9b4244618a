/*
 * Shows a route task's details on one screen that switches between a list page and a Google map in
 * the same container. Task detail observed from the view model fills a summary line and hands the
 * address list to MapBinder. The map, which arrives asynchronously, goes to the same binder, and
 * drawing waits until both are known, so they can arrive in either order. Delivery-note events
 * from the bus go to the view model, and activity results are passed on to the list fragment.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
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
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.fragment.task.RouteDetailFragment
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.Marker
import com.alrolix.merchant.util.ObservableCreator
import com.alrolix.merchant.viewmodel.PickTaskViewModel

class RouteDetailActivity : BaseActivity() {

    private val viewModel: PickTaskViewModel by viewModels {
        ShareViewModelFactory.getInstance()
    }

    private val routeDetailFragment: RouteDetailFragment = RouteDetailFragment.newInstance()
    private val goodsMapFragment: SupportMapFragment = SupportMapFragment.newInstance()
    private val mapBinder = MapBinder()

    /**
     * Hides both pages, adds the target on first use only, then shows it. Only the button for the
     * other page stays visible: opening the map hides tv_switch_map and shows tv_switch_list.
     */
    private fun switchPage(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(goodsMapFragment)
        fragmentTransaction.hide(routeDetailFragment)
        if (!fragment.isAdded) {
            fragmentTransaction.add(R.id.container_fragment, fragment)
        }
        if (fragment === goodsMapFragment) {
            findViewById<TextView>(R.id.tv_switch_map).visibility = View.GONE
            findViewById<TextView>(R.id.tv_switch_list).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_switch_map).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_switch_list).visibility = View.GONE
        }
        // Custom animations apply only to operations added after this call, so the hides and add
        // above run without them and only the show is animated.
        fragmentTransaction.setCustomAnimations(R.anim.anim_enter_left, R.anim.anim_exit_right)
        fragmentTransaction.show(fragment)
        fragmentTransaction.commit()
    }

    override fun initView() {
        // Pages restored after a recreation are removed, so only this instance's pages are shown.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            if (it.id == R.id.container_fragment) transaction.remove(it)
        }
        // This removal is committed before switchPage opens its own transaction, so the queued
        // transactions run in that order.
        transaction.commit()
        switchPage(routeDetailFragment)
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("线路详情")
    }

    override fun initData() {
        super.initData()
        viewModel.taskDetailData.observe(this, Observer {
            val data = it.data
            // A response without data leaves the summary and the map unchanged.
            data?.let {
                // The six values fill the placeholders in order: the time is formatted by
                // Converter and the distance by Format.
                findViewById<TextView>(R.id.tv_stat)
                        .text = String.format(
                        "共%d个包裹，%d个地址，时长%s，距离%s\n已完成%d个包裹，%d个地址", data.parcelCount,
                        data.addressCount, Converter.minuteToDayHourMinute(data.time),
                        Format.distance(data.distance), data.doneParcelCount, data.doneAddressCount
                )
                // Only the addresses are passed here, because the map may not be ready yet.
                mapBinder.drawData(addressList = data.address)
            }
        })
        // Notes published under this key are handed to the view model, with the subscription tied
        // to this activity's lifecycle.
        LiveDataBus
                .subscribe<ParcelDetail>("TASK_DELIVERY_NOTE", this) {
                    viewModel.updateDeliveryNote(it)
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_route_detail
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tv_switch_map).debounceClick {
            switchPage(goodsMapFragment)
        }
        findViewById<TextView>(R.id.tv_switch_list).debounceClick {
            switchPage(routeDetailFragment)
        }
        // The map reaches the binder on its own path, independent of when the task data arrives.
        goodsMapFragment.getMapAsync { googleMap ->
            googleMap.uiSettings.run {
                isZoomControlsEnabled = true
            }
            mapBinder.drawData(googleMap = googleMap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        routeDetailFragment?.onActivityResult(requestCode, resultCode, data)
    }

    inner class MapBinder {

        /**
         * Both fields keep the last non-null value passed in, so each caller supplies only its
         * half.
         */
        private var mGoogleMap: GoogleMap? = null
        private var mAddressList: List<RouteTaskDetailAddressDisplay>? = null

        // Draws the markers and route once both the map and the address list are known
        fun drawData(googleMap: GoogleMap? = null,
                     addressList: List<RouteTaskDetailAddressDisplay>? = null) {
            if (googleMap != null) {
                mGoogleMap = googleMap
            }
            if (addressList != null) {
                mAddressList = addressList
            }
            val safeMap = mGoogleMap
            if (safeMap == null || mAddressList == null) {
                return
            }
            // Clearing first keeps a redraw for new data from stacking markers and lines on the
            // previous ones.
            safeMap.clear()
            val options = PolylineOptions()
            // Set after the first address, so the camera moves only once per draw.
            var firstSkip = false
            mAddressList?.forEachIndexed { index, address ->
                val latLng = LatLng(address.lat, address.lng)
                // Each icon is labelled with the stop's 1-based position, so index 0 shows "1". It
                // is grey when status is 1 and red otherwise, and the marker is added in the
                // callback that receives the bitmap.
                ObservableCreator.create({ emitter ->
                    val markerValue = (index + 1).toString()
                    emitter.onNext(
                            if (address.status == 1) Marker.markerGray(markerValue)
                            else Marker.markerRed(markerValue)
                    )
                }) { bitmap ->
                    safeMap.addMarker(MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .position(latLng))
                }
                options.run {
                    add(latLng)
                }
                // The camera centres on the first address at zoom 11; with an empty list it does
                // not move.
                if (!firstSkip) {
                    safeMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11F))
                }
                firstSkip = true
            }
            // The line joins the stops in list order. Its colour, round caps, width and joints are
            // set on the returned polyline after it has been added.
            safeMap.addPolyline(options).run {
                color = ContextCompat.getColor(application, R.color.merchant_colorPrimary)
                endCap = RoundCap()
                width = 10F
                jointType = JointType.ROUND
            }
        }
    }
}
