/*
 * Runs a single chat conversation screen. Setup reads the ids from the intent and, when one is
 * missing, fetches the conversation details or creates the conversation on the server. Messages
 * from the local database are shown first. The first local load then triggers preloadTask, which
 * sends any intent-supplied custom message and merges the newest server messages. Older pages are
 * paged in on pull-up, first from the database and then from the server. Every send goes through
 * MsgHelper with the shared callback, which appends the locally saved bean, swaps it for the
 * server copy on success or marks it failed. The list field is the adapter's own backing list, so
 * every change to it is followed by an adapter notify. Contact-exchange and house-appointment
 * flows build custom request and response messages, and answering a request also edits the
 * original message on the server.
 */
package com.privotia.mall.activity.chat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.account.BindingPhone
import com.privotia.mall.activity.utils.LookBigImage
import com.privotia.mall.activity.utils.PhotoSelectorActivity
import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.ChatMsgStatus
import com.privotia.mall.chat_new.ChatMsgType
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.MsgSendCallback
import com.privotia.mall.chat_new.RecentContactBean
import com.privotia.mall.chat_new.adapter.ChatDetailsAdapter
import com.privotia.mall.chat_new.db.ChatConversationDbHelper
import com.privotia.mall.chat_new.db.ChatMessageDbHelper
import com.privotia.mall.chat_new.listener.OnMessageArrivedObserver
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUtil
import com.alrolix.audiorecorder.utils.PathUtil
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.AppointHouseBean
import com.alrolix.baseutils.bean.ChatCarBean
import com.alrolix.baseutils.bean.ChatContactRequestBean
import com.alrolix.baseutils.bean.ChatRentBean
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.AdjustSizeLinearLayout
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_chat_details.*
import kotlinx.android.synthetic.main.view_editview.view.*
import okhttp3.Headers
import org.json.JSONObject
import java.io.File
import java.util.Collections

class ChatDetails : BaseActivity(), OnMessageArrivedObserver {

    /**
     * Filled from the intent or by getConversationsDetails; the contact and appointment actions
     * show an error toast and stop while it is empty.
     */
    private var userId = ""
    /**
     * Key for every load, send and read call; comes from the intent or from the "id" field that
     * createConversations parses.
     */
    private var conversationId = ""
    /**
     * Set only by notifyHouseData, from the first house-consult custom message. Together with
     * houseInfoBean, it lets the appointment button skip the address dialog.
     */
    private var houseId = ""
    private var houseInfoBean: ChatRentBean.HouseInfoBean? = null
    private var isSupport: Boolean = false
    /**
     * Passed into the adapter's constructor, so it is the adapter's data: rows are ordered oldest
     * first, and click positions index straight into it.
     */
    private val list = mutableListOf<ChatBean>()
    private val adapter = ChatDetailsAdapter(list)

