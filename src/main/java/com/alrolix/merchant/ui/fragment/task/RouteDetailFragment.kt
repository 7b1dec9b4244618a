/*
 * Shows one route task's addresses, consignees and parcels in a RecyclerView, loading them from
 * PickTaskViewModel by the TASK_PICK_ID extra of the host activity's intent. It also lets the user
 * start or finish deliveries, call or text consignees, open parcel details and add or delete
 * parcel photos. Starting a delivery whose status is 0 first asks HeartbeatLocationHelper for a
 * position, and lastConsignee carries the consignee from the dialog to the location callbacks.
 * Photos flow through uploadImages: picked paths arrive in onActivityResult and upload one at a
 * time via MerchantSdk. Once every entry has a url, updateImages saves them for parcelId and
 * patches the adapter.
 */
package com.alrolix.merchant.ui.fragment.task

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.R
import com.alrolix.merchant.app.HeartbeatLocationHelper
import com.alrolix.merchant.app.MerchantLocationListener
import com.alrolix.merchant.ui.ParcelDetailActivity
import com.alrolix.merchant.ui.adapter.RouteDetailAdapter
import com.alrolix.merchant.ui.dialog.ConfirmDialog
import com.alrolix.merchant.ui.display.RouteTaskDetailConsigneeDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.PickTaskViewModel

class RouteDetailFragment : BaseFragment() {

    private val viewModel: PickTaskViewModel by viewModels { ShareViewModelFactory.getInstance() }
    private val adapter = RouteDetailAdapter()
    /**
     * Lazy, so the helper is built only when viewLoaded registers it as a lifecycle observer.
     */
    private val locationHelper by lazy {
        HeartbeatLocationHelper(true)
    }

    /**
     * Parcel whose images are being edited; the add-image and delete handlers set it before any
     * upload or save reads it.
     */
    private var parcelId: String = ""
    /**
     * Pairs of (local path or existing image, uploaded url or null). Existing images are stored as
     * (url, url), so they count as already uploaded and only entries with a null second still need
     * uploading.
     */
    private var uploadImages = mutableListOf<Pair<String, String?>>()

