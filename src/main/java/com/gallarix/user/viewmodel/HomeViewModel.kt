/*
 * Loads home-screen data through HomeRepository and hands the parsed result to a callback supplied
 * by the caller. Each method launches a coroutine, runs its repository call on Dispatchers.IO, and
 * then returns to the launching context. There it parses the response's data string with fastjson
 * and calls the callback. If the response is null, the callback is never called, so callers get no
 * failure signal. The methods share no state.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.HomeItemClass
import com.gallarix.user.model.IndexStreamInfo
import com.gallarix.user.model.News
import com.gallarix.user.repository.HomeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel() {
    /**
     * The type defaults to "0" and is passed to the repository unchanged.
     */
    fun findNews(type: String = "0", function: (List<News>) -> Unit) {
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.findNews(type)
            }
            httpResponse?.let {
                // The whole data string is parsed as an array of News, and the list goes to the
                // callback in one call.
                val news: List<News> = JSON.parseArray(it.data, News::class.java)
                function(news)
            }
        }
    }


    fun findDepart(function: (List<ExpertTab>) -> Unit) {
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.findDepart()
            }
            httpResponse?.let {
                val exp: List<ExpertTab> = JSON.parseArray(it.data, ExpertTab::class.java)
                function(exp)
            }
        }
    }

    /**
     * Unlike the other methods, the result is a single JSON object, not an array.
     */
    fun departdtos(function: (JSONObject) -> Unit) {
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.departdtos()
            }
            httpResponse?.let{
                // This is the only method that skips the callback when data is null, not just when
                // the whole response is null.
                if(it.data!=null){
                    val jsonobj = JSON.parseObject(it.data)
                    function(jsonobj)
                }
            }
        }
    }

    /**
     * Makes the same repository request as findDepart but delivers an untyped JSONArray, so the
     * caller reads the fields itself.
     */
    fun findDepartNew(function: (JSONArray) -> Unit) {
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.findDepart()
            }
            httpResponse?.let {
                val jsonObj = JSON.parseArray(it.data)
                function(jsonObj)
            }
        }
    }



    fun findItemType(type:String="0",function: (List<HomeItemClass>) -> Unit) {
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.findItemType(type)
            }
            httpResponse?.let {
                val classes = JSON.parseArray(it.data, HomeItemClass::class.java)
                function(classes)
            }
        }
    }

    /**
     * The page defaults to "1" and the_class to an empty string, and both are forwarded as
     * strings.
     */
    fun findItemData(page: String = "1",the_class:String="",function: (List<IndexStreamInfo>) -> Unit){
        launch {
            val httpResponse = withContext(Dispatchers.IO) {
                HomeRepository.findItemData(page,the_class)
            }
            httpResponse?.let {
                val data = JSON.parseArray(it.data, IndexStreamInfo::class.java)
                function(data)
            }
        }
    }
}
