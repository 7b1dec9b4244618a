/*
 * Shows a paid voucher order's result screen: `loadData` reads the order id passed by `start`,
 * fetches the voucher code and fills in the title, paid time, short code and QR image.
 * `viewLoaded` wires up three buttons. One saves the code card to the gallery, after a storage
 * permission request with code 6 that `MPermission` routes back to the annotated handlers. One
 * opens the order details and one returns to the fresh main screen. The only shared state is
 * `orderId`, which `loadData` sets and the order button reads.
 */
package com.privotia.mall.activity.fresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.VoucherCodeBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUtil
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import com.rxjava.rxlife.life
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Headers

class VoucherPaySucceed : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_voucher_pay_succeed
    }

    private var orderId: String = ""

    companion object {
        /**
         * The extra key must match the one `loadData` reads, and `CLEAR_TOP` reuses an existing
         * instance lower in the task by finishing the activities above it. The transition
         * animation is applied only when the caller is a `BaseActivity`.
         */
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, VoucherPaySucceed::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }


    override fun initView() {

    }

    /**
     * The card bitmap is produced on the io scheduler and handled on the main thread.
     * `onSubscribe` shows loading, `onNext` writes to the gallery and shows a success or failure
     * toast, and `onComplete` or `onError` hides loading. `life` ties the subscription to this
     * activity's lifecycle.
     */
    private fun savedImage() {
        Observable.create(ObservableOnSubscribe<Bitmap> {
            val contentView = findViewById<CardView>(R.id.layout_code)
            // The whole `layout_code` card is rendered, so everything inside it (title, time,
            // code, QR) ends up in the saved image.
            val bitmap = ImageUtil.view2Bitmap(contentView, -1)
            it.onNext(bitmap)
            it.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this@VoucherPaySucceed)
            .subscribe(object : Observer<Bitmap> {
                override fun onComplete() {
                    dismissLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    showLoading()
                }

                override fun onNext(t: Bitmap) {
                    if (ImageUtil.saveImageToGallery(getContext(), t)) {
                        ToastUtil.show("保存成功")
                    } else {
                        ToastUtil.show("保存失败")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.show(R.string.tips_Error)
                    dismissLoading()
                }
            })
    }

    /**
     * Gives a white toolbar background and a white status bar, with status bar text color changing
     * enabled.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        // Saving does not call `savedImage` directly. It asks for read and write storage with
        // request code 6, and the result comes back through `onRequestPermissionsResult` to the
        // handlers annotated with the same code.
        findViewById<TextView>(R.id.btn_saved).debounceClick {
            MPermission.with(this)
                .setRequestCode(6)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
        }
        findViewById<TextView>(R.id.btn_order).debounceClick {
            // Uses the `orderId` set in `loadData`, which stays empty if the extra was missing,
            // then finishes this screen.
            VoucherOrderDetails.start(getContext(), orderId)
            dismissLoadingAndFinish()
        }
        findViewById<TextView>(R.id.btn_finish).debounceClick {
            // Leaves the result screen for the fresh main page and finishes this one.
            FreshMain.start(getContext())
            dismissLoadingAndFinish()
        }
    }

    override fun loadData() {
        // A missing extra falls back to the current value, which starts as an empty string, so
        // `orderId` is never null.
        orderId = intent.getStringExtra("orderId") ?: orderId
        // An empty id shows the error state and returns before any request or loading indicator.
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        FreshApi.voucherCode(orderId, object : HttpNewListener<VoucherCodeBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: VoucherCodeBean) {
                dismissLoading()
                findViewById<TextView>(R.id.tv_label).text = bean.title
                // The paid date goes through `DateUtils` with the pattern `yyyy-MM-dd HH:mm`, so
                // only minute precision is shown.
                findViewById<TextView>(R.id.tv_time).text = DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm")
                findViewById<TextView>(R.id.tv_code).text = "券码：%s".format(bean.simpleCode)
                GlideLoadUtils.getInstance().load(getContext(), bean.qrCode, findViewById<ImageView>(R.id.pic_qr))
            }

            override fun HttpFail(apiException: ApiException?) {
                // On failure the loading ends, the content views are left empty and the fail
                // layout is revealed.
                dismissLoading()
                findViewById<TextView>(R.id.layout_fail).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Runs only when the code 6 request is granted, which makes the permission result the only
     * path into `savedImage`.
     */
    @OnMPermissionGranted(6)
    fun onBasicPermissionSuccess() {
        savedImage()
    }

    /**
     * Both an ordinary denial and a never-ask-again denial end in the same toast, and no image is
     * saved.
     */
    @OnMPermissionDenied(6)
    @OnMPermissionNeverAskAgain(6)
    fun onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards every result to `MPermission` so it can dispatch to the annotated methods by
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
