package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 일기 작성 신청 파라미터
 */
data class AddNotes(
    /**
     * 일기 제목, 필수
     */
    @JSONField(name = "title")
    val title: String = "",
    /**
     * 사용자 분류, 필수
     */
    @JSONField(name = "user_classify")
    val userClassify: String = "",
    /**
     * 제목 메모, 필수
     */
    @JSONField(name = "title_note")
    val titleNote: String = "",
    /**
     * 병원 ID, 선택
     */
    @JSONField(name = "hospitalid")
    var hospitalid: String? = null,
    /**
     * 상품 ID, 선택
     */
    @JSONField(name = "productid")
    var productid: String? = null,
    /**
     * 프로젝트 ID, 선택
     */
    @JSONField(name = "projectid")
    var projectid: String? = null,
    /**
     * 의사 ID, 선택
     */
    @JSONField(name = "doctorid")
    var doctorid: String? = null,

    /**
     * 3成长日记 1成美日记
     */
    @JSONField(name = "coursetypeid")
    val coursetypeid: Int = 1,

    /**
     * Integer	选传	是否私有操作0否 1是 默认否
     */
    @JSONField(name = "private_flag")
    var privateFlag: Int = 0
)
