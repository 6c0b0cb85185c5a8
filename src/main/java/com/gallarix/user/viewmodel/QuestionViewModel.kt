/*
 * Looks up Bbs records through QuestionRepository and returns them through caller-supplied
 * callbacks. Each method starts a coroutine with launch and runs the repository query on
 * Dispatchers.IO inside withContext. It then parses the result's data field with fastjson outside
 * that block and passes the parsed value to the callback. No state is kept between calls.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Bbs
import com.gallarix.user.repository.QuestionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionViewModel : BaseViewModel() {

    /**
     * When the repository returns null, this overload never calls the callback, so callers get no
     * signal on failure.
     */
    fun finBbsByType(type: Int = 0, function: (List<Bbs>) -> Unit) {
        launch {
            val result = withContext(Dispatchers.IO) {
                QuestionRepository.finBbsByType(type)
            }
            when (result) {
                null -> {
                }
                else -> {
                    val list = JSON.parseArray(result.data, Bbs::class.java)
                    function(list)
                }
            }
        }


    }

    /**
     * 查找随笔
     */
    fun finBbsByType(type: Int, pageNum: Int, function: (List<Bbs>?) -> Unit) {
        launch {
            val result = withContext(Dispatchers.IO) {
                QuestionRepository.finBbsByType(type, pageNum)
            }
            when (result) {
                // Null is passed on here, so the caller can tell a failed lookup apart from a
                // parsed list.
                null -> {
                    function(null)
                }
                else -> {
                    function(JSON.parseArray(result.data, Bbs::class.java))

                }
            }
        }
    }

    /**
     * 查找随笔
     */
    fun finBbsByTitle(title: String, pageNum: Int, function: (List<Bbs>?) -> Unit) {
        launch {

            val result = withContext(Dispatchers.IO) {
                QuestionRepository.finBbsByTitle(title, pageNum)
            }
            when (result) {
                null -> {
                    function(null)
                }

                else -> {
                    // The data text is parsed as a JSON array of Bbs, the same way as in the paged
                    // type lookup.
                    function(JSON.parseArray(result.data, Bbs::class.java))

                }
            }


        }
    }

    /**
     * 查找用户文子
     */
    fun finBbsIuid(
        iuid: String,
        type: Int,
        pageNum: Int,
        function: (JSONObject?, String?) -> Unit
    ) {
        launch {
            val result = withContext(Dispatchers.IO) {
                QuestionRepository.finBbsIuid(iuid, type, pageNum)
            }
            when (result) {

                null -> {
                    function(null, null)
                }
                else -> {
                    // Only data is parsed, and into a generic JSONObject rather than Bbs. The
                    // data2 value is passed on as it was returned, without parsing.
                    function(JSON.parseObject(result.data), result.data2)

                }

            }


        }
    }


}
