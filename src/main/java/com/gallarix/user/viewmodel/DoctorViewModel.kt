/*
 * Exposes doctor lookups, search, evaluations and schedules to callers as callback-style methods,
 * each running its work in a coroutine started with launch. Most methods pass their arguments and
 * callback unchanged to a top-level loader function, and that loader decides when the callback
 * runs. The addDoctorEval, coupDoctor and doctorEval methods instead call DoctorRepository on
 * Dispatchers.IO, then use fastjson to read the response. They invoke the callback only when the
 * repository result is non-null, so the callback is skipped when there is no response.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.AvailableDoctorBean
import com.gallarix.user.model.Doctor
import com.gallarix.user.model.DoctorData
import com.gallarix.user.model.DoctorIndexInfo
import com.gallarix.user.model.DoctorPingjia
import com.gallarix.user.model.Expert
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.repository.DoctorRepository
import com.gallarix.user.viewmodel.findMainDoctor as loadMainDoctors
import com.gallarix.user.viewmodel.findMainDoctorIndex as loadMainDoctorIndex
import com.gallarix.user.viewmodel.getDoctorId as loadDoctorId
import com.gallarix.user.viewmodel.getDoctor as loadDoctor
import com.gallarix.user.viewmodel.getDoctorNew as loadDoctorNew
import com.gallarix.user.viewmodel.findDoctorCondition as loadDoctorCondition
import com.gallarix.user.viewmodel.loadFindDoctorBydepartidPage as loadDoctorsByDepartPage
import com.gallarix.user.viewmodel.doctorViewModelSearchDoctor as loadSearchDoctor
import com.gallarix.user.viewmodel.findDoctorDepartId as loadDoctorsByDepartId
import com.gallarix.user.viewmodel.doctorViewModelRegisteredAmount as loadRegisteredAmount
import com.gallarix.user.viewmodel.mainDoctorAndFav as loadMainDoctorAndFav
import com.gallarix.user.viewmodel.findDoctorTime as loadDoctorTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoctorViewModel : BaseViewModel() {
    /**
     * Delegates through the loadMainDoctors alias, which keeps the loader's name from clashing
     * with this method's name.
     */
    fun findMainDoctor(function: (List<Doctor>) -> Unit) {
        launch {
            loadMainDoctors(function)
        }
    }

    fun findMainDoctorIndex(function: (DoctorIndexInfo) -> Unit) {
        launch {
            loadMainDoctorIndex(function)
        }
    }

    fun getDoctorId(askId: String, function: (JSONObject) -> Unit) {
        launch {
            loadDoctorId(askId, function)
        }
    }

    fun addDoctorEval(
        askId: String,
        the_star: Float,
        the_note: String,
        anonymous_flag: Int,
        function: (String?) -> Unit
    ) {
        launch {
            // The repository call runs on the IO dispatcher, and the callback then runs back in
            // the launching coroutine's context. A null result skips the callback, while a
            // non-null result passes its msg, which may itself be null.
            withContext(Dispatchers.IO) { DoctorRepository.addDoctorEval(askId, the_star, the_note, anonymous_flag) }?.let {
                function(it.msg)
            }
        }
    }

    fun getDoctor(askId: String, function: (JSONObject) -> Unit) {
        launch {
            loadDoctor(askId, function)
        }
    }

    fun getDoctorNew(askId: String, function: (DoctorData) -> Unit) {
        launch {
            loadDoctorNew(askId, function)
        }
    }

    fun doctorProduct(id: String, function: (JSONArray, JSONArray) -> Unit) {
        launch {
            loadDoctorProduct(id, function)
        }
    }

    fun findDoctor(id: String, function: (List<Expert>) -> Unit) {
        launch {
            loadFindDoctor(id, function)
        }
    }

    fun findDoctorCondition(id: String, function: (List<Expert>) -> Unit) {
        launch {
            loadDoctorCondition(id, function)
        }
    }

    /**
     * Takes the same parameters as searchDoctor but forwards them to a different loader.
     */
    fun findDoctorBydepartidPage(
        departid: String,
        name: String,
        page: Int,
        function: (List<IndexDoctors>) -> Unit
    ) {
        launch {
            loadDoctorsByDepartPage(departid, name, page, function)
        }
    }

    fun searchDoctor(
        departid: String,
        name: String,
        page: Int,
        function: (List<IndexDoctors>) -> Unit
    ) {
        launch {
            loadSearchDoctor(departid, name, page, function)
        }
    }

    fun coupDoctor(coupid: String, function: (AvailableDoctorBean) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { DoctorRepository.coupDoctor(coupid) }?.let {
                // The response's data string is parsed into a single AvailableDoctorBean object,
                // and that object is handed to the callback.
                function(JSON.parseObject(it.data, AvailableDoctorBean::class.java))
            }
        }
    }

    /**
     * All six filter values are forwarded to the loader in the order they are declared here, so
     * adding or reordering a filter means changing both signatures together.
     */
    fun findDoctorDepartId(
        departid: String,
        region: String,
        sort: Int,
        chufang: Int,
        level: String,
        JIAGEQ: String,
        function: (List<Expert>) -> Unit
    ) {
        launch {
            loadDoctorsByDepartId(departid, region, sort, chufang, level, JIAGEQ, function)
        }
    }

    fun registeredAmount(iuid: String, function: (String?) -> Unit) {
        launch {
            // The loader's result is cast to String? before reaching the callback. A null passes
            // through, but a non-string value would throw ClassCastException inside the coroutine.
            loadRegisteredAmount(iuid) { function(it as String?) }
        }
    }

    fun mainDoctorAndFav(function: (List<Doctor>) -> Unit) {
        launch {
            loadMainDoctorAndFav(function)
        }
    }

    fun findDoctorTime(
        id: String,
        name: String,
        time: String,
        function: (JSONArray) -> Unit
    ) {
        launch {
            loadDoctorTime(id, name, time, function)
        }
    }

    fun doctorTimeInfo(
        id: String,
        amOrPm: String,
        date: String,
        function: (JSONObject) -> Unit
    ) {
        launch {
            loadDoctorTimeInfo(id, amOrPm, date, function)
        }
    }

    /**
     * The trailing comma after the callback parameter allows it to be passed as a trailing lambda.
     */
    fun doctorEval(
        departid: String,
        page: Int,
        function: (List<DoctorPingjia>) -> Unit,
    ) {
        launch {
            withContext(Dispatchers.IO) {
                DoctorRepository.doctorEval(departid, page)
            }?.let {
                // The data string is parsed as a JSON array, with each element becoming a
                // DoctorPingjia in the list passed to the callback.
                function(JSON.parseArray(it.data, DoctorPingjia::class.java))
            }
        }
    }
}
