/*
 * Shows the intro tab of a live detail screen and redraws it through setData each time the
 * activity-scoped LiveViewModel publishes details: title, play count, HTML description, related
 * link cards and guest list. A link card click records a "click-relates" statistics event with the
 * stored liveId and then opens the linked item through PIPHelper.
 */
package com.privotia.mall.activity.media

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.privotia.mall.R
import com.privotia.mall.activity.event.adapter.EventLinkCardAdapter
import com.privotia.mall.activity.media.adapter.LiveGuestAdapter
import com.privotia.mall.activity.media.viewmodel.LiveViewModel
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.utils.ScreenUtil
import kotlinx.android.synthetic.main.fragment_live_details_intro.*

class LiveDetailsIntro : BaseFragment() {
    // Kept from the last details update so link card clicks can report which live they came from;
    // it stays "" until then, and also when the bean has no liveId.
    private var liveId: String = ""

    private fun setData(bean: LiveDetailsBean) {
        liveId = bean.liveId ?: ""
        setText(R.id.tv_title, bean.name);

        var play: String? = bean.liveStream?.play
        // A null or empty play count becomes "0", and "0" hides tv_play; a value such as "35" is
        // shown unchanged.
        if (TextUtils.isEmpty(play)) {
            play = "0"
        }
        setText(R.id.tv_play, play)
        setVisibility(R.id.tv_play, if (TextUtils.equals(play, "0")) View.GONE else View.VISIBLE)

        tv_content.loadHtmlCode(bean.description ?: "")
        loadLinkCard(bean.liveStream?.liveRelates)
        // The guest header and list are hidden together when there are no guests; otherwise a new
        // LiveGuestAdapter replaces the previous one on every update.
        if (bean.guests.isNullOrEmpty()) {
            setVisibility(R.id.tv_guest, View.GONE)
            setVisibility(R.id.recyclerView_guest, View.GONE)
        } else {
            setVisibility(R.id.tv_guest, View.VISIBLE)
            setVisibility(R.id.recyclerView_guest, View.VISIBLE)
            val adapter = LiveGuestAdapter(bean.guests?.toMutableList() ?: ArrayList())
            recyclerView_guest.setAdapter(adapter)
        }
    }

    override fun initView() {
        recyclerView_link.setVertical()
        recyclerView_guest.setVertical()
        recyclerView_link.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
    }

    override fun viewLoaded() {
        // Lets tv_content follow the fragment view's lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(tv_content)
        activity?.run {
            ViewModelProviders.of(this).get(LiveViewModel::class.java).detailsData.observe(
                    this@LiveDetailsIntro.viewLifecycleOwner,
                    Observer<LiveDetailsBean> { bean -> setData(bean) })
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_details_intro

    fun loadLinkCard(list: List<EventLinkSearchBean.List>?) {
        if (list.isNullOrEmpty())
            recyclerView_link.visibility = View.GONE
        else {
            recyclerView_link.visibility = View.VISIBLE
            // The !! follows the null-or-empty check above, and a new adapter replaces the
            // previous one on each update.
            val adapter = EventLinkCardAdapter(list!!.toMutableList())
            adapter.setOnItemClickListener { _, _, position ->
                activity?.run {
                    // The item is read from the adapter data at click time and cast to the link
                    // bean type; its relatedIndex and pureLabel go into the "click-relates" event.
                    val item = adapter.data[position] as EventLinkSearchBean.List
                    EventApi.liveLinkStatistics("click-relates",liveId,item.relatedIndex,item.pureLabel)
                    PIPHelper.liveLinkOpen(this, item,liveId)
                }
            }
            recyclerView_link.setAdapter(adapter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(eventId: String?): LiveDetailsIntro {
            val fragment = LiveDetailsIntro()
            val bundle = Bundle()
            // Same argument handling as the chat tab: eventId is stored only when non-empty, and
            // the bundle is attached either way.
            if (!TextUtils.isEmpty(eventId)) {
                bundle.putString("eventId", eventId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
