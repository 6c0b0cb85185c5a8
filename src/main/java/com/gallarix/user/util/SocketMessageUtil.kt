/*
 * Turns raw socket messages into an alert that leads the user to the chat screen. SocketMessage
 * parses the JSON text, stores the given context in a shared field and, only for sys_flag 1, posts
 * the parsed object to mHandler as what 1. The handler acts only on the event "ask_start". It
 * reads a title from the nested extendObj JSON and, unless IMActivity is the top activity, shows a
 * dialog whose confirm button routes to /app/IMActivity with the user name, user id and session id
 * from the message.
 */
package com.gallarix.user.util

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.gallarix.user.ui.activity.IMActivity

object SocketMessageUtil {
    /**
     * Must be set by SocketMessage before the handler reads it; reading it earlier throws
     * UninitializedPropertyAccessException. Each call replaces it, so the dialog is built on the
     * context from the latest message.
     */
    lateinit var context: Context
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initializes this object, and messages run on that thread.
     */
    val mHandler: Handler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val eventMsg: JSONObject = msg.obj as JSONObject

                    if (eventMsg.getString("the_evnet") == "ask_start") {//医生接诊
                        var title_user: String = ""
                        // extendObj holds a JSON string that is parsed a second time. When it or
                        // its title is missing, the dialog title carries an empty name.
                        if (null != eventMsg.getString("extendObj")) {
                            val title: JSONObject = JSON.parseObject(eventMsg.getString("extendObj"))
                            if (null != title.getString("title")) {
                                title_user = title.getString("title")
                            }


                        }
                        // No dialog is shown when the chat screen is already on top.
                        if (ActivityUtils.getTopActivity() !is IMActivity) {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                            builder.setTitle("您好,您的患者" + title_user + "已被接诊")
                            builder.setMessage("医生已接诊，请前往问诊")
                            builder.setPositiveButton("去问诊",
                                DialogInterface.OnClickListener { dialog, which ->
                                    ARouter.getInstance().build("/app/IMActivity")
                                        .withString("toUserName",eventMsg.getString("user_name"))
                                        .withString("toUserId",eventMsg.getString("touserid"))
                                        .withString("session_id",eventMsg.getString("session_id"))
                                        .navigation()
                                })
                            builder.setNegativeButton("关闭", DialogInterface.OnClickListener { dialog, which -> })
                            builder.show()
                        }
                    }

                }
            }
        }

    }
    fun SocketMessage(message: String, context: Context) {
        LogUtils.e("onMessage ："+message)
        this.context= context
        // Malformed text makes parseObject throw to the caller before anything is posted. A
        // missing sys_flag gives null, and the message is ignored.
        val eventMsg: JSONObject = JSON.parseObject(message)
        val sys_flag: Int? = eventMsg.getInteger("sys_flag")
        if (null != sys_flag && sys_flag == 1) {
            val msg: Message = Message()
            msg.what = 1
            msg.obj = eventMsg
            mHandler.sendMessage(msg)
        }
    }
}
