package com.gallarix.user.view.recoder

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.blankj.utilcode.util.LogUtils

/**
 * Plays one voice message at a time. A new play releases the player of the one before; stop only
 * stops and resets, so a caller that kept the returned player may still ask it isPlaying.
 */
object MediaPlayManager {
    private var mPlayer: MediaPlayer? = null

    /**
     * Starts the file or URL at path once it is prepared; onCompletion runs when it has played
     * to the end. A source that cannot be opened is logged and nothing plays.
     */
    @JvmStatic
    fun play(path: String, onCompletion: MediaPlayer.OnCompletionListener): MediaPlayer {
        mPlayer?.release()
        val player = MediaPlayer()
        mPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        player.setOnCompletionListener(onCompletion)
        player.setOnPreparedListener { it.start() }
        player.setOnErrorListener { mp, what, extra ->
            LogUtils.e("voice play error $what/$extra: $path")
            mp.reset()
            true
        }
        try {
            player.setDataSource(path)
            player.prepareAsync()
        } catch (e: Exception) {
            LogUtils.e("voice play failed: $path", e)
            player.reset()
        }
        return player
    }

    @JvmStatic
    fun stop() {
        mPlayer?.let {
            if (it.isPlaying) it.stop()
            it.reset()
        }
    }
}
