/*
 * Holds one diary record decoded by fastjson, where each @JSONField name maps a snake_case or
 * differently cased JSON key onto a camelCase Kotlin property.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON leaves an empty string, zero or empty list instead of null; all properties
 * are val, so a changed diary must be made with copy().
 */
data class Diary(
        @JSONField(name = "big_class") val bigClass:String="", //大分类
        @JSONField(name = "click_num") val clickNum:Int=0,
        @JSONField(name = "comment_num") val commentNum:Int=0,
        @JSONField(name = "coursetypeid") val coursetypeid:String="",
        @JSONField(name = "createtime") val createtime:String="",
        @JSONField(name = "fav_num") val favNum:Int=0,
        @JSONField(name = "good_num") val goodNum:Int=0,
        @JSONField(name = "hospitalid") val hospitalid:String="",
        @JSONField(name = "IUID") val iUID:String="", // 主键
        @JSONField(name = "imgs") val imgs:List<Img> = emptyList(),
        @JSONField(name = "img") val img:String="",
        @JSONField(name = "main_flag") val mainFlag:Int=0,
        @JSONField(name = "private_flag") val privateFlag:Int=0,
        @JSONField(name = "productid") val productid:String="", // 产品ID
        @JSONField(name = "projectid") val projectid:String="", // 项目id
        @JSONField(name = "share_num") val shareNum:Int=0,
        @JSONField(name = "sort") val sort:Int=0,
        @JSONField(name = "the_class") val theClass:String="",
        @JSONField(name = "the_man") val theMan:String="",
        @JSONField(name = "the_niceIMG") val theNiceIMG:String="",
        @JSONField(name = "title") val title:String="", // 标题
        @JSONField(name = "title_note") val titleNote:String="",
        @JSONField(name = "user_classify") val userClassify:String="", // 用户类型
        @JSONField(name = "userid") val userid:String="" //用户id
)
