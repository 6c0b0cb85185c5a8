/*
 * Logs a start marker at error level, ignoring its string argument.
 */
package com.gallarix.user.ui.activity

import android.util.Log

object IMActivityOnMultimedia1 : Function1<String, Unit> {
  override fun invoke(it: String) {
    Log.e("Multimedia>>>>","开始")
  }
}
