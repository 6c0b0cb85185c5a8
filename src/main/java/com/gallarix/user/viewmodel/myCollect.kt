/*
 * Loads the user's favorites on the IO dispatcher and passes them, parsed from a JSON array, to
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Favorite
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun myCollect(function: (MutableList<Favorite>) -> Unit) {
    withContext(Dispatchers.IO) {
        UserRepository.myCollect()
    }?.run {
        // Nothing runs if the response is null.
        function(JSON.parseArray(data, Favorite::class.java))
    }
}
