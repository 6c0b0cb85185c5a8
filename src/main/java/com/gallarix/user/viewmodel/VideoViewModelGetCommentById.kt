/*
 * Loads one page of comments for an id on the IO dispatcher, then passes the parsed comments and
 * the response's total count to a callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoViewModel.getCommentById(id: String, page: Int, function: (comments: List<CommentInfo>, count: Int) -> Unit) {
    val response = withContext(Dispatchers.IO) { VideoRepository.getCommentById(id, page) }
    // A null response means the callback is never invoked, so callers get no signal at all.
    response?.run { function(JSON.parseArray(response.data, CommentInfo::class.java), response.count) }
}