    companion object {
        // The bundle stays empty; every screen value, including the task id, is read from the host
        // activity's intent instead.
        fun newInstance(): RouteDetailFragment {
            val bundle = Bundle()
            val fragment = RouteDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A consignee with status 0 is sent as "2" and any other status as "1". lat and lng stay null
     * when no position was obtained or none was needed.
     */
    internal fun doneTaskParcelStatus(
        consignee: RouteTaskDetailConsigneeDisplay,
        lat: String? = null,
        lng: String? = null,
    ) {
        viewModel.doneTaskParcelStatus(
            requireActivity().intent.getIntExtra("TASK_PICK_ID", 0),
            if (consignee.status == 0) "2" else "1",
            consignee, lat, lng,
        ).observe(this) {
            LoadStatusHelper.waiting(it, activity)
        }
    }

    private fun locationTest() {
        activity?.let {
            // the test messages are only built, not output
            val beginLocationTime = System.currentTimeMillis()
            "location test---> 定位开始：${beginLocationTime}"
            // lastLocation yields the cached fix, which can be null, hence the "NULL" fallbacks in
            // the toast below.
            val task = FusedLocationProviderClient(it).lastLocation
            task
                .addOnCompleteListener {
                    val now = System.currentTimeMillis()
                    "location test---> 定位结束：${now}，耗时：${now - beginLocationTime}"
                }
                .addOnCanceledListener {
                }
                .addOnFailureListener { e ->
                    "location test---> addOnFailureListener--->${e.message}"
                }
                .addOnSuccessListener { location ->
                    ToastUtil.show(
                        "获取位置--->" +
                                "lat:${location?.latitude ?: "NULL"}," +
                                "lng:${location?.longitude ?: "NULL"}"
                    )
                    "location test---> addOnSuccessListener--->" +
                            "lat:${location?.latitude ?: "NUUULL"}," +
                            "lng:${location?.longitude ?: "NUUULL"}"
                }
        }
    }

    private fun onSendSms(mobile: String?) {
        ContactUtils.smsMessage(requireActivity(), mobile)
    }

    /**
     * Passes each non-empty url through UrlHelper.getUrlHost and joins the results with commas for
     * the server. Only on success does it copy the full urls into the matching adapter parcels;
     * dismissLoading runs for every emitted result.
     */
    private fun updateImages() {
        val newImages = ArrayList<String>()
        uploadImages
            .filter { !TextUtils.isEmpty(it.second) }
            .forEach {
                newImages.add(UrlHelper.getUrlHost(it.second))
            }
        viewModel.updateParcelImages(
            parcelId,
            TextUtils.join(",", newImages),
        )
            .observe(this) { result ->
                if (result is Resource.Success) {
                    // No index by parcel exists, so every address, consignee and parcel is
                    // scanned, comparing ids as strings because parcelId is kept as a String.
                    adapter.data.forEach { parent ->
                        parent.consignees.forEach { c ->
                            c.parcels?.filter {
                                TextUtils.equals(parcelId, it.parcelId.toString())
                            }?.forEach { np ->
                                np.images = ArrayList<String>().apply {
                                    uploadImages
                                        .filter { !TextUtils.isEmpty(it.second) }
                                        .forEach {
                                            // The filter above keeps only entries whose second is
                                            // non-empty, so the non-null assertion holds here.
                                            add(it.second!!)
                                        }
                                }
                            }
                        }
                    }
                    // The whole list is refreshed because the matching parcels may sit under
                    // several rows.
                    adapter.notifyDataSetChanged()
                }
                dismissLoading()
            }
    }

    /**
     * Starts only the first pending entry; the next one is started from the image-result succeed
     * callback, so uploads run one after another. With nothing pending, nothing happens.
     */
    private fun uploadImages() {
        uploadImages.firstOrNull { TextUtils.isEmpty(it.second) }?.let {
            MerchantSdk.uploadImage(it.first)
        }
    }

    /**
     * The observer is registered before taskDetail is requested so the result is received;
     * tv_all_done is hidden once allDone is true.
     */
    override fun bindData() {
        viewModel.taskDetailData.observe(this) { result ->
            LoadStatusHelper.loading(result, activity) { data: RouteTaskDetailDisplay? ->
                data?.let {
                    adapter.setList(it.address)
                    requireView().findViewById<TextView>(R.id.tv_all_done).visibility =
                        if (it.allDone) View.GONE else View.VISIBLE
                }
            }
        }
        viewModel.taskDetail(
            requireActivity().intent.getIntExtra("TASK_PICK_ID", 0)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_route_detail
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_route_detail).adapter = adapter
    }

    /**
     * Set just before locationHelper.start() and read by both location callbacks; it is never
     * cleared, so a later callback reuses the last value.
     */
    internal var lastConsignee: RouteTaskDetailConsigneeDisplay? = null
        private set

    override fun viewLoaded() {
        lifecycle.addObserver(locationHelper)
        locationHelper.setLocationListener(object : MerchantLocationListener {
            // A failed lookup still submits the status change, only without coordinates.
            override fun fail() {
                //失败
                dismissLoading()
                ToastUtil.show("获取当前位置失败了")
                lastConsignee?.let {
                    doneTaskParcelStatus(it)
                }
            }

            override fun succeed(lat: Double, lng: Double) {
                //成功
                dismissLoading()
                ToastUtil.show("获取当前位置成功了")
                lastConsignee?.let {
                    doneTaskParcelStatus(
                        it,
                        lat.toString(), lng.toString()
                    )
                }
            }
        })
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                // Builds a geo URI from the address coordinates with the encoded address as query
                // and restricts the intent to the Google Maps package.
                R.id.iv_navigation -> {
                    val gmmIntentUri = Uri.parse(
                        "geo:${item.lat},${item.lng}" +
                                "?q=${Uri.encode(item.address)}"
                    )
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    startActivity(mapIntent)
                }
                // Merges the parcels of every consignee at this address into one consignee built
                // from the first consignee's contact fields with status 0. For example, two
                // consignees with parcels tagged A and B give one consignee holding both parcels,
                // shown as tags "A，B".
                R.id.btn_delivery -> {
                    activity?.let {
                        val tags = ArrayList<String>()
                        val first = item.consignees?.firstOrNull()
                        val c = RouteTaskDetailConsigneeDisplay(
                            first?.address,
                            first?.note,
                            first?.phone,
                            first?.consignee,
                            0,
                            ArrayList()
                        )
                        item.consignees?.forEach { consignee ->
                            consignee.parcels?.let { ps ->
                                ps.forEach { p ->
                                    p.tag?.let { tags.add(it) }
                                    c.parcels.add(p)
                                }
                            }
                        }
                        ConfirmDialog(it)
                            .setConfirmLayout(R.layout.dialog_task_confirm)
                            .setConfirmId(R.id.btn_confirm)
                            .setCancelId(R.id.btn_cancel)
                            .setTextAttr(
                                R.id.tv_label,
                                "请确认是否现在开始配送这个地址"
                            )
                            .setTextAttr(R.id.tv_address, item.address)
                            .setTextAttr(
                                R.id.tv_tag,
                                "包裹标签：${TextUtils.join("，", tags)}"
                            )
                            .setConfirmListener {
                                // The branch tests the address status, not c's. Since c.status is
                                // always 0, doneTaskParcelStatus(c) sends "2" on both paths.
                                if (item.status == 0) {
                                    lastConsignee = c
                                    showLoading(R.string.dialog_loading_location)//遮罩
                                    locationHelper.start()
                                } else {
                                    doneTaskParcelStatus(c)
                                }
                            }
                            .show()
                    }
                }
            }
        }
        adapter.setOnConsigneeItemClickListener { id, item ->
            when (id) {
                R.id.tv_call -> {
                    ContactUtils.call(requireActivity(), item.phone)
                }
                R.id.tv_message -> {
                    onSendSms(item.phone)
                }
                R.id.tv_pick_complete -> {//完成收件人配送
                    activity?.let { ac ->
                        if (item.status != 2) return@setOnConsigneeItemClickListener
                        val tags = ArrayList<String>()
                        item.parcels?.let { ps ->
                            ps.forEach { p ->
                                p.tag?.let { tags.add(it) }
                            }
                        }
                        ConfirmDialog(ac)
                            .setConfirmLayout(R.layout.dialog_task_confirm)
                            .setConfirmId(R.id.btn_confirm)
                            .setCancelId(R.id.btn_cancel)
                            .setTextAttr(
                                R.id.tv_label,
                                if (item.status == 0) {
                                    "请确认是否现在开始配送这个地址"
                                } else {
                                    "请确认这个地址是否已完成配送"
                                }
                            )
                            .setTextAttr(R.id.tv_address, item.address)
                            .setTextAttr(
                                R.id.tv_tag,
                                "包裹标签：${TextUtils.join("，", tags)}"
                            )
                            .setConfirmListener {
                                if (item.status == 0) {
                                    lastConsignee = item
                                    showLoading(R.string.dialog_loading_location)//遮罩
                                    locationHelper.start()
                                } else {
                                    doneTaskParcelStatus(item)
                                }
                            }
                            .show()
                    }
                }
            }
        }
        // Opens the parcel detail screen, forwarding the task id together with the tapped parcel's
        // id.
        adapter.setOnParcelItemClickListener {
            startActivity(
                Intent(requireActivity(), ParcelDetailActivity::class.java)
                    .putExtra(
                        "TASK_PICK_ID",
                        requireActivity().intent.getIntExtra("TASK_PICK_ID", 0)
                    )
                    .putExtra("PARCEL_ID", it.parcelId)
            )
        }
        adapter.setOnParcelItemChildClickListener { id, item ->
            when (id.id) {
                // Seeds uploadImages with the parcel's current images, remembers its id and asks
                // for at most 5 - size new pictures. For example, 3 existing images allow 2 more;
                // the picks come back in onActivityResult.
                R.id.btn_images_add -> {
                    activity?.let {
                        val size = item.images?.size ?: 0
                        uploadImages.clear()
                        item.images?.forEach {
                            uploadImages.add(Pair(it, it))
                        }
                        parcelId = item.parcelId.toString()
                        MerchantSdk.getImage(it, 5 - size)
                    }
                }
            }
        }
        // Rebuilds uploadImages without the long-pressed image and saves at once, with no upload
        // step. The filter compares by value, so if the same url appears twice, both copies are
        // removed.
        adapter.setOnParcelItemImagesLongClickListener { i, item ->
            AlertDialog.Builder(requireActivity())
                .setMessage("是否删除该照片")
                .setCancelable(true)
                .setPositiveButton("确认") { _: DialogInterface?, _: Int ->
                    uploadImages.clear()
                    item.images?.let { oldImages ->
                        oldImages.filter { old ->
                            !TextUtils.equals(item.images?.get(i), old)
                        }.forEach { it ->
                            uploadImages.add(Pair(it, it))
                        }
                    }
                    parcelId = item.parcelId.toString()
                    showLoading()
                    updateImages()
                }
                .setNegativeButton("取消", null)
                .show()
        }
        // Confirming sends the whole adapter list together with the task id in a single request.
        requireView().findViewById<TextView>(R.id.tv_all_done)
            .debounceClick {
                AlertDialog.Builder(requireActivity())
                    .setMessage("是否确认已”全部完成配送“ ")
                    .setCancelable(true)
                    .setPositiveButton("确认") { _: DialogInterface?, _: Int ->
                        viewModel.doneAllTaskParcelStatus(
                            requireActivity().intent.getIntExtra("TASK_PICK_ID", 0),
                            adapter.data
                        ).observe(this@RouteDetailFragment) {
                            LoadStatusHelper.waiting(it, activity)
                        }
                    }
                    .setNegativeButton("取消", null)
                    .show()
            }

        //添加图片监听
        MerchantSdk.setImagesResultListener(object : MerchantSdk.ImagesResultListener {
            // Only hides the loading mask; the failed entry stays in uploadImages with a null url,
            // so it does not count as uploaded.
            override fun fail(image: String) {
                dismissLoading()
            }

            // Replaces the entry for this local path with its url, then saves if none are pending
            // or uploads the next one. For example, with two picked images, the first success
            // starts the second upload and the second success calls updateImages.
            override fun succeed(image: String, url: String) {
                uploadImages.removeAll { it.first == image }
                uploadImages.add(Pair(image, url))
                if (uploadImages.all { !TextUtils.isEmpty(it.second) }) {
                    updateImages()
                } else {
                    uploadImages()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 6 with a "list" extra carries the picked paths. Each is appended as a
        // pending (path, null) entry after the existing images seeded by the add button.
        // requestCode is not checked.
        if (resultCode == 6 && data != null) {
            data.getStringArrayListExtra("list")?.apply {
                forEach {
                    uploadImages.add(Pair(it, null))
                }
                showLoading()
                // Starts the serial upload chain that the image-result listener continues.
                uploadImages()
            }
        }
    }
}
