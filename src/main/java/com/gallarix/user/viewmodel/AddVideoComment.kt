/*
 * Sends a new comment for a video through the repository on the IO dispatcher and passes the
 * parsed comment to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSONObject
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addVideoComment(
    parentId: String,
    text: String,
    id: String,
    function: (CommentInfo) -> Unit
) {
    val feedResponse = withContext(Dispatchers.IO){
        VideoRepository.addVideoComment(parentId, text, id)
    }
    // A null response skips the callback, so the caller gets no result.
    if (feedResponse != null) {
        val parseObject = JSONObject.parseObject(feedResponse.data, CommentInfo::class.java)
        function(parseObject)
    }
}
