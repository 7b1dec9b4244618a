package com.alrolix.merchant.chad.entity.node

/**
 * An item of a BaseNodeAdapter tree: the adapter shows each node followed by its child nodes.
 */
abstract class BaseNode {
    /** The children shown below this node; null or empty for a leaf. */
    abstract val childNode: MutableList<BaseNode>?
}
