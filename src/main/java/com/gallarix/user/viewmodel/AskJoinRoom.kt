/*
 * Sends a room id and password to join a room, runs the call on the IO dispatcher and hands the
 * parsed result to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun askJoinRoom(
    roomid: String,
    password: String,
    function: (it: JSONObject) -> Unit
) {
    val lat = withContext(Dispatchers.IO) { AskRepository.joinRoom(roomid, password) }
    if (lat != null) {
        // Parses the string form of the response object itself rather than a data field, so the
        // keys follow that object's toString output.
        val ass = JSON.parseObject(lat.toString())
        function(ass)
    }
}
