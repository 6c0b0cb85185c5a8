/*
 * Carries a short hospital summary of identifier, company, logo and note, each a non-null String
 * that defaults to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class HospitalBean(
    @JSONField(name =  "IUID")
    val IUID:String="",
    @JSONField(name =  "company")
    val company:String="",
    @JSONField(name =  "photo_logo")
    val photoLogo:String="",
    @JSONField(name =  "the_note")
    val theNote:String="",
)
