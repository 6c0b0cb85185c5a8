/*
 * Fetches project classes for the given index on the IO dispatcher, parses the data string into a
 * list of ProjectClass, and passes it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ProjectClass
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 项目分类
 */
suspend fun projectClass(index: String,function: (List<ProjectClass>) -> Unit){
    val response = withContext(Dispatchers.IO) { IndexRepository.projectClass(index) }
    // A null response triggers the elvis branch, so the callback still receives an empty list
    // instead of being skipped.
    response?.run {
        val parseArray: List<ProjectClass> = JSON.parseArray(response.data, ProjectClass::class.java)
        function(parseArray)
    }?:function(ArrayList())
}
