package com.privotia.mall.utils

import com.alrolix.baseutils.bean.SpellBean

/**
 * Orders a letter-grouped list (SpellBean.sortLetters "A".."Z", "#"): by letter A to Z with "#"
 * last, and inside a letter the group's header row (itemType 1) first. Rows of the same letter
 * and kind keep their order.
 */
class SpellComparator : Comparator<SpellBean> {

    override fun compare(o1: SpellBean, o2: SpellBean): Int {
        val l1 = o1.sortLetters ?: "#"
        val l2 = o2.sortLetters ?: "#"
        if (l1 != l2) {
            if (l1 == "#") return 1
            if (l2 == "#") return -1
            return l1.compareTo(l2)
        }
        val h1 = if (o1.itemType == 1) 0 else 1
        val h2 = if (o2.itemType == 1) 0 else 1
        return h1 - h2
    }
}
