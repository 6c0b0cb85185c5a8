/*
 * Sends the cancel-favourite request for a video id on the IO dispatcher and hands the response
 * code to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cancelVideoFav(
    id: String,
    function: (Int) -> Unit
) {
    val feedResponse = withContext(Dispatchers.IO){
        VideoRepository.cancelVideoFav(id)
    }
    // The callback is skipped when the response is null.
    if (feedResponse != null) {
        function(feedResponse.code)
    }
}
