/*
 * Loads Language entries on the IO dispatcher, parses the response data as a JSON array of them
 * and delivers the list to the callback on the caller's context.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.Language
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @describe:获取常用语
 */
suspend fun commonLanguage(function: (MutableList<Language>) -> Unit) {
    var response: HttpResponse?
    withContext(Dispatchers.IO) {
        response = AskRepository.commonLanguage()
    }
    // On a null response the callback never runs.
    if (response != null) {
        val result: MutableList<Language> =
            JSON.parseArray(response?.data, Language::class.java)
        function(result)
    }
}
