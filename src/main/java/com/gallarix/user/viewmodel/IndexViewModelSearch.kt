/*
 * Runs a search on the IO dispatcher, passing the term, type and page number through unchanged,
 * and parses the results into SearchDto objects.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.SearchDto
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun search(value: String, type: String, pageNo: Int, function: (ArrayList<SearchDto>) -> Unit) {
    val response = withContext(Dispatchers.IO) { IndexRepository.search(value,type,pageNo) }
    // When the response is null, nothing is delivered to the callback.
    response?.run{
        val parseObject = JSON.parseArray(data, SearchDto::class.java)
        function(parseObject as ArrayList<SearchDto>)
    }
}
