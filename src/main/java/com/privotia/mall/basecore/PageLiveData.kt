/*
 * Narrows ResourceLiveData to values wrapped in Page, with no behavior of its own.
 */
package com.privotia.mall.basecore

import com.privotia.mall.basecore.model.Page

class PageLiveData<T> : ResourceLiveData<Page<T>>()
