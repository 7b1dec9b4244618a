/*
 * Presents a two-level region picker: provinces on the left, districts of the selected province on
 * the right. Regions load on start, and the first province is selected and its districts fetched
 * automatically. Province taps request districts, and district taps update the selection held in
 * the view model. Reset clears that selection, and confirm publishes it on the LiveDataBus before
 * closing.
 */
package com.alrolix.merchant.ui

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.CityAdapter
import com.alrolix.merchant.ui.adapter.ProvinceAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.CityViewModel

class CityActivity : BaseActivity() {
    /**
     * Scoped to this activity, so the selection survives configuration changes while the screen is
     * open.
     */
    private val viewModel: CityViewModel by viewModels()
    private val provinceAdapter = ProvinceAdapter()
    private val cityAdapter = CityAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_city
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_province).adapter = provinceAdapter
        findViewById<RecyclerView>(R.id.rv_city).adapter = cityAdapter
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.title = "选择城区"
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            viewModel.cleanSectionAreas()
            // The adapter keeps its own copy of the selected ids, so it has to be refreshed after
            // the view model's selection is cleared.
            cityAdapter.setSelectionIds(viewModel.getSelectionIds())
        }
        findViewById<TextView>(R.id.tv_confirm).debounceClick {
            // Subscribers registered under this key receive the chosen areas. The throttled click
            // keeps a double tap from publishing twice.
            LiveDataBus.publish("SELECTION_AREAS", viewModel.getSectionAreas())
            finish()
        }
        provinceAdapter.setCheckItemListener { index, isChecked ->
            if (isChecked) viewModel.getDistricts(provinceAdapter.getItem(index).id)
        }
        cityAdapter.setCheckItemListener { index, isChecked ->
            viewModel.actionArea(cityAdapter.getItem(index), isChecked)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.regionsData.observe(this) {
            LoadStatusHelper.loading(
                it, {
                    provinceAdapter.setList(null)
                    findViewById<ContentLoadingProgressBar>(R.id.progress_province).visibility =
                        View.VISIBLE
                }
            ) {
                // When the list is empty or null, nothing is selected and no districts are
                // requested.
                it?.firstOrNull()?.id?.let { id ->
                    provinceAdapter.setSelectionIds(mutableListOf(id))
                    viewModel.getDistricts(id)
                }
                provinceAdapter.setList(it)
                findViewById<ContentLoadingProgressBar>(R.id.progress_province).visibility =
                    View.GONE
            }
        }
        viewModel.districtsData.observe(this) {
            LoadStatusHelper.loading(
                it, {
                    cityAdapter.setList(null)
                    findViewById<ContentLoadingProgressBar>(R.id.progress_city).visibility =
                        View.VISIBLE
                }
            ) { dis ->
                dis?.areas?.let {
                    // only show districts of the currently selected province
                    if (provinceAdapter.getSelectionIds().any { id -> id == dis.id }) {
                        // Selection ids are pushed before the list, so redrawn rows show the areas
                        // already chosen for other provinces.
                        cityAdapter.setSelectionIds(viewModel.getSelectionIds())
                        cityAdapter.setList(it)
                    }
                }
                findViewById<ContentLoadingProgressBar>(R.id.progress_city).visibility = View.GONE
            }
        }
        // The observers are attached first, and then the load is started.
        viewModel.getRegions()
    }
}
