/*
 * Both functions fetch the header of the consultation chat list. Each builds its parameters with
 * ParamsBuilder, calls one endpoint, and maps Success to its data and Failure to null. They send
 * the same single parameter and differ only in the path they request.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

/**
 * @Summary 问诊
 */
object InquiryRepository {


    //--------------------------------------------------------------------会话列表头部
    /**
     * 【获取最新的咨询记录会话列表头头部】
     *
    返回：
    [{
    "ResponseCode": 0,
    "HeadInfo": {
    "UserGuid": "",
    "UserName": "",
    "HPic": "",
    "UserGrade": "普通会员",      //会员等级名字
    "userCount": 3,             //用户待回复数量
    "docCount": 0,              //医生待回复数量
    "doc2unCount": 0,
    "doc2unMCount": 0
    },
    "ResponseMessage": ""
    }]
     */
    suspend fun askChatHead(): HttpResponse? {
        // The chain starts with clearParams before H5ORDOC is added with the value 0, and no
        // caller input goes into the request.
        val paramsMap = ParamsBuilder.clearParams().addParams("H5ORDOC", 0).build()
        return when (val result = httpRequest(
            methodUrl = "/Inquiry/findAskChatHead",
            params = paramsMap,
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * 【获取最新的咨询记录会话列表头头部】
     */
    suspend fun askChatHeads(): HttpResponse? {
        // These are the same parameters as askChatHead, so a change to H5ORDOC has to be made in
        // both functions to keep them matching.
        val paramsMap = ParamsBuilder.clearParams().addParams("H5ORDOC", 0).build()
        return when (val result = httpRequest(
            methodUrl = "/Chat/findAskChatHeadInfo",
            params = paramsMap,
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



}
