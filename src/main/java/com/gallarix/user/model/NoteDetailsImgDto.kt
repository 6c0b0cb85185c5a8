package com.gallarix.user.model

/**
 * One day's photos of a diary (/Diary/getDiaryIndexIMGByUser): the day and its image paths.
 */
data class NoteDetailsImgDto(
    val time: String = "",
    val imgs: List<String> = emptyList()
)
