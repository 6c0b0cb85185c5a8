/*
 * Shows one piece of content in a WebView, choosing the source by the injected mType: a URL,
 * inline HTML from the Intent, or an article fetched by id. initTitle and initData pick which
 * header stubs to inflate and what to load. When the article comes back, findNewsIuid fills the
 * title, author and an optional doctor card. The WebChromeClient moves fullscreen video into
 * fl_video and takes it out again, tracked through mCustomView and mCustomViewCallback. The
 * lifecycle overrides pause, resume and finally detach and destroy the WebView.
 */
package com.gallarix.user.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.viewmodel.ArticleViewModel

import kotlinx.android.synthetic.main.activity_videoweb.*

import java.net.URLDecoder

class VideoWebActivity : BaseActivity(R.layout.activity_videoweb) {

    /**
     * mType codes: 0 and 5 load mUrl, 1 and 3 render mContent as HTML, 2 and 4 fetch the article
     * by mIuid; any other value loads nothing beyond the initial text.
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
     * Built on first access, so the ViewModel is only looked up in modes 2 and 4, the ones that
     * call findNewsIuid.
     */
    private val mArticleVm: ArticleViewModel by lazy {
        ViewModelProviders.of(this).get(ArticleViewModel::class.java)
    }

    /**
     * Non-null only while a fullscreen video view sits in fl_video; onShowCustomView and
     * onHideCustomView both check it to avoid showing or removing twice.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null


    override fun initTitle() {
        vs_statusbar_left.inflate()
        // isNullOrEmpty also covers a null value left by injection when the "Type_title" extra is
        // absent.
        if (mTypeTitle.isNullOrEmpty()) {
            rl_statusbar_root.visibility = View.GONE
        }

        // Modes 1, 2 and 4 use fixed string resources, so mTypeTitle only supplies the text for
        // modes 0, 3 and 5.
        tv_status_title.text = when (mType) {
            1 -> resources.getString(R.string.notice_info)
            2 -> resources.getString(R.string.news_info)
            4 -> resources.getString(R.string.article_info)
            else -> mTypeTitle
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        wv_web_view.settings.javaScriptEnabled = true
        // Puts short HTML text in the view until the real content replaces it.
        wv_web_view.loadData("加载中...", "text/html", "UTF-8")

        when (mType) {
            0 -> {
                showWebContent(mUrl)
            }
            1 -> {
                // A ViewStub can be inflated only once, so each branch inflates its stubs a single
                // time per activity.
                vs_web_title.inflate()
                tv_notice_web_title.text = mTitle
                tv_notice_web_time.text = mTime
                wv_web_view.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null)
            }
            2 -> {
                vs_web_title.inflate()
                vs_web_doctor.inflate()
                // The content arrives asynchronously through the ViewModel callback, so the
                // initial text stays until it returns.
                findNewsIuid(mIuid)
            }

            3 -> {
                vs_web_title.inflate()
                tv_notice_web_title.text = mTitle
                tv_notice_web_time.text = mTime
                wv_web_view.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null)
            }

            4 -> {
                vs_web_title.inflate()
                vs_web_doctor.inflate()
                findNewsIuid(mIuid)
            }
            5 -> {
                showWebContent(mUrl)
                // Mode 5 shows its own back bar and title in addition to the web page.
                ll_override_back.visibility = View.VISIBLE
                tv_override_back.setOnClickListener {
                    finish()
                }
                tv_override_title.text = mTitle
            }
            else -> {

            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait restores the status bar and landscape hides it, so a video rotated sideways
        // fills the screen.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            else -> {

            }

        }

    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
    }

    private fun showWebContent(url: String) {
        //载入webView的内容
        wv_web_view.loadUrl(url)
        //支持javascript
        wv_web_view.settings.javaScriptEnabled = true;
        // 设置可以支持缩放
        wv_web_view.settings.setSupportZoom(true)
        //扩大比例的缩放
        wv_web_view.settings.useWideViewPort = true
        //自适应屏幕
        wv_web_view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_web_view.settings.loadWithOverviewMode = true

        // Returning true after loading in the same view keeps link clicks inside this WebView
        // instead of handing them to another app.
        wv_web_view.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url)
                return true
            }
        })
        wv_web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress reports below 100 show the loading dialog, and 100 dismisses it.
                if (newProgress == 100) {
                    dismissLoading()
                } else {
                    showLoading(resources.getString(R.string.loading_text))
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                ToastUtils.showShort("url==$url----------------message==$message")
                return super.onJsAlert(view, url, message, result)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                // If a fullscreen view is already shown, the new one is rejected at once through
                // its callback, and the current view stays.
                if (mCustomView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mCustomView!!.visibility = View.VISIBLE
                mCustomViewCallback = callback

                fl_video.addView(mCustomView)
                fl_video.visibility = View.VISIBLE
                fl_video.bringToFront()

                // Unspecified orientation lets the device rotate freely, which fires
                // onConfigurationChanged and the fullscreen flag swap.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                if (mCustomView == null) {
                    return
                }
                // Runs in reverse of onShowCustomView: hide, detach from fl_video and clear the
                // reference before telling the WebView the view is gone.
                mCustomView!!.visibility = View.GONE
                fl_video.removeView(mCustomView)
                mCustomView = null
                fl_video.visibility = View.GONE

                // Any exception from the callback is caught and ignored, so teardown finishes
                // regardless.
                try {
                    mCustomViewCallback?.onCustomViewHidden()
                } catch (e: Exception) {
                }

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        })
    }


    private fun findNewsIuid(iuid: String) {
        // The lambda runs with the loaded article and fills the views that vs_web_title and
        // vs_web_doctor inflated in initData.
        mArticleVm.findNewsIuid(iuid) {
            tv_notice_web_title.text = it.theTitle
            tv_notice_web_author.text = it.theMan
            if (it.doctorMV != null) {
                li_article_doctor.visibility = View.VISIBLE
                val gson = Gson()
                var noes = HashMap<String, Any?>()
                // doctorMV is a JSON object string parsed into a map. Each read below turns a
                // missing or null key into "", and the "as String" casts assume string values.
                noes = gson.fromJson(it.doctorMV, noes.javaClass)

                // The image path is appended to ApiServices.baseUrl. With no "the_img" the request
                // goes to baseUrl itself.
                Glide.with(this).load(ApiServices.baseUrl +
                        if (noes["the_img"] == null) "" else noes["the_img"]).into(iv_article_doctor_img)
                tv_article_doctor_name.text = if (noes["name"] == null) "" else noes["name"] as String
                tv_article_doctor_level.text = if (noes["the_level"] == null) "" else noes["the_level"] as String
                tv_article_doctor_hospital.text = if (noes["hospital"] == null) "" else noes["hospital"] as String
                tv_article_doctor_spec.text = "擅长: " + if (noes["the_spec"] == null) "" else noes["the_spec"] as String


                // The doctor's IUID is captured now and passed to the doctor screen on tap, or ""
                // if the map had none.
                tv_article_doctor_ask.setOnClickListener {
                    ARouter.getInstance()
                            .build("/app/DoctorActivity")
                            .withString("iuid", if (noes["IUID"] == null) "" else noes["IUID"] as String)
                            .navigation()
                }

            } else {
                li_article_doctor.visibility = View.GONE
            }

            if (it.theNote != null) {
                // URL-encoded notes start with '%'
                if (it.theNote!!.startsWith("%")) {
                    val weburl = URLDecoder.decode(it.theNote, "UTF-8");
                    wv_web_view.loadDataWithBaseURL(null, weburl, "text/html", "utf-8", null)
                } else {
                    wv_web_view.loadDataWithBaseURL(null, it.theNote, "text/html", "utf-8", null)
                }
            } else {
                wv_web_view.loadDataWithBaseURL(null, it.theNote, "text/html", "utf-8", null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView with the activity stops its page timers and media while the screen
        // is hidden.
        wv_web_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        wv_web_view.onResume()
    }

    override fun onDestroy() {
        if (wv_web_view != null) {
            // Blanking the page and clearing history and cache come before detaching, and destroy
            // is called only after the view has left its parent, all before super.onDestroy.
            wv_web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            wv_web_view.clearHistory()
            wv_web_view.clearCache(true)
            //从parent view中移除WEB VIEW
            val parent = wv_web_view.parent as ViewGroup
            parent.removeView(wv_web_view)
            wv_web_view.destroy()
        }
        super.onDestroy()
    }

}
