/*
 * Sends the add-favourite request for a video id on the IO dispatcher and reports the response
 * code to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addVideoFav(
    id: String,
    function: (Int) -> Unit
) {
    val feedResponse = withContext(Dispatchers.IO){
        VideoRepository.addVideoFav(id)
    }
    // The callback never fires for a null response.
    if (feedResponse != null) {
        function(feedResponse.code)
    }
}
