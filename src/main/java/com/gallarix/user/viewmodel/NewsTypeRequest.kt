/*
 * Loads the news-type list from MineRepository on the IO dispatcher, then parses the response's
 * data string as a JSON array of NewsType for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.NewsType
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun newsTypeRequest(function: (List<NewsType>) -> Unit) {
    val httpResponse = withContext(Dispatchers.IO) {
        MineRepository.newsType()
    }
    // No response means the callback is skipped, so the caller gets no signal either way.
    if (null != httpResponse)
        function(JSON.parseArray(httpResponse.data, NewsType::class.java))
}
