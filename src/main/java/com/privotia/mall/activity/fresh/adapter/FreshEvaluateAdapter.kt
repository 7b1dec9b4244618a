/*
 * Shows buyer reviews with an avatar, text, merchant reply, score, like count and up to four
 * photos. A photo tap goes through ImageListener, which looks the review up in data at click time
 * and opens LookBigImage at the tapped index. A like tap goes through ClickListener, which checks
 * login, calls FreshApi.likeEvaluate and, only on success, updates the bean and redraws the row.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.bean.FreshEvaluateBean
import com.privotia.mall.activity.utils.LookBigImage
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshEvaluateAdapter(list: MutableList<FreshEvaluateBean>) : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_evaluate, list) {

    private inner class ImageListener(private val dataPosition: Int, private val imagePosition: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            (data[dataPosition]?.images as? ArrayList<String>)?.apply {
                LookBigImage.start(mContext, this, imagePosition)
            }
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {
        bean.let {
            helper.getView<ImageView>(R.id.item_pic)?.apply {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.buyer?.avatar, 320), this)
            }
            helper.setText(R.id.item_tv_content, it.content)
            // The prefix is always added. The setGone calls below pass true exactly when content
            // or reply is non-empty, so each of these views follows whether its text is present.
            helper.setText(R.id.item_tv_content_reply, "商家回复：${it.reply}")
            helper.setText(R.id.item_tv_userName, it.buyer?.name)
            helper.setText(R.id.item_btn_thumb, it.likes)
            helper.getView<RemarkBar?>(R.id.item_remarkBar)?.setData(it.score)

            helper.setGone(R.id.item_tv_content, TextUtils.isEmpty(it.content).not())
            helper.setGone(R.id.item_tv_content_reply, TextUtils.isEmpty(it.reply).not())
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_thumb, if (it.liked) R.mipmap.icon_thumb_red else R.mipmap.icon_thumb_gray, 0, 0, 0)

            // item_layout_pic gets true only for a non-null, non-empty image list, the same rule
            // as for the text views above.
            if (null != it.images && it.images.isNullOrEmpty().not()) {
                helper.setGone(R.id.item_layout_pic, true)
            } else {
                helper.setGone(R.id.item_layout_pic, false)
            }
            // Slots follow the list size: with two images, pic_1 and pic_2 are visible and loaded
            // with images 0 and 1, while pic_3 and pic_4 are not. Images past the fourth are never
            // shown. A null list skips this block.
            it.images?.apply {
                helper.setVisible(R.id.item_pic_1, this.size > 0)
                helper.setVisible(R.id.item_pic_2, this.size > 1)
                helper.setVisible(R.id.item_pic_3, this.size > 2)
                helper.setVisible(R.id.item_pic_4, this.size > 3)
                if (this.size > 0) {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(this[0], 320), helper.getView<ImageView>(R.id.item_pic_1))
                }
                if (this.size > 1) {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(this[1], 320), helper.getView<ImageView>(R.id.item_pic_2))
                }
                if (this.size > 2) {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(this[2], 320), helper.getView<ImageView>(R.id.item_pic_3))
                }
                if (this.size > 3) {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(this[3], 320), helper.getView<ImageView>(R.id.item_pic_4))
                }
            }
            // Listeners are created again on each bind with the current bindingAdapterPosition.
            // They later use it as an index into data, and likes also use it for
            // notifyItemChanged.
            helper.setOnClickListener(R.id.item_btn_thumb, ClickListener(it.id, helper.bindingAdapterPosition))
            helper.setOnClickListener(R.id.item_pic_1, ImageListener(helper.bindingAdapterPosition, 0))
            helper.setOnClickListener(R.id.item_pic_2, ImageListener(helper.bindingAdapterPosition, 1))
            helper.setOnClickListener(R.id.item_pic_3, ImageListener(helper.bindingAdapterPosition, 2))
            helper.setOnClickListener(R.id.item_pic_4, ImageListener(helper.bindingAdapterPosition, 3))
        }
    }

    /**
     * Both loading helpers do nothing when mContext is not a BaseActivity.
     */
    fun dismissLoading() {
        (mContext as? BaseActivity)?.dismissLoading()
    }

    private fun showLoading() {
        (mContext as? BaseActivity)?.showLoading()
    }

    inner class ClickListener(id: String?, val position: Int) : View.OnClickListener {
        private val id: String = id ?: ""

        override fun onClick(v: View?) {
            // When UserConfig.isLogin reports false, the tap ends here, before any loading
            // indicator or request.
            if (UserConfig.isLogin(mContext, LoginActivity::class.java).not()) return
            data[position]?.apply {
                showLoading()
                // Inside the anonymous HttpNewListener objects, this refers to the listener, so
                // that keeps the adapter for dismissLoading.
                val that = this@FreshEvaluateAdapter
                // The current liked flag picks the action: "unlike" for a liked review, "like"
                // otherwise. this.id is the review's id and is sent as an empty string when null.
                if (liked) {
                    FreshApi.likeEvaluate(this.id ?: "", "unlike", object : HttpNewListener<Any>() {
                        // A failed request only hides the loading indicator; liked and likes stay
                        // unchanged.
                        override fun HttpFail(apiException: ApiException?) {
                            that.dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, body: Any?) {
                            that.dismissLoading()
                            this@apply.liked = liked.not()
                            // likes is a string: "12" becomes 11 here and is stored back as "11".
                            // A null or non-numeric count starts from 0.
                            var likesInt = this@apply.likes?.toIntOrNull() ?: 0
                            likesInt--
                            this@apply.likes = "$likesInt"
                            // Rebinding the row redraws the thumb icon and the count from the
                            // updated bean.
                            notifyItemChanged(position)
                        }
                    })
                } else {
                    FreshApi.likeEvaluate(this.id ?: "", "like", object : HttpNewListener<Any>() {
                        override fun HttpFail(apiException: ApiException?) {
                            that.dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, body: Any?) {
                            that.dismissLoading()
                            this@apply.liked = liked.not()
                            var likesInt = this@apply.likes?.toIntOrNull() ?: 0
                            likesInt++
                            this@apply.likes = "$likesInt"
                            notifyItemChanged(position)
                        }
                    })
                }
            }
        }
    }
}
