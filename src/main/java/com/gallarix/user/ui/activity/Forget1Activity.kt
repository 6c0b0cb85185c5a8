/*
 * Handles the first step of resetting a password. The user enters a mobile number, and "next"
 * passes it as "mobile" to Forget2Activity and closes this screen. The back icon just closes it,
 * and initData does nothing.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forget1.*

class Forget1Activity : BaseActivity(R.layout.activity_forget1) {

    override fun initTitle() {
        vs_statusbar_left.inflate()
    }

    override fun initEvent() {
        /**返回事件 */
        iv_statusbar_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
        /**下一步事件 */
        tv_forget1_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var i_mobile = et_forget1_mobile.getText().toString()
                // Only empty input is rejected, with a toast. Any non-empty text, including
                // spaces, is passed on unchecked.
                if (i_mobile.length == 0) {
                    ToastUtils.showShort(resources.getString(R.string.input_username))
                    return
                }
                ARouter.getInstance().build("/app/Forget2Activity").withString("mobile", i_mobile).navigation();
                // Finishing after navigating means pressing back from the next step does not
                // return to this screen.
                finish()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

}
