/*
 * A bottom sheet dialog that lists the cart lines of one goods item and reports the user's choice
 * through SukListener. newInstance packs the goods and the cart into the arguments. onViewCreated
 * reads them back, keeps the cart lines whose product id matches the goods id, and hands them to
 * the list adapter. Tapping a line passes that line to the listener, and the confirm button passes
 * null. Each choice and the close button dismiss the dialog. The listener must be set with
 * setOnSukListener before a tap, or the choice reaches no one.
 */
package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshSukSelectAdapter
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.pulltorefresh.MyRecyclerView

/**
 * 购物车中已有的规格：lists the cart lines of the goods; picking one changes that line, "选择其他规格"
 * (onSuk(null)) starts a new one.
 */
class FreshSukSelect : DialogFragment() {

    interface SukListener {
        /**
         * A null line means no existing cart line was chosen; the confirm button sends it.
         */
        fun onSuk(line: FreshShopCarBean.Line?)
    }

    companion object {
        /**
         * Both beans go in as Serializable under "bean" and "cartBean", the keys onViewCreated
         * reads back, and either may be null.
         */
        fun newInstance(bean: FreshGoodsBean?, cartBean: FreshShopCarBean?): FreshSukSelect {
            return FreshSukSelect().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putSerializable("cartBean", cartBean)
                }
            }
        }
    }

    private var listener: SukListener? = null

    fun setOnSukListener(listener: SukListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fresh_suk_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = arguments?.getSerializable("bean") as? FreshGoodsBean
        val cartBean = arguments?.getSerializable("cartBean") as? FreshShopCarBean
        // A missing cart or line list gives an empty list rather than null, so the adapter always
        // gets a list.
        val lines = cartBean?.lines?.filter { TextUtils.equals(it.product?.id, bean?.id) }?.toMutableList() ?: mutableListOf()
        view.findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setVertical()
            adapter = FreshSukSelectAdapter(lines).apply {
                setOnItemClickListener { _, _, position ->
                    listener?.onSuk(data[position])
                    // dismissAllowingStateLoss still closes the dialog if the host has already
                    // saved its state.
                    dismissAllowingStateLoss()
                }
            }
        }
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            listener?.onSuk(null)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // This is set in onStart, once the dialog's window exists, so the sheet spans the
            // screen width, wraps its content and sits at the bottom edge.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
