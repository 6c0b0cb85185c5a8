/*
 * Collects a feedback message and a contact number from two input fields and sends them through
 * MineViewModel.addNote. The submit click rejects an empty message with a hint toast. Otherwise it
 * passes both strings on, and the callback toasts whatever message it receives and closes the
 * screen. initTitle builds the title bar from a ViewStub and colours it, and initEvent wires the
 * back icon to finish.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.viewmodel.MineViewModel

class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    /**
     * Created on first access, so the ViewModel is only obtained once submit actually reaches
     * addNote.
     */
    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            var feedbackContent = findViewById<EditText>(R.id.et_feedback_content).text.toString()

            // Only a zero-length string is rejected; input of just spaces, such as "   ", passes
            // isEmpty and is submitted.
            if (feedbackContent.isEmpty()){
                ToastUtils.showShort(resources.getString(R.string.feedback_hint))
                return@setOnClickListener
            }
            // The number is not checked, so an empty field is sent as an empty string.
            var feedbackPhone = findViewById<EditText>(R.id.et_feedback_mobile).text.toString()
            addNote(feedbackContent,feedbackPhone)
        }
    }

    override fun initTitle() {
        // A ViewStub can be inflated only once, and iv_statusbar_left is looked up only after this
        // call.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.feedback)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }


    private fun addNote(content: String, mobile: String) {
        // The lambda gets a string from the ViewModel, shows it as a toast and then ends the
        // activity.
        mMineVm.addNote(content, mobile) {
            ToastUtils.showShort(it)
            finish()
        }
    }
}
