/*
 * Passes the complaint details unchanged to the repository on the IO dispatcher, then gives the
 * response code to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.ComplainVideoInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun complainVideo(
    complainVideoInfo: ComplainVideoInfo,
    function: (Int) -> Unit
) {
    val feedResponse = withContext(Dispatchers.IO){
        VideoRepository.complainVideo(complainVideoInfo)
    }
    // With a null response the callback is not called at all.
    if (feedResponse != null) {
        function(feedResponse.code)
    }
}
