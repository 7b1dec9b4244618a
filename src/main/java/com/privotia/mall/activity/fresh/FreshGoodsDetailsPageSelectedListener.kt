/*
 * Updates the photo counter on FreshGoodsDetails whenever the images view changes page.
 */
package com.privotia.mall.activity.fresh

class FreshGoodsDetailsPageSelectedListener(private val details: FreshGoodsDetails) :
    FreshImagesView.OnPageSelectedListener {
    override fun onPageSelected(position: Int) {
        details.refreshPhotoCount(false, position)
    }
}
