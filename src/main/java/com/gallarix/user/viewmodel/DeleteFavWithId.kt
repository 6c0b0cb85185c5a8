/*
 * Asks the repository to delete a favourite by id on the IO dispatcher and reports the response
 * code to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteFavWithId(
    id: String,
    function: (Int) -> Unit
) {
    val feedResponse = withContext(Dispatchers.IO){
        VideoRepository.deleteFavById(id)
    }
    // A null response leaves the callback uncalled.
    if (feedResponse != null) {
        function(feedResponse.code)
    }
}
