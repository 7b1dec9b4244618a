/*
 * Pairs a listing type id with a mutable selection flag and maps the id to a Chinese display
 * label.
 */
package com.alrolix.baseutils.bean

/**
 * isSelect starts false and can be changed in place, while typeId stays fixed once built.
 */
data class HouseModuleBean(
    val typeId: String,
    var isSelect: Boolean = false
) {

    /**
     * Matches typeId as an exact string, so "01" or " 1" fall through to else and return an empty
     * label.
     */
    fun getLabel(): String {
        // Ids "-1" and "5" both return the same rental label, so the label alone cannot tell them
        // apart.
        return when (typeId) {
            "1" -> {
                "住宅买卖"
            }
            "-1" -> {
                "房屋出租"
            }
            "2" -> {
                "商业买卖"
            }
            "3" -> {
                "农场买卖"
            }
            "6" -> {
                "商业租赁"
            }
            "-99" -> {//最近售出
                "最近售出"
            }
            "-99996" -> {//房产开发
                "房产开发"
            }
            "-99994" -> {//全部房源
                "全部房源"
            }
            "-99995" -> {//找中介
                "找中介"
            }
            "-100" -> {//房屋估价
                "房屋估价"
            }
            "5" -> {
                "房屋出租"
            }
            else -> {
                ""
            }
        }
    }


}
