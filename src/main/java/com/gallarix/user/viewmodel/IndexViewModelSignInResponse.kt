/*
 * Returns the repository's sign-in result directly, adding no dispatcher switch or parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.IndexRepository

suspend fun signInResponse() = IndexRepository.signIn()
