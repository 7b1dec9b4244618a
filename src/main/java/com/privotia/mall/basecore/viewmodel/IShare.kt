/*
 * Interface with a single onCleared callback for implementers.
 */
package com.privotia.mall.basecore.viewmodel

interface IShare {

    fun onCleared()
}
