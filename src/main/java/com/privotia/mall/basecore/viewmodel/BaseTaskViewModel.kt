package com.privotia.mall.basecore.viewmodel

import com.privotia.mall.basecore.repository.BaseTaskRepository
import java.util.UUID

abstract class BaseTaskViewModel : BaseViewModel() {

    /**
     * One tag per view model, so clearing cancels only the tasks this model registered.
     */
    private var tag = UUID.randomUUID().toString()
    private val autoClearList = mutableListOf<BaseTaskRepository>()

    fun addAutoClear(repository: BaseTaskRepository) {
        repository.tag = tag
        autoClearList.add(repository)
    }

    fun <R : BaseTaskRepository> R.addAutoClear(): R = also { addAutoClear(it) }

    override fun onCleared() {
        super.onCleared()
        autoClearList.forEach {
            it.cleanTask(tag) // 取消任务
        }
    }
}
