/*
 * Shows a swipeable gallery of image URLs with an "n/total" counter over it, inflating
 * fragment_fresh_images into this FrameLayout. setImages stores the list, hands it to the
 * CycleImagePager and resets the counter. The pager's page-change callback then reads that stored
 * list to refresh the counter and passes the position on to an optional OnPageSelectedListener.
 * Tapping a page opens LookBigImage on a copy of the same list at the tapped position.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.privotia.mall.R
import com.privotia.mall.activity.utils.LookBigImage
import com.privotia.mall.view.CycleImagePager
import com.alrolix.baseutils.utils.ScreenUtil

class FreshImagesView : FrameLayout {
    private val photos: CycleImagePager
    private val tv_count: TextView

    /**
     * Read by both the click handler and the page-change handler. It stays null until setImages is
     * called, and while it is null those handlers skip their work, except that the listener is
     * still notified.
     */
    private var images: List<String>? = null
    private var listener: OnPageSelectedListener? = null

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    /**
     * All three constructors repeat the same inflate-and-wire steps, so any change to the setup
     * has to be made in each of them.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fresh_images, this)
        photos = view.findViewById(R.id.photos)
        tv_count = view.findViewById(R.id.photos_tv_count_fragment)
        photos.setCloseCycle(true)
        photos.setOnItemClickListener { _, _, position, _ ->
            images?.apply {
                val imgList = ArrayList<String>()
                // The list is copied into an ArrayList because LookBigImage.start is given an
                // ArrayList, not the stored List.
                imgList.addAll(this)
                LookBigImage.start(getContext(), imgList, position)
            }
        }
        photos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                images?.run {
                    // The page position is reduced modulo the list size. With 3 images, position 7
                    // gives 7 % 3 + 1 = 2 and shows "2/3".
                    tv_count.text = java.lang.String.format("%s/%s",
                            position % this.size + 1,
                            this.size)
                }
                // The listener gets the pager's position unchanged, not the modulo-reduced index
                // used for the counter.
                listener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fresh_images, this)
        photos = view.findViewById(R.id.photos)
        tv_count = view.findViewById(R.id.photos_tv_count_fragment)
        photos.setCloseCycle(true)
        photos.setOnItemClickListener { _, _, position, _ ->
            images?.apply {
                val imgList = ArrayList<String>()
                imgList.addAll(this)
                LookBigImage.start(getContext(), imgList, position)
            }
        }
        photos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                images?.run {
                    tv_count.text = java.lang.String.format("%s/%s",
                            position % this.size + 1,
                            this.size)
                }
                listener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fresh_images, this)
        photos = view.findViewById(R.id.photos)
        tv_count = view.findViewById(R.id.photos_tv_count_fragment)
        photos.setCloseCycle(true)
        photos.setOnItemClickListener { _, _, position, _ ->
            images?.apply {
                val imgList = ArrayList<String>()
                imgList.addAll(this)
                LookBigImage.start(getContext(), imgList, position)
            }
        }
        photos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                images?.run {
                    tv_count.text = java.lang.String.format("%s/%s",
                            position % this.size + 1,
                            this.size)
                }
                listener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Makes the counter visible and sets its right and bottom margins, which are given in dp and
     * converted to pixels.
     */
    fun setCountMargin(right: Int, bottom: Int) {
        tv_count.visibility = VISIBLE
        val params: ConstraintLayout.LayoutParams = tv_count.layoutParams as? ConstraintLayout.LayoutParams
                ?: return
        params.rightMargin = ScreenUtil.getPxByDp(right)
        params.bottomMargin = ScreenUtil.getPxByDp(bottom)
        tv_count.layoutParams = params
    }

    /**
     * Call this before relying on the counter or the click handler. Passing null or an empty list
     * clears the pager's list and shows "0/0".
     */
    fun setImages(images: List<String>?) {
        this.images = images
        photos.setBannerList(images)
        if (images.isNullOrEmpty()) {
            tv_count.text = "0/0"
        } else {
            // The counter starts at page 1 of images.size, for example "1/5" for five URLs.
            tv_count.text = java.lang.String.format("1/%s", images.size)
        }
    }

    fun setOnPageSelectedListener(listener: OnPageSelectedListener?) {
        this.listener = listener
    }
}
