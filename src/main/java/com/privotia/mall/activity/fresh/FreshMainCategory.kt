/*
 * Drives a two-pane category browser from one request: refreshData loads the top categories, marks
 * them for the vertical layout and selects one, and select then rebuilds the right pane from that
 * category's cc list. The right pane holds pairs of sub-categories, so each adapter row shows two
 * cells, and the child click uses the view id to decide which half was tapped. The added "all"
 * entry and the real sub-categories carry their parent's id and name, which openGoods needs to
 * build the search model for FreshDealerList.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshCategoryAdapter
import com.privotia.mall.activity.fresh.adapter.FreshTwoCategoryAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshCategoryId
import com.privotia.mall.activity.fresh.bean.FreshDealerSearchModel
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.view.StatusBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 生鲜 -> 分类: the top categories (FreshApi.categoryList) on the left; the chosen one's
 * sub-categories on the right, two in a row, led by an "all" entry. A sub-category opens the goods
 * results (FreshDealerList) of that category. linkId picks the first category shown.
 */
class FreshMainCategory : BaseFragment() {

    private var linkId = ""
    private val categoryAdapter = FreshCategoryAdapter(mutableListOf())
    private val twoCategoryAdapter = FreshTwoCategoryAdapter(mutableListOf())

    companion object {
        const val TAG = "FreshMainCategory"

        fun newInstance(linkId: String): FreshMainCategory {
            val fragment = FreshMainCategory()
            val bundle = Bundle()
            bundle.putString("linkId", linkId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_category
    }

    override fun setupViews() {
        // linkId comes from the arguments; when it is empty or not found, the first category is
        // selected.
        linkId = arguments?.getString("linkId") ?: ""
        (findViewById(R.id.statusBar) as StatusBar?)?.notifyHeight()
        (findViewById(R.id.recyclerView_category) as MyRecyclerView).apply {
            setVertical()
            adapter = categoryAdapter
        }
        (findViewById(R.id.recyclerView_two) as MyRecyclerView).apply {
            setVertical()
            twoCategoryAdapter.setEmptyView(EmptyView.inflater(requireContext()))
            // The right-hand empty view stays off until the category request answers.
            twoCategoryAdapter.isUseEmpty(false)
            adapter = twoCategoryAdapter
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.layout_search)?.debounceClick {
            FreshSearch.start(requireContext())
        }
        categoryAdapter.setOnItemClickListener { _, _, position ->
            select(position)
        }
        twoCategoryAdapter.setOnItemChildClickListener { _, view, position ->
            val row = twoCategoryAdapter.data[position]
            // item_pic_2 and item_tv_label_2 pick the second bean of the row, and any other child
            // view picks the first; a missing second bean in the last row of an odd list ends the
            // click without opening anything.
            val bean = when (view.id) {
                R.id.item_pic_2, R.id.item_tv_label_2 -> row.second
                else -> row.first
            } ?: return@setOnItemChildClickListener
            openGoods(bean)
        }
    }

    override fun loadData() {
        refreshData()
    }

    override fun refreshData() {
        FreshApi.categoryList(object : HttpNewListener<MutableList<FreshCategoryBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshCategoryBean>?) {
                if (view == null) return
                val list = beans ?: mutableListOf()
                // Each top category gets the vertical item type before the adapter sees it.
                list.forEach { it.mItemType = FreshCategoryItem.VERTICAL.ordinal }
                categoryAdapter.setNewData(list)
                twoCategoryAdapter.isUseEmpty(true)
                // The linked category when it is in the list, else the first one.
                val index = list.indexOfFirst { TextUtils.equals(it.id, linkId) }
                select(if (index < 0) 0 else index)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                // On failure the left list keeps whatever it held, and the right pane shows its
                // empty view.
                twoCategoryAdapter.isUseEmpty(true)
                twoCategoryAdapter.setNewData(mutableListOf())
            }
        })
    }

    /**
     * Marks the top category at position and lists its sub-categories, "all" first.
     */
    private fun select(position: Int) {
        // getOrNull covers an empty category list: select(0) then finds no parent and clears the
        // right pane.
        val parent = categoryAdapter.data.getOrNull(position)
        // Only the row at position gets isSelect; an out-of-range position leaves none selected.
        categoryAdapter.data.forEachIndexed { index, bean -> bean.isSelect = index == position }
        categoryAdapter.notifyDataSetChanged()
        if (parent == null) {
            twoCategoryAdapter.setNewData(mutableListOf())
            return
        }
        val subs = mutableListOf(
            FreshCategoryBean(
                id = FreshCategoryId.ALL,
                name = BaseApplication.getResString(R.string.category_all),
                parentId = parent.id,
                parentName = parent.name
            )
        )
        parent.cc?.forEach {
            // Sub-categories without a parent id or name get the selected category's; the beans
            // are changed in place, so the values stay set on later selections.
            if (it.parentId == null) it.parentId = parent.id
            if (it.parentName == null) it.parentName = parent.name
            subs.add(it)
        }
        val rows = mutableListOf<Pair<FreshCategoryBean, FreshCategoryBean?>>()
        // Pairs neighbours: "all" plus four sub-categories gives five entries and the rows (0,1),
        // (2,3), (4,null).
        for (i in subs.indices step 2) {
            rows.add(Pair(subs[i], subs.getOrNull(i + 1)))
        }
        twoCategoryAdapter.setNewData(rows)
    }

    /**
     * The goods of a sub-category; "all" lists the whole top category.
     */
    private fun openGoods(bean: FreshCategoryBean) {
        val context = context ?: return
        val isAll = TextUtils.equals(bean.id, FreshCategoryId.ALL)
        // Example: "all" under parent 12 opens with the parent's name as title, categoryId 12 and
        // no subCategoryId; sub-category 34 under the same parent opens with its own name,
        // categoryId 12 and subCategoryId 34.
        FreshDealerList.start(
            context, FreshDealerSearchModel(
                title = if (isAll) bean.parentName else bean.name,
                categoryId = bean.parentId,
                subCategoryId = if (isAll) null else bean.id
            )
        )
    }
}
