/*
 * Holds one reservation order record for JSON mapping with fastjson, each property bound by its
 * @JSONField name to a lowercase or snake_case key. It has no logic of its own: values arrive
 * through the mutable properties, and the generated data-class members (equals, hashCode, copy)
 * cover every field.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which lets
 * fastjson create an instance and fill it through the var setters. A key missing from the JSON
 * keeps its default (an empty string, 0, or "0" for createtime), so callers cannot tell an absent
 * value from a real empty or zero one.
 */
data class ReservationOrder(
    @JSONField(name = "am_pm")  var amPm: String = "",
    @JSONField(name = "depart") var depart: String = "",
    @JSONField(name = "doctor") var doctor: String = "",
    @JSONField(name = "doctorid") var doctorid: String = "",
    @JSONField(name = "doctortimeid") var doctortimeid: String = "",
    @JSONField(name = "iuid") var iuid: String = "",
    @JSONField(name = "patient_id") var patientId: String = "",
    @JSONField(name = "right_flag") var rightFlag: Int = 0,
    @JSONField(name = "the_class") var theClass: String = "",
    @JSONField(name = "the_date") var theDate: String = "",
    @JSONField(name = "time_name") var timeName: String = "",
    @JSONField(name = "timeid") var timeid: String = "",
    @JSONField(name = "userid") var userid: String = "",
    @JSONField(name = "status") var status: String = "",

    @JSONField(name = "btn_cancel_flag") var btn_cancel_flag: Int = 0,
    @JSONField(name = "btn_cancel_guahao_flag") var btn_cancel_guahao_flag: Int = 0,
    @JSONField(name = "btn_info_flag") var btn_info_flag: Int = 0,
    @JSONField(name = "btn_pay_flag") var btn_pay_flag: Int = 0,
    @JSONField(name = "btn_queue_flag") var btn_queue_flag: Int = 0,
    @JSONField(name = "btn_report_flag") var btn_report_flag: Int = 0,
    @JSONField(name = "createtime") var createtime: String = "0",
    @JSONField(name = "departs_name") var departs_name: String = "",
    @JSONField(name = "doctor_name") var doctor_name: String = "",
    @JSONField(name = "end_time") var end_time: String = "",
    @JSONField(name = "time") var time: String = "",
    @JSONField(name = "id") var id: String = "",
    @JSONField(name = "pay_flag") var pay_flag: Int = 0,
    @JSONField(name = "process_flag") var process_flag: Int = 0,
    @JSONField(name = "refund_flag") var refund_flag: Int = 0,
    @JSONField(name = "report_flag") var report_flag: Int = 0,
    @JSONField(name = "status_code") var status_code: Int = 0,
    @JSONField(name = "time_out_seconds") var time_out_seconds: Int = 0
)
