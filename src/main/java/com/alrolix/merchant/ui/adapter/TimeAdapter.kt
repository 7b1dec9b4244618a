/*
 * Supplies one row, shown as a WheelTimeView time picker, to an Android AdapterView, and keeps the
 * chosen hour and minute. setHour and setMinute store the values and push them into the wheel once
 * it exists, and getView copies the stored values back into the wheel on every call. Turning the
 * wheel writes the new values back and fires an item click on position 0 of the parent
 * AdapterView, so listeners there see the pick. getItem formats the current time as hour and
 * minute joined by a colon, and the filter never changes the single row.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import com.alrolix.merchant.ui.weight.wheel.WheelTimeView
import com.alrolix.merchant.util.Format

class TimeAdapter() : BaseAdapter(), Filterable {

    private var hour: Int = 0

    private var minute: Int = 0

    /**
     * Created lazily by the first getView and reused after that, so one wheel serves every call.
     */
    private var wheelTimeView: WheelTimeView? = null
    private var onCancelListener: WheelTimeView.OnCancelListener? = null
    private val filterDelegate = lazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults()

            // 只有一个固定条目，不做过滤
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            }
        }
    }
    private fun filterImpl() = filterDelegate.value

    fun getHour(): Int {
        return hour
    }

    fun getMinute(): Int {
        return minute
    }

    fun setHour(newHour: Int) {
        hour = newHour
        wheelTimeView?.hour = newHour
    }

    fun setMinute(newMinute: Int) {
        minute = newMinute
        wheelTimeView?.minute = newMinute
    }

    /**
     * The listener reaches the wheel only when the wheel is created, so it must be set before the
     * first getView.
     */
    fun setOnCancelListener(listener: WheelTimeView.OnCancelListener) {
        onCancelListener = listener
    }

    /**
     * Exactly one row always exists, whatever the position.
     */
    override fun getCount(): Int {
        return 1
    }

    /**
     * The position is ignored. With hour 9 and minute 5 the result is Format.number(9) + ":" +
     * Format.number(5).
     */
    override fun getItem(position: Int): String {
        return Format.number(hour) + ":" + Format.number(minute)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (wheelTimeView == null) {
            wheelTimeView = WheelTimeView(parent.context).apply {
                setOnWheelTimeListener(object : WheelTimeView.OnWheelTimeListener {
                    override fun onSelection(h: CharSequence, m: CharSequence) {
                        this@TimeAdapter.hour = this@apply.hour
                        this@TimeAdapter.minute = this@apply.minute
                        // The click is reported only when the parent is an AdapterView, using
                        // position 0 and its id 0.
                        if (parent is AdapterView<*>) {
                            parent.performItemClick(
                                convertView, 0, getItemId(0)
                            )
                        }
                    }
                })
                setOnCancelListener(this@TimeAdapter.onCancelListener)
            }
        }

        // Copies the adapter's stored time into the wheel on each call, so values set before the
        // wheel existed still appear.
        wheelTimeView!!.apply {
            hour = this@TimeAdapter.hour
            minute = this@TimeAdapter.minute
        }

        // A non-null convertView is returned as it is, and the wheel is returned only when there
        // is none.
        return convertView ?: wheelTimeView!!
    }

    override fun getFilter(): Filter {
        return filterImpl()
    }

}
