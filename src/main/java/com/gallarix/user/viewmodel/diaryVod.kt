/*
 * Loads one page of diary videos on the IO dispatcher, parses the JSON payload into VideoInfo
 * items and passes them to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun diaryVod(type: Int, pageNo: Int, function: (data: List<VideoInfo>) -> Unit) {
    withContext(Dispatchers.IO) {
        VideoRepository.diaryVod(type, pageNo)
    }?.apply {
        if (this.data.isNullOrEmpty()) {
            // This returns from diaryVod itself, so a null or empty payload means the callback is
            // not called.
            return
        }
        val data = JSON.parseArray(this.data, VideoInfo::class.java)
        function(data)
    }
}
