package com.alrolix.baseutils.bean

/**
 * The conditions a viewer must meet to join a live-stream lottery.
 */
class LotteryApplyBean(
    var required: List<Required>? = null
) {
    /**
     * One condition and whether the viewer meets it.
     */
    class Required(
        var label: String? = null,
        var selected: Boolean? = null
    )
}
