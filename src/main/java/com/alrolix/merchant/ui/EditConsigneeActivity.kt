/*
 * Lets the user edit the consignee, phone and address of the parcel held in
 * EditConsigneeViewModel. initData copies that parcel's address into the form. The save button
 * runs onSave, which reads the form back and sends it through the view model's updateAddress. The
 * returned detail is published on the "PARCEL_DETAIL" bus key and the screen closes.
 */
package com.alrolix.merchant.ui

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.EditConsigneeViewModel

class EditConsigneeActivity : BaseActivity() {
    private val viewModel by viewModels<EditConsigneeViewModel>()
    override fun initView() {

    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("编辑收货人")
    }

    override fun initData() {
        // If the view model has no parcel, the form stays empty.
        viewModel.parcelDetail?.let { parcel ->
            findViewById<EditText>(R.id.et_consignee).let {
                it.setText(parcel.address?.consignee)
                findViewById<EditText>(R.id.et_phone).setText(parcel.address?.phone)
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).setAddress(parcel.address?.address)
                // Puts the cursor after the last character of the pre-filled consignee name, e.g.
                // position 5 for a five-letter name.
                it.setSelection(it.length())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_consignee
    }

    override fun initListener() {
        debounceClick(findViewById<TextView>(R.id.tv_save)) {
            onSave()
        }
    }


    private fun onSave() {
        hideSoftInput()
        // With no parcel loaded, tapping save only hides the keyboard and does nothing else.
        viewModel.parcelDetail?.let { parcel ->
            val address =
                findViewById<AddressAutoCompleteTextView>(R.id.et_address).getAddressDetail() ?: return ToastUtil.show(
                    "请输入地址"
                )
            val consignee = findViewById<EditText>(R.id.et_consignee).text.toString()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            // The address text, lat, lng and placeId all come from the one detail picked in the
            // address field, so they stay consistent with each other.
            viewModel.updateAddress(
                consignee,
                address.address,
                address.lat,
                address.lng,
                address.placeId,
                phone
            )
                .observe(this) {
                    // The lambda receives the updated parcel detail; listeners on the bus get it
                    // before this screen finishes.
                    LoadStatusHelper.saving(it, this,{detail ->
                        //更新包裹详情
                        LiveDataBus.publish("PARCEL_DETAIL",detail)
                        finish()
                    })
                }
        }
    }
}
