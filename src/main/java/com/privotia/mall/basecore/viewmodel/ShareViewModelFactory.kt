/*
 * Hands out one instance per ShareViewModel subclass, stored in ViewModeManger, so every owner
 * asking for the same class gets the same object. Each create adds a reference, and the instance
 * leaves the registry only when as many onCleared calls bring its count back to zero.
 */
package com.privotia.mall.basecore.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

open class ShareViewModelFactory : ViewModelProvider.Factory {
    companion object {
        /**
         * Created on the first getInstance call and kept afterwards.
         */
        private var sInstance: ShareViewModelFactory? = null

        fun getInstance(): ShareViewModelFactory {
                if (sInstance == null) {
                    sInstance = ShareViewModelFactory()
                }
                return sInstance!!
            }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Other classes are rejected because caching and reference counting rely on ShareViewModel
        // members.
        if (!ShareViewModel::class.java.isAssignableFrom(modelClass)) {
            throw TypeCastException("Cannot create an instance of $modelClass")
        }
        try {
            var viewModel = ViewModeManger.getViewModel(modelClass)
            if (viewModel == null) {
                // Needs a public no-argument constructor; reflection failures below are rethrown
                // as RuntimeException.
                viewModel =
                    modelClass.getConstructor().newInstance() as ShareViewModel
                ViewModeManger.addViewModel(modelClass, viewModel)
            } else {
                println("*************ShareViewModel  create  不用创建 ")
            }
            (viewModel as ShareViewModel).addRef()
            return viewModel as T
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
