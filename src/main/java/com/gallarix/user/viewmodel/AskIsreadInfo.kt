/*
 * Loads the is-read info on the IO dispatcher and gives the callback its data field, parsed into
 * an untyped JSONObject.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun askIsreadInfo(
    function: (it: JSONObject) -> Unit
) {
    val lat = withContext(Dispatchers.IO) { AskRepository.isreadInfo() }
    // When the repository returns null, no callback happens.
    if (lat != null) {
        val ass = JSON.parseObject((lat.data))
        function(ass)
    }
}
