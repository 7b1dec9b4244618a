/*
 * Collects the start time and pairs of start and end addresses for delivery routes, checks them,
 * and asks the shared view model to create the delivery plans. initView attaches the address list,
 * bindData sets up the start-time picker with 08:30 and observes the creation result, and
 * viewLoaded wires the submit button. When a non-null result arrives, a dialog lets the user
 * either leave the activity or open the route list.
 */
package com.alrolix.merchant.ui.fragment.route

import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.RouteListActivity
import com.alrolix.merchant.ui.adapter.RouteAddressSettingAdapter
import com.alrolix.merchant.ui.adapter.TimeAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.wheel.WheelTimeView
import com.alrolix.merchant.util.Converter
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RouteSettingFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): RouteSettingFragment {
            return RouteSettingFragment()
        }
    }

    /**
     * Activity-scoped, so the result observed here is the one produced by the addDeliveryPlans
     * call made from this fragment.
     */
    private val routeViewModel by viewModels<RouteGenerateViewModel>({ requireActivity() })

    /**
     * Holds the address pairs; its data list is read in full on submit.
     */
    private val adapter by lazy {
        RouteAddressSettingAdapter()
    }

    override fun bindData() {
        // The text preset must match the adapter's hour 8 and minute 30, because the submitted
        // time is read from the adapter rather than from this text.
        requireView().findViewById<AutoCompleteTextView>(R.id.tv_start_time).setText("08:30")
        val startTimeView = requireView().findViewById<AutoCompleteTextView>(R.id.tv_start_time)
        val timeAdapter = TimeAdapter()
        timeAdapter.setHour(8)
        timeAdapter.setMinute(30)
        // Cancelling on the wheel only closes the dropdown, leaving the time unchanged.
        timeAdapter.setOnCancelListener(object : WheelTimeView.OnCancelListener {
            override fun onCancel() {
                requireView().findViewById<AutoCompleteTextView>(R.id.tv_start_time).dismissDropDown()
            }
        })
        startTimeView.setAdapter(timeAdapter)
        // Bound to viewLifecycleOwner, so the observer goes away with the view.
        routeViewModel.addRoutePlanData.observe(viewLifecycleOwner) {
            LoadStatusHelper.waiting(it, requireActivity()) {
                // A null result shows no dialog.
                it ?: return@waiting
                // The dialog cannot be cancelled; "不了" finishes the activity, and the other button
                // opens RouteListActivity over it.
                MaterialAlertDialogBuilder(requireContext()).setCancelable(false)
                    .setMessage("线路正在生成中...")
                    .setNegativeButton("不了") { dialog, which ->
                        dialog.dismiss()
                        requireActivity().finish()
                    }
                    .setPositiveButton("查看其他线路") { dialog, which ->
                        dialog.dismiss()
                        startActivity(
                            Intent(
                                requireContext(),
                                RouteListActivity::class.java
                            )
                        )
                    }.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_route_setting
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_address).setAdapter(adapter)
    }

    override fun viewLoaded() {
        debounceClick(requireView().findViewById<TextView>(R.id.tv_next)) {
            // Any pair with a missing start or end address stops the submit before the coordinates
            // are checked.
            for (addressPair in adapter.data) {
                if (addressPair.startAddress.isNullOrEmpty() || addressPair.endAddress.isNullOrEmpty()) {
                    ToastUtil.show("请先填写地址")
                    return@debounceClick
                }
            }
            // A coordinate of 360 marks an address whose details were not resolved
            for (addressPair in adapter.data) {
                if (addressPair.startLat == 360.0 || addressPair.startLng == 360.0 || addressPair.endLat == 360.0 || addressPair.endLng == 360.0) {
                    ToastUtil.show("未获取到地址详情")
                    return@debounceClick
                }
            }
            // This local shadows the address adapter field, which is why the address list below is
            // read through this.adapter.
            val adapter =
                requireView().findViewById<AutoCompleteTextView>(R.id.tv_start_time).adapter as TimeAdapter
            // The outcome comes back through the addRoutePlanData observer set up in bindData.
            routeViewModel.addDeliveryPlans(
                Converter.hourMinuteToTodaySeconds(adapter.getHour(), adapter.getMinute()),
                this.adapter.data
            )
        }
    }
}
