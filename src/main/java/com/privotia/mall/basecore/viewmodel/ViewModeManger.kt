/*
 * Process-wide map from a ViewModel class to its shared instance; adding under an existing class
 * replaces the previous instance.
 */
package com.privotia.mall.basecore.viewmodel

import androidx.lifecycle.ViewModel

object ViewModeManger {

    private val viewModelMap = HashMap<Class<*>, ViewModel>()

    fun addViewModel(clazz: Class<*>, model: ViewModel) {
        viewModelMap[clazz] = model
    }

    fun getViewModel(clazz: Class<*>): ViewModel? = viewModelMap[clazz]

    fun remove(clazz: Class<*>){
        // Logs the removed instance, or null when none was stored.
        println("*************ShareViewModel  remove = ${viewModelMap.remove(clazz)}")
    }

}
