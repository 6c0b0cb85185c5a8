/*
 * Maps one banner JSON object onto Kotlin properties via fastjson, with each JSONField naming its
 * JSON key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Properties typed Any? accept any JSON type. When a key is absent, accessid is null, both flags
 * are 0 and the rest are empty.
 */
data class Banner(@JSONField(name = "Accessid") val accessid: Any? = null,
                  @JSONField(name = "IUID") val iuid: String? = "",
                  @JSONField(name = "the_img") val theImg: String = "",
                  @JSONField(name = "the_url") val theUrl: String? = "",
                  @JSONField(name = "the_note") val theNote: Any? = "",
                  @JSONField(name = "the_sort") val theSort: Any? = "",
                  @JSONField(name = "the_type") val theType: Any? = "",
                  @JSONField(name = "title") val title: Any? = "",
                  @JSONField(name="url_flag")val urlFlag:Int=0,@JSONField(name = "login_flag")
                  val loginFlag: Int = 0)
