/*
 * Fetches Depart lists from DmineRepository on the IO dispatcher, parses each response's data as a
 * JSON array of Depart, and passes the list to the caller's callback; departVip2 differs only by
 * sending iuid.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Depart
import com.gallarix.user.repository.DmineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DmineViewModel : BaseViewModel() {
    fun departVip1(function: (List<Depart>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) {
                DmineRepository.departVip1()
            }?.let {
                // The callback runs after withContext returns, back in the context of the launched
                // coroutine rather than on IO.
                function.invoke(JSON.parseArray(it.data, Depart::class.java))
            }
        }
    }

    fun departVip2(iuid: String, function: (List<Depart>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) {
                DmineRepository.departVip2(iuid)
            }?.let {
                function.invoke(JSON.parseArray(it.data, Depart::class.java))
            }
        }
    }
}
