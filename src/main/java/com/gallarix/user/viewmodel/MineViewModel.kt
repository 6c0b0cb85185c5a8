/*
 * Wraps MineRepository calls for the account screens. Each suspend method runs its repository call
 * on Dispatchers.IO and then, back in the caller's context, either returns the HttpResponse or
 * passes its data to a callback, parsed with fastjson where a model type is expected.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.model.Asker
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.InviteUsersDto
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineViewModel {

    suspend fun newsType(): HttpResponse? {
        return withContext(Dispatchers.IO) {
            MineRepository.newsType()
        }
    }

    /**
     * The callback gets data, code and msg unparsed, so the caller decides what each code means;
     * it is skipped when the response is null.
     */
    suspend fun login(content: String, isAlwaysReturn: Boolean, function: (String?,Int,String?)->Unit) {
        val response: HttpResponse? = withContext(Dispatchers.IO) {
            MineRepository.login(content,isAlwaysReturn)
        }
        if (null != response) {
            function(response.data,response.code,response.msg)
        }
    }

    suspend fun getUserAddressByIuid(function: (Address?)->Unit) {
        var response = withContext(Dispatchers.IO){
            MineRepository.getUserAddressByIuid()
        }
        if (null!=response){
            // Unlike the other callbacks, this one also runs with null when no response arrives,
            // so callers must handle both cases.
            function(JSON.parseObject(response.data,Address::class.java))
        }else{
            function(null)
        }
    }
    /**
     * The page number goes to the repository unchanged; a null response skips the callback.
     */
    suspend fun getmyShare(page: Int,function: (InviteUsersDto)->Unit){
        val response: HttpResponse? = withContext(Dispatchers.IO){
            MineRepository.getmyShare(page)
        }
        if (null!=response){
            var data=JSON.parseObject(response.data,InviteUsersDto::class.java)
            function(data)
        }

    }

    suspend fun myPatient(function: (List<Asker>)->Unit){
        val response: HttpResponse? = withContext(Dispatchers.IO){
            MineRepository.myPatient()
        }
        if (null!=response){
            // The data field is parsed as a JSON array, one Asker per element.
            function(JSON.parseArray(response.data,Asker::class.java))
        }
    }
}
