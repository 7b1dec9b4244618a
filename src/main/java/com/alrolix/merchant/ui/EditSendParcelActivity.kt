/*
 * Reuses the AddSendParcelActivity form to edit an existing parcel passed in the "PARCEL_DATA"
 * extra. initData first lets the parent set up, then fills every field from that parcel and keeps
 * its id. onSave reads all fields back and sends them with the "SEND_ID" extra and the kept id to
 * updateParcel. The result is published on "SEND_DETAIL" before the screen closes.
 */
package com.alrolix.merchant.ui

import android.widget.EditText
import android.widget.LinearLayout
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.utils.ToastUtil

class EditSendParcelActivity: AddSendParcelActivity() {

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("编辑包裹")
    }

    /**
     * Stays 0 when no parcel extra was given, and that 0 is then what onSave sends.
     */
    private var parcelId = 0

    override fun initData() {
        // Runs before the fields are filled, so these values replace whatever the parent put in
        // them.
        super.initData()
        // Without a parcel extra, the fields keep the parent's state.
        val parcel = intent.getParcelableExtra<Parcel>("PARCEL_DATA") ?: return
        parcelId = parcel.id
        findViewById<EditText>(R.id.et_parcel_id).setText(parcel.ref)
        findViewById<EditText>(R.id.et_parcel_label).setText(parcel.label)
        // The count is an Int on Parcel and is shown as text; onSave sends it back as the raw
        // field string.
        findViewById<EditText>(R.id.et_goods_count).setText(parcel.productCount.toString())
        findViewById<EditText>(R.id.et_consignee).setText(parcel.address.consignee)
        findViewById<EditText>(R.id.et_phone).setText(parcel.address.phone)
        findViewById<EditText>(R.id.et_postcode).setText(parcel.address.postcode)
        findViewById<EditText>(R.id.et_note).setText(parcel.address.note)
        findViewById<AddressAutoCompleteTextView>(R.id.et_address).setAddress(parcel.address.address)
    }

    override fun initListener() {
        super.initListener()
        val view = findViewById<LinearLayout>(R.id.view_root)
        view.isFocusableInTouchMode = true
        view.isFocusable = true
        // Making the root focusable and giving it focus keeps the first text field from taking
        // focus when the screen opens.
        view.requestFocus()
    }


    override fun onSave() {
        hideSoftInput()
        // If "SEND_ID" is missing, save stops here silently, before the address check runs.
        val sendId = intent.getStringExtra("SEND_ID") ?: return
        val addressData = findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail() ?: return ToastUtil.show("请输入地址")
        // Arguments are positional, so their order must match updateParcel's parameters.
        viewModel.updateParcel(
            sendId,
            parcelId,
            findViewById<EditText>(R.id.et_parcel_id).text.toString(),
            findViewById<EditText>(R.id.et_parcel_label).text.toString(),
            findViewById<EditText>(R.id.et_goods_count).text.toString(),
            findViewById<EditText>(R.id.et_consignee).text.toString(),
            addressData.address,
            addressData.lat,
            addressData.lng,
            addressData.placeId,
            findViewById<EditText>(R.id.et_phone).text.toString(),
            findViewById<EditText>(R.id.et_postcode).text.toString(),
            findViewById<EditText>(R.id.et_note).text.toString()
        ).observe(this){
            LoadStatusHelper.saving(it, this, {
                // The lambda's it is the save result, not the outer status value it shadows, and
                // it is published on "SEND_DETAIL".
                LiveDataBus.publish("SEND_DETAIL",it)
                finish()
            })
        }
    }
}
