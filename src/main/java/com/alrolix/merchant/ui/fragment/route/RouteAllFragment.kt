/*
 * Lists the planned routes from the shared view model's detail data and lets the user pick a route
 * or assign riders to it. Tapping an item passes its position to a listener that the host sets.
 * Tapping the assignee view opens a selection dialog whose rider list comes from the view model
 * and starts with the route's current assignees selected. Confirming sends that route and the
 * chosen IDs to actionDeliverTask.
 */
package com.alrolix.merchant.ui.fragment.route

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.AssigneeUserAdapter
import com.alrolix.merchant.ui.adapter.RouteAllAdapter
import com.alrolix.merchant.ui.dialog.SelectionDialog
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RouteAllFragment :BaseFragment() {

    private val routeViewModel by viewModels<RouteGenerateViewModel>({requireActivity()})

    private val adapter = RouteAllAdapter()

    /**
     * Stays null until setSelectPositionListener is called, and item taps do nothing while it is
     * null.
     */
    private var onSelectPositionListener: ((position:Int) -> Unit)? = null

    override fun bindData() {
        routeViewModel.routePlanDetailData.observe(this){
            // Only Success updates the list. Other states, and a Success with null data, leave the
            // previous rows in place.
            when(it){
                is Resource.Success ->{
                    it.data?.let {display->
                        adapter.setList(display.routes)
                    }
                }
            }
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_route).adapter = adapter
    }

    override fun viewLoaded() {
        super.viewLoaded()

        // Child clicks reach the listener only for view IDs registered here, so tv_assignee must
        // be added for the assignee tap to work.
        adapter.addChildClickViewIds(R.id.tv_assignee)
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.tv_assignee ->{
                    consigneeAction(adapter.getItem(position))
                }
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            onSelectPositionListener?.invoke(position)
        }
    }

    /**
     * Receives the route at the tapped position. The rider group is shown and the progress bar
     * hidden only once a Success arrives.
     */
    private fun consigneeAction(route:RouteDetailDisplay.Route){
        val consigneeDialog = SelectionDialog(requireContext())
            .setSelectionLayout(R.layout.dialog_selection_rider)
            .setRecyclerView(R.id.rv_rider)
            .setAdapter(AssigneeUserAdapter())
            .setDismissId(R.id.tv_cancel)
            .setConfirmId(R.id.tv_confirm)
        consigneeDialog.show()

        // This observer is tied to the fragment's lifecycle, not the dialog's, so it outlives the
        // dialog until the next tap replaces it, which is why closed dialogs are filtered below.
        val riders = routeViewModel.getRiders()
        riders.removeObservers(this)
        riders.observe(this){

            // ignore rider updates once the dialog has been closed
            if(!consigneeDialog.isShowing)return@observe

            when(it){
                is Resource.Success ->{

                    consigneeDialog.findViewById<View>(R.id.group_rider).visibility = View.VISIBLE
                    consigneeDialog.findViewById<View>(R.id.progress_bar).visibility = View.GONE

                    consigneeDialog.setItems(it.data)

                    // The full rider list is set first and the route's assignees are marked
                    // afterwards, so a route with no assignee opens with nothing selected.
                    consigneeDialog.setSelectionItems(route.assignee?.users ?: emptyList())

                    consigneeDialog.setConfirmListener {

                        // The listener argument is treated as the dialog itself, which is where
                        // the selected rider IDs are read from.
                        val dialog = it as SelectionDialog

                        val selectedRiders = dialog.getSelectedIds()

                        routeViewModel.actionDeliverTask(route,selectedRiders)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_route_all
    }

    /**
     * Passing null clears the listener, and later item taps are ignored.
     */
    fun setSelectPositionListener(listener:((position:Int) -> Unit)?){
        this.onSelectPositionListener = listener
    }
}
