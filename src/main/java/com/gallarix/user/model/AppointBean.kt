/*
 * Fastjson binds info and the patiends list here; only info lacks a default.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class AppointBean(
    @JSONField(name = "info")
    var info: AppointDoctorInfoBean,
    @JSONField(name = "patiends")
    var patiends: ArrayList<PatiendsBean> = ArrayList()
)
