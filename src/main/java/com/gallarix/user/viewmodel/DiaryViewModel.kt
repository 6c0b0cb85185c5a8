/*
 * Wraps each DiaryRepository call in a coroutine started by launch: the request runs inside
 * withContext(Dispatchers.IO), then execution returns to launch's context, where response.data is
 * parsed with fastjson and passed to the caller's callback. The methods share no state and need no
 * call order. Except for the delete, a null response means the callback is never invoked, so
 * callers get no failure signal.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Diary
import com.gallarix.user.repository.DiaryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryViewModel : BaseViewModel(){

    /**
     * type defaults to 2, and data must be a JSON array of Diary objects.
     */
    fun findDiary(type:Int = 2, function:(List<Diary>)->Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                DiaryRepository.findDiary(type)
            }
            if(response!=null){
                val fromJson = JSON.parseArray(response.data, Diary::class.java)
                function.invoke(fromJson)
            }
        }
    }

    fun DiaryIndexByUser(Userid:String,clas:String, function:(JSONObject) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                DiaryRepository.DiaryIndexByUser(Userid,clas)
            }
            if (response != null ){
                val fromJson = JSON.parseObject(response.data)
                function.invoke(fromJson)
            }
        }
    }

    /**
     * Same flow as DiaryIndexByUser, but data is parsed as an untyped JSONArray.
     */
    fun DiaryIndexIMGByUser(IUID:String,clas:String,isBefore:String, function:(JSONArray) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                DiaryRepository.DiaryIndexIMGByUser(IUID,clas,isBefore)
            }
            if (response != null ){
                val fromJson = JSON.parseArray(response.data)
                function.invoke(fromJson)
            }
        }
    }

    fun DiaryByIUID(IUID:String, function:(JSONObject) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                DiaryRepository.DiaryByIUID(IUID)
            }
            // Unlike the index lookups, this also skips the callback when data is null.
            if (response != null && response.data != null){
                val fromJson = JSON.parseObject(response.data)
                function.invoke(fromJson)
            }
        }
    }

    fun DeleteDiaryByIUID(IUID: String, function:() -> Unit) {
        launch {
            withContext(Dispatchers.IO){
                DiaryRepository.DeleteDiaryByIUID(IUID)
            }
            // Runs once the delete call returns, whatever it returned, so it does not confirm the
            // deletion.
            function.invoke()
        }
    }

    fun updateDiary(param: String, imgs: String,function:(String) -> Unit) {
        launch {
            val updateDiary = withContext(Dispatchers.IO) {
                DiaryRepository.updateDiary(param,imgs)
            }
            if(updateDiary!=null){
                // A null msg becomes an empty string, so the callback never receives null.
                function.invoke(updateDiary.msg ?: "")
            }
        }
    }
}
