/*
 * Returns finBbsUserQuestion's result as it is, with no dispatcher switch or parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.TalkRepository

suspend fun talkViewModelFinBbsUserQuestionResponse1() = TalkRepository.finBbsUserQuestion()
