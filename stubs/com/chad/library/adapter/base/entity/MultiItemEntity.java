// Stand-in for BRVAH 2.x entity.MultiItemEntity (library not served): a row that names its own
// view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
