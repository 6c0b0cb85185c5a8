/*
 * Fetches entries of one type from UserRepository on the IO dispatcher and decodes the data as a
 * JSON array of Follow objects for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Follow
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun finFav(type:String,function: (users: List<Follow>) -> Unit) {
    val context = withContext(Dispatchers.IO) {
        UserRepository.finFav(type)
    }
    context?.let {
        // fastjson maps each array element to a Follow.
        val users: List<Follow> = JSON.parseArray(context.data, Follow::class.java)
        function.invoke(users)
    }
}
