package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 挂号日历实体类
 */
data class RegistrationBean(
        @JSONField(name = "calendar")
        var calendar: ArrayList<CalendarGuaBean> = arrayListOf(),
        @JSONField(name = "doctor")
        var doctor: DoctorRegistationData,
        @JSONField(name = "today")
        var today: TimeIntervalBean
)
