/*
 * Each home-screen request is sent through httpRequest, and the sealed RequestResult is turned
 * into a nullable HttpResponse: the Success payload, or null on Failure. This means callers see
 * every failure as the same null. Each function builds its own parameters and keeps no state, so
 * the functions can be called in any order or at the same time. departdtos is the only one that
 * passes requestMode = 1, while the others use httpRequest's default.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.model.HttpResponse

/**
 * @Summary 首页
 */
object HomeRepository {



    //-----------------------------------------------------------------咨询
    /**
     * 【获取科普文章】
     * 传入：    type    文章分类（the_class）
     * 返回：
    [{
    "cont_id": "7",                     //咨询ID
    "cont_guid": "",
    "cover_img": "", [图片路径]         //文章标题下方第一张图片
    "cont_title": "", (string)          //文章标题
    "cont_no": 0,                       //浏览量
    "write_time": "", (date)            //发布时间
    }]
     */
    suspend fun findNews(type: String): HttpResponse? {
        // A new map is made on every call, so calls running at the same time never share
        // parameters. The caller's type is sent unchanged under the key the_class, so
        // findNews("3") sends the_class=3.
        val paramsMap = HashMap<String, Any>().apply {
            put("the_class", type)
        }
        return when (val result = httpRequest(
            methodUrl = "/home/findNewsBytheClassApp",
            params = paramsMap
        )) {
            is RequestResult.Success -> {
                // The map is cleared only after httpRequest has returned, on both branches, so the
                // request has already read its entries.
                paramsMap.clear()
                result.data
            }
            is RequestResult.Failure -> {
                paramsMap.clear()
                null
            }
        }
    }
    /**
     * 【获取全部科室】
     */
    suspend fun findDepart(): HttpResponse? = when (val result = httpRequest(
        methodUrl = "/Home/findDepartByAllApp",
    )) {
        is RequestResult.Success -> result.data
        is RequestResult.Failure -> null
    }
    /**
     * 【获取首页科室列表】
     */
    suspend fun departdtos(): HttpResponse? = when (val result = httpRequest(
        methodUrl = "/api/qu2/user-index/depart-dtos",
        requestMode = 1,
    )) {
        is RequestResult.Success -> result.data
        is RequestResult.Failure -> null
    }
    /**
     * 【获取用户首页的推荐位】
     */
    suspend fun findItemType(type: String): HttpResponse? {
        // This argument goes under the key type, while findNews sends its argument under
        // the_class.
        val paramsMap = HashMap<String, Any>().apply {
            put("type", type)
        }
        return when (val result = httpRequest(
            methodUrl = "/index/getUserIndexType",
            params = paramsMap,
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
    【获取用户首页推荐位的内容】
     */
    suspend fun findItemData(page: String, the_class: String): HttpResponse? {
        // page is taken as a String, not an Int, and neither value is checked, so an empty page or
        // the_class is sent as it is.
        val paramsMap = HashMap<String, Any>().apply {
            put("page", page)
            put("the_class", the_class)
        }
        return when (val result = httpRequest(
            methodUrl = "/index/getUserIndexStream",
            params = paramsMap,
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



}
