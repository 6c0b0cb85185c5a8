/*
 * ViewModel base that is itself a CoroutineScope, so subclasses call launch directly. Every
 * coroutine runs on the main dispatcher as a child of one Job, which onCleared cancels.
 */
package com.jy.common.base

import androidx.lifecycle.ViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 *  description : 业务ViewModel基类，集成ViewModel和协程
 */
open class BaseViewModel : ViewModel(), CoroutineScope {
    private val job: CompletableJob = Job()
    /**
     * job is a plain Job, not a SupervisorJob, so a failing child cancels it and its siblings.
     * After that, coroutines launched in this scope are cancelled at once.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // ViewModel清除时取消其中所有协程
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
