/*
 * Runs the repository's reportGuahao call for the given id on the IO dispatcher and passes the
 * response's untyped data field to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.reportGuahao(id: String,function:(Any?)->Unit){
    val response = withContext(Dispatchers.IO) { UserRepository.reportGuahao(id) }
    // A null response skips the callback.
    response?.let {
        function(it.data)
    }
}
