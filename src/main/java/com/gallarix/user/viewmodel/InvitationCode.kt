/*
 * Fetches invite data on the IO dispatcher and passes the parsed InviteBean, or null, to the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.InviteBean
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 邀请码
 */
suspend fun invitationCode(function: (InviteBean?) -> Unit){
    val resp = withContext(Dispatchers.IO){ TalkRepository.invitationCode() }
    // A null response still calls back, passing null.
    resp?.let {
        function(JSON.parseObject(it.data, InviteBean::class.java))
    }?:function(null)
}
