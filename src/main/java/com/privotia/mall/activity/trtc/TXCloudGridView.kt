/*
 * Lays out remote video streams of a TRTC room over a full-size placeholder image.
 * onUserVideoAvailable creates one TXCloudVideoView per user id and starts its stream through
 * TRTCCloud, and it removes that view when the user leaves. After each change it passes the list
 * size to notifyLocation, which sets every slot's size and margins from this layout's measured
 * size. The order of list_child decides which view takes which slot, so a tap on a view reorders
 * the list before the layout is redone. onDestroy and onExitRoom release all the video views.
 */
package com.privotia.mall.activity.trtc

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.utils.ScreenUtil
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

class TXCloudGridView : FrameLayout, LifecycleObserver {
    /**
     * Video views in slot order: index 0 is the first slot, and from four views on, index 3 is the
     * large view. onUserVideoAvailable and onExitRoom change the list while holding its lock.
     */
    private var list_child: MutableList<TXCloudVideoView> = ArrayList()
    /**
     * The placeholder fills the whole layout, since -1 is MATCH_PARENT. onUserVideoAvailable makes
     * it visible when the list ends up empty and hides it otherwise.
     */
    private val tips_empty = ImageView(context).apply {
        visibility = View.INVISIBLE
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.mipmap.icon_live_pause)
        layoutParams = LayoutParams(-1, -1)
    }

    constructor(context: Context) : super(context) {
        addView(tips_empty)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(tips_empty)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(tips_empty)
    }

    /**
     * Replaces the child's params with new FrameLayout params, so its position is only the left
     * and top margins from this layout's top-left corner. Assigning layoutParams requests a new
     * layout.
     */
    private fun notifyView(view: View, width: Int, height: Int, left: Int, top: Int) {
        view.layoutParams = LayoutParams(width, height).apply {
            leftMargin = left
            topMargin = top
        }
    }

    /**
     * Sizes come from measuredWidth and measuredHeight, so before the first measure pass they are
     * all 0. Only the first four views are placed; any further views keep their earlier params.
     */
    fun notifyLocation(count: Int) {
        when (count) {
            in Int.MIN_VALUE..0 -> { // nothing to lay out
            }
            // One view gets 95dp of top padding, full width and a height of two thirds of the
            // width. For example, a width of 1080 gives a 1080x720 view.
            1 -> {
                setPadding(0, ScreenUtil.getPxByDp(95), 0, 0)
                val screenWidth = measuredWidth
                val screenHeight = screenWidth * 2 / 3
                notifyView(list_child[0], screenWidth, screenHeight, 0, 0)
            }
            // Two views are stacked, each full width and half the height. For example, 1080x1920
            // gives two 1080x960 views at top 0 and at top 960.
            2 -> {
                setPadding(0, 0, 0, 0)
                val screenWidth = measuredWidth
                val screenHeight = measuredHeight / 2
                notifyView(list_child[0], screenWidth, screenHeight, 0, 0)
                notifyView(list_child[1], screenWidth, screenHeight, 0, screenHeight)
            }
            // The first view spans the top half, and the other two share the bottom half side by
            // side. screenWidth / 2 * 2 drops an odd pixel, so a width of 1081 gives 1080.
            3 -> {
                setPadding(0, 0, 0, 0)
                val screenWidth = measuredWidth
                val screenHeight = measuredHeight
                notifyView(list_child[0], screenWidth / 2 * 2, screenHeight / 2, 0, 0)
                notifyView(list_child[1], screenWidth / 2, screenHeight / 2, 0, screenHeight / 2)
                notifyView(
                    list_child[2],
                    screenWidth / 2,
                    screenHeight / 2, screenWidth / 2, screenHeight / 2
                )
            }
            else -> { //>=4
                // Three cells sit in a row across the top, each a third of the width and two
                // thirds as tall as wide, with view 3 full width below them. For example, a width
                // of 1080 gives 360x240 cells and a 1080x720 view at top 240.
                setPadding(0, ScreenUtil.getPxByDp(95), 0, 0)
                val screenWidth = measuredWidth
                val smallScreenWidth = screenWidth * 2 / 3
                val cellWidth = measuredWidth / 3
                val cellHeight = cellWidth * 2 / 3
                notifyView(list_child[0], cellWidth, cellHeight, 0, 0)
                notifyView(list_child[1], cellWidth, cellHeight, cellWidth, 0)
                notifyView(list_child[2], cellWidth, cellHeight, cellWidth * 2, 0)
                notifyView(list_child[3], screenWidth, smallScreenWidth, 0, cellHeight)
            }
        }
    }

    /**
     * 页面销毁时，销毁播放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops every stream and empties the list. removeAllViews also detaches the placeholder.
        list_child.forEach {
            it.onDestroy()
        }
        list_child.clear()
        removeAllViews()
    }

    fun onExitRoom() {
        // Does the same cleanup as onDestroy but keeps the placeholder attached. The call to
        // notifyLocation(0) afterwards lays nothing out.
        synchronized(list_child) {
            list_child.forEach {
                it.onDestroy()
                removeView(it)
            }
            list_child.clear()
            notifyLocation(list_child.size)
        }
    }

    /**
     * 上麦用户状态更改回调
     * @param mTRTCCloud
     * @param userId
     * @param available  是否可用，用户是否上麦
     */

    fun onUserVideoAvailable(mTRTCCloud: TRTCCloud?, userId: String, available: Boolean) {
        synchronized(list_child) {
            if (available) {
                //开启连线的用户
                if (list_child.count { TextUtils.equals(userId, it.userId) } == 0) {//本地不存在
                    val child = TXCloudVideoView(context)
                    // A tap swaps the view into the large slot 3 when four or more are shown,
                    // otherwise into slot 0, then redoes the layout. An index of -1 means the view
                    // was removed before the tap arrived.
                    child.debounceClick {//点击视频时重新布局
                        val index = list_child.indexOf(child)
                        if (index != 3) {//非主画面
                            if (index >= 0) { //仍在列表中
                                if (list_child.size >= 4) {
                                    list_child[3] = list_child[index].also { list_child[index] = list_child[3] }
                                } else if (index > 0) {
                                    list_child[0] = list_child[index].also { list_child[index] = list_child[0] }
                                }
                                notifyLocation(list_child.size)
                            }
                        }
                    }
                    // With a null TRTCCloud the view is still added, but no stream is started on
                    // it.
                    mTRTCCloud?.startRemoteView(userId, child)
                    list_child.add(child)
                    addView(child)
                }
            } else {
                //断开连线的用户
                list_child.filter { TextUtils.equals(userId, it.userId) }.forEach {
                    it.onDestroy()
                    removeView(it)
                    list_child.remove(it)
                }
            }
            tips_empty.visibility = if (list_child.isEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // Runs after each add or remove so the slot sizes match the new count.
            notifyLocation(list_child.size)
        }
    }
}
