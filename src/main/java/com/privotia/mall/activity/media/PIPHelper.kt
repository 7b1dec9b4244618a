/*
 * Opens the fresh dealer details page for a tapped live-linked item, choosing arguments by its
 * type label; an item of any other type opens nothing.
 */
package com.privotia.mall.activity.media

import android.content.Context
import android.text.TextUtils
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.model.FreshDealerTask

object PIPHelper {
    fun liveLinkOpen(context: Context, bean: EventLinkSearchBean.List, liveId: String? = null) {
        when (bean.type) {
            // A non-empty liveId sends FreshDealerTask.ADD_CAR_LIVE_ID and the id along; goods
            // open their storeId with the item id, dealers use the item id as the store.
            LiveRelatedType.FRESH_GOODS.label,
            -> FreshDealerDetails.start(
                context, bean.storeId.orEmpty(), bean.id,
                if (TextUtils.isEmpty(liveId)) null else FreshDealerTask.ADD_CAR_LIVE_ID,
                null, liveId
            )
            LiveRelatedType.FRESH_DEALER.label
            -> FreshDealerDetails.start(
                context, bean.id.orEmpty(), null,
                if (TextUtils.isEmpty(liveId)) null else FreshDealerTask.ADD_CAR_LIVE_ID,
                null, liveId
            )
        }
    }
}
