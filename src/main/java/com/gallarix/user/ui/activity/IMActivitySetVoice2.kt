/*
 * Permission theme callback that puts the permission request activity into full screen as soon as
 * it is created.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils

object IMActivitySetVoice2 : PermissionUtils.ThemeCallback {
  override fun onActivityCreate(activity: Activity) {
    ScreenUtils.setFullScreen(activity)
  }
}
