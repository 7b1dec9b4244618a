/*
 * Keeps at most one CountDownTimer, because setData cancels the running timer before starting
 * another, so a repeated call restarts the count. onDestroy runs only after the view has been
 * added as an observer to a lifecycle, which the caller must do.
 */
package com.privotia.mall.activity.fresh.anim

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 特价/团购倒计时: shows the seconds left as "d天 HH:mm:ss" (days only when there are any),
 * ticking each second, and tells the listener when it reaches 0. Stops with its lifecycle owner.
 */
class SpecialCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), LifecycleObserver {

    interface CountDownListener {
        fun onCountDownFinish()
    }

    private var listener: CountDownListener? = null
    private var timer: CountDownTimer? = null

    fun setListener(listener: CountDownListener?) {
        this.listener = listener
    }

    /**[countDown]: seconds left*/
    fun setData(countDown: Long) {
        timer?.cancel()
        timer = null
        // Zero or negative input shows 00:00:00 with no timer and no listener call.
        if (countDown <= 0) {
            text = format(0)
            return
        }
        text = format(countDown)
        timer = object : CountDownTimer(countDown * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds, because ticks arrive slightly under them: 4500 ms
                // shows as 5 seconds.
                text = format((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                text = format(0)
                timer = null
                listener?.onCountDownFinish()
            }
        }.start()
    }

    private fun format(seconds: Long): String {
        // For example, 90061 seconds gives 1 day and 3661 seconds left, shown as 1天 01:01:01,
        // while 3599 seconds shows as 00:59:59.
        val days = seconds / 86400
        val time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
        return if (days > 0) String.format("%d天 %s", days, time) else time
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        timer?.cancel()
        timer = null
    }
}
