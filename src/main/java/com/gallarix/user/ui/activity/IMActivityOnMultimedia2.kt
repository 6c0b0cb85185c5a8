/*
 * Logs an end marker at error level, ignoring its string argument.
 */
package com.gallarix.user.ui.activity

import android.util.Log

object IMActivityOnMultimedia2 : Function1<String, Unit> {
  override fun invoke(it: String) {
    Log.e("Multimedia>>>>","结束")
  }
}
