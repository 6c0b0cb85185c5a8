/*
 * Wraps three shop repository calls so each runs on the IO dispatcher inside viewModelScope, then
 * hands its data to a callback on the main thread. A null response skips the callback, and
 * clearing the ViewModel cancels pending calls.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.model.PuzzlePieceOrdeBean
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShopViewModel : ViewModel() {
    fun teamOrderInfo(id:String,function:(PuzzlePieceOrdeBean)->Unit){
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO){
                ShopRepository.teamOrderInfo(id)
            }
            response?.let {
                // Fastjson maps the response data onto PuzzlePieceOrdeBean before the callback
                // sees it.
                val puzzleList = JSON.parseObject(it.data,PuzzlePieceOrdeBean::class.java)
                function(puzzleList)
            }
        }
    }

    fun updateOrderByAddress(addiuid:String,order_id:String,function: (String) -> Unit){
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO){
                ShopRepository.updateOrderByAddress(addiuid, order_id)
            }
            response?.let {
                // The raw data is passed through unparsed, unlike the other two methods.
                function(it.data)
            }
        }
    }

    fun updateShopCart(list: List<Any>,function: (JSONObject) -> Unit){
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO){
                ShopRepository.updateShopCart(list)
            }
            response?.let {
                // This is parsed into a generic JSONObject rather than a bean, so the callback
                // looks up fields itself.
                val duixiang = JSON.parseObject(it.data)
                function(duixiang)
            }
        }
    }
}
