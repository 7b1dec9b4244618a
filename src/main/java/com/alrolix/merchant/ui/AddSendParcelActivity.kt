/*
 * Collects a parcel form, requires an address, and sends every field to the view model's
 * addParcel; the saved detail from the observed result is published on the event bus under
 * SEND_DETAIL and the screen closes. The class and onSave are open so subclasses can change the
 * save step.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.activity.viewModels
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.SendParcelViewModel
import kotlinx.android.synthetic.main.activity_add_send_parcel.*

open class AddSendParcelActivity : BaseActivity() {
    // Protected so that subclasses overriding onSave can call the same view model.
    protected val viewModel by viewModels<SendParcelViewModel>()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("新增包裹")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_send_parcel
    }

    override fun initListener() {
        super.initListener()

        et_parcel_id.setFocusable(true)
        et_parcel_id.requestFocus()

        debounceClick(tv_city) {
            startActivity(Intent(this, CityActivity::class.java))
        }
        debounceClick(tv_save) {
            onSave()
        }
    }

    protected open fun onSave() {
        hideSoftInput()

        // Without a SEND_ID extra, saving quietly does nothing: no toast and no request.
        val sendId = intent.getStringExtra("SEND_ID") ?: return
        // Only the address is checked here; every other field is passed as its raw text, which may
        // be empty.
        if (et_address.getAddressDetail() == null) {
            ToastUtil.show("请输入地址")
            return
        }
        viewModel
            .addParcel(
                sendId,
                et_parcel_id.text.toString(),
                et_parcel_label.text.toString(),
                et_goods_count.text.toString(),
                et_consignee.text.toString(),
                et_address.getAddressDetail()!!.address,
                et_address.getAddressDetail()!!.lat,
                et_address.getAddressDetail()!!.lng,
                et_address.getAddressDetail()!!.placeId,
                et_phone.text.toString(),
                et_postcode.text.toString(),
                et_note.text.toString()
            )
            .observe(this@AddSendParcelActivity) {
                // The callback receives the saved detail; it is published before finish so
                // listeners on SEND_DETAIL get it as the screen closes.
                LoadStatusHelper.saving(it, this) { detail ->
                    LiveDataBus.publish("SEND_DETAIL", detail)
                    finish()
                }
            }
    }

    override fun initView() {}
}
