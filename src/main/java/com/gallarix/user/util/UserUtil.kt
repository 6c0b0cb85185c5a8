/*
 * Keeps session and user data in the SharedPreferences file named "YZT" through SPUtils; every
 * getter returns "" or false when its key is absent. login and isLogin share the isLogin flag.
 * logout clears the whole file, so tokens, ids, the agreement flag and the per-product times are
 * all removed with it.
 */
package com.gallarix.user.util

import com.blankj.utilcode.util.SPUtils

object UserUtil {
     fun logout(){
        SPUtils.getInstance("YZT").clear()
    }
    fun login(){
        SPUtils.getInstance("YZT").put("isLogin", true)
    }
    fun isLogin(): Boolean {
        return SPUtils.getInstance("YZT").getBoolean("isLogin", false)
    }
    fun saveAgreement(){
        SPUtils.getInstance("YZT").put("agreementPixiaodu", true)
    }
    /**
     * The agreement flag lives in the same file, so after logout getAgreement returns false again.
     */
    fun getAgreement(): Boolean {
        return SPUtils.getInstance("YZT").getBoolean("agreementPixiaodu", false)
    }

    fun saveUuid(Uuid: String){
        SPUtils.getInstance("YZT").put("Uuid", Uuid)
    }
    fun getUuid(): String{
        return SPUtils.getInstance("YZT").getString("Uuid", "")
    }

    fun saveUserId(userId: String){
        SPUtils.getInstance("YZT").put("userId", userId)
    }
    fun getUserId(): String{
        return SPUtils.getInstance("YZT").getString("userId", "")
    }
    fun saveToken(token: String){
        SPUtils.getInstance("YZT").put("token", token)
    }
    fun getToken(): String{
        return SPUtils.getInstance("YZT").getString("token", "")
    }
    fun saveCookie(cookie: String){
        SPUtils.getInstance("YZT").put("cookie", cookie)
    }
    fun getCookie(): String{
        return SPUtils.getInstance("YZT").getString("cookie", "")
    }
    fun saveName(name: String){
        SPUtils.getInstance("YZT").put("userName", name)
    }
    fun getName(): String{
        return SPUtils.getInstance("YZT").getString("userName", "")
    }
    fun saveRoogToken(RoogToken: String){
        SPUtils.getInstance("YZT").put("RoogToken", RoogToken)
    }
    fun getRoogToken(): String{
        return SPUtils.getInstance("YZT").getString("RoogToken", "")
    }
    fun saveRoogLoginUserId(RoogLoginUserId: String){
        SPUtils.getInstance("YZT").put("RoogLoginUserId", RoogLoginUserId)
    }
    fun getRoogLoginUserId(): String{
        return SPUtils.getInstance("YZT").getString("RoogLoginUserId", "")
    }
    fun saveThe_img(the_img: String){
        SPUtils.getInstance("YZT").put("the_img", the_img)
    }
    fun getThe_img(): String{
        return SPUtils.getInstance("YZT").getString("the_img", "")
    }



    /**
     * The key joins productid and the current user id with no separator, e.g. "12" and "u7" give
     * "12u7", so each user keeps separate times. With no saved user id the key is productid alone,
     * so saving and reading must happen under the same user.
     */
    fun saveProductid_time(productid: String,sava_time: String){
        SPUtils.getInstance("YZT").put(productid+UserUtil.getUserId(), sava_time)
    }
    fun getProductid_time(productid: String): String{
        return SPUtils.getInstance("YZT").getString(productid+UserUtil.getUserId(), "")
    }
}
