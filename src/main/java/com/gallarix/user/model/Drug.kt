/*
 * Describes one prescribed drug as fastjson reads it, mapping snake_case keys such as day_num,
 * one_num and the_spec_num onto camelCase properties.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * The nullable String properties have no default, so every constructor call must pass them. The
 * other properties fall back to 0, 0.0 or an empty string. All properties are val, so values stay
 * fixed once the object is built.
 */
data class Drug (

    /**
     * 用药唯一标识
     */
    @JSONField(name = "askDrugId") val askDrugId: String = "",

    /**
     * 天数
     */
    @JSONField(name = "day_num") val dayNum: Int = 0,

    /**
     * 用药频率
     */
    @JSONField(name = "drug_frequency_memo") val drugFrequencyMemo: String?,

    /**
     * 总剂量
     */
    @JSONField(name = "drug_num") val drugNum: Int = 0,

    @JSONField(name = "drug_total") val drugTotal: String?,

    /**
     * 服用途径
     */
    @JSONField(name = "drug_way_name") val drugWayName: String?,

    /**
     * 药品名称
     */
    @JSONField(name = "name") val name: String = "",

    /**
     * 单次剂量
     */
    @JSONField(name = "one_num") val oneNum: Double = 0.0,

    /**
     * 一次剂量单位
     */
    @JSONField(name = "one_unit") val oneUnit: String?,

    @JSONField(name = "onetime_num") val onetimeNum: Int = 0,

    /**
     * 价格单位
     */
    @JSONField(name = "price_unit") val priceUnit: String?,

    /**
     * 规格
     */
    @JSONField(name = "the_spec") val theSpec: String?,

    /**
     * 规格数量
     */
    @JSONField(name = "the_spec_num") val theSpecNum: Int = 0,

    /**
     * 剂量单位
     */
    @JSONField(name = "the_unit") val theUnit: String?

)
