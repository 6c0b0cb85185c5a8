/*
 * Shows a web page in a WebView inside an activity whose own title bar is hidden. mUrl, filled in
 * before initData runs, is made absolute against ApiServices.baseUrl when needed and given app and
 * doc query parameters, plus the user's token only for a logged-in user on the API host;
 * showWebContent then configures the WebView and loads the result. A WebChromeClient drives the
 * loading indicator and sends file-chooser requests to the gallery, holding the page's callback in
 * filePathCallback until onActivityResult answers request code 99. onDestroy wipes cookies, web
 * storage, history and cache before destroying the view.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.util.webUtil.AndroidtoJs

@BindEventBus
class Web1Activity : BaseActivity(R.layout.activity_web1) {

    /**
     * Filled from the "Type_title" intent extra by the ARouter injector and shown as the title-bar
     * text.
     */
    @JvmField
    var mTitle: String? = ""

    /**
     * Filled from the "url" extra; it may be relative, and setUrl rewrites it to absolute in
     * place, so a later setUrl call does not prefix it twice.
     */
    @JvmField
    var mUrl: String? = ""

    //图片选择
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {

        //初始化标题栏
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = mTitle
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))

        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

        findViewById<RelativeLayout>(R.id.rl_statusbar_root).visibility = View.GONE
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Placeholder text that stays until loadUrl in showWebContent replaces it.
        findViewById<WebView>(R.id.wv_web1_view).loadData("加载中...", "text/html", "UTF-8")

       setUrl()

    }

    /**
     * Does nothing when mUrl is null; the query parameters go onto a local copy, so mUrl itself
     * never gains them.
     */
    private fun setUrl() {

        if (mUrl != null){
            // A value without "http", such as "/news/1", becomes baseUrl + "/news/1".
            if (!mUrl!!.contains("http")&&!mUrl!!.contains("https"))
                mUrl = ApiServices.baseUrl + mUrl

            var url = mUrl!!
            url += if (url.contains("?")) "&app=1" else "?app=1"
            url += "&doc=0"
            // The token is appended only when the URL's host matches the API host, so pages on
            // other hosts never receive it.
            if (UserUtil.isLogin() && isAppHost(url))
                url +="&token=${UserUtil.getToken()}"

            showWebContent(url)
        }
    }

    /**
     * Compares hosts ignoring case; a URL that yields no host returns false.
     */
    private fun isAppHost(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(ApiServices.baseUrl).host, ignoreCase = true)
    }

    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }

    }

    private fun showWebContent(url: String) {

        // Logs only the part before "&token=", so the token never reaches the log; with no token
        // the whole URL is logged.
        LogUtils.e("url : ${url.substringBefore("&token=")}")

        findViewById<WebView>(R.id.wv_web1_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_web1_view).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.wv_web1_view).settings.useWideViewPort = true //将图片调整到适合WebView的大小
        findViewById<WebView>(R.id.wv_web1_view).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 支持内容重新布局
        findViewById<WebView>(R.id.wv_web1_view).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.wv_web1_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.wv_web1_view).settings.blockNetworkImage = false
        findViewById<WebView>(R.id.wv_web1_view).settings.useWideViewPort = true //将图片调整到适合WebView的大小
        findViewById<WebView>(R.id.wv_web1_view).settings.allowFileAccess = true
        findViewById<WebView>(R.id.wv_web1_view).settings.allowFileAccessFromFileURLs = false
        findViewById<WebView>(R.id.wv_web1_view).settings.allowUniversalAccessFromFileURLs = false
        findViewById<WebView>(R.id.wv_web1_view).settings.userAgentString = "pixiaodu_android_user_${Util.getversionCode()}"

        // Page scripts reach AndroidtoJs through the global name "android".
        findViewById<WebView>(R.id.wv_web1_view).addJavascriptInterface(AndroidtoJs(), "android")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上以兼容模式加载混合内容
            findViewById<WebView>(R.id.wv_web1_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        findViewById<WebView>(R.id.wv_web1_view).webViewClient = object : WebViewClient() {
            // Returning false lets the WebView follow every link itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                //不拦截页面跳转
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after each finished page, including pages reached by following links.
                imgReset()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                LogUtils.e("onReceivedSslError")
                // Cancelling stops the load on any certificate error rather than proceeding.
                handler?.cancel()
            }
        }
        //加载进度与相册选择
        findViewById<WebView>(R.id.wv_web1_view).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The loading dialog is shown at every progress value below 100 and dismissed once
                // it reaches 100.
                if (newProgress == 100) {
                    dismissLoading()
                } else {
                    showLoading(resources.getString(R.string.loading_text))
                }
                super.onProgressChanged(view, newProgress)
            }

            // Opens the gallery under request code 99 and keeps the callback; returning true tells
            // the WebView that the answer comes later through onActivityResult.
            override fun onShowFileChooser( webView: WebView?,  filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) : Boolean {
                ToastUtils.showShort("启动系统相册")
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, 99)
                this@Web1Activity.filePathCallback = filePathCallback
                return true
            }
        }
        findViewById<WebView>(R.id.wv_web1_view).loadUrl(url)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 99 matches onShowFileChooser; a picked image sends a one-element array, OK with no
        // Uri sends null, and cancel or missing data sends an empty array.
        if (requestCode == 99 ) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                val uri = data.data
                if (uri != null)
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                else
                    filePathCallback?.onReceiveValue(null)
            } else
                filePathCallback?.onReceiveValue(java.util.ArrayList<Uri>().toTypedArray())
        }
    }

    /**
     * Injects script that caps every img at the page width and keeps its aspect ratio with auto
     * height.
     */
    private fun imgReset() {
        findViewById<WebView>(R.id.wv_web1_view).loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()")
    }

    /**
     * Rebuilds the URL from mUrl, so query parameters and the token are read fresh rather than
     * appended again.
     */
    fun onWebRefreshData() {
        setUrl()
    }

    override fun onPause() {
        super.onPause();
        findViewById<WebView>(R.id.wv_web1_view).onPause();

    }

    override fun onResume() {
        super.onResume();
        findViewById<WebView>(R.id.wv_web1_view).onResume();
    }

    /**
     * 清除WebView的Cookies和存储数据
     */
    private fun clearWebViewCache() {
        //清理Cookies
        CookieManager.getInstance().removeAllCookies(null)
        // Writes the cookie removal to storage so it outlasts the process.
        CookieManager.getInstance().flush()
        WebStorage.getInstance().deleteAllData()
    }

    override fun onDestroy() {
        clearWebViewCache()

        // A blank page is loaded and the view detached from its parent before destroy releases it.
        findViewById<WebView>(R.id.wv_web1_view)?.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            clearCache(true)
            (parent as ViewGroup).removeView(this)
            destroy()
        }
        super.onDestroy()
    }


}
