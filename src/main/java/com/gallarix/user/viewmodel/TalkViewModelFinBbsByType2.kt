/*
 * Fetches one page of posts of the given type on the IO dispatcher and passes the data, parsed as
 * a Bbs list, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Bbs
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFinBbsByType2(type: Int, pageNum:Int, function:(List<Bbs>?)->Unit){
	withContext(Dispatchers.IO) {
		TalkRepository.finBbsByType(type, pageNum)
	}?.let {
		// A null repository result still calls the callback, with null.
		function.invoke(JSON.parseArray(it.data, Bbs::class.java))
	} ?: function.invoke(null)
}
