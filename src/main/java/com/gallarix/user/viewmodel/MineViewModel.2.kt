/*
 * Exposes account, login, banner, address, patient, password and messaging requests to UI code as
 * callback-style methods. Each public method starts a coroutine with launch and then either calls
 * MineRepository itself or hands the callback to a top-level function in this package. The direct
 * calls run the repository inside withContext(Dispatchers.IO), then parse the response's data
 * string with fastjson and invoke the callback after returning to the launching context. When the
 * repository returns null, the callback is skipped, so callers get no failure signal.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Address
import com.gallarix.user.model.Asker
import com.gallarix.user.model.Banner
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.InviteUsersDto
import com.gallarix.user.model.LoginData
import com.gallarix.user.model.NewsType
import com.gallarix.user.model.Notice
import com.gallarix.user.model.Patient
import com.gallarix.user.model.ShopBannerModel
import com.gallarix.user.repository.MineRepository
import com.gallarix.user.viewmodel.getAllBanner as getAllBannerBlock
import com.gallarix.user.viewmodel.getAllBannerMall as getAllBannerMallBlock
import com.gallarix.user.viewmodel.getAShopBanner as getAShopBannerBlock
import com.gallarix.user.viewmodel.userAddress as userAddressBlock
import com.gallarix.user.viewmodel.userAddressIuid as userAddressIuidBlock
import com.gallarix.user.viewmodel.getAddress as getAddressBlock
import com.gallarix.user.viewmodel.deteleAddress as deteleAddressBlock
import com.gallarix.user.viewmodel.addPatient as addPatientBlock
import com.gallarix.user.viewmodel.findUserinfo as findUserinfoBlock
import com.gallarix.user.viewmodel.addNote as addNoteBlock
import com.gallarix.user.viewmodel.checks as checksBlock
import com.gallarix.user.viewmodel.userOut as userOutBlock
import com.gallarix.user.viewmodel.updateUser as updateUserBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own, so the methods can be called in any order. Each call runs in its own
 * coroutine, and overlapping calls may deliver their callbacks in any order.
 */
class MineViewModel : BaseViewModel() {

    /**
     * 获取公钥
     */
    fun getPublicKey(function: (String) -> Unit) {
        launch {
            mineViewModelGetPublicKey(function)
        }
    }

    fun getLoginClass(function: (String) -> Unit) {
        launch {
            mineViewModelGetLoginClass(function)
        }
    }

    //登录
    fun login(content: String, isAlwaysReturn: Boolean, function: (String, Int, String) -> Unit) {
        launch {
            // Null data and msg become empty strings, so the callback always receives non-null
            // text. The code is passed through unchanged.
            withContext(Dispatchers.IO) { MineRepository.login(content, isAlwaysReturn) }?.let { function(it.data ?: "", it.code, it.msg ?: "") }
        }
    }
    //注册
    fun RegisterUser(phone: String,sms_code: String, password: String, function: (LoginData) -> Unit) {
        launch {
            // The registration call runs on the IO dispatcher. Its data string is parsed into
            // LoginData only after the call returns, so the parse and the callback run in the
            // coroutine's original context.
            val result = withContext(Dispatchers.IO) {
                MineRepository.RegisterUser(phone,sms_code,password)
            }
            result?.let {
                  function(JSON.parseObject(it.data, LoginData::class.java))
            }
        }

    }

    /**
     * 获取轮播图
     */
    fun getAllBanner(function: (List<Banner>) -> Unit) {
        launch {
            // The Block alias points the call at the top-level getAllBanner. An unqualified call
            // with the same name would resolve to this member instead and recurse forever. The
            // same holds for every aliased call below.
            getAllBannerBlock(function)
        }
    }
    /**
     * 获取商城轮播图
     */
    fun getAllBannerMall(the_type:String,function: (List<Banner>) -> Unit) {
        launch {
            // the_type is forwarded untouched. The list passed to the callback comes from the
            // top-level function, not from this class.
            getAllBannerMallBlock(the_type,function)
        }
    }

    fun getAShopBanner(function: (ShopBannerModel) -> Unit) {
        launch {
            getAShopBannerBlock(function)
        }
    }

    /**
     * 获取公告
     */
    fun getBulletin(function: (List<Notice>) -> Unit) {
        launch {
            mineViewModelGetBulletin(function)
        }
    }

    /**
     * 地址列表
     */
    fun userAddress(function: (List<Address>) -> Unit) {
        launch {
            userAddressBlock(function)
        }
    }
    /**
     * 地址详情
     */
    fun userAddressIuid(iuid:String,function: (Address) -> Unit) {
        launch {
            userAddressIuidBlock(iuid,function)
        }
    }

