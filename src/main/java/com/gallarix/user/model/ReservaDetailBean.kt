package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 名称: ReservaDetailBean
 * 描述: 预约详情
 */
data class ReservaDetailBean(
    @JSONField(name = "btn_cancel_flag")
        var btn_cancel_flag: Int = 0,
    @JSONField(name = "btn_cancel_guahao_flag")
        var btn_cancel_guahao_flag: Int = 0,
    @JSONField(name = "btn_info_flag")
        var btn_info_flag: Int = 0,
    @JSONField(name = "btn_pay_flag")
        var btn_pay_flag: Int = 0,
    @JSONField(name = "btn_queue_flag")
        var btn_queue_flag: Int = 0,
    @JSONField(name = "btn_report_flag")
        var btn_report_flag: Int = 0,
    @JSONField(name = "createtime")
        var createtime: String ="",
    @JSONField(name = "departs_name")
        var departs_name: String ="",
    @JSONField(name = "doctor_name")
        var doctor_name: String ="",
    @JSONField(name = "end_time")
        var end_time: String ="",
    @JSONField(name = "pay_money")
        var pay_money: Float = 0.0f,
    @JSONField(name = "guahao_price")
        var guahao_price: Float = 0.0f,
    @JSONField(name = "hospital_address")
        var hospital_address: String ="",
    @JSONField(name = "hospital_name")
        var hospital_name: String ="",
    @JSONField(name = "hospitalid")
        var hospitalid: String ="",
    @JSONField(name = "id")
        var id: String ="",
    @JSONField(name = "patient_name")
        var patient_name: String ="",
    @JSONField(name = "pay_class")
        var pay_class: String ="",
    @JSONField(name = "pay_flag")
        var pay_flag: Int = 0,
    @JSONField(name = "process_flag")
        var process_flag: Int = 0,
    @JSONField(name = "refund_flag")
        var refund_flag: Int = 0,
    @JSONField(name = "report_flag")
        var report_flag: Int = 0,
    @JSONField(name = "status_code")
        var status_code: Int = 0,
    @JSONField(name = "time_out_seconds")
        var time_out_seconds: Int = 0,
    @JSONField(name = "status")
        var status: String ="",
    @JSONField(name = "the_date")
        var the_date: String ="",
    @JSONField(name = "the_no")
        var the_no: String ="",
    @JSONField(name = "time_name")
        var time_name: String =""
)
