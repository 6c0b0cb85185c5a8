/*
 * Runs finBbsUser on the IO dispatcher, parses the data as an Invitaion list and passes it to the
 * callback; a null result skips the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Invitaion
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFinBbsUser1(function: (List<Invitaion>) -> Unit){
	withContext(Dispatchers.IO) {
		TalkRepository.finBbsUser()
	}?.run {
		val list = JSON.parseArray(data, Invitaion::class.java)
		function.invoke(list)
	}
}
