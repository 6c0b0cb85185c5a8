/*
 * Groups stateless helpers used across the app: timestamp parsing and display formatting, price
 * and duration text, runtime permission requests, soft keyboard control, bitmap encoding and app
 * version lookup. Most of the date helpers take either a millisecond count or a string that wraps
 * one in parentheses, and they share one private midnight value to choose between time-only,
 * yesterday and month-day output. The only mutable state is the last-click timestamp and whatever
 * UserUtil stores for product timing.
 */
package com.gallarix.user.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.MyApp
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

object Util {

    /**
     * Written by every isFastClick call, so callers from different screens share one click
     * history.
     */
    private var lastClickTime: Long = 0

    /**
     * Returns true only when at least 10 ms have passed since the previous call, and each call
     * records the current time whatever it returns.
     */
    fun isFastClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        if ((curClickTime - lastClickTime) >= 10)
            flag = true
        lastClickTime = curClickTime
        return flag
    }


    /**
     * Relative paths are prefixed with ApiServices.baseUrl, strings containing "http" are returned
     * as they are, and null becomes an empty string.
     */
    fun getImageUrl(url: String?): String {
        return if (url != null && !url.contains("http") && !url.contains("https")) {
            ApiServices.baseUrl + url
        } else (url ?: "")
    }

    /**
     * Extracts the digits between the first "(" and ")", so "/Date(1600000000000)/" is formatted
     * from 1600000000000. Twelve digits get a leading "1", for example 612345678901 becomes
     * 1612345678901. An empty input gives the current time, and any other text is returned
     * unchanged.
     */
    fun getFormartTime(timeStr: String, formart: String = "yyyy-MM-dd HH:mm:ss"): String {
        var time = timeStr
        if (time.contains("(") && time.contains(")")) {
            time = time.substring(time.indexOf("(") + 1, time.indexOf(")"))
            if (time.length == 12) {
                time = "1$time"
            }
            if (time.length == 13) {
                val sdf = SimpleDateFormat(formart)
                time = sdf.format(Date(java.lang.Long.parseLong(time)))
            }
        }
        if (time.length == 0) {
            val sdf = SimpleDateFormat(formart)
            time = sdf.format(Date(System.currentTimeMillis()))
        }
        return time
    }
    /**
     * timeStr must be a decimal millisecond count; an empty string formats the current time
     * instead.
     */
    fun getFormatTime(timeStr: String, formart: String = "yyyy-MM-dd HH:mm:ss"): String {
        var time = ""
        if (timeStr != "") {
            val sdf = SimpleDateFormat(formart)
            time = sdf.format(Date(java.lang.Long.parseLong(timeStr)))
        }

        if (time.isEmpty()) {
            val sdf = SimpleDateFormat(formart)
            time = sdf.format(Date(System.currentTimeMillis()))
        }
        return time
    }

    /**
     * Uses the same parenthesis extraction as getFormartTime, then picks the label from the
     * distance to today's midnight. A value after midnight shows only HH:mm, a value less than
     * 86399999 ms before it gets the yesterday prefix, and older values show month and day. An
     * extracted value that is not 12 or 13 digits is returned as it is.
     */
    fun getMessageFormartTime(timeStr: String): String {
        var time = ""
        if (timeStr.contains("(") && timeStr.contains(")")) {
            time = timeStr.substring(timeStr.indexOf("(") + 1, timeStr.indexOf(")"))
            if (time.length == 12) {
                time = "1$time"
            }
            if (time.length == 13) {
                val lastmindian = todayZeroPointTimestamps
                if (time.toLong() >= lastmindian) {
                    val sdf = SimpleDateFormat("HH:mm")
                    time = sdf.format(Date(java.lang.Long.parseLong(time)))
                } else {
                    if (lastmindian - time.toLong() < 86399999) {
                        val sdf = SimpleDateFormat("HH:mm")
                        time = "昨天 " + sdf.format(Date(java.lang.Long.parseLong(time)))
                    } else {
                        val sdf = SimpleDateFormat("MM月dd日 HH:mm")
                        time = sdf.format(Date(java.lang.Long.parseLong(time)))
                    }
                }

            }
        }
        if (time.isEmpty()) {
            val sdf = SimpleDateFormat("MM月dd日 HH:mm")
            time = sdf.format(Date(System.currentTimeMillis()))
        }
        return time
    }


    /**
     * Applies the today, yesterday and older rule of the string overload directly to a millisecond
     * value.
     */
    fun getMessageFormartTime(timeStr: Long): String {
        var time = ""
        val lastmindian = todayZeroPointTimestamps
        if (timeStr >= lastmindian) {
            val sdf = SimpleDateFormat("HH:mm")
            time = sdf.format(Date(timeStr))
        } else {
            if (lastmindian - timeStr < 86399999) {
                val sdf = SimpleDateFormat("HH:mm")
                time = "昨天 " + sdf.format(Date(timeStr))
            } else {
                val sdf = SimpleDateFormat("MM月dd日 HH:mm")
                time = sdf.format(Date(timeStr))
            }
        }
        if (time.isEmpty()) {
            val sdf = SimpleDateFormat("MM月dd日 HH:mm")
            time = sdf.format(Date(System.currentTimeMillis()))
        }
        return time
    }

    /**
     * Parses with the given pattern and falls back to the current time when parsing fails, so the
     * result is always a message-style label.
     */
    fun getStringToDate(dateString: String, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        val dateFormat = SimpleDateFormat(pattern)
        val date = Date()
        try {
            val date1 = dateFormat.parse(dateString)
            return getMessageFormartTime(date1.time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return getMessageFormartTime(date.time)
    }

    /**
     * 获取今天零点零分零秒的毫秒数
     */
    private val todayZeroPointTimestamps: Long
        get() {
            val cal = System.currentTimeMillis()
            // Adds eight hours before taking the remainder of a day, which gives midnight at a
            // fixed UTC+8 offset whatever the device time zone is.
            return cal - (cal + 28800000) % (60 * 60 * 24 * 1000)
        }


    /**
     * Uses String.format with the default locale, so "%.2f" turns 3.456 into "3.46" and the
     * decimal separator follows the locale.
     */
    fun getFormartPrice(price: Double, formart: String = "%.2f"): String {
        return String.format(formart, price
        )
    }

    /**
     * Compares the whole part scaled by 1000 with the value scaled by 1000 and truncated. For 3.0
     * both are 3000 and the result is "3"; for 3.5 they are 3000 and 3500, giving "3.50". A
     * fraction below 0.001, such as 3.0004, also counts as whole.
     */
    fun getDoubleString(d: Double): String {
        val a = d.toInt()

        val b_one = a * 1000
        val b_two = (d * 1000).toInt()
        var result = ""
        if (b_one == b_two) {
            result = a.toString()
        } else {
            result = DecimalFormat("######0.00").format(d)
        }



        return result
    }

    fun  getDoubleTwoDigits(d:Double):String {
        // "#.00" drops a zero integer part, so 0.5 formats as ".50".
        var   df:DecimalFormat = DecimalFormat("#.00")
        return df.format(d)
    }

    /**
     * Blank numbers are ignored. The PHONE permission group is requested, and once it is granted
     * ACTION_CALL is started through ActivityUtils, which dials at once rather than opening the
     * dialer.
     */
    fun call(mobile: String){
        if (mobile.isBlank())return
        val permissionUtils = PermissionUtils.permission("PHONE")
        permissionUtils.callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:$mobile")
                intent.data = data
                ActivityUtils.startActivity(intent)
            }

            override fun onDenied() {
                ToastUtils.showShort("当前无拨打电话权限")
            }
        })
        permissionUtils.request()

        }

    fun toScan(activity: Activity) {
        val permissionUtils = PermissionUtils.permission("CAMERA")
        permissionUtils.callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {

            }

            override fun onDenied() {
                ToastUtils.showShort("请开启摄像头权限")
            }
        })
        permissionUtils.request()
    }

    /**
     * Nothing happens when there is no top activity; the top activity must be a BaseActivity for
     * the cast to succeed.
     */
    fun withTopActivity(action: (BaseActivity) -> Unit) {
        ActivityUtils.getTopActivity()?.let { it.runOnUiThread {
            action(it as BaseActivity)
        } }
    }

    fun getVoicePath(): String{

        // Every call returns the same cache file path.
        return PathUtils.getInternalAppCachePath() + "voice.wav"
    }



    /**
     * Requests recording and storage permissions only when any of the three is still missing; a
     * denial shows a toast and the permission screen is made full screen.
     */
    fun PermissionSetting() {
        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils
                    .permission(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String>) {

                        }

                        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                            ToastUtils.showShort("没有相应权限，请手动开启权限");
                        }
                    })
                    .theme { activity -> ScreenUtils.setFullScreen(activity) }
                    .request()
        }
    }

    /**
     * 隐藏软键盘 - 适合fragment2
     */
    fun hideSoftKeyboard(context: Context, v: View?) {
        // With a null view the keyboard is left as it is.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (v != null) {
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 隐藏软键盘 - 适合 activity2
     */
    fun hideSoftKeyboard(context: Activity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so it needs no focused view.
        imm.hideSoftInputFromWindow(context.window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 弹出软键盘
     */
    fun bounceUpSoftKeyboard(context: Activity, edittext: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edittext, 0)
    }

    /**
     * Returns true and records the current time when this product has no saved time or more than
     * 60 whole minutes have passed since it. The minutes come from integer division, so 60 minutes
     * 59 seconds gives 60 and returns false without updating the saved time.
     */
    fun getProductSavaInfo(productid: String): Boolean{

        //首先读取productid
        //判断上次购买这个时间  和 现在的时间差是否大于60分钟
        var isopen = false
        var beginTime = 0L
        var productid_time = UserUtil.getProductid_time(productid)
        if (productid_time.isEmpty()){
            isopen = true
            beginTime = System.currentTimeMillis()
            UserUtil.saveProductid_time(productid,beginTime.toString())
            return isopen
        }else{
            val min = (System.currentTimeMillis() - (productid_time.toLong()))/60000
            if (min > 60){
                isopen = true
                beginTime = System.currentTimeMillis()
                UserUtil.saveProductid_time(productid,beginTime.toString())
            }
            return isopen
        }


    }

    /**
     * Converts seconds to Chinese unit text; 3725 becomes 1小时2分5秒, and zero or negative input uses
     * the seconds-only branch.
     */
    fun getDate(date: Int): String{

        var mindate = ""
        if (date < 60){
            mindate = date.toString() + "秒"
        }else if (60 <= date && 3599 >= date) {
            val m = date/60
            val second = date%60
            mindate =  m.toString() +  "分"  + second + "秒"

        }else if (3600 <= date ){

            val h = date/3600
            val yushu = date%3600
            val m = yushu/60
            val second = yushu%60
            mindate = h.toString() + "小时" + m + "分"  + second +"秒"
        }

        return mindate

    }

    /**
     * A null bitmap returns null. The image is compressed as JPEG at quality 100, and
     * Base64.DEFAULT breaks the output into lines.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {

        var result: String? = null
        var baos: ByteArrayOutputStream? = null;
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

                baos.flush()
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data and the second close in finally is harmless.
                baos.close()

                val bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (e: IOException) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace();
            }

        }
        return result

    }


    /**
     * Parse failures return the current time, not an error value.
     */
    fun getStringTodata(dateString: String, pattern: String): Long {
        val dateFormat = SimpleDateFormat(pattern)
        val date = Date()
        try {
            val date1 = dateFormat.parse(dateString)
            return date1.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date.time
    }

    fun AskCountdown(dateString: String): Long {
        // Gives seconds left until the date, negative once it has passed and about zero when the
        // string cannot be parsed.
        return (getStringTodata(dateString, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000
    }

    fun CurrentTime(): String{
        val currentTime = Date()
        // Formats in the device's default time zone, unlike the fixed-offset midnight.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return formatter.format(currentTime)
    }

    /**
     * True when any character falls in U+4E00 to U+9FBF, except that the one listed word returns
     * false.
     */
    fun hasChineseByReg(str: String): Boolean{
        if (str == "今天") return false
        val p = Pattern.compile("[\\u4E00-\\u9FBF]+")
        val m = p.matcher(str)
        return m.find()
    }

    /**
     * Under an hour gives mm:ss, for example 3599 gives "59:59"; from 3600 it gives hh:mm:ss, so
     * 3600 gives "01:00:00". 100 hours or more returns an empty string.
     */
    fun GetMinutes(value_old: Int): String{
        var value = value_old
        var minute: Int = value / 60
        if (minute < 60) {
            var second: Int = value % 60
            return unitFormat(minute) + ":" + unitFormat(second)

        } else {
            var hour: Int = minute / 60
            if (hour > 99) return ""
            minute = minute % 60
            var second: Int = value - hour * 3600 - minute * 60
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
        }
    }

    private fun unitFormat(i: Int): String {
        var  s:String
        // Only 0 to 9 get a leading zero; negative and larger values are printed as they are.
        if (i < 0 || i > 9) {
            s = "" + i
        } else {
            s = "0" + i
        }
        return s
    }

    /**
     * Returns the package's versionName, or an empty string when the package lookup fails.
     */
    fun getversionCode(): String{

        val packageManager = MyApp.getInstance().packageManager
        var packInfo: PackageInfo? = null
        var versionCode = ""
        try {
            packInfo = packageManager.getPackageInfo(MyApp.getInstance().packageName,0)
            versionCode = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }


}
