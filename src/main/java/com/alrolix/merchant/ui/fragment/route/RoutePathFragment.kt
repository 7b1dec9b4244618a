/*
 * Shows a row of radio buttons and swaps the child page below them to match the one picked: one
 * "all routes" button plus one button per route in the route plan detail from the shared view
 * model. Each time that detail arrives, the buttons and child pages are rebuilt and the "all
 * routes" page is selected. Child pages are added once and then hidden or shown, and
 * currentFragment records which one is visible. Route-plan changes from the view model are
 * republished on LiveDataBus under "ROUTE_PLAN_CHANGE".
 */
package com.alrolix.merchant.ui.fragment.route

import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RoutePathFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): RoutePathFragment {
            return RoutePathFragment()
        }
    }

    /**
     * The visible child page, compared by identity; it is reset to null on rebuild so switchPage
     * never tries to hide a page that has already been removed.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Scoped to the activity, so this fragment and RouteSettingFragment get the same
     * RouteGenerateViewModel instance and see each other's data.
     */
    private val routeViewModel by viewModels<RouteGenerateViewModel>({ requireActivity() })

    override fun bindData() {
        super.bindData()
        routeViewModel.routePlanDetailData.observe(this) {
            // Buttons are rebuilt only when the callback delivers a non-null display.
            LoadStatusHelper.waiting(it, requireActivity()) { display ->
                display?.apply { bindRouteButtons(routes) }
            }
        }
        routeViewModel.changeRoutePlanData.observe(this) {
            // Each change is forwarded to the bus as it arrives, so listeners elsewhere in the app
            // hear about it.
            LiveDataBus.publish("ROUTE_PLAN_CHANGE", it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_route_path
    }

    override fun initView() {

    }

    private fun bindRouteButtons(routes: List<RouteDetailDisplay.Route>) {
        // Old buttons are cleared before the empty check, so an empty list leaves no buttons and
        // returns before child pages are touched.
        requireView().findViewById<RadioGroup>(R.id.group_path).removeAllViews()
        if (routes.isEmpty()) return
        // Removes every child page from the previous build, so new pages are not stacked in the
        // container.
        val staleTransaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach { staleTransaction.remove(it) }
        staleTransaction.commit()
        currentFragment = null
        val routeAllButton =
            layoutInflater.inflate(
                R.layout.item_radio,
                requireView().findViewById<RadioGroup>(R.id.group_path),
                false
            ) as RadioButton
        // The "all routes" button gets id 0 and route i gets id i + 1, the same offset the index
        // lookup below relies on.
        routeAllButton.id = 0
        routeAllButton.text = "所有线路"
        requireView().findViewById<RadioGroup>(R.id.group_path).addView(routeAllButton)
        val routeAllFragment = RouteAllFragment()
        // For example, index 2 resolves to child 3, the third route button; clicking it switches
        // the page, and the row scrolls so the button is in view.
        routeAllFragment.setSelectPositionListener {
            // The first child is the "all routes" button, so route buttons are offset by one
            requireView().findViewById<RadioGroup>(R.id.group_path).getChildAt(it + 1)?.let {
                it.performClick()
                requireView().findViewById<HorizontalScrollView>(R.id.container_paths)
                    .smoothScrollTo(it.left, 0)
            }

        }
        routeAllButton.setOnClickListener {
            if (!isCurrentPage(routeAllFragment)) switchPage(routeAllFragment)
        }
        routes.forEachIndexed { index, route ->
            val routeButton =
                layoutInflater.inflate(
                    R.layout.item_radio,
                    requireView().findViewById<RadioGroup>(R.id.group_path),
                    false
                ) as RadioButton
            routeButton.id = index + 1
            routeButton.text = route.display
            requireView().findViewById<RadioGroup>(R.id.group_path).addView(routeButton)
            // Each route gets its own page for this build; the route is set on click, just before
            // the page is shown.
            val routeFragment = RouteSingleFragment()
            routeButton.setOnClickListener {
                if (!isCurrentPage(routeFragment)) {
                    routeFragment.setRoute(route)
                    switchPage(routeFragment)
                }
            }
        }
        // Selects "all routes" by default; performClick both checks the radio button and runs its
        // click listener.
        routeAllButton.performClick()

    }

    private fun isCurrentPage(fragment: BaseFragment): Boolean {
        return currentFragment == fragment
    }

    private fun switchPage(fragment: BaseFragment) {
        if (isCurrentPage(fragment)) return
        val transaction = childFragmentManager.beginTransaction()
        // A page is added only on its first display and is then only hidden or shown, so its state
        // survives switching.
        if (!fragment.isAdded) {
            transaction.add(R.id.container_fragment, fragment)
        }
        currentFragment?.apply { transaction.hide(this) }
        transaction.show(fragment)
        transaction.commit()
        // Updated right away, even though commit applies the transaction later.
        currentFragment = fragment
    }
}
