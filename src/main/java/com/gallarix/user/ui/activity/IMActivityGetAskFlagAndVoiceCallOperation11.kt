/*
 * Dialog click listener that does nothing, whichever button is pressed.
 */
package com.gallarix.user.ui.activity

import android.content.DialogInterface

object IMActivityGetAskFlagAndVoiceCallOperation11 : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
  }
}
