/*
 * Mutable property reference to an IMActivity's mMediaPlayer that reads and replaces the player
 * through the receiver. The setter casts to a non-null MediaPlayer, so null throws.
 */
package com.gallarix.user.ui.activity

import android.media.MediaPlayer
import kotlin.jvm.internal.MutablePropertyReference0Impl

class IMActivityOnDestroy1(activity: IMActivity?) : MutablePropertyReference0Impl(
    activity,
    IMActivity::class.java,
    "mMediaPlayer",
    "getMMediaPlayer()Landroid/media/MediaPlayer;",
    0
) {
  override fun get(): Any? {
    return (receiver as IMActivity).mMediaPlayer
  }

  override fun set(value: Any?) {
    (receiver as IMActivity).mMediaPlayer= value as MediaPlayer
  }
}
