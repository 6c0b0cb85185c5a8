/*
 * Exposes user-account, favorite, reservation, AI face-diagnosis, order and address calls to UI
 * code through callback-based view-model methods. Every method follows the same path: it starts a
 * coroutine with launch and runs one UserRepository call on Dispatchers.IO through withContext. It
 * then returns to the launching context and, if the response is non-null, turns the response's
 * data string into a result for the callback. Results are decoded with fastjson into a model
 * class, a list of one, a raw JSONObject, or passed on as a plain string. No state is kept between
 * calls, so methods can be called in any order. A null response or null parse result means the
 * callback never runs and the caller gets no signal.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Address
import com.gallarix.user.model.Favorite
import com.gallarix.user.model.Follow
import com.gallarix.user.model.OrderDetailBean
import com.gallarix.user.model.ReservaDetailBean
import com.gallarix.user.model.ReservationBean
import com.gallarix.user.model.ReservationOrder
import com.gallarix.user.model.UserInfo
import com.gallarix.user.model.VipPrice
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields; each method is independent, and its callback fires at most once per call.
 */
class UserViewModel : BaseViewModel() {

    /**
     * 用户主页面信息
     */
    fun indexUserInfo(function: (userBean: UserInfo) -> Unit) {
        // launch comes from the inherited coroutine scope, so the method returns at once and the
        // callback fires later, or not at all.
        launch {
            // withContext suspends until the repository call finishes on the IO pool and yields
            // its result; the code after it runs back in the launching context.
            val response = withContext(Dispatchers.IO) {
                UserRepository.indexUserInfo()
            }
            // The safe call drops a null response silently; inside run, data refers to the
            // response's own field.
            response?.run {
                // Object fields are mapped onto UserInfo by name; if parseObject returns null, the
                // callback is skipped.
                JSON.parseObject(data, UserInfo::class.java)?.let { function.invoke(it) }
            }
        }
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(info: String, function: (message: String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.updateUserInfo(info)
            }
            response?.run {
                // A null data is sent as an empty string, so the callback always runs once a
                // response arrives; cancelGuahao, reportGuahao and finFavByUser follow the same
                // rule.
                function.invoke(data ?: "")
            }
        }
    }

    fun myIndex(function: (jsonParams: JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.myIndex()
            }
            response?.run {
                // Hands the caller the raw JSONObject and leaves key lookup to it; the faceAi
                // methods, getLogistics and delUser work the same way.
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }

    fun myCollect(function: (bean: List<Favorite>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.myCollect()
            }
            response?.run {
                // An empty JSON array yields an empty list, and the callback still fires with it.
                JSON.parseArray(data, Favorite::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun faceAiIndex(function: (jsonParams: JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.faceAiIndex()
            }
            response?.run {
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }

    fun faceAiResult(iuid: String, function: (jsonParams: JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.faceAiResult(iuid)
            }
            response?.run {
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }


    fun vipPrice(function: (bean: List<VipPrice>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.vipPrice()
            }
            response?.run {
                JSON.parseArray(data, VipPrice::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun favByUser(iuid: String, function: (total: Int, follow: String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.favByUser(iuid)
            }
            response?.run {
                // return@run leaves only the run block when data does not parse to an object, so
                // no callback is made.
                val json = JSON.parseObject(data) ?: return@run
                // getIntValue yields 0 when total is absent; follow is passed on as read.
                function.invoke(json.getIntValue("total"), json.getString("follow"))
            }
        }
    }

    fun myOrderBook(
        page: Int,
        function: (bean: List<ReservationOrder>) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                // page is forwarded unchanged to the repository.
                UserRepository.myOrderBook(page)
            }
            response?.run {
                JSON.parseArray(data, ReservationOrder::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun getQueue(id: String, function: (doctorsBean: ReservationBean) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.getQueue(id)
            }
            response?.run {
                JSON.parseObject(data, ReservationBean::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun guahaoInfo(
        id: String,
        function: (bean: ReservaDetailBean) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.guahaoInfo(id)
            }
            response?.run {
                JSON.parseObject(data, ReservaDetailBean::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun cancelGuahao(
        id: String,
        function: (message: String) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.cancelGuahao(id)
            }
            response?.run {
                function.invoke(data ?: "")
            }
        }
    }

    fun reportGuahao(id: String, function: (message: String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.reportGuahao(id)
            }
            response?.run {
                function.invoke(data ?: "")
            }
        }
    }

    fun finFav(type: String, function: (bean: List<Follow>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.finFav(type)
            }
            response?.run {
                JSON.parseArray(data, Follow::class.java)?.let { function.invoke(it) }
            }
        }
    }

    fun finFavByUser(iuid: String, function: (is_fav: String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.finFavByUser(iuid)
            }
            response?.run {
                function.invoke(data ?: "")
            }
        }
    }

    /**
     * type defaults to the literal 医生, and name and the_img default to empty strings, so callers
     * favoriting that type can pass only id and isFav; all five values go to the repository in
     * this order.
     */
    fun addOrDeleteFav(
        id: String, type: String = "医生", isFav: Boolean,
        name: String = "",
        the_img: String = "",
        function: () -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.addOrDeleteFav(id, type, isFav, name, the_img)
            }
            response?.run {
                // The callback carries no data; it only signals that a non-null response came
                // back, not what the server decided.
                function()
            }
        }
    }

    fun getLogistics(
        id: String,
        function: (jsonParams: JSONObject) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.getLogistics(id)
            }
            response?.run {
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }

    /**
     * 面诊申请
     */
    fun faceAi(path: String, function: (jsonParams: JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.faceAi(path)
            }
            response?.run {
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }


    /**
     * 默认地址查询
     */
    fun getUserAddress(function: (bean: Address, id: String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.getUserAddress()
            }
            response?.run {
                // As in favByUser, unparseable data ends the block without calling back.
                val json = JSON.parseObject(data) ?: return@run
                // The same JSONObject is mapped to Address and also read for id, so id is
                // delivered separately whether or not Address has a matching field.
                function.invoke(json.toJavaObject(Address::class.java), json.getString("id"))
            }
        }
    }

    /**
     * 调用注销接口
     */
    fun delUser(function: (jsonParams: JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.delUser()
            }
            response?.run {
                JSON.parseObject(data)?.let { function.invoke(it) }
            }
        }
    }

    fun getOrderbyDetail(iuid:String, function: (bean: OrderDetailBean) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                UserRepository.getOrderbyDetail(iuid)
            }
            response?.run {
                // Maps the data object onto OrderDetailBean for the given iuid; as elsewhere, a
                // null parse means no callback.
                JSON.parseObject(data, OrderDetailBean::class.java)?.let { function.invoke(it) }
            }
        }
    }

}
