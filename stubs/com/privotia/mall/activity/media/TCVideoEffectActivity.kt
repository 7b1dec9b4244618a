// Stand-in for the UGCKit video effect screen (music, motion, speed, filter, paster, subtitle;
// effect types 1-6) that FreshEvaluatingVideoEdit opens. UGCKit is source-only upstream and its
// effects run in native device code that cannot run here: this screen applies no effect and
// closes at once with RESULT_CANCELED, after which the editor re-initialises its player.
package com.privotia.mall.activity.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class TCVideoEffectActivity : Activity() {
    companion object {
        fun start(mContext: Context?, effectType: Int) {
            val intent = Intent(mContext ?: return, TCVideoEffectActivity::class.java)
            intent.putExtra("effectType", effectType)
            if (mContext is Activity) {
                mContext.startActivityForResult(intent, effectType)
            } else {
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
