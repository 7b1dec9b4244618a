/*
 * Shows the address step of route planning: it reads route plan data from a view model shared with
 * the host activity, shows a parcel summary and an address list, and moves on through that same
 * view model. Each new plan value from the observer rewrites the summary, the list and whether the
 * next button can be used.
 */
package com.alrolix.merchant.ui.fragment.route

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.RouteAddressAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RouteAddressFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this fragment and RouteAllFragment work on the same view model
     * instance and its data.
     */
    private val routeViewModel by viewModels<RouteGenerateViewModel>({requireActivity()})

    private val addressAdapter = RouteAddressAdapter()

    companion object{
        @JvmStatic
        fun newInstance() = RouteAddressFragment()
    }

    override fun bindData() {
        routeViewModel.routePlanData.observe(this){
            LoadStatusHelper.loading(it,requireActivity()){display->
                display?.let {
                    // The stat text is filled with two numbers, the total parcel count and the
                    // number of address entries; for example 5 parcels over 2 addresses.
                    requireView().findViewById<TextView>(R.id.tv_stat).text = String.format(getString(R.string.format_route_stat),display.parcelCount,display.addressParcels.size)
                    addressAdapter.setList(display.addressParcels)
                    // With zero parcels the next button stays disabled, so addressNext cannot be
                    // reached from here on an empty plan.
                    requireView().findViewById<TextView>(R.id.tv_next).isEnabled = display.parcelCount > 0
                }
            }
        }
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        requireView().findViewById<RecyclerView>(R.id.rv_address_list).adapter = addressAdapter

        val tvNext = requireView().findViewById<TextView>(R.id.tv_next)
        // The tap goes through debounceClick rather than a plain click listener.
        debounceClick(tvNext){
            routeViewModel.addressNext()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_route_address
}
