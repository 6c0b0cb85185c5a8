/*
 * Loads one page of videos on the IO dispatcher and passes the parsed VideoInfo list and the
 * response code to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findVideoList(page: Int, isAlwaysReturn: Boolean, function: (data: List<VideoInfo>, code: Int) -> Unit) {
    withContext(Dispatchers.IO) {
        VideoRepository.findVideoList(page, isAlwaysReturn)
    }?.apply {
        if (this.data.isNullOrEmpty()) {
            // With null or empty data this returns early, so the caller gets neither a list nor
            // the code.
            return
        }
        val data = JSON.parseArray(this.data, VideoInfo::class.java)
        function(data, this.code)
    }
}
