/*
 * Connects screens to PayRepository for payment, order, checkout and WeChat account requests.
 * Every method launches a coroutine and runs its one repository call on Dispatchers.IO. When
 * withContext returns, it hands the result to the caller's callback in the launching context. A
 * null response means the callback is never called, so callers get no signal in that case.
 * Callbacks receive one of three things: the data string with null turned into empty, data parsed
 * by fastjson into a JSONObject or PayResponseInfo, or the whole HttpResponse.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.PayResponseInfo
import com.gallarix.user.model.ShopCart
import com.gallarix.user.repository.PayRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own, so its methods do not depend on one another and need no call order.
 */
class PayViewModel : BaseViewModel() {
    //获取订单支付串
    fun alipayOrder(id: String, type: String, DrugPay: String = "", function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.alipayOrder(id, type, DrugPay)
            }
            // Inside apply, data is the response's field, and a null data still reaches the
            // callback as an empty string.
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    //获取微信订单支付串
    fun wechatOrder(id: String, type: String, DrugPay: String = "", function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.wechatOrder(id, type, DrugPay)
            }
            response?.apply {
                // Unlike alipayOrder, data is not defaulted to empty here but handed straight to
                // the JSON parser.
                function.invoke(JSON.parseObject(data))
            }
        }
    }

    //订单支付串
    fun UserCardPay(id: String, type: String, DrugPay: String = "", function: (HttpResponse) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.UserCardPay(id, type, DrugPay)
            }
            response?.apply {
                // The whole response is passed on, so the caller can read its code as well as
                // data.
                function.invoke(response)
            }
        }
    }

    fun PostPay(content: String, function: (HttpResponse) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.PostPay1(content)
            }
            response?.apply {
                function.invoke(response)
            }
        }
    }

    fun MultimediaPay(id: String, type: Int, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.MultimediaPay(id, type)
            }
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    fun wechatLogin(code: String, success: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.wechatLogin(code)
            }
            response?.apply {
                success.invoke(JSON.parseObject(data))
            }
        }
    }

    fun wechatBinding(
        mobile: String, code: String,
        unionId: String, type: String,
        function: (JSONObject, Int) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.wechatBinding(
                    mobile, code, unionId, type
                )
            }
            response?.apply {
                // this.code is the response's status code; the bare name code would resolve to the
                // method's code parameter, so the qualifier is needed.
                function.invoke(JSON.parseObject(data), this.code)
            }
        }

    }

    /**
     * A call that passes only order_iuid and a callback resolves to the other getPayInfo overload,
     * since this one requires add_iuid and list.
     */
    fun getPayInfo(
        add_iuid: String, list: ArrayList<ShopCart>, order_iuid: String? = null, function: (String) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.getPayInfo(add_iuid, list, order_iuid)
            }
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    /**
     * promotionid defaults to empty, as DrugPay does in the payment methods, and is forwarded
     * unchanged.
     */
    fun checkOut(
        add_iuid: String,
        list: ArrayList<ShopCart>,
        order_iuid: String? = null,
        promotionid: String = "",
        function: (String) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.checkOut(add_iuid, list, order_iuid, promotionid)
            }
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    fun addOrderNew(
        add_iuid: String, list: ArrayList<ShopCart>, couponse_iuid: String? = null, function: (String) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.addOrderNew(add_iuid, list, couponse_iuid)
            }
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    fun teamAdd(
        add_iuid: String, product_id: String, promotionid: String, function: (String) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.teamAdd(add_iuid, product_id, promotionid)
            }
            response?.apply {
                function.invoke(data ?: "")
            }
        }
    }

    /**
     * The callback takes a nullable JSONObject, so callers must be ready for a null parse result.
     */
    fun getPayInfo(order_iuid: String? = null, function: (JSONObject?) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.getPayInfo(order_iuid)
            }
            response?.apply {
                function.invoke(JSON.parseObject(data))
            }
        }
    }

    fun guaHaopayInfo(content: String, function: (PayResponseInfo?) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                PayRepository.guaHaopayInfo(content)
            }
            response?.apply {
                // fastjson binds data directly onto PayResponseInfo, so its fields are filled only
                // where the JSON keys match.
                function.invoke(JSON.parseObject(data,PayResponseInfo::class.java))
            }
        }
    }
}
