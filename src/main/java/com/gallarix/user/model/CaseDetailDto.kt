/*
 * Read-only detail record parsed by fastjson, with nullable strings and nested diary_sections and
 * diary_comments lists of SectionInfo and CommentInfo items beside non-null flags and counters.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * No parameter has a default, so fastjson must build this through its constructor, matching keys
 * by JSONField name; a missing string or list key leaves that field null, so callers must
 * null-check every one of them before use.
 */
data class CaseDetailDto(
    @JSONField(name = "Id") val Id: String?,
    @JSONField(name = "big_class") val big_class: String?,
    @JSONField(name = "doctorid") val doctorid: String?,
    @JSONField(name = "hospital") val hospital: String?,
    @JSONField(name = "labelavatar") val labelavatar: String?,
    @JSONField(name = "labelid") val labelid: String?,
    @JSONField(name = "labelname") val labelname: String?,
    @JSONField(name = "the_level") val the_level: String?,
    @JSONField(name = "the_man") val the_man: String?, //治疗天数
    @JSONField(name = "the_niceIMG") val the_niceIMG: String?,
    @JSONField(name = "title") val title: String?,
    @JSONField(name = "userId") val userId: String?,

    @JSONField(name = "isFav") val isFav: Boolean,
    @JSONField(name = "isSelf") val isSelf: Boolean,
    @JSONField(name = "click_num") val click_num: Int,
    @JSONField(name = "comment_num") val comment_num: Int,
    @JSONField(name = "dz_flag") val dz_flag: Int,
    @JSONField(name = "good_num") val good_num: Int,
    @JSONField(name = "label_article_count") val label_article_count: Int,
    @JSONField(name = "label_click_num") val label_click_num: Int,
    @JSONField(name = "diary_sections") val diary_sections: ArrayList<SectionInfo>?,
    @JSONField(name = "diary_comments") val diary_comments: ArrayList<CommentInfo>?

)
