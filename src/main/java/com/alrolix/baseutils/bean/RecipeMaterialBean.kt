package com.alrolix.baseutils.bean

/**
 * One ingredient of a recipe and how much of it.
 */
class RecipeMaterialBean(
    var name: String? = null,
    var quantity: String? = null
)
