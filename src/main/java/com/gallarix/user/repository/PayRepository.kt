/*
 * Wraps the server's payment, ordering, group-buy and WeChat login/binding endpoints behind
 * suspend calls. Each method either chains form parameters through ParamsBuilder, starting from
 * clearParams(), or serializes a model with fastjson into a UTF-8 JSON body. It then awaits
 * httpRequest and reduces the RequestResult to its data on Success or null on Failure. Callers
 * therefore get only a nullable HttpResponse and cannot tell a network error from a server-side
 * rejection. The object holds no fields of its own, so the methods need no call order among
 * themselves.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.AddOrderNewInfo
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.PayPuzzlePieceInfo
import com.gallarix.user.model.PayQuesInfo
import com.gallarix.user.model.PayQuesProductInfo
import com.gallarix.user.model.ShopCart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object PayRepository {
    /**
     * Sends iuid, type and DrugPay as form parameters; DrugPay is added even when left at its
     * empty-string default.
     */
    suspend  fun alipayOrder(id:String,type:String,drugPay:String=""):HttpResponse?{
        return when(val httpResult = httpRequest(methodUrl = "/Pay/getAliPayUnifiedOrder", params = ParamsBuilder.clearParams()
                .addParams("iuid",id)
                .addParams("type",type)
                .addParams("DrugPay",drugPay)
                .build()
        )) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * Sends the same three fields as alipayOrder plus h5_doc fixed at 0.
     */
    suspend  fun wechatOrder(id:String,type:String,drugPay:String=""):HttpResponse?{
        return when(val httpResult = httpRequest(methodUrl = "/Pay/GetUnifiedOrderResult", params = ParamsBuilder.clearParams()
                .addParams("iuid",id)
                .addParams("type",type)
                .addParams("DrugPay",drugPay)
                .addParams("h5_doc",0)
                .build()
        )) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }
    /**
     * The id is sent under the key pay_no rather than iuid as in the two order calls above.
     */
    suspend  fun UserCardPay(id:String,type:String,drugPay:String=""):HttpResponse?{
        return when(val httpResult = httpRequest(methodUrl = "/Pay/UserCardPay", params = ParamsBuilder.clearParams()
                .addParams("pay_no",id)
                .addParams("type",type)
                .addParams("DrugPay",drugPay)
                .build()
        )) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * 图文 支付
     */
    suspend  fun MultimediaPay(id:String,tyep:Int):HttpResponse?{
        // Only tyep == 1 picks the WeChat path; any other value, such as 0 or 2, picks the Alipay
        // path under /api/v1. The id goes into the query string as given, and no params object is
        // built.
        return when(val httpResult = httpRequest(methodUrl = if (tyep==1) "/pay/GetWeixinAsk?askid=$id" else "/api/v1/pay/getAliPayAsk?askid=$id", requestMode = 1)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    suspend  fun PostPay(content:String):HttpResponse?{
        // The caller must pass ready-made JSON text, which is sent unchanged as the body.
        return when(val httpResult = httpRequest(methodUrl = "/api/pay", body = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()), requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    suspend  fun PostPay1(content:String):HttpResponse?{
        // Same path and body as PostPay.
        return when(val httpResult = httpRequest(methodUrl = "/api/pay", body = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()), requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    suspend  fun wechatLogin(code:String):HttpResponse?{
        // H5ORDOC is always sent as 0; only the code varies per call.
        return when(val httpResult = httpRequest(methodUrl = "/weixin/WeiXinLogin2", params = ParamsBuilder.clearParams()
                .addParams("H5ORDOC",0)
                .addParams("code",code)
                .build()
        )) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    suspend  fun wechatBinding(mobile:String,code:String,unionId:String,type:String):HttpResponse?{
        // The mobile number is sent under userName and the code under sms_code, with isDoc fixed
        // at 0.
        return when(val httpResult = httpRequest(methodUrl = "/mine/weiXinLoginUserApp", params = ParamsBuilder.clearParams()
                .addParams("userName",mobile)
                .addParams("sms_code",code)
                .addParams("unionid",unionId)
                .addParams("isDoc",0)
                .addParams("type",type)
                .build()
        )) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }
    suspend  fun getPayInfo(add_iuid: String, list: ArrayList<ShopCart>,order_iuid:String?=null):HttpResponse?{
        // One PayQuesProductInfo is built per cart entry, in list order, so an empty cart yields
        // an empty product list rather than an error.
        val list2 = ArrayList<PayQuesProductInfo>()
        for (i in list) {
            // An empty share_id becomes the four-letter string "null", not a JSON null. For
            // example, share_id "" gives "null" and "abc" stays "abc". theNum is stringified, so 3
            // becomes "3".
            list2.add(PayQuesProductInfo(i.productid, i.productpoaid, if (i.share_id == "") "null" else i.share_id, i.iUID, i.theNum.toString()))
        }
        // order_iuid may stay null; how fastjson writes a null field depends on its settings, not
        // on this code.
        val map = PayQuesInfo(add_iuid, list2,order_iuid)
        val requestBody = JSON.toJSONString(map).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        // Unlike checkOut and addOrderNew, this request uses a path without the /api/q1 prefix.
        return when(val httpResult = httpRequest(methodUrl = "/order/getPayInfo", body = requestBody, requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * Builds the product list exactly as getPayInfo does, but also passes promotionid as a fourth
     * PayQuesInfo argument and posts to the Checkout path.
     */
    suspend  fun checkOut(add_iuid: String, list: ArrayList<ShopCart>,order_iuid:String?=null,promotionid:String):HttpResponse?{
        val list2 = ArrayList<PayQuesProductInfo>()
        for (i in list) {
            list2.add(PayQuesProductInfo(i.productid, i.productpoaid, if (i.share_id == "") "null" else i.share_id, i.iUID, i.theNum.toString()))
        }
        val map = PayQuesInfo(add_iuid, list2,order_iuid,promotionid)
        val requestBody = JSON.toJSONString(map).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return when(val httpResult = httpRequest(methodUrl = "/api/q1/order/Checkout", body = requestBody, requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * Uses AddOrderNewInfo, whose third value is the coupon id rather than an order id; the
     * product mapping, including the "null" share_id rule, matches the methods above.
     */
    suspend  fun addOrderNew(add_iuid: String, list: ArrayList<ShopCart>,couponse_iuid:String?=null):HttpResponse?{
        val list2 = ArrayList<PayQuesProductInfo>()
        for (i in list) {
            list2.add(PayQuesProductInfo(i.productid, i.productpoaid, if (i.share_id == "") "null" else i.share_id, i.iUID, i.theNum.toString()))
        }
        val map = AddOrderNewInfo(add_iuid, list2,couponse_iuid)
        val requestBody = JSON.toJSONString(map).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return when(val httpResult = httpRequest(methodUrl = "/api/q1/order", body = requestBody, requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * Takes no cart list; one address id, one product id and a promotion id are serialized into
     * PayPuzzlePieceInfo.
     */
    suspend  fun teamAdd(add_iuid: String, product_id: String,promotionid:String):HttpResponse?{
        val map = PayPuzzlePieceInfo(add_iuid,product_id,promotionid)
        val requestBody = JSON.toJSONString(map).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return when(val httpResult = httpRequest(methodUrl = "/api/q1/team/add", body = requestBody, requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }

    /**
     * Calling getPayInfo with only an order id, or with no arguments, resolves to this overload,
     * because the other one requires add_iuid and list. It posts an empty address and an empty
     * product list to the same path, so the server can find the order only through order_iuid.
     */
    suspend  fun getPayInfo(order_iuid:String?=null):HttpResponse?{
        val list=ArrayList<PayQuesProductInfo>()
        val map = PayQuesInfo("", list,order_iuid)
        val requestBody = JSON.toJSONString(map).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return when(val httpResult = httpRequest(methodUrl = "/order/getPayInfo", body = requestBody, requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }


    /**
     * 挂号支付
     */
    suspend  fun guaHaopayInfo(content:String):HttpResponse?{
        // Like PostPay, this posts caller-built JSON unchanged, here to the bff
        // registration-payment path.
        return when(val httpResult = httpRequest(methodUrl = "/api/v1.0/bff/pay/guahao_pay_info",  body = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()), requestMode = 5)) {
            is RequestResult.Success -> {
                httpResult.data
            }
            is RequestResult.Failure -> {
                null
            }
        }
    }
}
