/*
 * Time picker panel that inflates an hour wheel, a minute wheel and confirm and cancel buttons,
 * then fills the wheels with zero-padded labels. Callers set or read the selection through hour
 * and minute, which map to wheel indexes. The chosen labels arrive through OnWheelTimeListener,
 * and cancelling is reported through OnCancelListener.
 */
package com.alrolix.merchant.ui.weight.wheel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.alrolix.merchant.R

class WheelTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr : Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {

    private var onCancelListener: OnCancelListener? = null
    private var onWheelTimeListener: OnWheelTimeListener? = null

    /**
     * Index and hour value coincide because the entries run "00" to "23" in order, e.g. index 7 is
     * "07"; minute works the same over "00" to "59".
     */
    var hour : Int
        get() = findViewById<WheelView>(R.id.wheel_hour).currentIndex
        set(value) {
            findViewById<WheelView>(R.id.wheel_hour).currentIndex = value
        }

    var minute : Int
        get() = findViewById<WheelView>(R.id.wheel_minute).currentIndex
        set(value) {
            findViewById<WheelView>(R.id.wheel_minute).currentIndex = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_wheel_time,this,true)
        val hours = mutableListOf<String>()
        repeat(24){
            hours.add(convertNumber(it))
        }
        findViewById<WheelView>(R.id.wheel_hour).setEntries(hours)

        hours.clear()

        repeat(60){
            hours.add(convertNumber(it))
        }
        findViewById<WheelView>(R.id.wheel_minute).setEntries(hours)

        // Does nothing when no selection listener is set; otherwise it calls forceFinished(true)
        // on each wheel's m, then passes the current item labels rather than indexes.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onWheelTimeListener?.run {
                findViewById<WheelView>(R.id.wheel_hour).m.forceFinished(true)
                findViewById<WheelView>(R.id.wheel_minute).m.forceFinished(true)
                onSelection(findViewById<WheelView>(R.id.wheel_hour).currentItem,findViewById<WheelView>(R.id.wheel_minute).currentItem)
            }
        }

        // Calls reset on each wheel's m even when no cancel listener is set.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<WheelView>(R.id.wheel_hour).m.reset()
            findViewById<WheelView>(R.id.wheel_minute).m.reset()
            onCancelListener?.onCancel()
        }

        // An empty click listener makes the panel clickable, so taps on its background are
        // consumed instead of reaching views behind it.
        setOnClickListener { }
    }

    /**
     * Pads single digits to two characters, e.g. 5 gives "05" and 12 stays "12".
     */
    private fun convertNumber(number : Int) : String = if (number > 9) "$number" else "0$number"

    fun setOnCancelListener(onCancelListener : OnCancelListener?) {
        this.onCancelListener = onCancelListener
    }

    fun setOnWheelTimeListener(onWheelTimeListener : OnWheelTimeListener?) {
        this.onWheelTimeListener = onWheelTimeListener
    }

    interface OnCancelListener {
        fun onCancel()
    }

    interface OnWheelTimeListener {
        fun onSelection(hour: CharSequence,minute: CharSequence)
    }
}
