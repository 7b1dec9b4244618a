package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Area

/**
 * The districts (areas) of one region.
 */
data class AreaDisplay(val id: Int, val areas: List<Area>)
