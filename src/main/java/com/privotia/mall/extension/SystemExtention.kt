/*
 * Extension helpers for converting between dp and px with the system display density, for
 * null-safe checks on strings, collections and text, for cutting decimals, and for loading images
 * with Glide. URLs that start with "http" go through resizeImgUrl, which passes the URL and a
 * pixel width to ImageUrlUtils. Other ImageView sources go to Glide unchanged, while the TextView
 * loader ignores them. In the ImageView loader, -1 means "no resource" for the placeholder and
 * error ids, and errorId wins over placeholderId when both are set.
 */
package com.privotia.mall.extension

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import io.reactivex.Observable
import kotlin.math.pow

/**
 * toInt cuts off the fraction, so 10 px at density 3.0 gives 3 dp, not 3.33.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toDp(): Float = (this / Resources.getSystem().displayMetrics.density)
fun Float.toPx(): Float = (this * Resources.getSystem().displayMetrics.density)

/**
 * A null string becomes "" so that callers can chain String calls without null checks.
 */
fun String?.noneNull(): String {
    return this ?: ""
}

fun <T> Collection<T>?.isNotNullAndNotEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

/**
 * Cuts toward zero instead of rounding. For example, 3.14159f.accurate(2) scales to 314.159, Int
 * gives 314, and dividing by 100 gives 3.14. Likewise -1.239f gives -1.23.
 */
fun Float.accurate(accurateNum: Int): Float {
    val newInt = 10.0.pow(accurateNum.toDouble())
    return (this * newInt).toInt() / newInt.toFloat() // 截取
}
/**
 * Same cutting as the Float version, but through Long, so larger values keep their whole part.
 */
fun Double.accurate(accurateNum: Int): Double {
    val newInt = 10.0.pow(accurateNum.toDouble())
    return (this * newInt).toLong().toDouble() / newInt // 截取
}

/**
 * The drawable is requested at size by size pixels and set only on the flagged sides. The other
 * sides keep the compound drawables the view holds when the load finishes.
 */
fun TextView.loadUrl(url: String, size: Int, isLeft: Boolean = false,
                     isTop: Boolean = false,
                     isRight: Boolean = false,
                     isBottom: Boolean = false){
    if (url.startsWith("http")) {
        Glide.with(this.context).load(url.resizeImgUrl(size)).into(object : CustomTarget<Drawable>(size,size){
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setCompoundDrawablesWithIntrinsicBounds(
                    if (isLeft) resource else this@loadUrl.compoundDrawables[0],
                    if(isTop) resource else this@loadUrl.compoundDrawables[1],
                    if (isRight)resource else this@loadUrl.compoundDrawables[2],
                    if (isBottom)resource else this@loadUrl.compoundDrawables[3])

            }

        })
    }
}

@SuppressLint("CheckResult")
fun ImageView.loadUrl(url: String?, transformation: BitmapTransformation? = null, @DrawableRes placeHolderId: Int = -1, @DrawableRes errorId: Int = -1){
    // Observable.just emits at once, so the first id that isn't -1 is set right away. That is
    // errorId if set, otherwise placeHolderId, and nothing if both are -1.
    if (url.isNullOrEmpty()) {
        Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
            .filter{it != -1 }
            .take(1)
            .subscribe { this.setImageResource(it) }
    } else if (url.startsWith("http")) {
        val glideRequest = Glide.with(this)
        // Uses the view's current width, which is 0 if the view hasn't been laid out yet.
        val request = glideRequest.load(url.resizeImgUrl(this.width))

        if (url.endsWith(".gif")) {
            // Options on this request only; the placeholder and error set on the request below
            // take precedence over these.
            request.apply(RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_picture_loading)
                .error(R.mipmap.ic_picture_loadfailed)
                .priority(Priority.HIGH)
            )
        }
        if (placeHolderId != -1)
            request.placeholder(placeHolderId)

        // The same pick for the error drawable: with errorId -1 and placeHolderId 5, the error
        // drawable is 5.
        Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
            .filter{it != -1 }
            .take(1)
            .subscribe { request.error(it) }

        transformation?.let { request.transform(it) }
        // WebP URLs get center crop as an optional transform for both plain bitmaps and animated
        // WebpDrawable frames.
        if (url.endsWith(".webp")) {
            val centerCrop = CenterCrop()
            request.optionalTransform(centerCrop)
            request.optionalTransform(
                WebpDrawable::class.java,
                WebpDrawableTransformation(centerCrop)
            )
        }

        request.into(this)

    } else {
        // Non-http sources are loaded as given, with no resizing.
        val request = Glide.with(this).load(url)
        if (placeHolderId != -1)
            request.placeholder(placeHolderId)

        Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
            .filter{it != -1 }
            .take(1)
            .subscribe { request.error(it) }

        transformation?.let { request.transform(it) }
        request.into(this)
    }
}

fun String.resizeImgUrl(width: Int): String{
    return ImageUrlUtils.ImageUrlFormat(this, width)
}

/**
 * Null and "" both give false.
 */
fun CharSequence?.isNotNullAndNotEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}
