package com.alrolix.merchant.chad.provider

import com.alrolix.merchant.chad.BaseNodeAdapter
import com.alrolix.merchant.chad.BaseProviderMultiAdapter
import com.alrolix.merchant.chad.entity.node.BaseNode

/**
 * an abstract BaseItemProvider which make sure that the adapter will be BaseNodeAdapter
 */
abstract class BaseNodeProvider : BaseItemProvider<BaseNode?>() {
    /**
     * Returns null when no adapter is attached or it is not a BaseNodeAdapter, so callers get null
     * instead of a cast error.
     */
    override fun getAdapter(): BaseNodeAdapter? {
        val adapter: BaseProviderMultiAdapter<BaseNode?>? = super.getAdapter()
        return if (adapter is BaseNodeAdapter) {
            adapter
        } else null
    }
}
