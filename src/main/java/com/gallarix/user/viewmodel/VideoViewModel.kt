/*
 * Exposes video operations to the UI as callback-style calls. Each method starts a coroutine in
 * the view model's scope and does one of two things: it hands its arguments to a same-named
 * top-level task function from this package, or it calls VideoRepository on the IO dispatcher and
 * passes one field of the response to the callback. No state is held here.
 */
package com.gallarix.user.viewmodel

import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.model.ComplainVideoInfo
import com.gallarix.user.model.VideoDetailInfo
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gallarix.user.viewmodel.findVideoList as findVideoListTask
import com.gallarix.user.viewmodel.findVideoDetailList as findVideoDetailListTask
import com.gallarix.user.viewmodel.deleteLikeWithId as deleteLikeWithIdTask
import com.gallarix.user.viewmodel.deleteFavWithId as deleteFavWithIdTask
import com.gallarix.user.viewmodel.getCommentById as getCommentByIdTask
import com.gallarix.user.viewmodel.addVideoComment as addVideoCommentTask
import com.gallarix.user.viewmodel.findVideoListByTag as findVideoListByTagTask
import com.gallarix.user.viewmodel.addVideoFav as addVideoFavTask
import com.gallarix.user.viewmodel.cancelVideoFav as cancelVideoFavTask
import com.gallarix.user.viewmodel.complainVideo as complainVideoTask
import com.gallarix.user.viewmodel.diaryVod as diaryVodTask

/**
 * 视频
 */
class VideoViewModel : BaseViewModel() {

    /**
     * 视频列表
     */
    fun findVideoList(page: Int = 1, isAlwaysReturn: Boolean, function: (List<VideoInfo>, Int) -> Unit) {
        // The task functions are imported under aliases because a member named findVideoList wins
        // over a top-level function of the same name, so an unaliased call here would recurse into
        // this method. Because page has a default but comes first, callers can omit it only by
        // passing the later arguments by name.
        launch { findVideoListTask(page, isAlwaysReturn, function) }
    }

    /**
     * 视频详情页的视频列表
     */
    fun findVideoDetailList(page: Int = 1, id: String, function: (List<VideoDetailInfo>) -> Unit) {
        launch { findVideoDetailListTask(page, id, function) }
    }

    /**
     * 点赞
     */
    fun addLikeWithId(id: String, function: (Int) -> Unit) {
        launch {
            // withContext runs the repository call on Dispatchers.IO and returns its result to the
            // launching coroutine, so the callback runs back on that coroutine's context.
            withContext(Dispatchers.IO) {
                VideoRepository.addLikeById(id)
            }?.apply {
                function.invoke(code)
            }
        }
    }

    /**
     * 取消点赞
     */
    fun deleteLikeWithId(id: String, function: (Int) -> Unit) {
        launch { deleteLikeWithIdTask(id, function) }
    }

    /**
     * 收藏
     */
    fun addFavWithId(id: String, function: (Int) -> Unit) {
        // Same shape as addLikeWithId: the repository call runs on IO, then the callback gets the
        // response code only when the response is non-null.
        launch { withContext(Dispatchers.IO) { VideoRepository.addFavById(id) }?.apply { function.invoke(code) } }
    }

    /**
     * 取消收藏
     */
    fun deleteFavWithId(id: String, function: (Int) -> Unit) {
        launch { deleteFavWithIdTask(id, function) }
    }

    /**
     * 获取评论列表
     */
    fun getCommentById(id: String, page: Int, function: (List<CommentInfo>, Int) -> Unit) {
        launch { getCommentByIdTask(id, page, function) }
    }

    /**
     * 发送评论
     */
    fun addVideoComment(parentId: String, text: String, id: String, function: (CommentInfo) -> Unit) {
        launch { addVideoCommentTask(parentId, text, id, function) }
    }

    /**
     * 某分类的视频列表
     */
    fun findVideoListByTag(page: Int = 1, tag: String, function: (List<VideoInfo>) -> Unit) {
        launch { findVideoListByTagTask(page, tag, function) }
    }

    /**
     * 添加收藏
     */
    fun addVideoFav(id: String, function: (Int) -> Unit) {
        launch { addVideoFavTask(id, function) }
    }

    /**
     * 取消收藏
     */
    fun cancelVideoFav(id: String, function: (Int) -> Unit) {
        launch { cancelVideoFavTask(id, function) }
    }


    // 投诉相关----------------------------------------------------------

    /**
     * 添加投诉图片
     */
    fun addComplainImg(path: String, function: (String) -> Unit) {
        // The callback gets the response's data field, not its code as in the like and favourite
        // calls.
        launch {
            withContext(Dispatchers.IO) {
                VideoRepository.addComplainImg(path)
            }?.apply {
                // A non-null response with null data still invokes the callback, with an empty
                // string.
                function.invoke(data ?: "")
            }
        }
    }

    /**
     * 添加投诉
     */
    fun complainVideo(complainVideoInfo: ComplainVideoInfo, function: (Int) -> Unit) {
        launch { complainVideoTask(complainVideoInfo, function) }
    }

    // 个人中心----------------------------------------------------------

    /**
     * 日记视频
     */
    fun diaryVod(type: Int, pageNo: Int, function: (List<VideoInfo>) -> Unit) {
        launch { diaryVodTask(type, pageNo, function) }
    }

}
