/*
 * Sends the info string through the repository on the IO dispatcher and gives the callback the
 * response's msg, not its data.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.updateUserInfo(info:String,function:(Any?)->Unit){
    val response = withContext(Dispatchers.IO) { UserRepository.updateUserInfo(info) }
    // No callback happens when the response is null.
    response?.let {
        function(it.msg)
    }
}
