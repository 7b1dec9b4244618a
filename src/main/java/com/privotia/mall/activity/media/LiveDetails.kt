/*
 * Shows one live event by id: a player fragment on top and three tab fragments below that get the
 * same event id. initView adds the player fragment once and finds it again by tag after
 * recreation. initData builds the tabs, observes the view model's details and errors, and
 * subscribes to event messages; loadData then asks the view model for details. Each details bean
 * updates the title, joins the chat room once while the status is "2", and picks what the player
 * shows. The player calls playerLandscape and playerFull, and isFullScreen makes back leave full
 * screen first. onDestroy unsubscribes and leaves any room it joined.
 */
package com.privotia.mall.activity.media

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privotia.mall.R
import com.privotia.mall.activity.media.viewmodel.LiveViewModel
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.SocketEventBean
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.listener.OnEventMessageObserver
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils

/**
 * One live event: the player on top (PlayerFragmentTX: the live stream while status is "2", the
 * recorded parts afterwards, the cover and start time before), and the intro, chat and author tabs
 * below, which observe this activity's LiveViewModel. The player can go full screen (tabs hidden)
 * and landscape; back leaves full screen first. While the stream is live the screen is in its chat
 * room; a "live_end" event of the stream closes it for LiveFinish.
 */
class LiveDetails : BaseActivity(), OnEventMessageObserver {
    companion object {
        /**
         * Nothing happens without a context or an event id. With SINGLE_TOP, a start for an
         * instance already on top goes to its onNewIntent. A context that is not an activity needs
         * NEW_TASK to start one.
         */
        fun start(mContext: Context?, eventId: String?) {
            if (mContext == null || TextUtils.isEmpty(eventId)) {
                return
            }
            val intent = Intent(mContext, LiveDetails::class.java)
            intent.putExtra("eventId", eventId)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (mContext !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }
    }

    /**
     * This stays empty until initData reads the extra, and loadData treats an empty id as an
     * error.
     */
    private var eventId: String = ""
    private var isFullScreen = false
    private lateinit var viewModel: LiveViewModel
    private var playerFragment: PlayerFragmentTX? = null
    /**
     * This is set once on joining, so later details updates do not join again and onDestroy knows
     * which room to leave.
     */
    private var chatRoomId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_live_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.backgroundDrawableResource = R.color.livePlayerBg
        return config
    }

    override fun initView() {
        playerFragment = supportFragmentManager.findFragmentByTag(PlayerFragmentTX.TAG) as? PlayerFragmentTX
        if (playerFragment == null) {
            playerFragment = PlayerFragmentTX.newInstance()
            // commitNow adds the fragment at once, so playerFragment is attached before any
            // details arrive.
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_player, playerFragment!!, PlayerFragmentTX.TAG)
                .commitNow()
        }
    }

    override fun initData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        val titles = listOf(getString(R.string.live_details_intro), getString(R.string.live_details_chat), getString(R.string.live_details_author))
        val fragments = listOf<Fragment>(
            LiveDetailsIntro.newInstance(eventId),
            LiveDetailsChat.newInstance(eventId),
            LiveDetailsAuthor.newInstance(eventId)
        )
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The limit equals the page count, so every page is kept alive while tabs are switched.
        viewPager.offscreenPageLimit = fragments.size
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being viewed reaches the
        // resumed state.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        viewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        viewModel.detailsData.observe(this, Observer { setData(it) })
        viewModel.detailsData.errorLiveData.observe(this, Observer { error() })
        // This subscription is removed again in onDestroy.
        MsgHelper.getInstance().observeEventMessageArrived(this, true)
    }

    override fun loadData() {
        if (TextUtils.isEmpty(eventId)) {
            error()
            return
        }
        showLoading()
        viewModel.getDetails(eventId)
    }

    private fun setData(bean: LiveDetailsBean) {
        dismissLoading()
        val stream = bean.liveStream
        findViewById<TextView>(R.id.tv_title).text = stream?.brief ?: bean.name ?: ""
        // The room is joined only the first time a bean shows status "2" with a room id; later
        // beans never switch rooms.
        if (chatRoomId == null && TextUtils.equals(stream?.status, "2") && !TextUtils.isEmpty(stream?.chatRoomId)) {
            chatRoomId = stream?.chatRoomId
            MsgHelper.getInstance().joinChatRoom(chatRoomId!!)
        }
        val cover = findViewById<View>(R.id.layout_cover)
        // Branch order decides the player's content: a live stream with a URL comes first, then
        // recorded parts, else the cover and start time. For example, status "2" with an empty
        // videoUrl but with records takes the second branch.
        when {
            TextUtils.equals(stream?.status, "2") && !TextUtils.isEmpty(stream?.videoUrl) -> {
                cover.visibility = View.GONE
                playerFragment?.setData(null, stream?.videoUrl.orEmpty(), bean)
            }
            stream?.records?.isNotEmpty() == true -> {
                cover.visibility = View.GONE
                playerFragment?.setData(stream.records, "", bean)
            }
            else -> {
                cover.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(stream?.cover, 1080),
                    findViewById<ImageView>(R.id.item_pic))
                findViewById<TextView>(R.id.tv_time).text =
                    if (TextUtils.isEmpty(stream?.startTime)) "" else DateUtils.getRuleTime(stream?.startTime, "yyyy-MM-dd HH:mm")
            }
        }
    }

    /** Called by the player when it turns landscape or back. */
    fun playerLandscape(isLandscape: Boolean) {
        // Both cases pin a fixed orientation, so the screen stops following the device rotation
        // until this is called again.
        requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** Called by the player when it enters or leaves full screen: the tabs give way to it. */
    fun playerFull(isFull: Boolean) {
        isFullScreen = isFull
        val visibility = if (isFull) View.GONE else View.VISIBLE
        findViewById<View>(R.id.layout_tabs).visibility = visibility
        findViewById<View>(R.id.tv_title).visibility = visibility
        // Full screen stretches the player container to match its parent; otherwise it goes back
        // to the live_player_height dimension.
        findViewById<View>(R.id.layout_player).layoutParams = findViewById<View>(R.id.layout_player).layoutParams.apply {
            height = if (isFull) android.view.ViewGroup.LayoutParams.MATCH_PARENT else resources.getDimensionPixelSize(R.dimen.live_player_height)
        }
    }

    override fun onEventMessageArrived(socketEvent: SocketEventBean) {
        val data = socketEvent.data
        // Only a "live_end" event whose payload eventId equals this screen's id closes it; events
        // for other streams are ignored.
        if (TextUtils.equals(socketEvent.type, "live_end") && data != null && data.isJsonObject
            && TextUtils.equals(data.asJsonObject.get("eventId")?.asString, eventId)) {
            LiveFinish.start(this, eventId)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val newEventId = intent.getStringExtra("eventId") ?: ""
        // An intent with no event id, or with the same one, leaves this screen as it is.
        if (TextUtils.isEmpty(newEventId) || TextUtils.equals(newEventId, eventId)) {
            return
        }
        // A different event starts a new instance and finishes this one, so the fragments and view
        // model start over with the new id.
        startActivity(Intent(this, LiveDetails::class.java).putExtra("eventId", newEventId))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        MsgHelper.getInstance().observeEventMessageArrived(this, false)
        // The screen leaves only a room it joined itself.
        chatRoomId?.let { MsgHelper.getInstance().exitChatRoom(it) }
    }

    override fun onBackPressed() {
        // While full screen, back goes to the player instead of closing the activity.
        if (isFullScreen) {
            playerFragment?.onBackPressed()
            return
        }
        super.onBackPressed()
    }
}
