/*
 * Flow layout that shows entered tags as TagSearchView chips, followed by a single SearchEditText
 * for typing more. The tags list and the chip views are kept in step: addTag appends to both and
 * inserts the chip just before the edit text, and removeTag drops the string and its chip
 * together. Each change is reported to the optional OnTagChangeListener, and removeAllTag sends
 * one batch callback instead of one per tag.
 */
package com.privotia.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet

import com.google.android.material.internal.FlowLayout

import com.alrolix.baseutils.utils.ScreenUtil

/**
 * FlowLayout comes from the library's internal package, so its use is flagged as a restricted API.
 */
@SuppressLint("RestrictedApi")
class TagEditTextNew : FlowLayout {
    private val padding by lazy {
        ScreenUtil.getPxByDp(10)
    }
    private val tags = ArrayList<String>()
    private var listener: OnTagChangeListener? = null
    private val editText = SearchEditText(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        editText.hint = "添加更多城区"
        editText.textSize = 15f
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        // The same dp-based gap is used between rows and between chips.
        lineSpacing = padding
        itemSpacing = padding
        addView(editText, 0)
    }

    /**
     * Finds the matching chip by comparing against TagSearchView.getTag, which returns the full
     * tag string. When isCallBack is false, the per-tag callback is skipped.
     */
    private fun removeTag(sender: String, isCallBack: Boolean) {
        val childCount = childCount
        var index = -1
        // index of the last child view that shows this tag
        (0 until childCount)
            .filter {
                val view = getChildAt(it) as? TagSearchView
                view != null && TextUtils.equals(sender, view.tag)
            }
            .forEach { index = it }
        if (tags.contains(sender)) {
            tags.remove(sender)
        }
        if (index >= 0) {
            removeViewAt(index)
        }

        if (isCallBack) {
            listener?.onTagRemove(sender)
        }
    }

    fun addTag(tag: String) {
        tags.add(tag)
        TagSearchView(context).apply {
            setTag(tag)
            setCloseListener { closedTag ->
                removeTag(closedTag, true)
            }
            // childCount here is the layout's, so the chip goes before the last child and the edit
            // text stays at the end. Example: with only the edit text, childCount is 1 and the
            // chip is inserted at 0.
            addView(this, childCount - 1)
        }
        listener?.onTagAdd(tag)
    }

    fun getEditText(): SearchEditText = editText

    /**
     * Returns the backing list itself, so it reflects later additions and removals.
     */
    fun getTags(): List<String> = tags

    fun removeAllTag() {
        // Removes from a copy, because removeTag changes tags while the loop runs.
        val removeList = ArrayList<String>()
        removeList.addAll(tags)
        removeList.forEach { removeTag(it, false) }
        listener?.onTagRemoveList(removeList)
    }

    fun removeLast() {
        if (tags.isEmpty()) {
            return
        }
        removeTag(tags.last(), true)
    }

    fun setOnTagChangeListener(listener: OnTagChangeListener?) {
        this.listener = listener
    }

    interface OnTagChangeListener {
        fun onTagAdd(tag: String)
        fun onTagRemove(tag: String)
        fun onTagRemoveList(tags: List<String>)
    }
}
