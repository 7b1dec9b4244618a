/*
 * Shows a three-level nested list of addresses, then consignees, then parcels. Each address row
 * gets a ConsigneeAdapter in its RecyclerView, and each consignee row gets a ParcelAdapter. All
 * nested lists at one level share one view pool. The nested adapters are inner classes, so their
 * clicks forward to listener fields held by this outer adapter. Those fields are read at click
 * time, so a listener set through the setters after binding still takes effect.
 */
package com.alrolix.merchant.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailConsigneeDisplay
import com.alrolix.merchant.ui.weight.ParcelImagesView

class RouteDetailAdapter :
    BaseQuickAdapter<RouteTaskDetailAddressDisplay, BaseViewHolder>(R.layout.item_route_detail) {
    /**
     * Receives the clicked child view's id (call, message or pick-complete) plus the consignee. It
     * is shared by every nested ConsigneeAdapter.
     */
    private var onConsigneeItemClickListener: ((id: Int, item: RouteTaskDetailConsigneeDisplay) -> Unit)? =
        null
    private var onParcelItemClickListener: ((item: PickTaskDetail.TaskParcel) -> Unit)? = null
    private var onParcelItemChildClickListener: ((v: View, item: PickTaskDetail.TaskParcel) -> Unit)? =
        null
    private var onParcelItemImagesLongClickListener: ((position: Int, item: PickTaskDetail.TaskParcel) -> Unit)? =
        null

    /**
     * Shared by all nested consignee lists, so recycled consignee rows can move between address
     * rows. parcelViewPool does the same one level down.
     */
    private val consigneeViewPool = RecyclerView.RecycledViewPool()
    private val parcelViewPool = RecyclerView.RecycledViewPool()

    /**
     * Registers the navigation and delivery buttons so the base adapter's item child click
     * listener, set by the caller, fires for them.
     */
    init {
        addChildClickViewIds(R.id.iv_navigation, R.id.btn_delivery)
    }

    override fun convert(holder: BaseViewHolder, item: RouteTaskDetailAddressDisplay) {
        // The index is 1-based from the holder position; for example, adapter position 0 shows 1.
        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tv_address, item.address)
        val parcelCount = item.parcelCount
        // The summary line is gone when there are 0 or 1 parcels and shows only for 2 or more.
        holder.setGone(R.id.tv_tips, parcelCount <= 1)
        holder.setText(
            R.id.tv_tips,
            "共包含 ${item.consignees.size} 个收货人，${parcelCount} 个包裹"
        )
        // The delivery button shows only when the first consignee's status, as text, equals "0".
        // An empty consignee list or a null status gives null, which TextUtils.equals treats as
        // unequal, so the button is hidden.
        holder.setGone(
            R.id.btn_delivery,
            !TextUtils.equals(item.consignees.firstOrNull()?.status?.toString(), "0")
        )

        val consigneeRecyclerView = holder.getView<RecyclerView>(R.id.rv_consignee)
        // The nested adapter is created only on the first bind of this row view. Recycled rows
        // keep it and only receive new data through setList.
        if (consigneeRecyclerView.adapter == null) {
            consigneeRecyclerView.setRecycledViewPool(consigneeViewPool)
            consigneeRecyclerView.adapter = ConsigneeAdapter()
        }
        val consigneeAdapter = consigneeRecyclerView.adapter as ConsigneeAdapter
        consigneeAdapter.setList(item.consignees)
    }

    /**
     * Each setter replaces the stored listener; passing null stops that event from being
     * forwarded.
     */
    fun setOnConsigneeItemClickListener(listener: ((id: Int, item: RouteTaskDetailConsigneeDisplay) -> Unit)?) {
        this.onConsigneeItemClickListener = listener
    }

    fun setOnParcelItemClickListener(listener: ((item: PickTaskDetail.TaskParcel) -> Unit)?) {
        this.onParcelItemClickListener = listener
    }

    fun setOnParcelItemChildClickListener(listener: ((v: View, item: PickTaskDetail.TaskParcel) -> Unit)?) {
        this.onParcelItemChildClickListener = listener
    }

    fun setOnParcelItemImagesLongClickListener(listener: ((position: Int, item: PickTaskDetail.TaskParcel) -> Unit)?) {
        this.onParcelItemImagesLongClickListener = listener
    }

    inner class ConsigneeAdapter :
        BaseQuickAdapter<RouteTaskDetailConsigneeDisplay, BaseViewHolder>(R.layout.item_route_detail_consignee) {
        init {
            addChildClickViewIds(R.id.tv_call, R.id.tv_message, R.id.tv_pick_complete)
            // The position is within this nested adapter, so getItem resolves the consignee inside
            // the current address row, not by the outer row position.
            setOnItemChildClickListener { _, view, position ->
                onConsigneeItemClickListener?.invoke(view.id, getItem(position))
            }
        }

        override fun convert(holder: BaseViewHolder, item: RouteTaskDetailConsigneeDisplay) {
            // Opacity is full only for status 2 and 0.4 otherwise. Status 1 hides this button and
            // shows tv_done_pick instead, so exactly one of the two views is visible.
            holder.getView<View>(R.id.tv_pick_complete)?.alpha =
                if (item.status == 2) 1f else 0.4f
            holder.setGone(R.id.tv_pick_complete, item.status == 1)
            holder.setGone(R.id.tv_done_pick, item.status != 1)

            val parcelRecyclerView = holder.getView<RecyclerView>(R.id.rv_parcel)
            if (parcelRecyclerView.adapter == null) {
                parcelRecyclerView.setRecycledViewPool(parcelViewPool)
                parcelRecyclerView.adapter = ParcelAdapter().apply {
                    // Re-applies the child click listener installed in ParcelAdapter's init
                    setOnItemChildClickListener(getOnItemChildClickListener())
                }
            }
            val parcelAdapter = parcelRecyclerView.adapter as ParcelAdapter
            parcelAdapter.setList(item.parcels)
        }
    }

    inner class ParcelAdapter :
        BaseQuickAdapter<PickTaskDetail.TaskParcel, BaseViewHolder>(R.layout.item_route_detail_parcel) {
        init {
            addChildClickViewIds(R.id.btn_images_add)
            // A tap anywhere on the parcel row reports just the parcel.
            setOnItemClickListener { _, _, position ->
                onParcelItemClickListener?.invoke(getItem(position))
            }
            // Only btn_images_add is registered as a child click target here, so this forwards the
            // tapped view and its parcel.
            setOnItemChildClickListener { _, view, position ->
                onParcelItemChildClickListener?.invoke(view, getItem(position))
            }
        }

        override fun convert(holder: BaseViewHolder, item: PickTaskDetail.TaskParcel) {
            holder.setText(R.id.tv_label, item.tag)
            // Text fields are passed through TextUtils.htmlEncode before being placed in the
            // markup, so characters such as < or & appear literally instead of being parsed.
            holder.setText(
                R.id.tv_parcel_id,
                Html.fromHtml("包裹ID：<font color='#18202C'>${TextUtils.htmlEncode(item.name.toString())}</font>")
            )
            holder.setText(
                R.id.tv_parcel_user,
                Html.fromHtml("收货人：<font color='#18202C'>${TextUtils.htmlEncode(item.nickname.toString())}</font>")
            )
            holder.setText(
                R.id.tv_goods_count,
                Html.fromHtml("商品数：<font color='#18202C'>${item.quantity}</font>")
            )
            holder.setText(
                R.id.tv_parcel_phone,
                Html.fromHtml("电  话：<font color='#18202C'>${TextUtils.htmlEncode(item.mobile.toString())}</font>")
            )

            val userNote = item.note
            // Each note view hides when its note is null or empty. layout_note below hides the
            // whole block only when all three notes are.
            holder.setGone(R.id.tv_user_note, userNote.isNullOrEmpty())
            holder.setText(R.id.tv_user_note, "买家备注 ：" + item.note)

            val merchantNote = item.merchantNote
            holder.setGone(R.id.tv_merchant_note, merchantNote.isNullOrEmpty())
            holder.setText(R.id.tv_merchant_note, "商家备注 ：" + item.merchantNote)

            val deliveryNote = item.deliveryNote
            holder.setGone(R.id.tv_delivery_note, deliveryNote.isNullOrEmpty())
            holder.setText(R.id.tv_delivery_note, "配送备注 ：" + item.deliveryNote)

            holder.setGone(R.id.iv_done, item.status != 1)

            holder.setGone(
                R.id.layout_note,
                userNote.isNullOrEmpty() && merchantNote.isNullOrEmpty() && deliveryNote.isNullOrEmpty()
            )
            // The standalone add button shows only while the parcel has no images.
            holder.setGone(R.id.btn_images_add, !item.images.isNullOrEmpty())

            // These listeners are set on every bind so they capture the current item. A recycled
            // row would otherwise report the parcel it showed before.
            holder.getView<ParcelImagesView>(R.id.item_parcelImagesView)?.apply {
                setData(item.images)
                setAddListener {
                    // An add tap inside ParcelImagesView is reported with the btn_images_add view,
                    // so the caller can treat it like a tap on the standalone button.
                    onParcelItemChildClickListener?.invoke(
                        holder.getView(R.id.btn_images_add),
                        item
                    )
                }
                setImagesLongListener { position ->
                    onParcelItemImagesLongClickListener?.invoke(position, item)
                }
            }
        }
    }
}
