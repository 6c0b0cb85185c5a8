/*
 * Carries one special area's header fields, each bound by fastjson to the JSON key of the same
 * name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * The two counts are non-null Int with no default, while every text field, including Id, may be
 * null.
 */
data class SpecialAreaInfo(@JSONField(name = "Id")
                           val Id: String?,
                           @JSONField(name = "article_count")
                           val article_count: Int,
                           @JSONField(name = "avatar")
                           val avatar: String?,
                           @JSONField(name = "click_num")
                           val click_num: Int,
                           @JSONField(name = "name")
                           val name: String?,
                           @JSONField(name = "the_imgs")
                           val the_imgs: String?,
                           @JSONField(name = "title")
                           val title: String?)
