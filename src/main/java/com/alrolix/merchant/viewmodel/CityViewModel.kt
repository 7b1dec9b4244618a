/*
 * Backs an area picker. Regions load into regionsData. Districts are fetched per region and cached
 * in regionToDistrictsMap, so asking for the same region again answers from memory. Chosen areas
 * live in selectionAreas, seeded from the saved-state entry "SELECTION_AREAS".
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.repository.LocationRepository
import com.alrolix.merchant.ui.display.AreaDisplay

class CityViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    private val repository = LocationRepository().apply {
        addAutoClear(this)
    }
    val regionsData = ResourceLiveData<List<Area>>()
    val districtsData = ResourceLiveData<AreaDisplay>()

    /**
     * Region id to district display. It is filled when a district response is converted and is
     * never cleared here.
     */
    private val regionToDistrictsMap = mutableMapOf<Int, AreaDisplay>()

    /**
     * Read on first use. If the entry is absent, an empty list is used, and later edits change
     * this list in place.
     */
    private val selectionAreas by lazy {
        savedStateHandle.get<ArrayList<Area>>("SELECTION_AREAS") ?: arrayListOf()
    }
    fun getRegions() {
        DataConvertStream.create(repository.getRegions())
            .mapLiveResource(regionsData)
    }

    fun getDistricts(regionId: Int) {
        if (regionToDistrictsMap.containsKey(regionId)) {
            // A cache hit posts Success at once, with no repository call.
            districtsData.value = Resource.Success(regionToDistrictsMap[regionId])
        } else {
            DataConvertStream.create(repository.getDistricts(regionId))
                .convertData {
                    // A null district list becomes an empty one, so a cached AreaDisplay always
                    // holds a list.
                    AreaDisplay(regionId, it ?: arrayListOf()).apply {
                        regionToDistrictsMap[regionId] = this
                    }
                }.mapLiveResource(districtsData)
        }
    }

    fun getSuburbs(districtId: Int) {
    }

    fun actionArea(area: Area, selected: Boolean) {
        if (selected) {
            // Area equality decides duplicates, so the same area is added only once.
            if (selectionAreas.contains(area).not()) {
                selectionAreas.add(area)
            }
        } else {
            selectionAreas.remove(area)
        }
    }

    /**
     * Ids come back in the order the areas were selected.
     */
    fun getSelectionIds(): List<Int> {
        return mutableListOf<Int>().apply {
            for (area in selectionAreas) {
                add(area.id)
            }
        }
    }

    /**
     * 获取选中的区域
     */
    fun getSectionAreas(): ArrayList<Area> {
        // Returns the same list instance, so edits by the caller change the selection.
        return selectionAreas
    }

    /**
     * 清空所有选择
     */
    fun cleanSectionAreas() {
        selectionAreas.clear()
    }
}
