/*
 * Loads member, shop banner, version and hospital data for an index screen. Each method runs an
 * IndexRepository call on Dispatchers.IO inside viewModelScope, parses the response's data string
 * with fastjson and passes the result to the caller's callback. Since viewModelScope defaults to
 * the main dispatcher, callbacks run on the main thread. A null response skips the callback
 * silently, and pending work is cancelled when the ViewModel is cleared.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.model.MemberDto
import com.gallarix.user.model.NotesHospial
import com.gallarix.user.model.ShopBannerModel
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IndexViewModel : ViewModel() {

    /**
     * buy is forwarded unchanged to the repository.
     */
    fun getMember(buy:Int,function: (MemberDto) -> Unit) {
        viewModelScope.launch {
            val response= withContext(Dispatchers.IO){ IndexRepository.getMember(buy) }
            if(response!=null){
                val dto=JSON.parseObject(response.data,MemberDto::class.java)
                function(dto)
            }
        }
    }
    fun getShopIndex(function: (ShopBannerModel) -> Unit) {
        viewModelScope.launch {
            val response= withContext(Dispatchers.IO){ IndexRepository.getShopIndex() }
            if(response!=null){
                val dto=JSON.parseObject(response.data,ShopBannerModel::class.java)
                function(dto)
            }
        }
    }

    fun getVersion(deviceid:String,model:String,function: (JSONObject) -> Unit) {
        viewModelScope.launch {
            val response= withContext(Dispatchers.IO){ IndexRepository.getVersion(deviceid,model) }
            if(response!=null){
                // Parsed without a target class, so callers read the version fields by key.
                val dto=JSON.parseObject(response.data)
                function(dto)
            }
        }
    }

    fun hosptialAll(function: (List<NotesHospial>) -> Unit) {
        viewModelScope.launch {
            val response= withContext(Dispatchers.IO){ IndexRepository.hosptialAll() }
            if(response!=null){
                // parseArray maps each element of the JSON array to one NotesHospial.
                val dto=JSON.parseArray(response.data,NotesHospial::class.java)
                function(dto)
            }
        }
    }

}
