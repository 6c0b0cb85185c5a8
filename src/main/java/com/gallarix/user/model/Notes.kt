/*
 * Holds one notes record exchanged as JSON through fastjson, with each property bound by
 * @JSONField to its wire key. The keys differ from the Kotlin names in case and underscores, as
 * the_niceIMG maps to theNiceIMG and IUID maps to iUID.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property has a default, so the JVM class also gets a no-argument constructor. Fields whose
 * keys are absent keep "" or 0, and var lets the deserializer assign each one after construction.
 */
data class Notes(
        @JSONField(name = "big_class") var bigClass: String = "",
        @JSONField(name = "comment_num") var commentNum: Int = 0,
        @JSONField(name = "count") var count: Int = 0,
        @JSONField(name = "coursetypeid") var coursetypeid: String = "",
        @JSONField(name = "createtime") var createtime: String = "",
        @JSONField(name = "doctor_name") var doctorName: String = "",
        @JSONField(name = "doctorid") var doctorid: String = "",
        @JSONField(name = "hospitalid") var hospitalid: String = "",
        @JSONField(name = "IUID") var iUID: String = "",
        @JSONField(name = "private_flag") var privateFlag: Int = 0,
        @JSONField(name = "product_name") var productName: String = "",
        @JSONField(name = "productid") var productid: String = "",
        @JSONField(name = "project_name") var projectName: String = "",
        @JSONField(name = "projectid") var projectid: String = "",
        @JSONField(name = "the_class") var theClass: String = "",
        @JSONField(name = "the_man") var theMan: String = "",
        @JSONField(name = "the_niceIMG") var theNiceIMG: String = "",
        @JSONField(name = "title") var title: String = "",
        @JSONField(name = "title_note") var titleNote: String = "",
        @JSONField(name = "userid") var userid: String = "",
        @JSONField(name = "imgs") var imgs:String = "",
        @JSONField(name = "user_classify") var userClassify:String = ""
)
