/*
 * Passes the chat id to AskRepository.readChat on the caller's dispatcher and returns nothing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository

suspend fun readChat(chatId: String) {
    AskRepository.readChat(chatId)
}
