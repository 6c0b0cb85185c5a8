package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 동영상 댓글 달기
 */
data class AddVideoCommentInfo(
    /**
     * 상위 댓글 ID
     */
    @JSONField(name = "parent_commentid")
    val parent_commentid: String = "",
    /**
     * 댓글 내용
     */
    @JSONField(name = "txt")
    val txt: String = "",
    /**
     * 영상ID
     */
    @JSONField(name = "videoid")
    val videoid: String = ""
)
