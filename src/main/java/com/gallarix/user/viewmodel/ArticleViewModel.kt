/*
 * Fetches a news item or bulletin by iuid through the repository on the IO dispatcher, then parses
 * the response's data string with fastjson and passes the result to a caller callback. A null
 * response skips the callback, and missing data shows a toast instead.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.NewsInfo
import com.gallarix.user.repository.ArticleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleViewModel : BaseViewModel() {

    fun findNewsIuid(iuid: String, function: (NewsInfo) -> Unit) {
        launch {
            // The blocking repository call is moved to the IO dispatcher, and the code after
            // withContext resumes on the launch context.
            val response = withContext(Dispatchers.IO) {
                ArticleRepository.findNewsIuid(iuid)
            }
            // A null response was already reported by httpRequest; missing or unparsable data
            // shows a toast and the callback does not run.
            if (response == null) return@launch
            try {
                val news = JSON.parseObject(response.data, NewsInfo::class.java)
                function.invoke(news)
            } catch (e: Exception) {
                ToastUtils.showShort("暂无数据")
            }
        }
    }

    fun findBulletin(iuid: String, function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                ArticleRepository.findBulletin(iuid)
            }
            // Here the toast depends on an explicit null check on data rather than on a caught
            // exception.
            if (response != null) {
                val data = response.data
                if (data != null) {
                    // An untyped parse, so the callback gets the raw JSONObject with whatever
                    // fields were sent.
                    val json = JSON.parseObject(data)
                    function.invoke(json)
                } else {
                    ToastUtils.showShort("暂无数据")
                }
            }
        }
    }

}
