/*
 * Edits a list of vehicles, each with a start and an end address, and starts with one empty entry.
 * Each row's two autocomplete fields write a confirmed address and its coordinates back into the
 * row's RouteAddressDisplay. A footer button appends a new empty vehicle, and an ItemTouchHelper
 * lets a row be swiped away while more than one remains.
 */
package com.alrolix.merchant.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteAddressDisplay
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.util.ViewUtil

/**
 * 地址设置的adapter
 */
class RouteAddressSettingAdapter : BaseQuickAdapter<RouteAddressDisplay, BaseViewHolder>(R.layout.item_route_address_setting) {

    companion object {
        /**
         * 360 lies outside both the latitude range (±90) and the longitude range (±180), so it
         * marks a coordinate that was not confirmed.
         */
        const val ADDRESS_INVALID = 360.0
    }

    /**
     * This adapter is passed in so that swipes can remove entries from its data.
     */
    private val touchHelper: ItemTouchHelper by lazy { ItemTouchHelper(TouchCallback(this)) }

    init {
        addData(RouteAddressDisplay())
    }

    private fun setAddressChanged(
            addressTextView: AddressAutoCompleteTextView,
            address: String?,
            listener: (AddressAutoCompleteTextView.Address) -> Unit) {
        addressTextView.setText(address)
        addressTextView.setOnAddressChangeListener { listener(it) }
    }

    override fun convert(holder: BaseViewHolder, item: RouteAddressDisplay) {
        // A non-recyclable holder keeps its address fields from being reused for another vehicle's
        // data.
        holder.setIsRecyclable(false)
        // Titles follow the adapter position, so the third row reads 车辆3; this is why removals
        // refresh the rows after them.
        holder.setText(R.id.tv_title, "车辆" + (holder.adapterPosition + 1).toString())
        setAddressChanged(holder.getView(R.id.et_start_address), item.startAddress) {
            // 状态 4 时地址有效
            if (it.status == 4) {
                item.startAddress = it.address
                item.startLat = it.lat
                item.startLng = it.lng
            } else {
                item.startLat = ADDRESS_INVALID
                item.startLng = ADDRESS_INVALID
            }
        }
        setAddressChanged(holder.getView(R.id.et_end_address), item.endAddress) {
            if (it.status == 4) {
                item.endAddress = it.address
                item.endLat = it.lat
                item.endLng = it.lng
            } else {
                item.endLat = ADDRESS_INVALID
                item.endLng = ADDRESS_INVALID
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        touchHelper.attachToRecyclerView(recyclerView)
        // Checking for a footer stops a second add button from being created if the adapter is
        // attached again.
        if (!hasFooterLayout()) { // 如果没有footer
            val appendView = TextView(context)
            appendView.text = "+添加车辆"
            appendView.textSize = 17f
            appendView.gravity = Gravity.CENTER
            appendView.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimaryLight))
            appendView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = ViewUtil.dpToPx(context, 10)
            appendView.setPadding(padding, padding, padding, padding)
            appendView.setOnClickListener {
                addData(RouteAddressDisplay())
            }
            addFooterView(appendView)
        }
    }


    private class TouchCallback(private val baseQuickAdapter: BaseQuickAdapter<*, *>) : ItemTouchHelper.Callback() {

        // 是否为 Adapter 内部创建的视图类型
        private fun isViewCreateByAdapter(viewHolder: RecyclerView.ViewHolder): Boolean {
            return when (viewHolder.itemViewType) {
                // Rows with these view types are never swipeable; every other view type counts as
                // a vehicle row.
                268435729, 268436002, 268436275, 268436821 -> true
                else -> false
            }
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // With one entry or fewer, swiping is turned off, so the last vehicle cannot be swiped
            // away.
            val noSwipe = baseQuickAdapter.data.size <= 1
            return if (isViewCreateByAdapter(viewHolder) or noSwipe) makeMovementFlags(0, 0)
            else makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // -1 is RecyclerView's NO_POSITION, which means the holder is no longer bound to a
            // position.
            if (position != -1) {
                baseQuickAdapter.data.removeAt(position)
                baseQuickAdapter.notifyItemRemoved(position)
                // The rows after the removed one are rebound so their titles shift down. For
                // example, with 3 vehicles, swiping position 0 refreshes positions 0 and 1, which
                // become 车辆1 and 车辆2.
                baseQuickAdapter.notifyItemRangeChanged(position, baseQuickAdapter.data.size - position)
            }
        }

    }
}
