/*
 * Shows the merchant's business name and avatar, a badge with the count of undone pick tasks, and
 * entry points that either open web pages through MerchantSdk or start native activities. bindData
 * registers both LiveData observers before calling getInfo and getUndoneTask, so the results of
 * those requests reach the views. The user model is created with the default factory, and the task
 * model comes from ShareViewModelFactory. onHiddenChanged asks for the task count again each time
 * the fragment is shown.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import com.alrolix.merchant.viewmodel.UserViewModel

class MerchantFreshMainMore : BaseFragment() {
    companion object {
        const val TAG = "MerchantFreshMainMore"
        private const val URL = "https://cp.shop.example/#/login"
        fun newInstance(): MerchantFreshMainMore {
            return MerchantFreshMainMore()
        }
    }
    private val userViewModel: UserViewModel by viewModels()

    private val taskViewModel: PickTaskViewModel by viewModels { ShareViewModelFactory.getInstance() }

    override fun bindData() {

        taskViewModel.taskCount.observe(this, Observer {
            // Only a positive count shows the badge. A count of 3 shows "3", while 0 hides it and
            // still sets its text.
            requireView().findViewById<TextView>(R.id.tv_task_count).visibility = if (it > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_task_count).text = it.toString()
        })

        // Only a Success carrying non-null data updates the name and avatar. Any other state
        // leaves the views showing what they held before.
        userViewModel.info.observe(this, Observer { resource: Resource<MerchantFreshUserBean> ->
            if (resource is Resource.Success) {
                resource.data?.let {
                    requireView().findViewById<TextView>(R.id.tv_name).text = it.businessName
                    // The avatar URL goes through UrlHelper.appendWidth with 320 before Glide
                    // loads it into the circular image view.
                    Glide.with(this).load(UrlHelper.appendWidth(it.avatar, 320)).into(requireView().findViewById<CircleImageView>(R.id.pic_avatar))
                }
            }
        })
        userViewModel.getInfo()
        taskViewModel.getUndoneTask()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_merchant_main_more
    }
    override fun initView() {
    }

    override fun viewLoaded() {
        debounceClick(requireView().findViewById<TextView>(R.id.btn_exit)) {
            // Logout runs only while the fragment is attached to an activity.
            activity?.let {
                MerchantSdk.exitLogin()
            }
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_goods)) {

            // Every web entry passes the same URL and the button's current label text, along with
            // its own key string, which is the only argument that differs between the four
            // buttons.
            MerchantSdk.onWebClick(URL, requireView().findViewById<TextView>(R.id.btn_goods).text.toString(), "fresh_merchant_goods")
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_order)) {
            MerchantSdk.onWebClick(URL, requireView().findViewById<TextView>(R.id.btn_order).text.toString(), "fresh_merchant_order")
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_dealer)) {
            MerchantSdk.onWebClick(URL, requireView().findViewById<TextView>(R.id.btn_dealer).text.toString(), "fresh_merchant_dealer")
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_user)) {
            MerchantSdk.onWebClick(URL, requireView().findViewById<TextView>(R.id.btn_user).text.toString(), "fresh_merchant_user")
        }
        // The task, coupon, group-buying and refund entries start native activities instead of web
        // pages.
        debounceClick(requireView().findViewById<ImageView>(R.id.iv_task)) {
            startActivity(Intent(activity, PickTaskActivity::class.java))
        }

        debounceClick(requireView().findViewById<ImageView>(R.id.iv_coupon)) {
            startActivity(Intent(activity, CouponListActivity::class.java))
        }
        debounceClick(requireView().findViewById<ImageView>(R.id.iv_group_buying)) {
            startActivity(Intent(activity, GroupBuyingActivity::class.java))
        }

        debounceClick(requireView().findViewById<TextView>(R.id.btn_refund)) {
            startActivity(Intent(activity, AfterSaleActivity::class.java))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The task count is refreshed each time the fragment becomes visible again after being
        // hidden.
        if (!hidden){
            taskViewModel.getUndoneTask()
        }
    }

}
