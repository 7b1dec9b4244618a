/*
 * Shows one level of the address picker. It fetches the children of a parent id and groups them
 * under letter headers taken from the first pinyin letter of each name. A side bar lets the user
 * jump by letter, while a sticky header shows the current letter. loadData reads the id, level and
 * full name from the arguments built by newInstance and fills the adapter when the request
 * succeeds; viewLoaded wires the list, sticky header and side bar to that same adapter data.
 * Tapping a non-header row hands its id, level and full name to the hosting FreshChinaAddress, and
 * back closes this list unless it is the province level.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshChinaAddressAdapter
import com.privotia.mall.activity.fresh.bean.FreshChinaAddressBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.recyclerview.sticky.OnStickyChangeListener
import com.privotia.mall.recyclerview.sticky.StickyItemDecoration
import com.privotia.mall.utils.CharacterParser
import com.privotia.mall.utils.SpellComparator
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_fresh_china_address_list.*
import okhttp3.Headers
import java.util.Locale

class FreshChinaAddressList : BaseFragment() {

    companion object {

        const val TAG_PROVINCE = "province"
        const val TAG_CITY = "city"
        const val TAG_AREA = "area"
        const val TAG_STREET = "street"

        /**
         * fullName is left out of the arguments when null, and loadData then treats it as empty.
         */
        fun newInstance(id: String, level: String, fullName: String? = null): FreshChinaAddressList =
                FreshChinaAddressList()
                        .apply {
                            arguments = Bundle().apply {
                                putString("id", id)
                                putString("level", level)
                                fullName?.let {
                                    putString("fullName", it)
                                }
                            }
                        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fresh_china_address_list

    /**
     * Removes only this list, uncovering the previous level that the host stacked beneath it.
     */
    private fun closeFragment() {
        activity?.supportFragmentManager?.beginTransaction()
                ?.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
                ?.remove(this)
                ?.commitAllowingStateLoss()
    }

    override fun initView() {
        view?.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
    }

    private val adapter by lazy {
        FreshChinaAddressAdapter(mutableListOf())
    }

    /**
     * Defaults used when an argument is missing; level decides in onKeyDown whether back closes
     * this list.
     */
    private var id = ""
    private var level = TAG_PROVINCE

    override fun loadData() {
        arguments?.getString("id", id)?.let {
            id = it
        }
        arguments?.getString("level", level)?.let {
            level = it
        }
        var fullName = ""
        arguments?.getString("fullName")?.let {
            fullName = it
        }

        tv_label.text = Html.fromHtml(
                String.format("%s <font color='#FD0036'>请选择</font>", fullName))
        // The root province list gets no fullName, so its breadcrumb label is hidden.
        tv_label.visibility = if (TextUtils.isEmpty(fullName)) View.GONE else View.VISIBLE
        showLoading()
        FreshApi.chinaAddress(id, object : HttpNewListener<List<FreshChinaAddressBean>>() {
            // On failure only the loading state is cleared; the list stays empty and no retry is
            // made.
            override fun HttpFail(exception: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<FreshChinaAddressBean>?) {
                dismissLoading()
                val characterList = mutableListOf<String>()
                val list = mutableListOf<FreshChinaAddressBean>()
                val characterParser = CharacterParser.getInstance()
                bean?.forEach {
                    val pinyin = characterParser.getSelling(it.name)
                    // Only the first pinyin letter is used, uppercased; anything outside A to Z is
                    // grouped under #.
                    val sortString = pinyin.substring(0, 1).uppercase(Locale.getDefault())

                    if (sortString.matches("[A-Z]".toRegex()))
                        it.sortLetters = sortString
                    else
                        it.sortLetters = "#"

                    list.add(it)

                    // characterList keeps each distinct letter once, in first-seen order, so
                    // exactly one header is made per letter.
                    if (!characterList.contains(it.sortLetters))
                        characterList.add(it.sortLetters!!)

                }
                // For example, names whose pinyin starts with b, s and a digit yield letters B, S
                // and #, giving three header beans with itemType 1 and no id. The # header is
                // appended at the end and the others are inserted at the front, and
                // SpellComparator then decides the final order.
                characterList.forEach { sortLetters ->
                    val fakeBean = FreshChinaAddressBean()
                    fakeBean.itemType = 1
                    fakeBean.sortLetters = sortLetters
                    if (TextUtils.equals(sortLetters, "#"))
                        list.add(fakeBean)
                    else
                        list.add(0, fakeBean)
                }
                list.sortWith(SpellComparator())
                adapter.setNewData(list)
            }
        })
    }

    override fun viewLoaded() {
        // onInVisible resets and hides the pinned header; onScrollable shifts its child by the
        // given offset and shows it.
        val headDecoration = StickyItemDecoration(stickyContainer, 1).apply {
            enableStickyHead(true)
            setOnStickyChangeListener(object : OnStickyChangeListener {
                override fun onInVisible() {
                    stickyContainer.reset()
                    stickyContainer.visibility = View.INVISIBLE
                }

                override fun onScrollable(offset: Int) {
                    stickyContainer.scrollChild(offset)
                    stickyContainer.visibility = View.VISIBLE
                }
            })
        }
        recyclerView.addItemDecoration(headDecoration)
        recyclerView.setVertical()
        recyclerView
                .apply {
                    this@FreshChinaAddressList.adapter.setOnItemClickListener { _, _, position ->
                        val spellBean = this@FreshChinaAddressList.adapter.data[position]
                        spellBean?.let {
                            // Header rows (itemType 1) are not selectable; any other row moves the
                            // host on with that row's values, with nulls passed as empty strings.
                            if (it.itemType == 1) {
                                //封装成实体 继承 于spellbean 以此区分
                            } else {
                                (activity as? FreshChinaAddress)?.showFragment(it.id.orEmpty(), it.level.orEmpty(), it.fullName.orEmpty())
                            }
                        }
                    }
                }
                .adapter = adapter

        // The callback's argument is an adapter position, not an address id; the pinned header's
        // text is taken from that row's sortLetters.
        stickyContainer.setDataCallback { id ->
            adapter.data[id]?.let {
                stickyContainer.findViewById<TextView>(R.id.tv_char)?.text = it.sortLetters
            }
        }
        sideBar.setOnSelectIndexItemListener { index ->
            adapter.data.indexOfFirst {
                TextUtils.equals(it.sortLetters, index)
            }.let {
                if (it >= 0)
                    recyclerView.scrollToPositionWithOffset(it)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // At province level the event is left to the activity, so back never removes the root
        // list.
        if (TextUtils.equals(level, TAG_PROVINCE))
            return false
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            closeFragment()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
