/*
 * Shows either a remote page or supplied HTML inside a WebView, with the mode chosen by the routed
 * mType value. Fields filled from the Intent drive initTitle, which picks the header text, and
 * initData, which builds the final URL. initData then loads that URL, renders the passed-in HTML,
 * or fetches an article by mIuid through ArticleViewModel and renders its body with an optional
 * doctor card. For full pages, showWebContent configures the WebView and sends file-chooser
 * requests to the gallery picker, whose result returns through onActivityResult under request code
 * 99. The lifecycle callbacks pause, resume and tear down the WebView.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.util.MatcherUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.ArticleViewModel

import kotlinx.android.synthetic.main.activity_web.*

import java.net.URLDecoder

/**
 * 展示网页的Activity
 */
@Route(path = "/app/WebActivity")
class WebActivity : BaseActivity(R.layout.activity_web) {

    /**
     * Holds the page's pending upload request between onShowFileChooser and onActivityResult; the
     * request stays open until this callback receives a URI array, null or an empty array.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Selects the mode in initData: 0 loads mUrl as a page, 1 and 3 render mContent with mTitle
     * and mTime, and 2 and 4 fetch an article by mIuid; other values only affect the title.
     */
    @JvmField
    var mType: Int = 0

    @JvmField
    var mTypeTitle: String = ""

    @JvmField
    var mTitle: String = ""

    @JvmField
    var mTime: String = ""

    @JvmField
    var mContent: String = ""

    @JvmField
    var mIuid: String = ""

    @JvmField
    var mUrl: String = ""

