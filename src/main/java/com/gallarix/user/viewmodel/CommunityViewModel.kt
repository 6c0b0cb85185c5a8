/*
 * Wraps each community request in a coroutine. The repository call runs inside
 * withContext(Dispatchers.IO), and the result comes back to the context that launch started on
 * before the caller's callback runs. Methods that return data decode response.data with fastjson
 * into the type their callback expects, while the others only signal completion. A null response
 * ends the coroutine without calling the callback, so the caller gets nothing in that case. The
 * methods share no state and need no call order.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.CaseDetailDto
import com.gallarix.user.model.CaseStudyDto
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.model.CommunityBean
import com.gallarix.user.model.CommunityDto
import com.gallarix.user.model.SpecialAreaDto
import com.gallarix.user.repository.CommunityRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommunityViewModel : BaseViewModel(){
 	fun diaryIndexDto(function: (communityDto: CommunityDto) -> Unit) {
		launch{
			// The IO switch keeps the blocking repository call off the launching context; the code
			// after the block runs on that context again.
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.diaryIndexDto()
			}
			if(response!=null){
            	// Only a non-null response reaches the parser, and response.data is passed to
            	// fastjson as it is.
            	val  item = JSON.parseObject(response.data, CommunityDto::class.java)
            	function(item)
			}
		}
	}
	fun diaryLabelDto(function: (communityDto: CaseStudyDto) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.diaryLabelDto()
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, CaseStudyDto::class.java)
            	function(item)
			}
		}
	}
	fun addDiaryLabelDto(function: (communityDto: CaseStudyDto) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.addDiaryLabelDto()
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, CaseStudyDto::class.java)
            	function(item)
			}
		}
	}
	/**
	 * user_flag and userid default to 0 and an empty string and are passed by name, so callers
	 * listing diaries by label can leave them out.
	 */
	fun getDiaryDto(lableid :String,type:Int,pageNo:Int,user_flag :Int =0,userid :String ="",function: (communityDto: SpecialAreaDto) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.getDiaryDto(lableid,type,pageNo,user_flag=user_flag,userid=userid)
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, SpecialAreaDto::class.java)
				function(item)
			}
		}
	}
	fun getDiaryInfoDto(Id :String,function: (communityDto: CaseDetailDto) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.getDiaryInfoDto(Id)
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, CaseDetailDto::class.java)
				function(item)
			}
		}
	}
	/**
	 * The reply body is never read here; the callback only marks that a non-null response came
	 * back.
	 */
	fun zanDiary(Id :String,isTag :Boolean,function: () -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.zanDiary(Id,isTag)
			}
			if(response!=null){
				function()
			}
		}
	}
	fun deleteDiary(Id :String,function: () -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.deleteDiary(Id)
			}
			if(response!=null){
				function()
			}
		}
	}
	/**
	 * Unlike the post and like calls, the reply is parsed into CommentInfo, so the caller receives
	 * the comment as the server returned it.
	 */
	fun addComment(content :String,function: (item: CommentInfo) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.addComment(content)
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, CommentInfo::class.java)
            	function(item)
			}
		}
	}
	fun addDiaryPost(content :String,function: () -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.addDiaryPost(content)
			}
			if(response!=null){
            	function()
			}
		}
	}
	/**
	 * The reply is parsed into CommunityBean, not the CommunityDto that diaryIndexDto uses.
	 */
	fun communityUserIndex(Id :String,function: (communityDto: CommunityBean) -> Unit) {
		launch{
			val response = withContext(Dispatchers.IO) {
				CommunityRepository.communityUserIndex(Id)
			}
			if(response!=null){
            	val  item = JSON.parseObject(response.data, CommunityBean::class.java)
            	function(item)
			}
		}
	}
}
