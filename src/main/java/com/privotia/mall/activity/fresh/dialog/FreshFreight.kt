/*
 * Bottom dialog explaining a store's freight, built from the FreshDealerBean passed through
 * arguments. It shows the formatted base freight, then lists each non-empty tip on its own line,
 * adding a self-pickup line when the store has any pickup type. When no line results, the content
 * view is hidden.
 */
package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils

/**
 * 店铺运费说明：the store's base freight and its delivery/pickup tips.
 */
class FreshFreight : DialogFragment() {

    companion object {
        fun newInstance(bean: FreshDealerBean): FreshFreight {
            return FreshFreight().apply {
                arguments = Bundle().apply { putSerializable("bean", bean) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fresh_freight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bean yields null here; every later use goes through ?., so the dialog still
        // opens, with an empty, hidden content area.
        val bean = arguments?.getSerializable("bean") as? FreshDealerBean
        view.findViewById<TextView>(R.id.tv_freight).text =
            String.format("基础运费：%s", FreshPriceUtils.formatPrice(bean?.defaultFreight))
        val lines = mutableListOf<String>()
        bean?.tips?.filter { it.isNotEmpty() }?.let { lines.addAll(it) }
        if (bean?.pickupTypes?.isNotEmpty() == true) {
            lines.add("支持到店自提")
        }
        view.findViewById<TextView>(R.id.tv_content).apply {
            // Example: tips ["A", ""] and one pickup type give two lines, "A" and 支持到店自提; the
            // empty tip is dropped by the filter above.
            text = lines.joinToString("\n")
            visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
