/*
 * Runs finBbsByType on the IO dispatcher, parses the returned data as a Bbs list and passes it to
 * the callback; a null result never calls the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Bbs
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFinBbsByType1(type:Int, function:(List<Bbs>)->Unit) {
	withContext(Dispatchers.IO) {
		TalkRepository.finBbsByType(type)
	}?.run {
		val list = JSON.parseArray(data, Bbs::class.java)
		function.invoke(list)
	}
}
