package com.alrolix.merchant.chad.module

/**
 * Marker: an adapter that implements it gets a [BaseLoadMoreModule] (adapter.loadMoreModule),
 * a last row that asks for the next page.
 */
interface LoadMoreModule
