/*
 * Shows a fee notice as HTML in a WebView, fetched through ArticleViewModel using a fixed id.
 * initData sets up the WebView and then requests the bulletin. The success callback fills in the
 * title text and loads the note body. The lifecycle overrides pass pause and resume on to the
 * WebView and tear it down before the activity is destroyed.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.viewmodel.ArticleViewModel

/**
 * 收费须知页面
 */
class TollNoticesActivity : BaseActivity(R.layout.activity_tollnotices) {
    private val mArticleVm: ArticleViewModel by lazy { ViewModelProviders.of(this).get(ArticleViewModel::class.java) }
    /**
     * Fixed id of the only bulletin this page requests.
     */
    private val mIuid: String = "949fa3e0-828c-40f9-9a47-0bc50db57061"

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // JavaScript is enabled, the page is laid out to a wide viewport and zoomed out to fit the
        // screen, and network images are allowed to load.
        findViewById<WebView>(R.id.wv_tollnotices_web).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.wv_tollnotices_web).getSettings().setUseWideViewPort(true)
        findViewById<WebView>(R.id.wv_tollnotices_web).getSettings().setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.wv_tollnotices_web).getSettings().setBlockNetworkImage(false)
        findBulletin(mIuid)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    /**
     * 公告详情
     */
    private fun findBulletin(iuid: String) {
        mArticleVm.findBulletin(
                iuid,
                {
                    // The response supplies both the page title, under the title key, and the HTML
                    // body, under the_note.
                    findViewById<TextView>(R.id.tv_status_title).text = it.getString("title")
                    val data =
                            it.getString("the_note")
                    // With a null base URL there is no origin to resolve relative links against,
                    // so only absolute resource URLs in the note can load.
                    findViewById<WebView>(R.id.wv_tollnotices_web)
                            .loadDataWithBaseURL(
                                    null,
                                    data,
                                    "text/html",
                                    "utf-8",
                                    null
                            )
                },
        )
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView along with the activity stops its work while the page is hidden;
        // onResume starts it again.
        findViewById<WebView>(R.id.wv_tollnotices_web).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.wv_tollnotices_web).onResume()
    }

    override fun onDestroy() {
        // The WebView is blanked, its history and cache are cleared, and it is detached from its
        // parent before it is destroyed. All of this happens before super.onDestroy runs.
        findViewById<WebView>(R.id.wv_tollnotices_web)?.run {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            clearCache(true)
            (parent as ViewGroup).removeView(this)
            destroy()
        }
        super.onDestroy()
    }
}
