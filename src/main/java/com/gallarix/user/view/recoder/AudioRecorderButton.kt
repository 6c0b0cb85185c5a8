/*
 * A button whose touch handling drives a MediaRecorder. A press creates a new .m4a file in the app
 * cache and starts recording AAC audio from the microphone. The end of the gesture stops and
 * releases that recorder. mRecorder, mFile and mStartTime are set together only after recording
 * has started, and finish clears the recorder and file first, so an up or cancel with no recording
 * in progress does nothing. A lift of at least one second passes the elapsed seconds and the file
 * path to the listener.
 */
package com.gallarix.user.view.recoder

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import java.io.File

/**
 * Hold to talk: recording runs while the button is pressed. Letting go hands the seconds and the
 * file to the listener; a press shorter than a second, or one that is cancelled, is thrown away.
 */
class AudioRecorderButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun interface AudioFinishRecorderListener {
        fun onFinish(seconds: Float, filePath: String)
    }

    private var mListener: AudioFinishRecorderListener? = null
    private var mRecorder: MediaRecorder? = null
    private var mFile: File? = null
    /**
     * Taken from elapsedRealtime, so the length does not change if the wall clock is changed.
     */
    private var mStartTime = 0L

    init {
        setText(R.string.im_hold_to_talk)
    }

    fun setOnAudioFinishRecorderListener(listener: AudioFinishRecorderListener) {
        mListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Move events are ignored, so the recording keeps going while the finger slides.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> start()
            MotionEvent.ACTION_UP -> finish(true)
            MotionEvent.ACTION_CANCEL -> finish(false)
        }
        // Always consumes the event, so the button keeps receiving the moves, the up and any
        // cancel for its press.
        return true
    }

    private fun start() {
        // A time-stamped name gives each press its own file.
        val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        val recorder = MediaRecorder()
        try {
            // MediaRecorder needs this order: source, format, encoder and output, then prepare and
            // start. A call out of order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            LogUtils.e("voice record failed", e)
            // On any failure the recorder is released and no state is stored, so the next up or
            // cancel returns at once.
            recorder.release()
            ToastUtils.showShort(R.string.im_record_failed)
            return
        }
        // Stored only once start has succeeded; finish treats a null mRecorder as nothing
        // recording.
        mRecorder = recorder
        mFile = file
        mStartTime = SystemClock.elapsedRealtime()
        setText(R.string.im_release_to_send)
    }

    private fun finish(send: Boolean) {
        // Nothing is recording, for example after start failed or after an earlier finish.
        val recorder = mRecorder ?: return
        val file = mFile
        // Cleared before stop, so even if stop throws the button is back to idle.
        mRecorder = null
        mFile = null
        setText(R.string.im_hold_to_talk)
        // A 2.5 s hold gives 2500 / 1000f = 2.5; dividing the milliseconds by a float keeps the
        // fraction.
        val seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // stop throws when nothing was recorded yet
            file?.delete()
            recorder.release()
            return
        }
        recorder.release()
        if (file == null) return
        // A 0.8 s lift is under 1, so the file is deleted with the too-short toast. A cancel
        // deletes it without a toast.
        if (!send || seconds < 1f) {
            file.delete()
            if (send) ToastUtils.showShort(R.string.im_record_too_short)
            return
        }
        // After a send the file stays in the cache for the listener; nothing here deletes it.
        mListener?.onFinish(seconds, file.absolutePath)
    }
}
