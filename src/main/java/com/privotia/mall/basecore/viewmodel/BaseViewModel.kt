/*
 * Empty open base class extending the AndroidX ViewModel.
 */
package com.privotia.mall.basecore.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(){

}