    /**
     * Created on first access, which only happens in modes 2 and 4 through findNewsIuid.
     */
    private val mArticleVm: ArticleViewModel by lazy { ViewModelProviders.of(this).get(ArticleViewModel::class.java) }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }


    override fun initTitle() {
        // 使用自定义标题
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        val tv_status_title: TextView = findViewById(R.id.tv_status_title)
        tv_status_title.text = resources.getString(R.string.release_post)

        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)

        // Mode 2 falls back to the news string when no custom title was passed, while modes 0 and
        // 3 show mTypeTitle as it is, even if empty.
        tv_status_title.text = when (mType) {
            1 -> resources.getString(R.string.notice_info)
            2 -> if (mTypeTitle.isNullOrEmpty()) resources.getString(R.string.news_info) else mTypeTitle
            4 -> resources.getString(R.string.article_info)

            else -> mTypeTitle
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        wv_web_view.settings.javaScriptEnabled = true

        // An empty URL still goes through the steps below, so it ends up as ApiServices.baseUrl
        // plus an app flag.
        if (TextUtils.isEmpty(mUrl)) mUrl = ""
        mUrl?.apply {
            // Any URL without the substring "http" is treated as a path relative to
            // ApiServices.baseUrl.
            if (!mUrl.contains("http") && !mUrl.contains("https")) {
                mUrl = ApiServices.baseUrl + mUrl
            }

            if (!mUrl.contains("app=1")) {
                // The isApp extra decides whether app=1 opens the query string or joins an
                // existing one. For example, "news/1" with isApp true becomes baseUrl +
                // "news/1?app=1".
                if (intent.getBooleanExtra("isApp", false))
                    mUrl += "?app=1"
                else mUrl += "&app=1"
            }

            // The login token is appended only when the page host equals the API host, compared
            // case-insensitively, so pages on other hosts don't get it in their URL.
            if (UserUtil.isLogin() && isAppHost(mUrl)) {
                mUrl += "&token=${UserUtil.getToken()}"
            }
        }

        // Placeholder text that the branches below replace with the real content.
        wv_web_view.loadData("加载中...", "text/html", "UTF-8");

        when (mType) {
            0 -> {
                // In mode 0 the custom header is hidden and the page fills the screen.
                rl_statusbar_root.visibility = View.GONE
                showWebContent(mUrl)
            }
            1, 3 -> {
                findViewById<ViewStub>(R.id.vs_web_title).inflate()
                tv_notice_web_title.text = mTitle
                tv_notice_web_time.text = mTime
                // With a null base URL, relative links and images in mContent have no origin to
                // resolve against.
                wv_web_view.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null)
            }

            // Modes 2 and 4 run the same steps and differ only in the title text set in initTitle.
            2 -> {
                findViewById<ViewStub>(R.id.vs_web_title).inflate()
                findViewById<ViewStub>(R.id.vs_web_doctor).inflate()
                findNewsIuid(mIuid)
            }

            4 -> {
                findViewById<ViewStub>(R.id.vs_web_title).inflate()
                findViewById<ViewStub>(R.id.vs_web_doctor).inflate()
                findNewsIuid(mIuid)
            }
        }

    }

    /**
     * Returns false when either URL has no parseable host, such as a relative path; in that case
     * no token is added.
     */
    private fun isAppHost(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        val appHost = Uri.parse(ApiServices.baseUrl).host ?: return false
        return host.equals(appHost, ignoreCase = true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Swaps the fullscreen flags so landscape hides the status bar and portrait brings it
        // back. Other orientations leave the window unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }


    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
        // Both the header's back icon and the in-page left image close the activity.
        web_left_image.setOnClickListener {
            finish()
        }
    }


    private fun showWebContent(url: String) {
        LogUtils.e("url : $url")
        //允许加载网页上的JS
        var mWebSettings = wv_web_view.settings
        mWebSettings.javaScriptEnabled = true
        // 浏览器上的缩放比例
        wv_web_view.settings.setSupportZoom(true)
        wv_web_view.settings.useWideViewPort = true
        // 自适应缩放
        wv_web_view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_web_view.settings.setLoadWithOverviewMode(true)
        wv_web_view.settings.domStorageEnabled = true
        wv_web_view.settings.blockNetworkImage = false // 解决图片不显示
        wv_web_view.settings.useWideViewPort = true // 页面宽度自适应
        wv_web_view.settings.allowFileAccess = true
        wv_web_view.settings.javaScriptEnabled = true
        // Replaces the default user agent entirely with a fixed prefix plus the app version code.
        wv_web_view.settings.userAgentString = "pixiaodu_android_user_" + Util.getversionCode() // 拼接UA

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, following
            // WebView's own policy, instead of blocking all of them.
            wv_web_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        wv_web_view.webViewClient = object : WebViewClient() {
            // Returning false makes this WebView load every followed link itself instead of
            // handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                LogUtils.e("onReceivedSslError")
                // Cancelling stops the load of any page whose certificate fails, so that page is
                // never shown.
                handler?.cancel() // 证书无效时不继续加载
            }

        }


        wv_web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Every progress value below 100 calls showLoading again, and dismissLoading runs
                // once loading reaches 100.
                if (newProgress == 100) { // 网页加载完毕，隐藏进度对话框
                    dismissLoading()
                } else { // 显示进度条
                    showLoading(resources.getString(R.string.loading_text))
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                ToastUtils.showShort("启动系统相册")
                // Only a single gallery image can be picked, whatever the page's chooser
                // parameters ask for.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, 99)
                // Storing the callback lets onActivityResult answer the page later, and returning
                // true tells WebView the app will do so.
                this@WebActivity.filePathCallback = filePathCallback // 主要此行代码，才能在onActivityResult执行
                return true
            }
        }
        wv_web_view.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99) {
            // A cancelled pick or a missing Intent still completes the pending request, here with
            // an empty array.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result: Uri? = data.data // 此处为选中的图片的URI
                // If the Intent carries no data URI, null is passed instead of an array.
                filePathCallback?.onReceiveValue(result?.let { arrayOf(it) })
            } else {
                filePathCallback?.onReceiveValue(arrayOf())
            }
        }
    }


    private fun findNewsIuid(iuid: String) {
        mArticleVm.findNewsIuid(iuid) {
            tv_notice_web_title.text = it.theTitle
            tv_notice_web_author.text = it.theMan
            // Keeps only the text before the first space, dropping any time part of the timestamp.
            tv_notice_web_time.text = it.create_time.split(" ")[0]

            // doctorMV is a JSON string parsed into a map for the doctor card; when it is null,
            // the card is hidden instead.
            it.doctorMV?.apply {
                li_article_doctor.visibility = View.VISIBLE
                val deom: Map<String, Any> = HashMap()
                // The empty map only supplies its class to Gson; the parsed map is a new object.
                Gson().fromJson(it.doctorMV, deom.javaClass).apply {
                    // the_img is appended to baseUrl, so a missing key loads the base URL itself.
                    Glide.with(this@WebActivity).load("${ApiServices.baseUrl}${this["the_img"] ?: ""}").into(iv_article_doctor_img)

                    tv_article_doctor_name.text = this["name"] as String? ?: ""
                    tv_article_doctor_level.text = this["the_level"] as String? ?: ""
                    tv_article_doctor_hospital.text = this["hospital"] as String? ?: ""
                    tv_article_doctor_spec.text = "擅长: ${this["the_spec"] as String? ?: ""}"

                    tv_article_doctor_ask.setOnClickListener {
                        // Opens the doctor page with the parsed IUID, or an empty string when the
                        // key is absent.
                        ARouter.getInstance().build("/app/DoctorActivity").withString("iuid", this["IUID"] as String? ?: "").navigation()
                    }
                }
            } ?: kotlin.run {
                li_article_doctor.visibility = View.GONE
            }


            // A body starting with "%" is URL-decoded first. In both branches the HTML passes
            // through MatcherUtil.setImgStrUrl before rendering.
            if (it.theNote != null && it.theNote.startsWith("%")){
                val decode: String = URLDecoder.decode(it.theNote, "UTF-8")
                Log.e("1111", decode)
                wv_web_view.loadDataWithBaseURL(null, MatcherUtil.setImgStrUrl(decode), "text/html", "utf-8", null)
            }else{
                wv_web_view.loadDataWithBaseURL(null, MatcherUtil.setImgStrUrl(it.theNote ?: ""), "text/html", "utf-8", null)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses and resumes the WebView along with the activity so page activity follows the
        // activity's visibility.
        wv_web_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        wv_web_view.onResume()
    }

    override fun onDestroy() {
        // Blanks the content, clears history and cache, then removes the WebView from its parent
        // before destroying it. All of this runs before super.onDestroy.
        wv_web_view.let { webView: WebView? ->
            webView?.run {
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                clearHistory()
                clearCache(true)

                (parent as ViewGroup).removeView(this)
                destroy()
            }
        }
        super.onDestroy()
    }

}
