/*
 * Forwards a session id to the repository in the caller's own coroutine context, with no
 * dispatcher switch.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository

suspend fun updateReadBySession(sessionId: String) {
    AskRepository.updateReadBySession(sessionId)
}
