/*
 * Shows a paged list of collected events filtered by a status string, with an edit mode for
 * selecting and cancelling collections. A pull-to-refresh reloads page 0 and replaces the list,
 * while the adapter's load-more listener appends the next page. Both callbacks set every incoming
 * bean's item type to 1 and its edit flag from the current label. The status buttons and the
 * delete flow finish by calling autoRefresh on the refresh layout. initView must run before
 * setupViews, because setupViews reads the lateinit views it assigns.
 */
package com.privotia.mall.activity.event

import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.event.adapter.EventCollectAdapter
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class EventCollectList : BaseFragment() {

    /**
     * Status value sent with every list request; the three filter buttons set it to "", "1" or
     * "3".
     */
    private var publishStatus = ""
    /**
     * Zero-based page index: refresh resets it to 0, and load-more increments it before each
     * request.
     */
    private var page = 0
    /**
     * Backing list handed to the adapter, so changes here appear after the notify calls.
     */
    private val list = ArrayList<EventListBean>()
    private val adapter = EventCollectAdapter(list)
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var tv_num: TextView
    /**
     * Holds the Edit text while not editing and the Done text while editing; new beans get isEdit
     * true only when it equals Done.
     */
    var btn_name = BaseApplication.getResString(R.string.Edit)

    override fun initView() {
        tv_num = findViewById(R.id.edit_tv_num) as TextView
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun refreshData() {
        refreshLayout.autoRefresh()
    }

    /**
     * Chooses the branch from the label passed in. Given Edit, it stores Done, marks every loaded
     * bean editable and shows the delete bar; any other label reverses this. INVISIBLE keeps the
     * bar's layout space.
     */
    fun changeAdapter(btn_name: String) {
        if (btn_name == BaseApplication.getResString(R.string.Edit)) {
            this.btn_name = BaseApplication.getResString(R.string.Done)
            list.forEach { it.isEdit = true }
            adapter.notifyDataSetChanged()
            setVisibility(R.id.edit_layout_del, View.VISIBLE)
        } else {
            setVisibility(R.id.edit_layout_del, View.INVISIBLE)
            this.btn_name = BaseApplication.getResString(R.string.Edit)
            list.forEach { it.isEdit = false }
            adapter.notifyDataSetChanged()
        }
    }

    override fun setupViews() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        activity?.run { adapter.emptyView = EmptyView.inflater(this) }
        // The empty view stays off until a response arrives; both refresh callbacks turn it back
        // on.
        adapter.isUseEmpty(false)
        refreshLayout.setOnRefreshListener {
            page = 0
            EventApi.collectList(publishStatus, page, object :
                HttpNewListener<List<EventListBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Returns early if the response arrives after the fragment's view or activity
                    // is gone.
                    if (view == null || activity == null) return
                    // A failed refresh drops the old items, so the empty view shows instead of
                    // stale rows.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EventListBean>) {
                    if (view == null || activity == null) return
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    beans.forEach {
                        it.item_type = 1
                        // Beans arriving while in Done mode are editable at once, so a refresh
                        // during editing keeps edit mode.
                        it.isEdit = TextUtils.equals(BaseApplication.getResString(R.string.Done),
                                btn_name)
                    }
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                    adapter.notifyDataSetChanged()
                }

            })

        }
        adapter.setOnLoadMoreListener({
            page++
            EventApi.collectList(publishStatus, page, object :
                HttpNewListener<List<EventListBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    // Undoes the increment so a retry asks for the same page: if page 2 fails,
                    // page returns to 1 and the next load-more requests 2 again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EventListBean>) {
                    if (view == null || activity == null) return
                    beans.forEach {
                        it.item_type = 1
                        it.isEdit = TextUtils.equals(BaseApplication.getResString(R.string.Done),
                                btn_name)
                    }
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                }

            })
        }, recyclerView)

        // Each status button sets the filter, checks itself and triggers a refresh, which resets
        // paging to 0.
        requireView().findViewById<RadioButton>(R.id.btn_all).debounceClick {
            publishStatus = ""
            requireView().findViewById<RadioButton>(R.id.btn_all).isChecked = true
            refreshLayout.autoRefresh()
        }
        requireView().findViewById<RadioButton>(R.id.btn_online).debounceClick {
            publishStatus = "1"
            requireView().findViewById<RadioButton>(R.id.btn_online).isChecked = true
            refreshLayout.autoRefresh()
        }
        requireView().findViewById<RadioButton>(R.id.btn_offline).debounceClick {
            publishStatus = "3"
            requireView().findViewById<RadioButton>(R.id.btn_offline).isChecked = true
            refreshLayout.autoRefresh()
        }

        // The safe call means no listener is attached if the lookup returns null.
        findViewById<View>(R.id.edit_btn_del)?.debounceClick {
            activity?.run {
                AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ ->
                            del()
                        }
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show()
            }
        }
        // In edit mode a tap toggles the row's selection and updates the counter label; outside
        // edit mode it opens the event's details by its id.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = list[position]
            bean?.run {
                if (isEdit) {
                    isSelect = !isSelect
                    adapter.notifyItemChanged(position)
                    // Counts over the whole list, not only visible rows: with three items selected
                    // the label is deleteAll_content with {value} replaced by 3.
                    var num = 0
                    list.forEach {
                        if (it.isSelect) {
                            num++
                        }
                    }
                    tv_num.text = if (num != 0) {
                        BaseApplication.getResString(R.string.deleteAll_content).replace("{value}",
                                num.toString())
                    } else {
                        BaseApplication.getResString(R.string.deleteAll_tips)
                    }
                } else {
                    LiveDetails.start(context, id)
                }
            }
        }
    }

    /**
     * Hides the delete bar and sends the selected ids comma-joined, such as "12,15". On success it
     * resets the counter label and refreshes; btn_name and the beans' edit flags are left
     * unchanged.
     */
    private fun del() {
        setVisibility(R.id.edit_layout_del, View.INVISIBLE)

        val ids = ArrayList<String>()
        // The filter drops beans whose id is null or empty, so only real ids are joined.
        list.filter { it.isSelect and !it.id.isNullOrEmpty() }.forEach { ids += it.id ?: "" }

        // The loading indicator is dismissed in both callbacks, after the same view and activity
        // check.
        showLoading()
        // With nothing selected, every collected event is cancelled
        EventApi.collectCancel(if (ids.isNullOrEmpty()) "all" else TextUtils.join(",", ids),
                object :
                HttpNewListener<Any>() {
                    override fun HttpFail(apiException: ApiException?) {
                        if (activity == null || view == null) return
                        // On failure only the indicator is dismissed; the list keeps its
                        // selections and the delete bar stays hidden.
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        if (activity == null || view == null) return
                        dismissLoading()
                        ToastUtil.show(R.string.tips_delete_Successfully)
                        tv_num.text = BaseApplication.getResString(R.string.deleteAll_tips)
                        refreshLayout.autoRefresh()
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_event_collect_list
    }

    override fun onDestroy() {
        // Stops the adapter's animations before the fragment is torn down.
        adapter.destroyAnims()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
