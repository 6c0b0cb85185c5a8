/*
 * Holds an id and name pair whose fields are mutable, so isSelect, false by default, can be
 * toggled in place.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class HospitalDepartGuaBean(
    @JSONField(name = "id")
    var id:String="",
    @JSONField(name = "name")
    var name:String="",
    @JSONField(name = "isSelect")
    var isSelect:Boolean=false,
)
