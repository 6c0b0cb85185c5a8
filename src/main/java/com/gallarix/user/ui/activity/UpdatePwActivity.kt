/*
 * Lets the user change their password by entering the old password once and the new one twice. The
 * logic is in the click handler set in initEvent. It validates the three fields and then passes
 * the old and new passwords to MineViewModel. On success it shows the returned message and closes
 * the page.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.viewmodel.MineViewModel

/**
 * 修改密码页面
 */
class UpdatePwActivity : BaseActivity(R.layout.activity_updatepw) {
    private val mMineVm: MineViewModel by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.update_pw)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        // The checks run in order and stop at the first failure with a toast: old field empty, new
        // field empty, repeat field empty, then new and repeat differ. updatePw is called only
        // when every check passes, so a new "abc" with a repeat "abd" never reaches updatePw.
        findViewById<TextView>(R.id.tv_updatepw_update).setOnClickListener {
            val et_updatepw_old = findViewById<EditText>(R.id.et_updatepw_old).text.toString()
            if (et_updatepw_old.isEmpty()) {
                ToastUtils.showShort(resources.getString(R.string.input_oldpw))
                return@setOnClickListener
            }
            val et_updatepw_new = findViewById<EditText>(R.id.et_updatepw_new).text.toString()
            if (et_updatepw_new.isEmpty()) {
                ToastUtils.showShort(resources.getString(R.string.input_newpw))
                return@setOnClickListener
            }
            val et_updatepw_again = findViewById<EditText>(R.id.et_updatepw_again).text.toString()
            if (et_updatepw_again.isEmpty()) {
                ToastUtils.showShort(resources.getString(R.string.input_againpw))
                return@setOnClickListener
            }
            // The comparison is exact string equality, so any difference in spacing or case counts
            // as a mismatch.
            if (et_updatepw_new != et_updatepw_again) {
                ToastUtils.showShort(resources.getString(R.string.new_again))
                return@setOnClickListener
            }
            // The repeated new password is used only for the check above and is not passed on.
            updatePw(et_updatepw_old, et_updatepw_new)
        }
    }

    /**
     * 修改密码
     */
    private fun updatePw(password: String, newPaw: String) {
        // Only the success callback is supplied. It toasts the message the view model returns and
        // then closes the page.
        mMineVm.updatePw(password, newPaw, {
            ToastUtils.showShort(it)
            finish()
        })
    }
}
