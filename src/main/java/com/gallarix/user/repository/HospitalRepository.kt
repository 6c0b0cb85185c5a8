package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

/**
 * @Summary 医院
 */
object HospitalRepository {



    //--------------------------------------------------------------医院
    /**
     * 【分页获取提供问诊的医院】
     * 传入:
    {
    "tab": 1,                   【当前选中的tab项】
    "page": 1,                  【分页: 第几页】
    "size": 10,                 【分页: 每页多少条】
    "lat": "",                  【用户位置纬度】
    "lon": "",                  【用户位置经度】
    "name": ""                  【搜索医院 名称】
    }
    返回：
    [{
    "count": 0,                  //当前医院 已关注人数
    "disposableNum": 0,          //性价比中等
    "hospital_Id": "HI3621",
    "hospital_Name": "名字",
    "hospital_Pic": "aa",
    "hospital_Grade": "三甲",      //医院等级
    "growlimitstatus": "",       //成长激励状态
    "flowsetid": "",             //成长id
    "flows": []                  //成长流程
    }]
     */
    suspend fun getAllHospital(tab: Int, page: Int, size: Int, lat: String, lon: String, name: String): HttpResponse? {
        // The six values go out as query parameters under these exact key names. Empty lat, lon or
        // name strings are still sent, not left out.
        val paramsMap = ParamsBuilder.clearParams()
            .addParams("tab", tab)
            .addParams("page", page)
            .addParams("size", size)
            .addParams("lat", lat)
            .addParams("lon", lon)
            .addParams("name", name)
            .build()
        // A failed request returns null, so callers cannot tell a failure apart from having no
        // result.
        return when (val result = httpRequest(
            methodUrl = "/Hospital/getAllHospital",
            params = paramsMap,
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



}
