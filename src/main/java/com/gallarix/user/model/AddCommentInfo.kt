package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 일기댓글등록  신청
 */
data class AddCommentInfo(
    /**
     * 일기 ID
     */
    @JSONField(name = "diaryid")
    val diaryid: String = "",
    /**
     * 상위 댓글 ID
     */
    @JSONField(name = "parent_commentid")
    val parent_commentid: String = "",
    /**
     * 간단한 댓글 내용
     */
    @JSONField(name = "txt")
    val txt: String = ""
)
