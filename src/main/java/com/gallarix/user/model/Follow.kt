/*
 * Binds one followed entry from JSON by fastjson key, with the_img and name kept alongside the
 * ids; info stays a raw JSONObject, so its contents are read by key rather than bound to a class.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

data class Follow(
    @JSONField(name = "createtime")
    var createtime: String = "",
    @JSONField(name = "id")
    var id: String = "",
    @JSONField(name = "info")
    var info: JSONObject? = JSONObject(),
    @JSONField(name = "iuid")
    var iuid: String = "",
    @JSONField(name = "type")
    var type: String = "",
    @JSONField(name = "the_img")
    var the_img: String = "",
    @JSONField(name = "name")
    var name: String = "",
    @JSONField(name = "userid")
    var userid: String = ""
)
