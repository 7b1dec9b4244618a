/*
 * Shows the broadcaster panel of a live event page: name, title, HTML description, avatar, a
 * follow button and a two-column grid of the author's other events. Details arrive through
 * LiveViewModel, and each emission runs setData, which stores the bean, redraws the panel,
 * refreshes the button and requests the other events. The follow and avatar click handlers read
 * that stored bean, so they do nothing until details have been delivered. Following or unfollowing
 * changes relation locally and redraws the button through notifyUserLink.
 */
package com.privotia.mall.activity.media

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.feed.FeedUserDetails
import com.privotia.mall.activity.media.adapter.AuthorOtherAdapter
import com.privotia.mall.activity.media.viewmodel.LiveViewModel
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.AuthorOtherBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_live_details_author.*
import okhttp3.Headers

class LiveDetailsAuthor : BaseFragment() {
    companion object {
        /**
         * A null or empty eventId leaves the bundle without the key instead of storing a blank
         * value.
         */
        fun newInstance(eventId: String?): LiveDetailsAuthor {
            val fragment = LiveDetailsAuthor()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(eventId))
                bundle.putString("eventId", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Latest details from the view model; it stays null until the first emission, and the click
     * handlers and notifyUserLink read from it.
     */
    private var bean: LiveDetailsBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_details_author
    }

    override fun initView() {
        // The other-events grid gets 5 dp spacing between its two columns; the agent list is a
        // plain vertical list.
        recyclerView_other.setGridLayout(2)
        recyclerView_other.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        recyclerView_agent.setVertical()
    }

    override fun initData() {
    }

    /**
     * The view model is scoped to the activity, while the observer follows this fragment's view
     * lifecycle. Details are shared with the host activity.
     */
    override fun viewLoaded() {
        activity?.let {
            ViewModelProviders.of(it).get(LiveViewModel::class.java).detailsData.observe(
                viewLifecycleOwner, Observer<LiveDetailsBean> {
                    setData(it)
                })
        }

        findViewById<View>(R.id.author_tv_link)?.debounceClick {
            // When isLogin reports false, the click ends here and no request is sent.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            // Only the follow request sends the event id; the unfollow request needs just the user
            // id.
            val eventId = bean?.liveStream?.id
            bean?.liveStream?.broadCaster?.run {
                showLoading()
                // A relation of "both" or "f" counts as already following, so the click unfollows;
                // any other value, including null, follows. On failure only the loading indicator
                // is dismissed, so relation and the button keep their old state.
                if (TextUtils.equals(
                        relation,
                        "both"
                    ) || TextUtils.equals(relation, "f")
                ) {
                    //取关
                    FeedApi.userLinkCancel(businessUserId,
                        object : HttpNewListener<Any>() {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                bean: Any?
                            ) {
                                dismissLoading()
                                // This writes into the broadcaster object held inside bean, so
                                // notifyUserLink sees the change; a null relation reads as not
                                // following on the next click.
                                this@run.relation = null
                                notifyUserLink()
                            }

                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }
                        })
                } else {
                    FeedApi.userLink(eventId, businessUserId,
                        object : HttpNewListener<Any>() {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                bean: Any?
                            ) {
                                dismissLoading()
                                this@run.relation = "f"
                                notifyUserLink()
                            }

                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }
                        })
                }
            }
        }

        author_pic_user.debounceClick {
            bean?.liveStream?.broadCaster?.let {
                FeedUserDetails.start(activity, it.businessUserId)
            }
        }
    }

    /**
     * setData passes the broadcaster's id here, or an empty string when that id is null. A null,
     * empty or failed result hides the header, divider and grid together, so the section never
     * shows half-filled.
     */
    private fun getOther(eventId: String) {
        EventApi.authorOther(eventId, object : HttpNewListener<List<AuthorOtherBean>>() {

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                result: List<AuthorOtherBean>?
            ) {
                // The response can arrive after the view is destroyed or the fragment is detached;
                // the synthetic views are unavailable then, so it returns early.
                if (view == null || activity == null) return
                if (result == null || result.isEmpty()) {
                    setVisibility(R.id.tv_other, View.GONE)
                    setVisibility(R.id.line_other, View.GONE)
                    setVisibility(R.id.recyclerView_other, View.GONE)
                } else {
                    setVisibility(R.id.tv_other, View.VISIBLE)
                    setVisibility(R.id.line_other, View.VISIBLE)
                    setVisibility(R.id.recyclerView_other, View.VISIBLE)
                    val adapter = AuthorOtherAdapter(result.toMutableList())
                    // The click reads the item back from the adapter's data at that position and
                    // opens LiveDetails with its live stream's eventId.
                    adapter.setOnItemClickListener { _, _, position ->
                        val bean = adapter.data[position]
                        if (bean != null)
                            LiveDetails.start(activity, bean.liveStream?.eventId)
                    }
                    recyclerView_other.adapter = adapter
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view == null || activity == null) return
                setVisibility(R.id.tv_other, View.GONE)
                setVisibility(R.id.line_other, View.GONE)
                setVisibility(R.id.recyclerView_other, View.GONE)
            }
        })
    }

    /**
     * A relation of "self" hides the button; "both" or "f" shows the followed text; anything else,
     * including null, shows the follow text.
     */
    private fun notifyUserLink() {
        bean?.liveStream?.broadCaster?.run {
            if (TextUtils.equals(relation, "self")) {
                setVisibility(R.id.author_tv_link, View.GONE)
            } else {
                setVisibility(R.id.author_tv_link, View.VISIBLE)
                setText(
                    R.id.author_tv_link,
                    if (TextUtils.equals(relation, "both") || TextUtils.equals(relation, "f"))
                        BaseApplication.getResString(R.string.feed_link_yes)
                    else
                        BaseApplication.getResString(R.string.feed_link)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The bean is stored first so the click handlers and notifyUserLink work on the same data that
     * is shown. When liveStream or broadCaster is null, the author panel and the other-events
     * section are both hidden.
     */
    private fun setData(bean: LiveDetailsBean) {
        this.bean = bean
        bean.liveStream?.broadCaster?.let {
            setVisibility(R.id.layout_author, View.VISIBLE)
            setText(R.id.author_tv_userName, it.name)
            setText(R.id.author_tv_userTitle, it.brief)
            // An empty description becomes empty text; otherwise it is parsed as HTML so its
            // markup is rendered.
            setText(
                R.id.author_tv_userDescription,
                if (TextUtils.isEmpty(it.description)) "" else Html.fromHtml(it.description)
            )
            findViewById<ImageView>(R.id.author_pic_user).apply {
                // An empty avatar shows the default image; otherwise the URL is passed through
                // ImageUrlFormat with 320 and loaded by Glide into this view.
                if (TextUtils.isEmpty(it.avatar)) {
                    setImageResource(R.mipmap.icon_default_user_avatar)
                } else {
                    GlideLoadUtils.getInstance()
                        .load(
                            this@LiveDetailsAuthor.context, ImageUrlUtils.ImageUrlFormat(it.avatar, 320),
                            this
                        )
                }
            }
            //关联按钮
            notifyUserLink()

            // Every emission from the view model sends a new request, so repeated updates refetch
            // the list.
            getOther(it.id ?: "")

            // Bind info needs no handling here
            it.bindInfo?.let { }
            // The block ends with Unit because a nullable result, such as the one from
            // bindInfo?.let, would let the elvis branch run and hide the panel that was just
            // filled.
            Unit
        } ?: let {
            setVisibility(R.id.layout_author, View.GONE)
            setVisibility(R.id.tv_other, View.GONE)
            setVisibility(R.id.line_other, View.GONE)
            setVisibility(R.id.recyclerView_other, View.GONE)
        }
    }
}
