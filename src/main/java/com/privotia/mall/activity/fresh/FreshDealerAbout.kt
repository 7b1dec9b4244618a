/*
 * Shows a store's profile, fetched once using the dealerId argument that newInstance stores. If
 * the argument is missing, loadData returns without sending a request. On success, show fills in
 * the header picture, name, score, tips, introduction and call button. A failure only dismisses
 * the loading indicator.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.utils.CallUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 店铺"关于"页：the store's picture, name, score, tips, introduction and a call button.
 */
class FreshDealerAbout : BaseFragment() {

    companion object {
        fun newInstance(dealerId: String): FreshDealerAbout {
            return FreshDealerAbout().apply {
                arguments = Bundle().apply { putString("dealerId", dealerId) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fresh_dealer_about

    override fun loadData() {
        val dealerId = arguments?.getString("dealerId") ?: return
        showLoading()
        FreshApi.dealerDetails(dealerId, object : HttpNewListener<FreshDealerBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshDealerBean?) {
                dismissLoading()
                // The fragment may have lost its view while the request was running, so nothing is
                // written to it then.
                if (view == null || bean == null) return
                show(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }

    private fun show(bean: FreshDealerBean) {
        // Uses the background image and falls back to the logo when it is null, formatted at width
        // 720.
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.bgImage ?: bean.logo, 720),
            findViewById<ImageView>(R.id.pic_cover))
        setText(R.id.tv_name, bean.name)
        // An empty score leaves the line blank rather than showing the label with no number.
        setText(R.id.tv_score, if (TextUtils.isEmpty(bean.score)) "" else String.format("评分 %s", bean.score))
        setText(R.id.tv_tips, bean.getTips(false))
        setText(R.id.tv_brief, bean.brief)
        findViewById<TextView>(R.id.btn_call).apply {
            // The button is hidden when there is no phone number, and the text is given an empty
            // number instead of null.
            visibility = if (TextUtils.isEmpty(bean.phone)) View.GONE else View.VISIBLE
            text = String.format("联系商家 %s", bean.phone ?: "")
            debounceClick { CallUtils.call(context, bean.phone) }
        }
    }
}
