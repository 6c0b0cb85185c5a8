/*
 * Looks up project data by id on the IO dispatcher, then parses its data into an untyped JSONArray
 * for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findProject2(
    id: String,
    function: (JSONArray) -> Unit
) {

    val it = withContext(Dispatchers.IO) {
        IndexRepository.findProject2(id)
    }
    // A null result returns here without calling the callback.
    if (it == null) return
    val jsonArray = JSON.parseArray(it.data)
    function(jsonArray)
}
