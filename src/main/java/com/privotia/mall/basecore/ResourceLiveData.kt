/*
 * Base LiveData of Resource values that can merge other sources through MediatorLiveData.
 */
package com.privotia.mall.basecore

import androidx.lifecycle.MediatorLiveData
import com.privotia.mall.basecore.model.Resource

open class ResourceLiveData<T> : MediatorLiveData<Resource<T>>()
