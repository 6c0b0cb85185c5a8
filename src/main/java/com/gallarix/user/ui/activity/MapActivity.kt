/*
 * Lets the user pick a location in a web-based picker and returns it to the caller as result
 * extras. initData sets up the WebView, then loads the page passed in as mAddress or, when that is
 * empty, gets one location fix and loads the picker at those coordinates. The WebViewClient
 * catches the picker's callback URL, reads coordinates, address and name from its query, and
 * splits the address into province (省), city (市) and district (区) levels. If the address has no
 * province, reGeoCode looks one up from the coordinates first. Both paths end in setResult and
 * finish, and onDestroy tears down the WebView and the location listeners.
 */
package com.gallarix.user.ui.activity

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.Intent
import android.content.pm.PackageManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.LocationUtils
import kotlinx.android.synthetic.main.activity_map.*

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class MapActivity : BaseActivity(R.layout.activity_map) {

    /**
     * Filled from the "address" intent extra by the ARouter injector. Read once in initData to
     * choose between loading this URL and locating the device.
     */
    @Autowired(name = "address")
    @JvmField
    var mAddress: String? = ""

    /**
     * Kept so onDestroy can unregister the single-fix request if the activity goes away before a
     * fix arrives.
     */
    private var locationListener: TencentLocationListener? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // The status bar views live inside this ViewStub, so it must be inflated before the lines
        // below touch the title and back icon.
        vs_statusbar_left.inflate()
        tv_status_title.text = "地图"
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        web_view.settings.apply {
            // 渲染优先级高
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            //支持多窗口
            setSupportMultipleWindows(true)
            //支持javascript
            javaScriptEnabled = true
            //不保存密码
            setSavePassword(false)
            //允许通过JS打开新窗口
            setJavaScriptCanOpenWindowsAutomatically(true)
            //最小字体在默认基础上加大8
            minimumFontSize = minimumFontSize + 8
            //禁止访问文件
            allowFileAccess = false
            //默认字体大小
            textSize = WebSettings.TextSize.NORMAL
        }
        web_view.setVerticalScrollbarOverlay(true)
        // All three branches return true, so the WebView never follows a link on its own. Ordinary
        // URLs are loaded explicitly in the last branch.
        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true keeps the WebView from loading the URL itself after the external
                // app is started.
                return if (url.startsWith("qqmap://map")) {// 选中位置按钮跳转到腾讯地图
                    // Without the map app installed, only a toast is shown and nothing is loaded.
                    if (isInstalled()) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        startActivity(intent)
                    } else ToastUtils.showShort("请先安装腾讯地图客户端")
                    true
                } else if (url.startsWith("http://callback")) { // 这地方就是回调了
                    try {
                        // The decoded text is used only for the log line. The parsing below works
                        // on the raw url, because Uri.getQueryParameter decodes values itself.
                        val uri = URLDecoder.decode(url, "UTF-8")
                        val json = JSON.toJSONString(uri)
                        LogUtils.e(json)
                        val parse = Uri.parse(url)
                        // "latng" holds "lat,lng". A missing latng or addr parameter throws here,
                        // and is caught below.
                        val latlng = parse.getQueryParameter("latng")!!
                        // For latng "22.54,113.93", lat is "22.54" and lng is "113.93". Both stay
                        // strings and go into the result as they are. A value with no comma throws
                        // at the lng line, which is also caught below.
                        val lat = latlng.split(Regex(",")).toTypedArray()[0]
                        val lng = latlng.split(Regex(",")).toTypedArray()[1]
                        val address = parse.getQueryParameter("addr")!!
                        val title = parse.getQueryParameter("name")
                        // Example: "广东省深圳市南山区科技园" gives extra1 "广东省", extra2 "深圳市", result "南山区"
                        // and other "科技园", so fullAddress is "广东省 深圳市 南山区". For "海南省三亚市吉阳镇", no 区
                        // is found, so result is "吉阳镇" and other stays empty.
                        if (address.contains("省")) {// 地址含省份时直接拆分
                            val split1 = address.split("省")
                            val extra1 = split1[0] + "省"
                            var extra2 = split1[1]
                            var result = ""
                            var other = ""
                            if (extra2.contains("市")) {
                                val split2 = extra2.split("市")
                                extra2 = split2[0] + "市"
                                result = split2[1]
                                if (result.contains("区")) {
                                    val split3 = result.split("区")
                                    result = split3[0] + "区"
                                    other = split3[1]
                                } else if (result.contains("市")) {
                                    val split3 = result.split("市")
                                    result = split3[0] + "市"
                                    other = split3[1]
                                }
                            }
                            // If no third level was found, the raw address is returned, as in
                            // "addr". The levels are joined with single
                            // spaces.
                            val fullAddress = if (result.isEmpty()) address else "$extra1 $extra2 $result"
                            // The extras go on the activity's own launching intent, which is
                            // handed back as the result data. "address" holds the joined levels,
                            // "addr" the raw text and "other" the text after the district.
                            setResult(RESULT_OK, intent.putExtra("address", fullAddress).putExtra("other", other).putExtra("lat", lat).putExtra("lng", lng).putExtra("title", title).putExtra("addr", address))
                            finish()
                        } else {
                            // The activity stays open here and finishes only if the reverse lookup
                            // succeeds.
                            reGeoCode(lat, lng, title) //地址不含省份时按经纬度反查
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    view.loadUrl(url)
                    true
                }
            }
        }
        // A null or empty address means locate first. Otherwise the given URL is loaded directly.
        if (mAddress.isNullOrEmpty()) setLocation() else web_view.loadUrl(mAddress)
    }

    /**
     * 判断手机是否安装腾讯地图客户端
     */
    fun isInstalled(): Boolean {
        // Asks the package manager whether the map app is installed.
        return try {
            // Throws NameNotFoundException when the package is absent, which maps to false.
            packageManager.getPackageInfo("com.tencent.map", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun setLocation() {
        val listener = object : TencentLocationListener {
            // The request below passes the main looper, so this runs on the main thread, where the
            // WebView may be used.
            override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                val lat = location?.latitude
                val lng = location?.longitude
                // Two zero coordinates are treated as missing permission. The toast is shown, but
                // the picker still loads with those coordinates.
                if (lat == 0.0 && lng == 0.0) ToastUtils.showShort("请打开位置权限，以便获取当前位置")
                // coord is written lat first, matching the callback's "latng"
                // order.
                val urlInit = "https://apis.map.qq.com/tools/locpicker?search=1&type=0&backurl=http://callback&key=YOUR_TENCENT_MAP_KEY&referer=YOUR_APP_NAME&coord=$lat,$lng"
                web_view.loadUrl(urlInit)
            }
            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
        }
        locationListener = listener
        // Only one fix is requested. The listener is stored first so onDestroy can remove it.
        TencentLocationManager.getInstance(this).requestSingleFreshLocation(null, listener, Looper.getMainLooper())

    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
    }


    /**
     * 通过经纬度反查比较精确的地址
     */
    private fun reGeoCode(lat: String, lng: String, title: String?) {
        // A non-numeric lat or lng throws here. This call runs inside the try in
        // shouldOverrideUrlLoading, so the exception is caught there.
        val geo = Geo2AddressParam(LatLng(lat.toDouble(), lng.toDouble()))
        TencentSearch(this).geo2address(geo, object : HttpResponseListener<BaseObject> {
            // On failure no result is set and the picker stays open for another choice.
            override fun onFailure(statusCode: Int, message: String, error: Throwable?) {
                // 请求失败
            }

            override fun onSuccess(statusCode: Int, response: BaseObject?) {
                if (response == null) return
                // The cast relies on geo2address answering with a Geo2AddressResultObject.
                val obj = response as Geo2AddressResultObject
                //响应的结构化地址描述
                val addr = obj.result.address
                var extra1 = ""
                var extra2 = ""
                var extra3 = ""
                var other = ""
                // Same province/city/district split as the callback branch, applied to the
                // geocoded address, with extra3 in the role of result.
                if (addr.contains("省")) {
                    val split1 = addr.split("省")
                    extra1 = split1[0] + "省"
                    extra2 = split1[1]
                    if (extra2.contains("市")) {
                        val split2 = extra2.split("市")
                        extra2 = split2[0] + "市"
                        extra3 = split2[1]
                        if (extra3.contains("区")) {
                            val split3 = extra3.split("区")
                            extra3 = split3[0] + "区"
                            other = split3[1]
                        } else if (extra3.contains("市")) {
                            val split3 = extra3.split("市")
                            extra3 = split3[0] + "市"
                            other = split3[1]
                        }
                    }
                }
                // If the geocoded address also lacks "省", extra3 stays empty and the raw address
                // is used.
                val result = if (extra3.isEmpty()) addr else "$extra1 $extra2 $extra3"
                // lat, lng and title are the callback's values, while "address" and "addr" come
                // from the geocoder.
                setResult(RESULT_OK, intent.putExtra("address", result).putExtra("other", other).putExtra("lat", lat).putExtra("lng", lng).putExtra("title", title).putExtra("addr", addr))
                finish()
            }
        })
    }

    /**
     * 随页面生命周期暂停和恢复WebView
     */
    override fun onPause() {
        super.onPause()
        // Keeps the WebView's pause and resume in step with the activity.
        web_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
    }

    override fun onDestroy() {
        val webView: WebView? = web_view
        webView?.let {
            // The page is blanked and its history and cache cleared, then the view is detached
            // from its parent before destroy is called.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            it.clearCache(true)
            val parent = it.parent
            (parent as ViewGroup).removeView(it)
            it.destroy()
        }
        // Removes listeners on LocationUtils as well as the single-fix listener from setLocation.
        LocationUtils.getInstance(this).removeLocationUpdatesListener()
        locationListener?.let { TencentLocationManager.getInstance(this).removeUpdates(it) }
        super.onDestroy()
    }

}
