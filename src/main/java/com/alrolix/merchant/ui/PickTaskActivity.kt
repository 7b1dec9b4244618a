/*
 * Shows pick tasks on a tabbed pager with two swipe-refresh lists, undone tasks on the first page
 * and done tasks on the second, each fed by LiveData from PickTaskViewModel. initView builds the
 * pages and assigns the lateinit swipe layouts, and initListener and initData use those layouts,
 * so they must run after it. Location fixes from HeartbeatLocationHelper go to the view model as
 * strings. If the helper cannot start, location permission is requested, and a granted result
 * starts it again. Row buttons either start a task or open its route.
 */
package com.alrolix.merchant.ui

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.google.android.material.tabs.TabLayout
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.R
import com.alrolix.merchant.app.HeartbeatLocationHelper
import com.alrolix.merchant.app.MerchantLocationListener
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.ui.adapter.PickTaskAdapter
import com.alrolix.merchant.ui.adapter.ViewPagerAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickTaskViewModel

class PickTaskActivity : BaseActivity(), OnItemChildClickListener{

    private val locationHelper: HeartbeatLocationHelper by lazy { HeartbeatLocationHelper(false) }

    private val viewModel by viewModels<PickTaskViewModel> { ShareViewModelFactory.getInstance() }

    /**
     * Both adapters send child clicks to this activity, so onItemChildClick can cast any adapter
     * it receives to PickTaskAdapter.
     */
    private val undoneAdapter: PickTaskAdapter = PickTaskAdapter().apply { setOnItemChildClickListener( this@PickTaskActivity) }

    private val doneAdapter: PickTaskAdapter = PickTaskAdapter().apply { setOnItemChildClickListener(this@PickTaskActivity) }

    private lateinit var doneSwipe : AutoSwipeRefreshLayout

    private lateinit var undoneSwipe : AutoSwipeRefreshLayout
    override fun getLayoutId(): Int {
        return R.layout.activity_task_pick
    }

    override fun initView() {
        // The tab and pager listeners are wired both ways: selecting a tab moves the pager, and
        // swiping the pager moves the tab selection.
        findViewById<TabLayout>(R.id.tab_task).addOnTabSelectedListener(
                TabLayout.ViewPagerOnTabSelectedListener(
                        findViewById<ViewPager>(
                                R.id.vp_task)))
        findViewById<ViewPager>(R.id.vp_task).addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                        findViewById(R.id.tab_task)))


        // Page 0 holds undone tasks and page 1 done tasks, and both inflate the same layout.
        // Inside apply, findViewById runs on the inflated page, so each swipe field gets its own
        // page's swipe_refresh and not the activity's.
        findViewById<ViewPager>(R.id.vp_task).adapter = ViewPagerAdapter<View>().apply {
            addItem(layoutInflater.inflate(
                R.layout.layout_swipe_recycleview, findViewById<ViewPager>(R.id.vp_task), false
            ).apply {
                undoneSwipe = findViewById(R.id.swipe_refresh)
            })

            addItem(layoutInflater.inflate(
                R.layout.layout_swipe_recycleview, findViewById<ViewPager>(R.id.vp_task), false
            ).apply {
                doneSwipe = findViewById(R.id.swipe_refresh)
            })
        }
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "任务"
    }

    override fun initListener() {
        undoneSwipe.findViewById<RecyclerView>(R.id.rv_list).adapter = undoneAdapter
        doneSwipe.findViewById<RecyclerView>(R.id.rv_list).adapter = doneAdapter

        MerchantSdk.setPermissionResultListener(object : MerchantSdk.PermissionResultListener{
            override fun succeed() {
                locationHelper.start()
            }

            override fun fail() {

            }

        })
        lifecycle.addObserver(locationHelper)
        locationHelper.setLocationListener(object : MerchantLocationListener{
            override fun succeed(lat: Double, lng: Double) {
                "定位---> lat:$lat,lng:$lng"
                viewModel.updateCoordinates(lat.toString(), lng.toString())
            }

            override fun fail() {

            }

        })
        // start() is tried first, and permission is requested only when it returns false. The
        // permission listener above then starts the helper once permission succeeds.
        if (!locationHelper.start()) {
            MerchantSdk.requestPermission(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION))
        }

    }

    override fun initData() {
        viewModel.undoneTask.observe(this){
            LoadStatusHelper.refresh(it, undoneSwipe){
                undoneAdapter.setList(it?.data)
            }
        }
        undoneSwipe.setOnRefreshListener {
            viewModel.getUndoneTask()
        }
        // A refreshTask event makes both lists refresh again, so changes show in undone and done
        // tasks alike.
        viewModel.refreshTask.observe(this){
            doneSwipe.autoRefresh()
            undoneSwipe.autoRefresh()
        }
        viewModel.paging.refreshData.observe(this){
            // The done list is paged. Refresh results go to LoadStatusHelper with the done
            // adapter, and the callback stops the spinner. moreData carries the pages requested by
            // the adapter's load-more listener.
            LoadStatusHelper.pagingRefresh(it, doneAdapter, null){
                doneSwipe.isRefreshing = false
            }

        }
        viewModel.paging.moreData.observe(this){
            LoadStatusHelper.pagingMoreLoaded(it, doneAdapter)
        }
        doneAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.moreDoneTask()
        }
        doneSwipe.setOnRefreshListener {
            viewModel.refreshDoneTask()
        }
        // Only the done list gets an explicit autoRefresh here.
        doneSwipe.autoRefresh()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.tv_start_task ->{
                val item = (adapter as PickTaskAdapter).getItem(position)
                // Each tap sends a new start request and observes its LiveData for this activity's
                // lifecycle, passing each state to LoadStatusHelper.waiting.
                viewModel.startPickTask(item.id).observe(this){
                    LoadStatusHelper.waiting(it, this)
                }
            }
            R.id.tv_route_list ->{
                val item = (adapter as PickTaskAdapter).getItem(position)
                // The route screen receives the task id under the TASK_PICK_ID extra.
                startActivity(Intent(this, RouteDetailActivity::class.java).putExtra("TASK_PICK_ID", item.id))
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to MerchantSdk, which made the location permission request in
        // initListener.
        MerchantSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
