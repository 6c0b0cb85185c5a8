/*
 * Fetches one page of video details for an id on the IO dispatcher and passes the parsed
 * VideoDetailInfo list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VideoDetailInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findVideoDetailList(
    page: Int,
    id: String,
    function: (data: List<VideoDetailInfo>) -> Unit
) {
    withContext(Dispatchers.IO) {
        VideoRepository.findVideoDetailList(page, id)
    }?.apply {
        // Parsing and the callback run on the caller's context, after the IO block has returned.
        val data = JSON.parseArray(this.data, VideoDetailInfo::class.java)
        function(data)
    }
}
