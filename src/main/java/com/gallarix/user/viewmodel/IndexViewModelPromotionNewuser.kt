/*
 * Loads new-user promotion entries on the IO dispatcher and parses the response's data string into
 * a NewUserBean list for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.NewUserBean
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun promotionNewuser(function : (List<NewUserBean>) -> Unit){
    val promotionNewuser = withContext(Dispatchers.IO) { IndexRepository.promotionNewuser() }

    // Unlike projectClass, a null response leaves the callback uncalled rather than passing an
    // empty list.
    promotionNewuser?.run {
        val ll = JSON.parseArray(promotionNewuser.data, NewUserBean::class.java)
        function(ll)
    }
}
