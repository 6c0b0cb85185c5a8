/*
 * Runs DoctorRepository.registeredAmount for the given iuid on the IO dispatcher, then passes the
 * response's data to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doctorViewModelRegisteredAmount(
    iuid: String,
    function: (Any?) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
            DoctorRepository.registeredAmount(iuid)
    }
    // A null response means the callback is never invoked.
    if (response != null){
        function.invoke(response!!.data)
    }
}
