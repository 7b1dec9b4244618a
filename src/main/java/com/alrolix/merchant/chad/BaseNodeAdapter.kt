package com.alrolix.merchant.chad

import com.alrolix.merchant.chad.entity.node.BaseNode
import com.alrolix.merchant.chad.provider.BaseNodeProvider

/**
 * A tree shown as a flat list: each node is followed by its child nodes (depth first). Row kinds
 * are BaseNodeProviders.
 */
abstract class BaseNodeAdapter(nodeList: MutableList<BaseNode>? = null) :
    BaseProviderMultiAdapter<BaseNode?>(null) {

    init {
        if (!nodeList.isNullOrEmpty()) {
            data.addAll(flatData(nodeList))
        }
    }

    fun addNodeProvider(provider: BaseNodeProvider) {
        addItemProvider(provider)
    }

    override fun setList(list: Collection<BaseNode?>?) {
        super.setList(flatData(list ?: emptyList()))
    }

    override fun setNewInstance(list: MutableList<BaseNode?>?) {
        super.setNewInstance(flatData(list ?: emptyList()))
    }

    override fun addData(newData: Collection<BaseNode?>) {
        super.addData(flatData(newData))
    }

    /** The nodes with their children after each, depth first. */
    protected fun flatData(list: Collection<BaseNode?>): MutableList<BaseNode?> {
        val flat = ArrayList<BaseNode?>()
        for (node in list) {
            flat.add(node)
            val children = node?.childNode
            if (!children.isNullOrEmpty()) {
                flat.addAll(flatData(children))
            }
        }
        return flat
    }
}
