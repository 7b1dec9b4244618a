/*
 * A horizontal bar of three equal-width tabs, sort, zone and category, kept in insertion order in
 * a map keyed by filter type. Each tab shows its label, or the name of its picked option kept in
 * the view tag, followed by an up or down arrow. A tab turns green while it is expanded or holds a
 * value. A tap collapses any other expanded tab, flips its own state and reports each change to
 * the listener as (type, expanded), so the host can show or hide the matching popup. refreshData
 * writes a picked option back into its tab.
 */
package com.privotia.mall.activity.fresh.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.VoucherFilterBean
import com.alrolix.baseutils.BaseApplication

/**
 * 代金券筛选栏：排序、商圈、分类 tabs. A tap expands its tab (the others collapse) and tells the
 * listener whether its popup should show; a picked option becomes the tab's label and value, an
 * option picked again (unselected) resets the tab.
 */
class VoucherFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private class Tab(val view: TextView, val label: String) {
        /**
         * This is the picked option's id, or null while the tab has no filter.
         */
        var value: String? = null
        var expanded = false
    }

    private val tabs = linkedMapOf<VoucherFilterBean.TYPE, Tab>()
    private var listener: ((VoucherFilterBean.TYPE, Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
        addTab(VoucherFilterBean.TYPE.SORT, "综合排序")
        addTab(VoucherFilterBean.TYPE.ZONE, "商圈")
        addTab(VoucherFilterBean.TYPE.CATEGORY, "分类")
    }

    private fun addTab(type: VoucherFilterBean.TYPE, label: String) {
        val view = TextView(context)
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // 44dp converted to pixels with the screen density.
        view.minHeight = (44 * resources.displayMetrics.density).toInt()
        addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val tab = Tab(view, label)
        tabs[type] = tab
        view.setOnClickListener {
            val show = !tab.expanded
            // Other tabs are collapsed and reported before this one, so the host hears them close
            // before this tab's change.
            tabs.forEach { (otherType, other) ->
                if (otherType != type && other.expanded) {
                    other.expanded = false
                    listener?.invoke(otherType, false)
                    draw(other)
                }
            }
            expand(type, show)
            listener?.invoke(type, show)
        }
        draw(tab)
    }

    private fun draw(tab: Tab) {
        // The view tag holds the picked option's name; a tag that is not a String falls back to
        // the label.
        tab.view.text = String.format("%s %s", tab.view.tag as? String ?: tab.label, if (tab.expanded) "▲" else "▼")
        tab.view.setTextColor(BaseApplication.getResColor(
            if (tab.expanded || tab.value != null) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
    }

    fun setListener(listener: (VoucherFilterBean.TYPE, Boolean) -> Unit) {
        this.listener = listener
    }

    fun getValue(type: VoucherFilterBean.TYPE): String? = tabs[type]?.value

    fun expand(type: VoucherFilterBean.TYPE, isExpand: Boolean) {
        val tab = tabs[type] ?: return
        tab.expanded = isExpand
        draw(tab)
    }

    fun refreshData(type: VoucherFilterBean.TYPE, bean: FreshCategoryBean) {
        val tab = tabs[type] ?: return
        // An option that arrives unselected, after being picked again in its popup, resets the tab
        // to its label with no value.
        if (bean.isSelect) {
            tab.value = bean.id
            tab.view.tag = bean.name
        } else {
            tab.value = null
            tab.view.tag = null
        }
        draw(tab)
    }

    fun hideCategoryView() {
        tabs[VoucherFilterBean.TYPE.CATEGORY]?.view?.visibility = View.GONE
    }
}
