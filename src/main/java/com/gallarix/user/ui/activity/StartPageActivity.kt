/*
 * Shows a splash image and sends the user on to MainActivity. A logged-in user is sent on after a
 * two-second delay. Anyone else first sees an agreement dialog: Agree takes the same path and
 * Decline kills the process. The splash shows the stored start picture only when the
 * "StartImageUrl" value under "YZT" is non-empty and the file decodes; otherwise it shows the
 * bundled icon_startpage. jumpToMainActivity calls MyApp.initFrame before scheduling the switch,
 * so initFrame runs only once the user is logged in or has agreed.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Process
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.gallarix.user.MyApp
import com.gallarix.user.R
import com.gallarix.user.util.UserUtil
import com.gallarix.user.view.AgreementDialog

import java.io.FileInputStream
import java.io.FileNotFoundException

class StartPageActivity : Activity() {

    /**
     * Set only on the not-logged-in path of isAgreementDialog; reading it for a logged-in user
     * throws UninitializedPropertyAccessException.
     */
    lateinit var agreementDialog: AgreementDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_page)

        // Runs before the image is chosen, so for a logged-in user the delayed jump is already
        // posted while the image below is set.
        isAgreementDialog()

        if (SPUtils.getInstance("YZT").getString("StartImageUrl") != null) {
            var url = SPUtils.getInstance("YZT").getString("StartImageUrl")
            // A non-empty value only gates the file lookup; the URL itself is never used to load
            // the image.
            if (url.isNotEmpty()) {
                var bp = getLoacalBitmap()
                if (bp != null) {
                    findViewById<ImageView>(R.id.iv_start).setImageBitmap(bp)
                } else {
                    findViewById<ImageView>(R.id.iv_start).setImageDrawable(resources.getDrawable(R.mipmap.icon_startpage))
                }
            } else {
                findViewById<ImageView>(R.id.iv_start).setImageDrawable(resources.getDrawable(R.mipmap.icon_startpage))
            }
        } else {
            findViewById<ImageView>(R.id.iv_start).setImageDrawable(resources.getDrawable(R.mipmap.icon_startpage))
        }
    }

    /**
     * Reads the start image from a fixed path under the public Pictures directory and returns null
     * when the file is missing. use closes the stream either way, and decodeStream also yields
     * null for undecodable data, which onCreate treats like a missing file.
     */
    fun getLoacalBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = FileInputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "UserstartImage/" + "JPEG_starimage.jpg") //路径
                .use { BitmapFactory.decodeStream(it) }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Returns nothing. It either jumps at once for a logged-in user or shows the dialog and leaves
     * the jump to Agree.
     */
    fun isAgreementDialog() {
        if (UserUtil.isLogin()) { //已登录
            jumpToMainActivity()
        } else {

            // The dialog's links open pages (BaseActivity injects with ARouter) before 同意 runs initFrame.
            ARouter.init(application)
            agreementDialog = AgreementDialog(this, R.style.agreementDialog)
            agreementDialog.setOnClickListener(object : AgreementDialog.OnClickListener {
                override fun Agree() {
                    jumpToMainActivity()
                    agreementDialog.dismiss()
                }

                override fun dontAgree() {
                    // Declining ends the app's own process outright instead of finishing the
                    // activity.
                    Process.killProcess(Process.myPid())
                }
            })
            agreementDialog.show()
        }
    }

    fun jumpToMainActivity() {

        MyApp.myApp.initFrame()

        // The 2000 ms delay keeps the splash visible, and finish() removes this screen so Back
        // from MainActivity does not return to it.
        android.os.Handler().postDelayed({
            var intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, 2000)
    }
}
