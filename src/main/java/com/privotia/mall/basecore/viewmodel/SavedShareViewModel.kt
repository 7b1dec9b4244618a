/*
 * Shared ViewModel that receives a SavedStateHandle through onCreate; the default does nothing.
 */
package com.privotia.mall.basecore.viewmodel

import androidx.lifecycle.SavedStateHandle

open class SavedShareViewModel : ShareViewModel() {

    open fun onCreate(savedStateHandle: SavedStateHandle) {

    }
}
