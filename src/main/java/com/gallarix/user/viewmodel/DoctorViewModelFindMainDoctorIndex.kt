/*
 * Returns the repository's nullable HttpResponse, fetched on the IO dispatcher, unparsed; the
 * caller handles null and parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findMainDoctorIndex(): HttpResponse? {
    return withContext(Dispatchers.IO) {
        DoctorRepository.findMainDoctorIndex()
    }
}
