/*
 * Shows a bottom-anchored share sheet whose buttons send the given link to a WeChat chat or the
 * WeChat timeline, or copy it to the clipboard. initParams replaces an empty title, content, cover
 * or link with a default, resizes the cover URL and starts a Glide load of the cover into
 * shareBitmap. The two WeChat buttons ignore taps while the progress bar is visible, and it is
 * hidden only when that load succeeds or fails. Each WeChat share goes through one lazily built
 * ShareUtils that takes the field values as they are on its first use, and each button ends by
 * clicking the close button.
 */
package com.privotia.mall.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.ShareUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.UrlsConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.android.synthetic.main.dialog_web_share.*

class DialogWebShare(
    context: Context?, var shareUrl: String, var shareTitle: String? = null,
    var shareContent: String? = null, var shareCover: String? = null
) : BaseDialog(context) {

    // Built on the first share and then reused, so later changes to the share fields or to
    // shareBitmap do not reach it.
    private var shareUtils: ShareUtils? = null
    // Set from the loaded cover in onResourceReady; stays null if the load fails or the drawable
    // is not a BitmapDrawable.
    private var shareBitmap: Bitmap? = null

    // Creates ShareUtils from the current fields only when none exists yet; the WeChat handlers
    // call it only once the progress bar is hidden, so the cover bitmap, if any, is already set.
    private fun getShareUtils(): ShareUtils {
        if (shareUtils == null) {
            shareUtils = ShareUtils(context).apply {
                initShareUtils(
                    shareTitle,
                    shareContent,
                    shareCover,
                    shareUrl,
                    shareBitmap,
                    null
                )
            }
        }
        return shareUtils!!
    }

    override fun initView() {
        // Anchors the dialog to the bottom with the popup animation and a transparent background;
        // its width and height are set in onStart.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_web_share
    }

    override fun initListener(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

        btn_close.debounceClick {
            cancelAndDismiss()
        }
        btn_wechat.debounceClick {
            // sharing waits until the cover image has been loaded
            if (progress_bar.visibility != View.VISIBLE) {
                getShareUtils().shareToWX(SendMessageToWX.Req.WXSceneSession)
                // Closes the sheet through the close button's own click handler, so a share ends
                // the same way as tapping close.
                btn_close.performClick()
            }
        }

        btn_wechat_friend.debounceClick {
            if (progress_bar.visibility != View.VISIBLE) {
                getShareUtils().shareToWX(SendMessageToWX.Req.WXSceneTimeline)
                btn_close.performClick()
            }
        }

        btn_url.debounceClick {
            // Copies shareUrl as both the clip label and the text; if the service is missing or is
            // not a ClipboardManager nothing is copied, but the sheet still closes.
            MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE)
                ?.let {
                    if (it is ClipboardManager) {
                        it.setPrimaryClip(
                            ClipData.newPlainText(
                                shareUrl,
                                shareUrl
                            )
                        )
                    }
                }
            btn_close.performClick()
        }

    }


    override fun initParams(savedInstanceState: Bundle?) {
        // An empty cover becomes the resized default logo; any other cover is passed through
        // ImageUrlFormat with 150, while the default logo URL matches the comparison string and is
        // left as it is.
        if (TextUtils.isEmpty(shareCover)) shareCover =
            UrlsConfig.URL_WAP("images/logo_1024.png?x-oss-process=image/resize,l_200")
        if (!TextUtils.equals(
                shareCover, UrlsConfig.URL_WAP("images/logo_1024.png?x-oss-process=image/resize,l_200")
            )
        )
            shareCover = ImageUrlUtils.ImageUrlFormat(shareCover, 150)
        // An empty link, title or content falls back to the server's wap host or to the app name.
        if (TextUtils.isEmpty(shareUrl)) shareUrl = UrlsConfig.getBaseServer().wapHost
        if (TextUtils.isEmpty(shareTitle)) shareTitle =
            BaseApplication.getResString(R.string.my_app_name)
        if (TextUtils.isEmpty(shareContent)) shareContent =
            BaseApplication.getResString(R.string.my_app_name)
        // Loads with the application context, so the request is not bound to the dialog's
        // lifecycle; both outcomes hide the progress bar, and that is what lets the WeChat buttons
        // act.
        Glide.with(MyApplication.getInstance()).load(shareCover)
            .into(object : CustomTarget<Drawable?>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // A failed load still unblocks sharing, with shareBitmap left null.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    progress_bar.visibility = (View.GONE)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // A drawable that is not a BitmapDrawable leaves shareBitmap null, and sharing
                    // then proceeds without it. The progress bar hides here or on a failed load, so
                    // the WeChat buttons do nothing until one of them runs.
                    shareBitmap = (resource as? BitmapDrawable)?.bitmap
                    progress_bar.visibility = (View.GONE)
                }
            })
    }

    override fun onStart() {
        // Makes the sheet span the screen width and wrap its content height each time the dialog
        // starts.
        super.onStart()
        window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

}
