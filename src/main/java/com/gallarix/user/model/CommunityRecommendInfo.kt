/*
 * Models one recommended community post read by fastjson, each property bound to its JSON key by
 * @JSONField. The counters click_num, comment_num, dz_flag and good_num are non-null Int,
 * audit_flag is a nullable Int, and the text fields are nullable strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * the_imgs is the only property with a default, null, so an instance can be built without an image
 * list.
 */
data class CommunityRecommendInfo(
    @JSONField(name = "Id")
    val id: String?,
    @JSONField(name = "iuid")
    val iuid: String?,
    @JSONField(name = "big_class")
    val big_class: String?,
    @JSONField(name = "createtime")
    val createtime: String?,
    @JSONField(name = "doctorid")
    val doctorid: String?,
    @JSONField(name = "hospital")
    val hospital: String?,
    @JSONField(name = "click_num")
    val click_num: Int,
    @JSONField(name = "comment_num")
    val comment_num: Int,
    @JSONField(name = "dz_flag")
    val dz_flag: Int,
    @JSONField(name = "audit_flag")
    val audit_flag: Int?,
    @JSONField(name = "good_num")
    val good_num: Int,
    @JSONField(name = "the_man")
    val the_man: String?,
    @JSONField(name = "audit_note")
    val audit_note: String?,
    @JSONField(name = "the_niceIMG")
    val the_niceIMG: String?,
    @JSONField(name = "the_note")
    val the_note: String?,
    @JSONField(name = "title")
    val title: String?,
    @JSONField(name = "the_imgs")
    val the_imgs: ArrayList<String>? = null
    )
