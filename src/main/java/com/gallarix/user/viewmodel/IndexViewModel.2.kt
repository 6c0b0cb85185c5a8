/*
 * Exposes index, search, hospital, doctor, project, membership and sign-in requests as
 * callback-style methods that share no state and need no call order. Each method launches a
 * coroutine and runs the matching IndexRepository call on Dispatchers.IO. Only when that call
 * returns non-null does it parse the response's data string with fastjson and pass the result to
 * the caller's function. The result is a model class, a raw JSONObject or JSONArray, or nothing. A
 * null repository result skips the callback entirely, so callers receive no signal for that case.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.HospitalBean
import com.gallarix.user.model.HospitalDetailsBean
import com.gallarix.user.model.IndexDataInfo
import com.gallarix.user.model.MemberBuyCardDto
import com.gallarix.user.model.MemberDto
import com.gallarix.user.model.MemberSiginDto
import com.gallarix.user.model.NewUserBean
import com.gallarix.user.model.NotesDoctor
import com.gallarix.user.model.NotesHospial
import com.gallarix.user.model.Project
import com.gallarix.user.model.ProjectClass
import com.gallarix.user.model.SearchDto
import com.gallarix.user.model.ShopBannerModel
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IndexViewModel : BaseViewModel() {
    fun getCode(phone: String, function: () -> Unit) {
        // The response body is ignored here; the callback only means the repository returned a
        // non-null result.
        launch { withContext(Dispatchers.IO) { IndexRepository.getCode(phone) }?.let { function() } }
    }

    fun loginRegister(
        username: String,
        code: String,
        unionId: String?,
        type: String,
        function: (data: JSONObject?) -> Unit
    ) {
        // withContext suspends until the IO work finishes. The parse and the callback then run in
        // the launching coroutine's own context, not on the IO dispatcher.
        launch {
            withContext(Dispatchers.IO) { IndexRepository.loginRegister(username, code, unionId, type) }?.let {
                // The data is returned as an untyped JSONObject, so callers read login fields by
                // key. The callback type accepts null.
                function.invoke(JSON.parseObject(it.data))
            }
        }
    }

    fun projectClass(index: String, function: (data: List<ProjectClass>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.projectClass(index) }?.let {
                function.invoke(JSON.parseArray(it.data, ProjectClass::class.java))
            }
        }
    }

    fun hosptialAll(function: (data: List<NotesHospial>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.hosptialAll() }?.let {
                function.invoke(JSON.parseArray(it.data, NotesHospial::class.java))
            }
        }
    }

    fun search(
        value: String,
        type: String,
        pageNo: Int,
        function: (data: ArrayList<SearchDto>) -> Unit
    ) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.search(value, type, pageNo) }?.let {
                // Copying the parsed list into a new ArrayList matches the ArrayList parameter
                // type that the callback declares.
                function.invoke(ArrayList(JSON.parseArray(it.data, SearchDto::class.java)))
            }
        }
    }


    //获取所有医生
    fun doctorAll(function: (data: List<NotesDoctor>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.doctorAll() }?.let {
                function.invoke(JSON.parseArray(it.data, NotesDoctor::class.java))
            }
        }
    }

    //获取一级目录
    fun findProject1(function: (data: List<Project>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.findProject1() }?.let {
                function.invoke(JSON.parseArray(it.data, Project::class.java))
            }
        }
    }

    //获取二级目录
    fun findProject2(id: String, function: (data: JSONArray) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.findProject2(id) }?.let {
                // Unlike findProject1, the second-level list is handed over as a raw JSONArray
                // with no element class, so callers must read each entry by key.
                function.invoke(JSON.parseArray(it.data))
            }
        }
    }

    fun getHospitalByHot(function: (data: List<HospitalBean>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.getHospitalByHot() }?.let {
                function.invoke(JSON.parseArray(it.data, HospitalBean::class.java))
            }
        }
    }

    fun getShopIndex(function: (data: ShopBannerModel) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.getShopIndex() }?.let {
                function.invoke(JSON.parseObject(it.data, ShopBannerModel::class.java))
            }
        }
    }

    //仅仅根据iuhid获取相应的医院就行了
    fun getHospitalByIUID(IUID: String, function: (HospitalDetailsBean) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.getHospitalByIUID(IUID) }?.let {
                // The IUID argument is forwarded to the repository unchanged, and the data is
                // parsed as a single HospitalDetailsBean object.
                function.invoke(JSON.parseObject(it.data, HospitalDetailsBean::class.java))
            }
        }
    }

    fun getMember(buy: Int, function: (data: MemberDto?) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.getMember(buy) }?.let {
                // The buy flag is passed straight through to the repository. This callback's
                // parameter is nullable, unlike most typed callbacks here.
                function.invoke(JSON.parseObject(it.data, MemberDto::class.java))
            }
        }
    }

    //版本管理通用字段
    fun getVersion(deviceid: String, model: String, function: (data: JSONObject) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.getVersion(deviceid, model) }?.let {
                // Version information stays an untyped JSONObject; deviceid and model are only
                // forwarded.
                function.invoke(JSON.parseObject(it.data))
            }
        }
    }

    //用户首页数据
    fun userIndex(function: (data: IndexDataInfo) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.userIndex() }?.let {
                // The home page data is parsed as one IndexDataInfo object, not as a list.
                function.invoke(JSON.parseObject(it.data, IndexDataInfo::class.java))
            }
        }
    }

    fun promotionNewuser(function: (data: List<NewUserBean>) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.promotionNewuser() }?.let {
                function.invoke(JSON.parseArray(it.data, NewUserBean::class.java))
            }
        }
    }

    fun signIn(function: (info: MemberSiginDto) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.signIn() }?.let {
                function.invoke(JSON.parseObject(it.data, MemberSiginDto::class.java))
            }
        }
    }

    fun addPoint(function: () -> Unit) {
        // As with getCode, success is signalled only by the callback being called; nothing from
        // the response is passed on.
        launch { withContext(Dispatchers.IO) { IndexRepository.addPoint() }?.let { function() } }
    }

    fun vipPayinfo(cardid: String, function: (info: MemberBuyCardDto) -> Unit) {
        launch {
            withContext(Dispatchers.IO) { IndexRepository.vipPayinfo(cardid) }?.let {
                // The cardid is forwarded as is, and the data is parsed into a single
                // MemberBuyCardDto.
                function.invoke(JSON.parseObject(it.data, MemberBuyCardDto::class.java))
            }
        }
    }

    fun vipDraw(key: String, function: () -> Unit) {
        // The key is forwarded as is; the callback carries no data and runs only for a non-null
        // repository result.
        launch { withContext(Dispatchers.IO) { IndexRepository.vipDraw(key) }?.let { function() } }
    }
}
