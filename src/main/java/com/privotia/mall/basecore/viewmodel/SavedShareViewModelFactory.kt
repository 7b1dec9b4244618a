/*
 * Builds shared ViewModels through the parent factory and, for SavedShareViewModel instances,
 * copies the given Bundle's entries into a SavedStateHandle passed to onCreate.
 */
package com.privotia.mall.basecore.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedShareViewModelFactory(private val defaultArgs: Bundle?) : ShareViewModelFactory() {

    companion object {

        /**
         * Uses the Intent's extras, or no arguments when the Intent or its extras are null.
         */
        fun create(intent: Intent?): SavedShareViewModelFactory {
            return SavedShareViewModelFactory(intent?.extras)
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = super.create(modelClass)
        // The parent may return an existing shared instance, so onCreate can run again on an
        // object that already received arguments.
        if (viewModel is SavedShareViewModel) {
            val bundle = HashMap<String, Any?>()
            defaultArgs?.let {
                for (key in it.keySet() ?: emptySet<String>()) {
                    bundle[key] = defaultArgs.get(key)
                }
            }
            viewModel.onCreate(SavedStateHandle(bundle))
        }
        return viewModel
    }
}
