/*
 * Mutable fastjson-mapped settings for a call, where ask_type 1 means voice and 2 means video,
 * with a price, durations and text.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only title is nullable; note defaults to an empty non-null string.
 */
data class VoiceCallModel(
        @JSONField(name = "time")
        var time: Int = 0,      //可接通时间
        @JSONField(name = "use_flag")
        var use_flag: Int = 0,   // 0用户设置可用   1 私密拨打
        @JSONField(name = "ask_type")
        var ask_type: Int = 0,   // 1语音  2视频
        @JSONField(name = "money")
        var money: Double = 0.0,
        @JSONField(name = "video_time")
        var video_time: Int = 0,   //可用时长 分钟
        @JSONField(name = "title")
        var title: String? = "",
        @JSONField(name = "note")
        var note: String = ""   // 备注

)
