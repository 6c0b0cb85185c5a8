/*
 * Maps one top-level comment from JSON via fastjson, nesting its replies as CommentsChild entries.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only diaryid, parent_commentid and the_note can be reassigned after construction; every field
 * has a default, so none needs a value when the object is built.
 */
data class Comments(
    @JSONField(name = "IUID") val IUID: String = "",//评论id
    @JSONField(name = "createtime") val createtime: String = "",//评论时间
    @JSONField(name = "diaryid") var diaryid: String = "",//日记id
    @JSONField(name = "good_num") val good_num: Int = 0,//点赞数
    @JSONField(name = "parent_commentid") var parent_commentid: String = "",//父ID
    @JSONField(name = "the_note") var the_note: String = "",//评论内容
    @JSONField(name = "userid") val userid: String = "",//用户id
    @JSONField(name = "userimg") val userimg: String = "",//头像
    @JSONField(name = "username") val username: String = "",//用户昵称
    @JSONField(name = "child") val child: List<CommentsChild> = emptyList()//评论回复
)