    /**
     * Lets the first onResume pass without a details refresh, because loadData already resolves
     * the conversation on entry.
     */
    private var isFirstResume = true
    /**
     * Stays false until loadServiceNewestMessage finishes, on success or failure.
     * loadServiceMessage returns early until then, so older server pages are never fetched before
     * the newest ones are merged.
     */
    private var isLocalLoaded = false
    private lateinit var btn_right: ImageView

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "聊天详情"
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun getLayoutId(): Int = R.layout.activity_chat_details

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right)
    }

    /**
     * Runs once per screen, from the first local load in loadMessage. The flag is set before the
     * calls, so a later loadMessage never resends the intent's car or used message.
     * notifyHouseData runs after the local page is in the list, so it can find a house-consult
     * message there.
     */
    private fun preloadTask() {
        if (isPreloadTask) {
            return
        }
        isPreloadTask = true
        loadCarConsultMessage()
        loadUsedMessage()
        notifyHouseData()
        loadServiceNewestMessage()
    }

    /**
     * Single entry for custom sends, so custom messages reach the list through the same callback
     * as text, image and voice.
     */
    private fun sendCustomMessage(custom: ChatBean.Custom<*>) {
        MsgHelper.getInstance()
            .sendCustomMessage(conversationId, custom, lifecycle, callback)
    }

    /**
     * Sends only when the "carBean" extra is a ChatCarBean. A missing extra or one of another type
     * sends nothing.
     */
    private fun loadCarConsultMessage() {
        val car = intent.getSerializableExtra("carBean")
        if (car is ChatCarBean) {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT, car))
        }
    }

    /**
     * Same pattern for the "usedBean" extra; a missing extra or one of another type sends nothing.
     */
    private fun loadUsedMessage() {
        val used = intent.getSerializableExtra("usedBean")
        if (used is ChatBean.Custom.Used) {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_USED, used))
        }
    }

    private var isPreloadTask = false

    /**
     * Wires the recorder, the list and every input control. Data loading itself starts in
     * loadData.
     */
    override fun viewLoaded() {
        initRecorder()

        recyclerView.setVertical()
        recyclerView.adapter = adapter
        // A pull-up at the top marks the adapter as fetching and reads the next older local page.
        // loadMessage uses list.size as the offset.
        adapter.setUpFetchListener {
            adapter.setUpFetching(true)
            loadMessage()
        }
        btn_right.setImageResource(R.mipmap.icon_im_user)
        btn_right.debounceClick {
            ChatUserDetails.start(context, userId)
        }

        // The extension panel and the soft keyboard replace each other: closing the panel brings
        // the keyboard back, and opening it hides the keyboard first.
        btn_extend.debounceClick {
            if (layout_extend.visibility == View.VISIBLE) {
                layout_extend.visibility = View.GONE
                showSoftInput(et)
            } else {
                hideSoftInput()
                layout_extend.visibility = View.VISIBLE
            }
        }
        btn_extend_photo.debounceClick {
            hideSoftInput()
            layout_extend.visibility = View.GONE
            PhotoSelectorActivity.start(context, false, 0)
        }
        // Switches between the text field and the hold-to-talk button, and swaps the icon to show
        // the other mode.
        btn_voice.debounceClick {
            hideSoftInput()
            if (btn_voice_input.visibility == View.VISIBLE) {
                et.visibility = View.VISIBLE
                btn_voice_input.visibility = View.GONE
                btn_voice.setImageResource(R.mipmap.icon_im_voice)
            } else {
                et.visibility = View.GONE
                btn_voice_input.visibility = View.VISIBLE
                btn_voice.setImageResource(R.mipmap.icon_im_keyboard)
            }
        }
        // Clearing the field after sending fires the TextWatcher, which hides the send button
        // again.
        btn_send.debounceClick {
            MsgHelper.getInstance().sendTextMessage(conversationId, et.text.toString(), lifecycle, callback)
            et.text = null
        }
        btn_phone.debounceClick {
            GoogleAnalyticsUtils.logChatEvent("phone")
            showChangeTips("1")
        }
        btn_wechat.debounceClick {
            GoogleAnalyticsUtils.logChatEvent("wechat")
            showChangeTips("2")
        }
        // With both a houseId and house info, the calendar opens with that address. Otherwise the
        // user is asked to type an address first.
        btn_face.debounceClick {
            GoogleAnalyticsUtils.logChatEvent("appointment")
            if (!TextUtils.isEmpty(houseId) && houseInfoBean != null) {
                ChatHouseCalendar.start(context, houseInfoBean?.address ?: "")
            } else {
                showEnterHouseAddress()
            }
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only non-blank text shows the send button: "  " trims to empty and hides it,
                // while " a" shows it.
                btn_send.visibility = if (TextUtils.isEmpty(et.text.toString().trim())) View.GONE else View.VISIBLE
            }

        })

        // Either keyboard change scrolls to the newest message. Expanding the keyboard also closes
        // the extension panel, so the two never show together.
        layout.setOnKeyboardChangeListener(object : AdjustSizeLinearLayout.OnKeyboardChangeListener {
            override fun keyBoardExpand(move: Int) {
                recyclerView.scrollToBottom()
                layout_extend.visibility = View.GONE
            }

            override fun keyBoardLess(move: Int) {
                recyclerView.scrollToBottom()
            }

        })

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = list[position]
            when (view.id) {
                R.id.chat_item_image -> {
                    LookBigImage.start(context, bean.image)
                }
                R.id.chat_item_btn_fail -> {
                    // Resend a failed message
                    ChatMessageDbHelper.messageDelete(bean.id)
                    adapter.remove(list.indexOf(bean))
                    if (TextUtils.equals(bean.type, ChatMsgType.CHAT_MSG_TYPE_TEXT)) {
                        MsgHelper.getInstance().sendTextMessage(conversationId, bean.text, lifecycle, callback)
                    }
                    if (TextUtils.equals(bean.type, ChatMsgType.CHAT_MSG_TYPE_IMAGE)) {
                        // The image is re-encoded from its stored path, because the failed bean
                        // keeps only the path.
                        MsgHelper.getInstance().sendImageMessage(conversationId, bean.image,
                                Base64.encodeToString(ImageUtil.BitmapToByte(bean.image, 750f), Base64.DEFAULT),
                                lifecycle, callback)
                    }
                    if (TextUtils.equals(bean.type, ChatMsgType.CHAT_MSG_TYPE_VOICE)) {
                        bean.audio?.let { audio ->
                            val bytesFromFile = FileUtils.getBytesFromFile(File(audio.url))
                            MsgHelper.getInstance().sendVoiceMessage(conversationId, audio.url,
                                    Base64.encodeToString(bytesFromFile, Base64.DEFAULT),
                                    audio.duration?.toString() ?: "0", lifecycle, callback)
                        }
                    }
                    if (TextUtils.equals(bean.type, ChatMsgType.CHAT_MSG_TYPE_CUSTOM)) {
                        bean.custom?.let {
                            MsgHelper.getInstance().sendCustomMessage(conversationId, it, lifecycle, callback)
                        }
                    }
                }
            }
        }
    }

    private fun showEnterHouseAddress() {
        // Builds the address prompt used when no house info is known; the field is limited to 200
        // characters.
        val view = LayoutInflater.from(this).inflate(R.layout.view_editview, null)
        val text = view.editView_et
        text.filters = arrayOf(InputFilter.LengthFilter(200))
        text.setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall))
        text.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable))
        text.hint = "输入你的完整房源地址…"

        AlertDialog.Builder(this)
            .setTitle("地址还未完善")
            .setMessage("填写完整地址")
            .setView(view)
            .setCancelable(true)
            .setPositiveButton(BaseApplication.getResString(R.string.ok)) { _, _ ->
                if (TextUtils.isEmpty(text.text)) {
                    ToastUtil.show("地址不能为空")
                } else {
                    ChatHouseCalendar.start(context, text.text.toString())
                }
            }
            .setNegativeButton("不了，谢谢", null)
            .show()
    }

    /**
     * With both ids empty, the screen closes with an error toast. A missing userId is fetched in
     * the background. A missing conversationId is created on the server, which then calls
     * loadMessage itself. Otherwise the local messages load at once.
     */
    override fun loadData() {
        val userName = intent.getStringExtra("userName") ?: ""
        isSupport = intent.getBooleanExtra("isSupport", false)
        userId = intent.getStringExtra("userId") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(conversationId)) {
            dismissLoadingAndFinish()
            runCloseAnim()
            ToastUtil.show(R.string.tips_Error)
            return
        }

        if (TextUtils.isEmpty(userId)) {
            getConversationsDetails()
        }

        if (TextUtils.isEmpty(conversationId)) {
            createConversations()
        } else {
            loadMessage()
        }
        setToolTitle(userName)
        notifySupportLayout(isSupport)
        requestBasicPermission()
    }

    /**
     * Fills userId for screens opened with only a conversationId. A failed call or a null bean
     * closes the screen, because the contact actions cannot work without the user.
     */
    private fun getConversationsDetails() {
        showLoading()
        ChatApi.getConversationsDetails(conversationId, object : HttpNewListener<RecentContactBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoadingAndFinish()
                runCloseAnim()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: RecentContactBean?) {
                dismissLoading()
                if (bean == null) {
                    dismissLoadingAndFinish()
                    runCloseAnim()
                    return
                }
                userId = bean.userId
                if (!TextUtils.isEmpty(bean.name)) {
                    setToolTitle(bean.name)
                }
            }

        })
    }

    /**
     * Registers for message arrivals for the screen's whole life; onDestroy removes the same
     * registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val messageArrivedObserver = this
        MsgHelper.getInstance().observeMessageArrived(messageArrivedObserver, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        val messageArrivedObserver = this
        MsgHelper.getInstance().observeMessageArrived(messageArrivedObserver, false)
    }

    /**
     * The conversation is saved to the local database first. The raw JSON is then parsed for "id",
     * "name" and "support". A missing key throws inside the try, which closes the screen.
     * loadMessage runs only after conversationId is set.
     */
    private fun createConversations() {
        showLoading()
        ChatApi.createConversations(userId, null, object : HttpNewListener<RecentContactBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                dismissLoadingAndFinish()
                runCloseAnim()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: RecentContactBean?) {
                dismissLoading()
                ChatConversationDbHelper.addConversation(bean)
                try {
                    val jsonObject = JSONObject(data)
                    conversationId = jsonObject.getString("id")
                    // An empty name leaves the toolbar title from the intent in place.
                    jsonObject.getString("name").let {
                        if (it != null && !TextUtils.isEmpty(it)) {
                            setToolTitle(it)
                        }
                    }
                    notifySupportLayout(jsonObject.getBoolean("support"))
                    loadMessage()
                } catch (e: Exception) {
                    e.printStackTrace()
                    dismissLoadingAndFinish()
                    runCloseAnim()
                }
            }

        })
    }

    /**
     * Fetches the page older than the first, oldest, message in the list, or from "" when the list
     * is empty. messageListUpdate returns the beans to add, and an empty result adds nothing.
     */
    private fun loadServiceMessage() {
        if (!isLocalLoaded) {
            return
        }
        ChatApi.getMessage(conversationId, list.firstOrNull()?.id ?: "", object : HttpNewListener<Array<ChatBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                adapter.setUpFetchEnable(false)
                adapter.setUpFetching(false)
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<ChatBean>) {
                ChatMessageDbHelper.messageListUpdate(conversationId, beans.toMutableList()).let {
                    if (it.isEmpty()) {
                        return@let
                    }
                    list.addAll(it)
                    // Sorts by createAt as strings. Digit strings of equal length order like
                    // numbers, so "1599" comes before "1600". A null createAt on o1 counts as
                    // equal.
                    list.sortWith(Comparator { o1, o2 ->
                        o1?.createAt?.compareTo(o2?.createAt ?: "0") ?: 0
                    })
                    adapter.notifyDataSetChanged()
                    // The flags are reset after a 200 ms delay, once the new rows are laid out.
                    // Pull-up stays enabled only when the page was full: 20 beans keeps it on, 12
                    // turns it off.
                    recyclerView.postDelayed({
                        adapter.setUpFetching(false)
                        adapter.setUpFetchEnable(beans.size >= 20)
                    }, 200)
                }
            }

        })
    }

    /**
     * Merges server messages newer than what was loaded locally, then scrolls down, sends a read
     * receipt for the last message and updates the contact buttons. It sets isLocalLoaded on both
     * paths, which unblocks loadServiceMessage. A null-bean arrival also re-runs it.
     */
    private fun loadServiceNewestMessage() {
        ChatApi.getNewestMessage(conversationId, list.firstOrNull()?.id ?: "", object : HttpNewListener<Array<ChatBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                adapter.setUpFetchEnable(false)
                isLocalLoaded = true
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<ChatBean>) {
                isLocalLoaded = true
                ChatMessageDbHelper.messageListUpdate(conversationId, beans.toMutableList()).let {
                    if (it.isEmpty()) {
                        return@let
                    }
                    list.addAll(it)
                    list.sortWith(Comparator { o1, o2 ->
                        o1?.createAt?.compareTo(o2?.createAt ?: "0") ?: 0
                    })
                    adapter.notifyDataSetChanged()
                    recyclerView.scrollToBottom()
                    readMessage(list.lastOrNull()?.id ?: "")
                    isEnabledContactChange()
                    recyclerView.postDelayed({
                        // Pull-up stays enabled only when this batch reached 100 beans.
                        adapter.setUpFetchEnable(beans.size >= 100)
                    }, 200)
                }
            }
        })
    }

    private fun loadMessage() {
        // True only on the first call. That call fills an empty list, scrolls to the bottom and
        // starts preloadTask; later calls prepend older pages.
        val isInserted = list.isEmpty()
        val beans = ChatMessageDbHelper.messageList(conversationId, list.size)
        if (isInserted) {
            list.addAll(0, beans.toList())
            adapter.notifyDataSetChanged()
            recyclerView.scrollToBottom()
            readMessage(list.lastOrNull()?.id ?: "")
            isEnabledContactChange()
            preloadTask()
        } else {
            // Changing adapter data while the RecyclerView is computing layout throws
            // IllegalStateException, so the insert is posted to run after layout.
            if (recyclerView.isComputingLayout) {
                recyclerView.post {
                    adapter.addData(0, beans.toList())
                }
            } else {
                adapter.addData(0, beans.toList())
            }
            adapter.setUpFetching(false)
        }

        // Fewer local messages than one page: fetch older ones from the server
        recyclerView.postDelayed({
            // For example, 35 local rows asks the server, though that call does nothing until
            // isLocalLoaded is set. A full page of 200 enables pull-up so the next pull reads the
            // database again.
            if (beans.size < 200) {
                loadServiceMessage()
            } else {
                adapter.setUpFetchEnable(true)
            }
        }, 200)
    }

    /**
     * Results come back through onRequestPermissionsResult to MPermission, which calls the methods
     * annotated with BASIC_PERMISSION_REQUEST_CODE.
     */
    private fun requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO)
                .request()
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionSuccess() {
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionFailed() {
        ToastUtil.show(R.string.permission_fail)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecorder() {
        // The voice directories are created before any recording starts.
        PathUtil.getInstance().createDirs("chat", "voice", context)
        // Touches go to the recorder view. When a recording ends, its file path is read,
        // Base64-encoded and sent with the path. The second value goes where the resend path puts
        // the duration.
        btn_voice_input.setOnTouchListener { view, event ->
            voiceRecorderView.onPressToSpeakBtnTouch(view, event) { s, i ->
                val bytesFromFile = FileUtils.getBytesFromFile(File(s))
                MsgHelper.getInstance().sendVoiceMessage(conversationId, s, Base64.encodeToString(bytesFromFile, Base64.DEFAULT), i.toString(), lifecycle, callback)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and requestCode are checked in two separate whens, so one result can match a
        // branch in each.
        when (resultCode) {
            // Photos picked
            PhotoSelectorActivity.PhotoSelectorCallBack -> {
                data?.run {
                    getStringArrayListExtra("list")?.let {
                        // Only the first selected photo is sent. Null or empty bytes after
                        // conversion show an error toast instead.
                        if (!it.isEmpty()) {
                            val byteArray = ImageUtil.BitmapToByte(it[0], 750f)
                            if (byteArray == null || byteArray.isEmpty()) {
                                ToastUtil.show(R.string.tips_Error)
                            } else {
                                MsgHelper.getInstance().sendImageMessage(conversationId, it[0]
                                        , Base64.encodeToString(byteArray, Base64.DEFAULT), lifecycle, callback)
                            }
                        }
                    }
                }
            }
            // Appointment date and address chosen
            ChatHouseCalendar.SEND_APPOINT_HOUSE -> {
                // Missing date or address extras become "". The request uses the current houseId,
                // which may be empty.
                data?.let {
                    sendAppointHouseRequest(it.getStringExtra("date") ?: "", it.getStringExtra("address") ?: "")
                }
            }
        }
        when (requestCode) {
            // Request code 8 wraps the returned house extras in a house custom message. Any of the
            // extras may be null.
            8 -> {
                data?.run {
                    sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE, ChatBean.Custom.House(
                            getStringExtra("houseId"),
                            getStringExtra("housePic"),
                            getStringExtra("houseType"),
                            getStringExtra("houseTitle")
                    )))
                }
            }
            // Request code 10 does the same with news extras, sending a news custom message.
            10 -> {
                data?.run {
                    sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_NEWS, ChatBean.Custom.News(
                            getStringExtra("newsId"),
                            getStringExtra("newsPic"),
                            getStringExtra("newsTitle"),
                            getStringExtra("newsCategory")
                    )))
                }

            }
        }
    }

    /**
     * An empty id, as with an empty list, sends no receipt. On success the conversation is marked
     * read in the local database; failures are ignored.
     */
    private fun readMessage(msgId: String) {
        if (TextUtils.isEmpty(msgId)) {
            return
        }
        ChatApi.read(conversationId, msgId, object : HttpNewListener<Any>() {
            override fun HttpFail(apiException: ApiException?) {

            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                ChatConversationDbHelper.conversationRead(conversationId)
            }
        })
    }

    private fun notifySupportLayout(isSupport: Boolean) {
        // Support conversations hide the contact button bar; all others show it.
        setVisibility(R.id.chat_details_layout_btn, if (isSupport) View.GONE else View.VISIBLE)
    }

    /**
     * An unchanged title returns early. Otherwise the adapter also gets the name. A null title
     * updates only the toolbar.
     */
    override fun setToolTitle(title: CharSequence?) {
        if (TextUtils.equals(title, toolTitle)) {
            return
        }
        super.setToolTitle(title)
        title?.let { adapter.setTargetUserName(it.toString()) }
    }

    /**
     * Refreshes the title each time the user returns to this screen, except the first time.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        notifyConversationsDetails()
    }

    /**
     * Silent refresh with no loading dialog. Failures and null beans are ignored, and only the
     * title changes, while userId stays as it was.
     */
    private fun notifyConversationsDetails() {
        if (TextUtils.isEmpty(conversationId)) {
            return
        }
        ChatApi.getConversationsDetails(conversationId, object : HttpNewListener<RecentContactBean>() {
            override fun HttpFail(apiException: ApiException?) {
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: RecentContactBean?) {
                if (bean == null) {
                    return
                }
                if (!TextUtils.isEmpty(bean.name)) {
                    setToolTitle(bean.name)
                }
            }

        })
    }


    /**
     * Arrivals for other conversations are ignored. A null bean means the content must be
     * re-fetched from the server. Otherwise the bean is appended, scrolled to, read-receipted and
     * checked for contact enabling.
     */
    override fun onMessageArrived(conversationId: String?, bean: ChatBean?) {
        if (!TextUtils.equals(conversationId, this.conversationId)) {
            return
        }
        if (bean == null) {
            loadServiceNewestMessage()
        } else {
            adapter.addData(bean)
            recyclerView.scrollToBottom()
            readMessage(list.lastOrNull()?.id ?: "")
            isEnabledContactChange()
        }

    }

    /**
     * The first back press closes an open extension panel; the next one finishes with the close
     * animation. Both presses consume the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (layout_extend.visibility == View.VISIBLE) {
                layout_extend.visibility = View.GONE
            } else {
                dismissLoadingAndFinish()
                runCloseAnim()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * The phone, WeChat and appointment buttons are enabled as soon as any message in the list was
     * received. An empty list, or one of only sent messages, leaves all three disabled.
     */
    private fun isEnabledContactChange() {
        for (item in list) {
            if (item.isReceivedMessage) {
                btn_phone.isEnabled = true
                btn_wechat.isEnabled = true
                btn_face.isEnabled = true
                return
            }
        }
        btn_phone.isEnabled = false
        btn_wechat.isEnabled = false
        btn_face.isEnabled = false
    }

    /**
     * Type "2" picks the WeChat wording and anything else the phone wording. Confirming passes the
     * same type to getContactNumber.
     */
    private fun showChangeTips(type: String) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("确定与对方交换")
        if (TextUtils.equals(type, "2")) {
            stringBuilder.append("微信")
        } else {
            stringBuilder.append("电话号")
        }
        stringBuilder.append("吗？")
        AlertDialog.Builder(this)
                .setMessage(stringBuilder)
                .setCancelable(true)
                .setPositiveButton(BaseApplication.getResString(R.string.ok)) { _, _ ->
                    getContactNumber(type)
                }.setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                .show()
    }

    /**
     * Requires userId and the user's own contact for the type: "2" checks wechat_number and "1"
     * checks mobile_number. A missing contact opens a prompt instead. The server history then
     * decides between sending a new request and showing the number already known.
     */
    private fun getContactNumber(c: String) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.tips_Error)
            return
        }
        if (TextUtils.equals(c, "2") && TextUtils.isEmpty(UserDataHelper.getUserData().wechat_number)) {
            showWechatErrorTips(false, null, null)
            return
        }
        if (TextUtils.equals(c, "1") && TextUtils.isEmpty(UserDataHelper.getUserData().mobile_number)) {
            showPhoneErrorTips(false)
            return
        }

        showLoading()
        UserApi.getInstance().getUserPhoneNumberHistory(userId, c, object : HttpNewListener<String>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: String?) {
                dismissLoading()
                var toNumber: String? = null
                try {
                    toNumber = JSONObject(data).getString("toNumber")
                    // org.json returns the text "null" for a JSON null, so that value is treated
                    // as no number.
                    if (TextUtils.equals(toNumber, "null")) {
                        toNumber = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // No number, whether from a JSON null, a parse error or an empty value, sends a
                // request message with status "0".
                if (TextUtils.isEmpty(toNumber)) {
                    sendContactRequest(c)
                } else {
                    showContactNumber(c, toNumber)
                }
            }
        })
    }

    /**
     * Answers a contact request. Status "1" needs the user's own contact, and a phone longer than
     * 20 characters is rejected like a missing one. Status "2" edits the request and replies
     * without saving anything. Any other status saves the user's number on the server first, then
     * edits the request and replies.
     */
    fun agreeContactNumber(type: String, code: String?, status: String, chatBean: ChatBean?) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.tips_Error)
            return
        }
        if (TextUtils.equals(status, "1") && TextUtils.equals(type, "2") && TextUtils.isEmpty(UserDataHelper.getUserData().wechat_number)) {
            showWechatErrorTips(true, code, chatBean)
            return
        }

        if (TextUtils.equals(status, "1") && TextUtils.equals(type, "1") &&
                (TextUtils.isEmpty(UserDataHelper.getUserData().mobile_number) || UserDataHelper.getUserData().mobile_number.length > 20)) {
            showPhoneErrorTips(true)
            return
        }

        if (TextUtils.equals(status, "2")) {
            editCustomMessage(chatBean?.id, ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST
                    , ChatContactRequestBean(code, type, status, "")))
            sendContactAgree(type, code, status)
            return
        }
        showLoading()
        // Type "2" sends the WeChat id and any other type sends the mobile number.
        UserApi.getInstance().savedUserPhoneNumber(userId, type, code,
                if (TextUtils.equals(type, "2")) UserDataHelper.getUserData().wechat_number else UserDataHelper.getUserData().mobile_number,
                object : HttpNewListener<Any>() {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        editCustomMessage(chatBean?.id, ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST
                                , ChatContactRequestBean(code, type, status, "")))
                        sendContactAgree(type, code, status)
                    }
                })
    }

    /**
     * Answers an appointment request. Status "2" edits the request and replies at once. Any other
     * status first adds the appointment on the server and edits and replies only on success.
     */
    fun agreeAppointHouse(houseId: String, date: String, status: String, chatBean: ChatBean?, address: String) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.tips_Error)
            return
        }
        if (TextUtils.equals(status, "2")) {
            editCustomMessage(chatBean?.id, ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST
                    , AppointHouseBean(status, date, houseId, address)))
            sendAppointHouseAgree(houseId, date, status, address)
            return
        }
        showLoading()
        UserApi.getInstance().addAppointment(houseId, date, userId, address, object : HttpNewListener<Any>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                editCustomMessage(chatBean?.id, ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST
                        , AppointHouseBean(status, date, houseId, address)))
                sendAppointHouseAgree(houseId, date, status, address)
            }
        })
    }

    /**
     * The bind button opens phone binding and also finishes this chat screen.
     */
    private fun showPhoneErrorTips(isAgree: Boolean) {
        AlertDialog.Builder(this)
                .setTitle("您还未绑定手机号")
                .setMessage("绑定手机号后，方可与对方交换手机号")
                .setCancelable(true)
                .setPositiveButton("立即绑定") { _, _ ->
                    BindingPhone.start(context, 0, 0)
                    finish()
                }.setNegativeButton("不了，谢谢", null)
                .show()
    }

    /**
     * Asks for a WeChat id when none is stored. isAgree picks the retry: answering a request with
     * status "1", or starting a new exchange.
     */
    private fun showWechatErrorTips(isAgree: Boolean, code: String?, chatBean: ChatBean?) {
        val view = LayoutInflater.from(this).inflate(R.layout.view_editview, null)
        val text = view.editView_et
        text.filters = arrayOf(InputFilter.LengthFilter(200))
        text.setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall))
        text.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable))
        text.hint = "输入你的微信号"
        AlertDialog.Builder(this)
                .setTitle("您还未填写微信号")
                .setMessage("填写你的微信，方可与对方交换微信号")
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(BaseApplication.getResString(R.string.ok)) { _, _ ->
                    if (!TextUtils.isEmpty(text.text)) {
                        // The entered WeChat id is stored in the user data, where the retried
                        // action reads it. Empty input does nothing.
                        UserDataHelper.updateUserData(BaseApplication.getGson().toJson(UserDataHelper.getUserData().apply { wechat_number = text.text.toString() }))
                        if (isAgree) {
                            agreeContactNumber("2", code, "1", chatBean)
                        } else {
                            getContactNumber("2")
                        }
                    }
                }
                .setNegativeButton("不了，谢谢", null)
                .show()
    }

    private fun showContactNumber(c: String, code: String?) {
        // Builds a response bean locally, holding the other side's number as code and the user's
        // own contact, with status "1".
        ChatContactRequestBean(code,
                c, "1", if (TextUtils.equals(c, "2")) UserDataHelper.getUserData().wechat_number else UserDataHelper.getUserData().mobile_number).let { bean ->
            val custom = ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE, bean)
            // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345". It is used as
            // both the id and createAt of this local bean.
            val time = (System.currentTimeMillis() / 1000).toString()
            ChatBean(time, "-1", null, ChatMsgType.CHAT_MSG_TYPE_CUSTOM, null, null, time, null, custom, UserDataHelper.getUserData()).let {
                // This bean is only added through the adapter and is never sent through MsgHelper.
                adapter.addData(it)
                recyclerView.scrollToBottom()
            }
        }
    }

    private fun sendContactRequest(c: String) {
        // A new request carries the user's own contact for the type, status "0" and an empty
        // fourth field.
        ChatContactRequestBean(if (TextUtils.equals(c, "2")) UserDataHelper.getUserData().wechat_number else UserDataHelper.getUserData().mobile_number, c, "0", "").let {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST, it))
        }
    }

    private fun sendContactAgree(type: String, code: String?, status: String) {
        // The response carries the user's own contact, the type, the given status and the
        // request's code.
        ChatContactRequestBean(if (TextUtils.equals(type, "2")) UserDataHelper.getUserData().wechat_number else UserDataHelper.getUserData().mobile_number, type, status, code).let {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE, it))
        }
    }

    private fun sendAppointHouseRequest(date: String, address: String) {
        // Status "0" marks a new request; the houseId is whatever notifyHouseData found, possibly
        // empty.
        AppointHouseBean("0", date, houseId, address).let {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST, it))
        }
    }

    private fun sendAppointHouseAgree(houseId: String, date: String, status: String, address: String) {
        AppointHouseBean(status, date, houseId, address).let {
            sendCustomMessage(ChatBean.Custom(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_RESPONSE, it))
        }
    }

    /**
     * A null or empty id, such as from a null chatBean, does nothing. On success every list item
     * with the returned id takes the server's custom payload, and the list is redrawn.
     */
    private fun editCustomMessage(messageId: String?, custom: ChatBean.Custom<*>?) {
        if (TextUtils.isEmpty(messageId)) {
            return
        }
        showLoading()
        ChatApi.editCustomMessage(conversationId, messageId!!, custom, object : HttpNewListener<ChatBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: ChatBean?) {
                dismissLoading()
                if (bean != null) {
                    list.filter {
                        TextUtils.equals(it.id, bean.id)
                    }.forEach {
                        it.custom = bean.custom
                    }
                    adapter.notifyDataSetChanged()
                }
            }

        })
    }


    /**
     * Runs only for non-support chats without house data yet. The first house-consult message that
     * parses as a ChatRentBean sets both house fields and returns. Messages that fail to parse are
     * skipped.
     */
    private fun notifyHouseData() {
        if (!isSupport && (houseInfoBean == null || TextUtils.isEmpty(houseId))) {
            list.filter {
                TextUtils.equals(it.type, ChatMsgType.CHAT_MSG_TYPE_CUSTOM) && TextUtils.equals(it.custom?.type, ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT)
            }.forEach {
                val bean = it.getCustomBean(ChatRentBean::class.java) ?: return@forEach
                houseId = bean.houseInfo.id
                houseInfoBean = bean.houseInfo
                return
            }
        }
    }

    /**
     * Shared by every send, so all outgoing messages go through the same add, replace and fail
     * steps.
     */
    private val callback = object : MsgSendCallback {
        override fun savedToDatabase(bean: ChatBean?) {
            if (bean == null) {
                return
            }
            // The locally saved copy is appended at once, before the server answers.
            list.add(bean)
            adapter.notifyDataSetChanged()
            recyclerView.scrollToBottom()
        }

        override fun succeed(msgId: String?, bean: ChatBean?) {
            if (bean == null) {
                return
            }
            // Each row whose id matches msgId is replaced in place by the server bean, so its
            // position stays the same.
            list.filter {
                TextUtils.equals(it.id, msgId)
            }.forEach {
                val indexOf = list.indexOf(it)
                Collections.replaceAll(list, it, bean)
                adapter.notifyItemChanged(indexOf)
            }
        }

        override fun fail(msgId: String?) {
            // Matching rows get the fail status and are redrawn. The chat_item_btn_fail click
            // handler resends them.
            list.filter {
                TextUtils.equals(it.id, msgId)
            }.forEach {
                it.msgStatus = ChatMsgStatus.CHAT_MSG_STATUS_FAIL
                adapter.notifyItemChanged(list.indexOf(it))
            }
        }

    }

    companion object {
        /**
         * Links the permission request to the annotated result handlers.
         */
        private const val BASIC_PERMISSION_REQUEST_CODE = 100

        /**
         * A null context does nothing. userId is always put, even when null, while other null
         * arguments are left out. loadData and preloadTask read the userId, userName,
         * conversationId, isSupport, carBean and usedBean extras.
         */
        fun start(mContext: Context?
                  , userId: String?
                  , userName: String? = null
                  , conversationId: String? = null
                  , isSupport: Boolean? = false
                  , houseDetailsBean: HouseDetailsBean? = null
                  , carBean: ChatCarBean? = null
                  , usedBean: ChatBean.Custom.Used? = null
                  , usedListingId: String? = null
                  , usedOrderId: String? = null) {
            if (mContext == null) {
                return
            }

            val intent = Intent(mContext, ChatDetails::class.java)
            intent.putExtra("userId", userId)
            userName?.let {
                intent.putExtra("userName", it)
            }
            carBean?.let {
                intent.putExtra("carBean", it)
            }
            usedBean?.let {
                intent.putExtra("usedBean", it)
            }
            isSupport?.let {
                intent.putExtra("isSupport", it)
            }
            usedOrderId?.let {
                intent.putExtra("usedOrderId", it)
            }
            usedListingId?.let {
                intent.putExtra("usedListingId", it)
            }
            conversationId?.let {
                intent.putExtra("conversationId", it)
            }
            houseDetailsBean?.let {
                intent.putExtra("houseDetailsBean", it)
            }
            mContext.startActivity(intent)
            // The opening animation runs only when the caller is a BaseActivity.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

}
