/*
 * Loads a fresh-goods report on request. Each getGoodsStat call sets goodsStatParam, and switchMap
 * then calls repository.goodsStat() again and moves observers onto the LiveData it returns.
 * goodsStat emits nothing until the first call.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.MerchantFreshGoodsReportBean
import com.alrolix.merchant.repository.GoodsRepository

class GoodsViewModel : BaseTaskViewModel() {
    private val repository: GoodsRepository = GoodsRepository().also {
        addAutoClear(it)
    }

    private val goodsStatParam = MutableLiveData<Boolean>()
    val goodsStat: LiveData<Resource<MerchantFreshGoodsReportBean>> =
        Transformations.switchMap(goodsStatParam) { repository.goodsStat() }

    fun getGoodsStat() {
        // Only the change matters, and the Boolean is ignored. setValue must run on the main
        // thread.
        goodsStatParam.value = true
    }

}