    /**
     * 添加地址
     * @param iuid 非必填 在添加时填null 在修改时注意iuid
     */
    fun addAddress(
        iuid: String?,
        name: String,
        mobile: String,
        region: String,
        detail: String,
        checked: Boolean,
        function: (String?, String?) -> Unit
    ) {
        launch {
            val result = withContext(Dispatchers.IO) {
                MineRepository.addAddress(iuid, name, mobile, region, detail, checked)
            }
            // Both the returned data and msg are forwarded raw and may be null. Callers must
            // handle null for either value.
            result?.let {
                function(it.data, it.msg)
            }
        }
    }

    /**
     * 购买药品的地址类型
     */
    fun getDrugAddress( iuid: String,type: String,function: (Address) -> Unit){
        launch {
            mineViewModelGetDrugAddress(iuid,type,function)
        }
    }
    //查询 地址信息
    fun getAddress( iuid: String,type: String,function: (Address) -> Unit){
        launch {
            getAddressBlock(iuid,type,function)
        }
    }
    fun updateDrugAddress( order_id: String,man_name: String,man_phone: String,province: String,city: String,zone: String,address: String,type: String,function: (Int) -> Unit){
        launch {
            // Unlike addAddress, this takes province, city and zone as separate strings. It
            // reports back only an Int, through the callback.
            updateDrugAddressRequest(order_id,man_name,man_phone,province,city,zone,address,type,function)
        }
    }

    fun deteleAddress(iuid: String, function: () -> Unit) {
        launch {
            deteleAddressBlock(iuid, function)
        }
    }

    /**
     * 获取我的就诊人
     */
    fun myPatient(function: (List<Asker>) -> Unit) {
        launch {
            // The data string is parsed as a JSON array of Asker. The callback's list type depends
            // on that parse yielding a list.
            withContext(Dispatchers.IO) { MineRepository.myPatient() }?.let { function(JSON.parseArray(it.data, Asker::class.java)) }
        }
    }

    /**
     * 获取就诊人详情
     */
    fun getPatient(iuid: String, function: (JSONObject) -> Unit) {
        launch {
            // The callback receives a raw JSONObject rather than a typed model, so callers read
            // the fields by key.
            mineViewModelGetPatient(iuid, function)
        }
    }


    fun addPatient(patient: Patient, function: (String?, String?) -> Unit) {
        launch {
            addPatientBlock(patient, function)
        }

    }

    /**
     * 获取个人信息
     */
    fun findUserinfo(function: (JSONObject) -> Unit) {
        launch {
            findUserinfoBlock(function)
        }
    }


    fun updatePw(oldPw: String, newPw: String, function: (String) -> Unit) {
        launch {
            updatePwRequest(oldPw, newPw, function)
        }
    }


    fun addNote(content: String, mobile: String, function: (String?) -> Unit) {
        launch {
            addNoteBlock(content, mobile, function)
        }
    }

    fun patientDel(patient_id: String, function: (status: HttpResponse) -> Unit) {
        launch {
            // Unlike most methods here, the callback gets the whole HttpResponse, which lets
            // callers inspect code and msg themselves.
            patientDelRequest(patient_id, function)
        }
    }

    fun newsType(function: (List<NewsType>) -> Unit) {
        launch {
            newsTypeRequest(function)
        }
    }

    //短信请求
    fun checks(mobile: String, type: Int, function: (String?) -> Unit) {
        launch {
            // The mobile number and the Int type are passed straight through to the SMS request.
            // This class does not check either value.
            checksBlock(mobile, type, function)
        }
    }

    //密码修改
    fun retrievePws(mobile: String, pwd: String, code: String, function: (String?) -> Unit) {
        launch {
            retrievePwsRequest(mobile, pwd, code, function)
        }
    }

    //用户退出
    fun userOut(function: (String?) -> Unit) {
        launch {
            userOutBlock(function)
        }
    }

    //修改用户信息
    fun updateUser(param: String, path: String, function: (String?) -> Unit) {
        launch {
            updateUserBlock(param, path, function)
        }
    }

    //获取用户地址
    fun getUserAddressByIuid(function: (Address) -> Unit) {
        launch {
            // No identifier is passed, despite the name. The repository call takes no arguments,
            // and its data is parsed as a single Address.
            withContext(Dispatchers.IO) { MineRepository.getUserAddressByIuid() }?.let { function(JSON.parseObject(it.data, Address::class.java)) }
        }
    }

    //我的分享
    fun getmyShare(page: Int, function: (data: InviteUsersDto?) -> Unit) {
        launch {
            // The page number is forwarded as given. The parsed InviteUsersDto is declared
            // nullable in the callback, so callers must handle a null result.
            withContext(Dispatchers.IO) { MineRepository.getmyShare(page) }?.let { function(JSON.parseObject(it.data, InviteUsersDto::class.java)) }
        }

    }
}
