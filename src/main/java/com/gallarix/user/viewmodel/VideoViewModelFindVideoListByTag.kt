/*
 * Fetches one page of videos for a tag on the IO dispatcher and passes the parsed list to a
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoViewModel.findVideoListByTag(page: Int, tag: String, function: (List<VideoInfo>) -> Unit) {
    // A null repository result skips the callback, and parsing runs back on the caller's context.
    withContext(Dispatchers.IO) { VideoRepository.findVideoListByTags(page, tag) }?.let {
        function(JSON.parseArray(it.data, VideoInfo::class.java))
    }
}
