/*
 * Loads the address hierarchy one level at a time: regions, then the districts of a region, then
 * the suburbs of a district, each returned as a list of Area.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.Area

class LocationRepository : BaseTaskRepository() {

    fun getRegions(): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        // Regions need no id, but each lower level needs the id of an Area picked from the level
        // above it.
        return getLive(type, "business/location/regions", emptyMap())
    }

    fun getDistricts(regionId: Int): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        return getLive(type, UriEditor.format("business/location/region/%d/districts", regionId), emptyMap())
    }

    fun getSuburbs(districtId: Int): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        return getLive(type, UriEditor.format("business/location/district/%d/suburbs", districtId), emptyMap())
    }
}
