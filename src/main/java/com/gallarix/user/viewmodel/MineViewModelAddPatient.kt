/*
 * Submits a patient through the repository on the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.Patient
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addPatient(patient: Patient, function: (String?, String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.addPatient(patient)
    }
    // The callback gets data first, then msg; nothing is called when the response is null.
    if (response != null) function(response.data, response.msg)
}
