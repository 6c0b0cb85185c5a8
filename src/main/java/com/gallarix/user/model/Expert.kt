/*
 * Maps one expert record from JSON via fastjson, each @JSONField naming its snake-case key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Text fields are nullable and default to empty strings, theStar to 0 and factPrice to 0.0; labels
 * has no default, so Kotlin callers must pass it, even as null.
 */
data class Expert(
    @JSONField(name = "departid")
    val departid: String? = "",
    @JSONField(name = "departid_all")
    val departidAll: String? = "",
    @JSONField(name = "hospital")
    val hospital: String? = "",
    @JSONField(name = "IUID")
    val iUID: String? = "",
    @JSONField(name = "name")
    val name: String? = "",
    @JSONField(name = "sex")
    val sex: String? = "",
    @JSONField(name = "the_img")
    val theImg: String? = "",
    @JSONField(name = "the_level")
    val theLevel: String? = "",
    @JSONField(name = "the_note")
    val theNote: String? = "",
    @JSONField(name = "the_spec")
    val theSpec: String? = "",
    @JSONField(name = "the_star")
    val theStar: Int = 0,
    @JSONField(name = "fact_price")
    val factPrice: Double = 0.0,
    @JSONField(name = "labels")
    val labels: ArrayList<String>?
)
