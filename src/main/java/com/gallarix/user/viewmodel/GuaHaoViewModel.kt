/*
 * Each method launches a coroutine and runs one GuaHaoRepository call on the IO dispatcher. It
 * then parses the response's data string with fastjson into a list or a single bean and hands the
 * result to the caller's callback. The view model keeps no state between calls, so the methods are
 * independent and can be called in any order or concurrently. A null response ends the coroutine
 * without a callback or a log. Any exception from parsing or from the callback itself is caught
 * and logged, and the caller gets no result.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.AppointBean
import com.gallarix.user.model.CalendarGuaBean
import com.gallarix.user.model.HospitalDepartGuaBean
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.model.RegistrationBean
import com.gallarix.user.model.SearchHotBean
import com.gallarix.user.model.TimeIntervalBean
import com.gallarix.user.repository.GuaHaoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Results leave only through the callbacks, so a screen that needs the data later must store it
 * itself.
 */
class GuaHaoViewModel : BaseViewModel() {
    fun getHospital(function: (List<HospitalDepartGuaBean>) -> Unit) {
        launch {
            // withContext suspends the launched coroutine while the repository call runs on the IO
            // pool. It resumes in the launch context, so the callback below does not run on the IO
            // dispatcher.
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.getHospital()
            }
            // run takes the non-null response as receiver. If the repository returns null, the
            // block is skipped and the caller hears nothing.
            response?.run {
                try {
                    // The callback is invoked inside the try. An exception thrown by the caller's
                    // own code is therefore logged here and not propagated.
                    val hos: List<HospitalDepartGuaBean> = JSON.parseArray(response.data, HospitalDepartGuaBean::class.java)
                    function.invoke(hos)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * All five filters and the page number are forwarded unchanged. Paging is left to the caller,
     * which must increment page itself.
     */
    fun findDoctorsGuaHao(
        name: String,
        departid: String,
        hospitailid: String,
        date: String,
        page: Int,
        function: (List<IndexDoctors>) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.findDoctorsGuaHao(name, departid, hospitailid, date, page)
            }
            response?.run {
                try {
                    val hos: List<IndexDoctors> = JSON.parseArray(response.data, IndexDoctors::class.java)
                    function.invoke(hos)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * The calendar call takes no arguments, so the set of dates it returns is decided by the
     * repository or the server.
     */
    fun getGuaHaoCalendar(function: (List<CalendarGuaBean>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.getGuaHaoCalendar()
            }
            response?.run {
                try {
                    val hos: List<CalendarGuaBean> = JSON.parseArray(response.data, CalendarGuaBean::class.java)
                    function.invoke(hos)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * Departments parse into the same HospitalDepartGuaBean type as hospitals, so one bean class
     * serves both lists.
     */
    fun getDeparts(hospitalid: String, function: (List<HospitalDepartGuaBean>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.getDeparts(hospitalid)
            }
            response?.run {
                try {
                    val list: List<HospitalDepartGuaBean> =
                        JSON.parseArray(response.data, HospitalDepartGuaBean::class.java)
                    function.invoke(list)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * The response is read as one JSON object with parseObject rather than an array. A payload
     * that is an array would throw and be logged.
     */
    fun getSearchHot(function: (SearchHotBean) -> Unit) {
        launch {
            val result = withContext(Dispatchers.IO) {
                GuaHaoRepository.getSearchHot()
            }
            result?.run {
                try {
                    val data: SearchHotBean = JSON.parseObject(result.data, SearchHotBean::class.java)
                    function.invoke(data)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * The doctor's registration details are looked up by hospital, doctor and date together.
     */
    fun getGuahaoDoctor(
        hospitalid: String,
        doctorid: String,
        date: String,
        function: (RegistrationBean) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.getGuahaoDoctor(hospitalid, doctorid, date)
            }
            response?.run {
                try {
                    val bean: RegistrationBean = JSON.parseObject(response.data, RegistrationBean::class.java)
                    function.invoke(bean)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * Unlike getGuahaoDoctor, this lookup passes no hospital id, only doctor and date.
     */
    fun getGuahaoDoctorTime(
        doctorid: String,
        date: String,
        function: (TimeIntervalBean) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.getGuahaoDoctorTime(doctorid, date)
            }
            response?.run {
                try {
                    val data: TimeIntervalBean = JSON.parseObject(response.data, TimeIntervalBean::class.java)
                    function.invoke(data)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    fun findPatiend(time_id: String, function: (AppointBean) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.findPatiend(time_id)
            }
            response?.run {
                try {
                    val data: AppointBean = JSON.parseObject(response.data, AppointBean::class.java)
                    function.invoke(data)
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }

    /**
     * Unlike the other methods, the data string goes to the callback as is, with no JSON parsing.
     */
    fun addGuahao(time_id: String, patienid: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                GuaHaoRepository.addGuahao(time_id, patienid)
            }
            response?.run {
                try {
                    // A null data field skips the callback silently. Here the try only guards the
                    // callback's own code.
                    data?.let { function.invoke(it) }
                } catch (e: Exception) {
                    LogUtils.e("Exception", e.toString())
                }
            }
        }
    }
}
