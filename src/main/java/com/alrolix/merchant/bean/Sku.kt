/*
 * Pairs an SKU index with its specs, each listing named values with ids.
 */
package com.alrolix.merchant.bean

data class Sku(val index: String, val struct: List<Struct>) {
    data class Struct(val specId: Int, val specName: String, val specValues: List<Value>)
    data class Value(val name: String, val specValueId: Int)
}
