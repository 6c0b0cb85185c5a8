/*
 * Maps one reply under a comment; unlike Comments, every field is read-only and there is no
 * createtime.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CommentsChild(
    @JSONField(name = "IUID") val IUID: String = "",
    @JSONField(name = "child") val child: String? = "",
    @JSONField(name = "diaryid") val diaryid: String = "",
    @JSONField(name = "good_num") val good_num: Int = 0,//点赞数
    @JSONField(name = "parent_commentid") val parent_commentid: String = "",//父ID
    @JSONField(name = "the_note") val the_note: String = "",//评论内容
    @JSONField(name = "userid") val userid: String = "",//用户id
    @JSONField(name = "userimg") val userimg: String = "",//头像
    @JSONField(name = "username") val username: String = ""//用户昵称
)
