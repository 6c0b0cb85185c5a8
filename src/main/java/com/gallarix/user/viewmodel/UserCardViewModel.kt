/*
 * Wraps UserCardRepository calls for balance, WeChat binding, money logs, withdrawals and bill
 * lists. Each method launches a coroutine, runs the repository call on the IO dispatcher with
 * withContext, and passes the result to the caller's callback once the call returns. Most methods
 * parse the response data with fastjson before the callback runs. Apart from addMoneyOut, the
 * callback is skipped when the response or its data is null, so the caller gets no signal on
 * failure. No state is kept between calls.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Balance
import com.gallarix.user.model.BalanceTopupModel
import com.gallarix.user.model.Bill
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.UserCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserCardViewModel : BaseViewModel() {

    fun getBalance(function: (Balance) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserCardRepository.getBalance()
            }
            if (response != null && response.data != null) {
                // parseObject maps the JSON string's fields onto a Balance instance.
                val json = JSON.parseObject(response.data, Balance::class.java)
                function.invoke(json)
            }
        }
    }

    fun weixinBing(code:String,function:()->Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserCardRepository.weixinBing(code)
            }
            if (response != null && response.data != null){
                // The callback takes no arguments, so it only reports that data came back; the
                // content of the data is ignored.
                function()
            }
        }
    }

    fun moneyLog(function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO){
                UserCardRepository.moneyLog()
            }
            if (response != null && response.data != null){
                // The data is passed on as a raw string, so parsing is left to the caller.
                function(response.data)
            }
        }
    }

    fun getMoneyOut(function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO){
                UserCardRepository.getMoneyOut()
            }
            if (response != null && response.data != null){
                // This parses into a generic JSONObject rather than a model class, so the caller
                // reads its keys by name.
                val jsonObject = JSON.parseObject(response.data)
                function(jsonObject)
            }
        }
    }

    fun addMoneyOut(amount: Double,function: (HttpResponse) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO){
                UserCardRepository.addMoneyOut(amount)
            }
            // Only the response is checked here, not its data, so the caller gets the whole
            // HttpResponse even when data is null.
            if (response != null){
                function(response)
            }
        }
    }

    fun point(page:Int,function:(List<Bill>)->Unit) {
        launch {
            val response = withContext(Dispatchers.IO){
                UserCardRepository.point(page)
            }
            if (response!=null && response.data !=null){
                // The page number goes to the repository unchanged, and the JSON array is turned
                // into a List of Bill.
                val list = JSON.parseArray(response.data,Bill::class.java)
                function(list)
            }
        }
    }

    fun geTall(function: (List<BalanceTopupModel>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO){
                UserCardRepository.geTall()
            }
            // Both the response and its data are checked here.
            if (response != null && response.data != null){
                val list = JSON.parseArray(response.data,BalanceTopupModel::class.java)
                function(list)
            }
        }
    }


}
