package com.alrolix.baseutils.bean

/**
 * A tag placed on a recipe step's picture: x and y in pixels of a picture width by height
 * pixels, the tag text and, for goods, the goods it links to.
 */
class RecipeStepTagBean(
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
    var listing: Listing? = null,
    var body: String? = null
) {
    /**
     * The goods a tag links to and the store selling them.
     */
    class Listing(
        var listingId: String? = null,
        var dealerId: String? = null
    )
}
