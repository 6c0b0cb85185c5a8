/*
 * Describes a community label parsed by fastjson, with article and click counts as non-null Int
 * values.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * isSelect is the only var and defaults to false, so selection state can change on an instance
 * without copying.
 */
data class CommunityLabelInfo(
    @JSONField(name = "Id")
    val id: String?,
    @JSONField(name = "article_count")
    val article_count: Int,
    @JSONField(name = "avatar")
    val avatar: String?,
    @JSONField(name = "click_num")
    val click_num: Int,
    @JSONField(name = "name")
    val name: String?,
    @JSONField(name = "title")
    val title: String?,
    @JSONField(name = "isSelect")
    var isSelect:Boolean=false,
    @JSONField(name = "the_imgs")
    val the_imgs: ArrayList<String>?
)
