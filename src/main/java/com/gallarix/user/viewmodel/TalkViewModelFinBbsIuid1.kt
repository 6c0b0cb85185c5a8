/*
 * Fetches one page of posts for an iuid and type on the IO dispatcher, then calls back with the
 * data parsed as a JSONObject and the unparsed data2.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFinBbsIuid1(iuid:String, type:Int, pageNum:Int, function:(JSONObject?, Any?)->Unit) {
	withContext(Dispatchers.IO) {
		TalkRepository.finBbsIuid(iuid, type, pageNum)
	}.run {
		this?.let {
			function.invoke(JSON.parseObject(it.data), it.data2)
		} ?: run {
			function.invoke(null, null)
		}
	}
}
