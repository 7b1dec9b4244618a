package com.alrolix.merchant.util

import com.alrolix.merchant.bean.Sku

object SkuParser {

    fun parse(sku: Sku?): String {
        if (sku == null) {
            return ""
        }
        // The index alternates spec ids and value ids, e.g. "1_10_2_20". With matching structs
        // that gives "Color: Red, Size: L". An odd number of parts returns "".
        val structIdAndSpecList = sku.index.split("_")
        if (structIdAndSpecList.size % 2 != 0) {
            return ""
        }

        val sb = StringBuilder()

        for (index in 0 until structIdAndSpecList.size step 2) {
            // toInt throws NumberFormatException on a non-numeric part.
            val structId = structIdAndSpecList[index].toInt()
            val specSid = structIdAndSpecList[index + 1].toInt()

            // try every struct with this id until one holds the spec value
            for (skuGroupStruct in sku.struct) {
                if (skuGroupStruct.specId != structId) {
                    continue
                }

                val specValue = skuGroupStruct.specValues.find {
                    it.specValueId == specSid
                } ?: continue

                // A comma goes before every entry after the first one that found a
                // match.
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(skuGroupStruct.specName).append(": ").append(specValue.name)
                break
            }
        }

        return sb.toString()
    }
}
