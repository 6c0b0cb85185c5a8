/*
 * Carries a post's labels, diary sections, title and note.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * labels and diarySection default to null, while title and the_note default to empty strings.
 */
data class ReleasePostBean(
        @JSONField(name = "labels")
        var labels: ArrayList<Label>? = null,
        @JSONField(name = "diarySection")
        var diarySection: ArrayList<DiarySectionInfo>? = null,
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "the_note")
        var the_note: String = ""
)
