package com.gallarix.user.ui.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.yuruiyin.appbarlayoutbehavior.LogUtil
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.NewUserBean
import com.gallarix.user.model.SocketEvent
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.JWebSocketClient
import com.gallarix.user.ui.fragment.CommunityFragment
import com.gallarix.user.ui.fragment.MainTab1NewFragment
import com.gallarix.user.ui.fragment.MainTab2Fragment
import com.gallarix.user.ui.fragment.MainTab5Fragment
import com.gallarix.user.ui.fragment.MessageFragment
import com.gallarix.user.util.RongUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.util.updateUtilt.VersionUpdateUtilt
import com.gallarix.user.view.CouponsDialog
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.IndexViewModel

import java.net.URI

import org.java_websocket.handshake.ServerHandshake

@BindEventBus
class MainActivity : BaseActivity(R.layout.activity_main), View.OnClickListener {

    private var mOldPosition = 0 //底部旧位置
    private var mPosition = 0//底部当前位置
    private var mTab1Fragment: MainTab1NewFragment? = null

    private var mTab2Fragment: MainTab2Fragment? = null

    private var mTab3Fragment: CommunityFragment? = null

    private var mTab4Fragment: MessageFragment? = null

    private var mTab5Fragment: MainTab5Fragment? = null

    private val mIndexVm: IndexViewModel by lazy {
        ViewModelProviders.of(this).get(IndexViewModel::class.java)
    }

    private val mAskVm: AskViewModel by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    private val mFragmentManager by lazy {
        supportFragmentManager
    }

    private lateinit var mClient: JWebSocketClient
    private var mUserId = UserUtil.getUserId()
    private var mName = UserUtil.getName()
    private var mThe_img = UserUtil.getThe_img()
    private val HEART_BEAT_RATE = 10 * 1000L//心跳间隔10秒

    override fun initData(savedInstanceState: Bundle?) {

        savedInstanceState?.let {
            mTab1Fragment = mFragmentManager.getFragment(savedInstanceState, "tab1") as MainTab1NewFragment?
            mTab2Fragment = mFragmentManager.getFragment(savedInstanceState, "tab2") as MainTab2Fragment?
            mTab3Fragment = mFragmentManager.getFragment(savedInstanceState, "tab3") as CommunityFragment?
            mTab4Fragment = mFragmentManager.getFragment(savedInstanceState, "tab4") as MessageFragment?
            mTab5Fragment = mFragmentManager.getFragment(savedInstanceState, "tab5") as MainTab5Fragment?
        }
        //保存隐私协议的同意状态
        UserUtil.saveAgreement()

        //初始化websocket
        getVersion()


        //咨询
        getReadInfo()

        //获取新用户优惠
        promotionNewuser()

        selectorTab(mPosition)
        showFragment(mPosition)

        if (mUserId.isNotEmpty()) {
            if (mName.isNotEmpty()) {
                if (mThe_img.isNotEmpty()) {
                    RongUtil.LogInRongIM(mUserId, mName, mThe_img, this)
                }
            }
        }
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_main_tab1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_tab2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_tab3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_tab4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_tab5).setOnClickListener(this)
    }

    override fun initTitle() {

    }

    override fun onClick(v: View) {

        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.ll_main_tab1 -> changFragment(0)
            R.id.ll_main_tab2 -> changFragment(1)
            R.id.ll_main_tab3 -> changFragment(2)
            R.id.ll_main_tab4 -> changFragment(3)
            R.id.ll_main_tab5 -> changFragment(4)
            else -> changFragment(0)
        }
    }

    private fun changFragment(index: Int) {
        if (mPosition != index) {
            //修改状态栏颜色
            ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()

            mPosition = index
            selectorTab(mPosition)
            showFragment(mPosition)
        }
    }

    private fun selectorTab(position: Int) {
        findViewById<AppCompatImageView>(R.id.iv_main_tab1).isSelected = position == 0
        findViewById<TextView>(R.id.tv_main_tab1).isSelected = position == 0

        findViewById<AppCompatImageView>(R.id.iv_main_tab2).isSelected = position == 1
        findViewById<TextView>(R.id.tv_main_tab2).isSelected = position == 1

        findViewById<AppCompatImageView>(R.id.iv_main_tab3).isSelected = position == 2
        findViewById<TextView>(R.id.tv_main_tab3).isSelected = position == 2

        findViewById<AppCompatImageView>(R.id.iv_main_tab4).isSelected = position == 3
        findViewById<TextView>(R.id.tv_main_tab4).isSelected = position == 3

        findViewById<AppCompatImageView>(R.id.iv_main_tab5).isSelected = position == 4
        findViewById<TextView>(R.id.tv_main_tab5).isSelected = position == 4
    }

    private fun showFragment(position: Int) {

        val transaction = mFragmentManager.beginTransaction()
        hideFragment(transaction)
        when (position) {
            0 ->
                if (mTab1Fragment == null) {
                    mTab1Fragment =
                        ARouter.getInstance().build("/app/MainTab1NewFragment").navigation() as MainTab1NewFragment
                    transaction.add(R.id.fl_main_content, mTab1Fragment!!)
                } else {
                    transaction.show(mTab1Fragment!!)
                }
            1 -> if (mTab2Fragment == null) {
                mTab2Fragment =
                    ARouter.getInstance().build("/app/MainTab2Fragment").navigation() as MainTab2Fragment
                transaction.add(R.id.fl_main_content, mTab2Fragment!!)
            } else {
                transaction.show(mTab2Fragment!!)
            }
            2 ->

                if (mTab3Fragment == null) {
                    mTab3Fragment =
                        ARouter.getInstance().build("/app/CommunityFragment").navigation() as CommunityFragment
                    transaction.add(R.id.fl_main_content, mTab3Fragment!!)

                } else {
                    transaction.show(mTab3Fragment!!)
                }
            3 -> {
                //判断是否登录，未登录就进入登录页
                if (!UserUtil.isLogin()) ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
                if (mTab4Fragment == null) {
                    mTab4Fragment =
                        ARouter.getInstance().build("/app/MessageFragment").navigation() as MessageFragment
                    transaction.add(R.id.fl_main_content, mTab4Fragment!!)
                } else {
                    transaction.show(mTab4Fragment!!)
                }
            }
            4 ->
                if (mTab5Fragment == null) {
                    mTab5Fragment =
                        ARouter.getInstance().build("/app/MainTab5Fragment").navigation() as MainTab5Fragment
                    transaction.add(R.id.fl_main_content, mTab5Fragment!!)
                } else {
                    transaction.show(mTab5Fragment!!)
                }
            else -> {
            }
        }
        transaction.commitAllowingStateLoss()
        mOldPosition = mPosition
    }

    private fun hideFragment(transaction: FragmentTransaction) {
        if (mTab1Fragment != null) transaction.hide(mTab1Fragment!!)
        if (mTab2Fragment != null) transaction.hide(mTab2Fragment!!)
        if (mTab3Fragment != null) transaction.hide(mTab3Fragment!!)
        if (mTab4Fragment != null) transaction.hide(mTab4Fragment!!)
        if (mTab5Fragment != null) transaction.hide(mTab5Fragment!!)
    }

    @BusUtils.Bus(tag = "RefreshCart", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        if (mPosition != 0) {
            changFragment(0)
        }
    }

    @BusUtils.Bus(tag = "toShop", threadMode = BusUtils.ThreadMode.MAIN)
    fun toShop() {
        if (mPosition != 1) {
            changFragment(1)
        }
    }

    @BusUtils.Bus(tag = "toQuickConsult", threadMode = BusUtils.ThreadMode.MAIN)
    fun toQuickConsult() {
        if (mPosition != 2) {
            changFragment(2)
        }
    }

    @BusUtils.Bus(tag = "toMe", threadMode = BusUtils.ThreadMode.MAIN)
    fun toMe() {
        if (mPosition != 4) {
            changFragment(4)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        if (mTab1Fragment != null) mFragmentManager.putFragment(outState!!, "tab1", mTab1Fragment!!)
        if (mTab2Fragment != null) mFragmentManager.putFragment(outState!!, "tab2", mTab2Fragment!!)
        if (mTab3Fragment != null) mFragmentManager.putFragment(outState!!, "tab3", mTab3Fragment!!)
        if (mTab4Fragment != null) mFragmentManager.putFragment(outState!!, "tab4", mTab4Fragment!!)
        if (mTab5Fragment != null) mFragmentManager.putFragment(outState!!, "tab5", mTab5Fragment!!)
        super.onSaveInstanceState(outState)

    }

    override fun onDestroy() {
        super.onDestroy()

        closeConnect()
        mHandler.removeCallbacksAndMessages(null);
    }

    override fun onResume() {
        super.onResume()
        if (mUserId.isEmpty()) {
            if (UserUtil.getUserId().isNotEmpty()) {
                mUserId = UserUtil.getUserId()
                mName = UserUtil.getName()
                mThe_img = UserUtil.getThe_img()
                if (mUserId.isNotEmpty()) {
                    if (mName.isNotEmpty()) {
                        if (mThe_img.isNotEmpty()) {
                            RongUtil.LogInRongIM(mUserId, mName, mThe_img, this)
                        }
                    }
                }
            }
        } else {
            if (mUserId.isNotEmpty()) {
                if (UserUtil.getUserId().isEmpty()) {
                    mUserId = ""
                    mName = ""
                    mThe_img = ""
                }
            }
        }


    }

    //登录时刷新
    @BusUtils.Bus(tag = "RefreshData", threadMode = BusUtils.ThreadMode.MAIN)
    fun RefreshData() {
        mUserId = UserUtil.getUserId()
        mUserId?.let {
            val evnetMsg = JSON.toJSONString(
                SocketEvent(
                    "login",
                    it
                )
            )
            sendMsg(evnetMsg)
            //咨询
            getReadInfo()

            //获取新用户优惠
            promotionNewuser()

            mTab2Fragment?.onRefrshDara()
        }


    }

    @BusUtils.Bus(tag = "toMessage", threadMode = BusUtils.ThreadMode.MAIN)
    fun toMessage(): Unit {
        changFragment(3)
    }

    @BusUtils.Bus(tag = "toExpert", threadMode = BusUtils.ThreadMode.MAIN)
    fun toExpert() {
        changFragment(2)

    }

    /**
     * 初始化webSocket
     *
     */
    private fun initSocketClient(url: String) {

        //注意java.net包下的
        val uri = URI.create(url)

        Log.d("haha", "getVersionhahaha: url= $url")
        mClient = object : JWebSocketClient(uri) {
            override fun onMessage(message: String) {
                SocketMessage(message)

            }

            public override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)
                val evnetMsg = JSON.toJSONString(
                    SocketEvent(
                        "login",
                        mUserId
                    )
                )
                sendMsg(evnetMsg)
            }
        }
        connect()
    }

    /*
     * 接受服务器消息
     * */
    private fun SocketMessage(message: String) {

        val eventMsg = JSON.parseObject(message)

        val sys_flag = eventMsg.getInteger("sys_flag")

        if (sys_flag != null) {
            if (sys_flag == 0) {

                var event = eventMsg.getString("event")
                if (event != null && event.isNotEmpty()) {

                    when (event) {
                        "chat" -> {

                            BusUtils.post("socket", JSON.parseObject(message))

                            BusUtils.post("RefresMessageFragment")

                        }
                        "login" -> {
                            Log.d("haha", "getVersionhahaha: res = ${eventMsg.getString("res")}")

                            LogUtils.e("onMessage>>>eventMsg=== ：" + eventMsg.getString("res"))
                            when (eventMsg.getString("res")) {
                                "1" -> {//开始心跳

                                    mHandler.removeCallbacks(heartBeatRunnable)
                                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                                }
                                "-4" -> {
                                    ToastUtils.showShort("系统出错")
                                }

                                "-1" -> {
                                    ToastUtils.showShort("接收方不在线")
                                }
                            }
                        }

                    }

                }


            } else if (sys_flag == 1) {
                val msg: Message = Message()
                msg.what = 1
                msg.obj = eventMsg
                mHandler.sendMessage(msg)

            }
        } else {
            if (message.contains("the_class")) {
                BusUtils.post("socket", JSON.parseObject(message))
                BusUtils.post("RefresMessageFragment")
            } else {
                val jsonObject = JSON.parseObject(message)
                if (jsonObject.getString("event") == "login") {
                    Log.d("haha", "getVersionhahaha: res = ${jsonObject.getString("res")}")
                    when (jsonObject.getString("res")) {
                        "1" -> {//开始心跳
                            mHandler.removeCallbacks(heartBeatRunnable)
                            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE)
                        }
                        "-4" -> {
                            ToastUtils.showShort("系统出错")
                        }

                        "-1" -> {
                            ToastUtils.showShort("接收方不在线")
                        }
                    }
                }
            }
        }

    }

    /*
    * 接受服务器扩展消息 ask_start 问诊开始
    *
    * */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                1 -> {
                    //socket消息

                    val eventMsg = (msg.obj) as JSONObject


                    if (eventMsg.getString("the_evnet") == "ask_start") {
                        // 跳到聊天页面弹出对话框
                        var name = ""
                        if (eventMsg.getString("extendObj") != null) {
                            val jsonObject = JSON.parseObject(eventMsg.getString("extendObj"))
                            if (jsonObject.getString("title") != null) {
                                name = jsonObject.getString("title")
                            }
                        }

                        val flags = ActivityUtils.getTopActivity().toString().contains("IMActivity")
                        //没在聊天页面，弹出对话框
                        if (!flags) {
                            val builder = AlertDialog.Builder(this@MainActivity)
                            builder.setTitle("您好,您的患者$name" + "已被接诊")
                            builder.setPositiveButton(
                                "去问诊",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {

                                        ARouter.getInstance()
                                            .build("/app/IMActivity")
                                            .withString(
                                                "toUserName",
                                                eventMsg.getString("user_name")
                                            )
                                            .withString(
                                                "toUserId",
                                                eventMsg.getString("touserid")
                                            )
                                            .withString(
                                                "session_id",
                                                eventMsg.getString("session_id")
                                            ).navigation()

                                    }
                                })


                            builder.setNegativeButton(
                                "关闭",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {

                                    }
                                })

                            builder.show()
                        } else {
                            //发通知到聊天页面刷新消息，也刷新adapter
                            BusUtils.post("socket", JSON.parseObject(msg.obj.toString()))

                            //在聊天页面不用刷新消息列表，在消息列表界面才刷新
                            BusUtils.post("RefresMessageFragment")

                        }
                    } else if (eventMsg.getString("the_evnet") == "ask_end") {
                        //发通知到聊天页面刷新消息，也刷新adapter
                        BusUtils.post("socket", JSON.parseObject(msg.obj.toString()))
                        //在聊天页面不用刷新消息列表，在消息列表界面才刷新
                        BusUtils.post("RefresMessageFragment")
                    }
                }

            }
        }
    }

    /**
     * 连接webSocket
     */
    private fun connect() {
        object : Thread() {
            override fun run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    mClient.connectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * 发送webSocket消息
     * client.send();//必须等到连接成功才能发送消息，否则会报错
     * @param msg
     */
    @BusUtils.Bus(tag = "sendMsg", threadMode = BusUtils.ThreadMode.POSTING)
    fun sendMsg(msg: String) {
        if(msg.contains("send") && JSON.parseObject(msg).getString("send") != null && JSON.parseObject(
                msg
            ).getString("send") == "not_send"){
            return
        }

        try {
            if (mClient != null) {
                mClient.send(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("mClient.Exception=", Unit.toString())
        }

    }

    /**
     * 断开连接
     */
    private fun closeConnect() {
        try {
            if (mClient != null) {
                mClient.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 重连接
     */
    private fun reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable)
        object : Thread() {
            override fun run() {
                try {
                    //重连
                    mClient.reconnectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * 心跳机制
     */
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mClient != null) {
                if (mClient.isClosed) {
                    reconnectWs()
                } else {
                    //发送心跳包
                    val evnetMsg = JSON.toJSONString(
                        SocketEvent(
                            "Heartbeat",
                            mUserId
                        )
                    )
                    sendMsg(evnetMsg)
                }
            } else {
                //如果client为空，重新初始化连接
                if (websocketUrl.isNotEmpty()) {
                    initSocketClient(websocketUrl)
                }
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    private var websocketUrl = ""
    fun getVersion() {
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var device_id = ""
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm.deviceId != null) {
            device_id = tm.deviceId
        }
        mIndexVm.getVersion(device_id,Build.MODEL) {

            if (Build.VERSION.SDK_INT >= 23) {//高版本才打开socket
                if (it.getString("websocket").isNotEmpty()) {
                    websocketUrl = it.getString("websocket")
                    initSocketClient(it.getString("websocket"))
                }
            }


            VersionUpdateUtilt(this, this).checkUpdate(it, false)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && data != null) {

            val bundle = data.extras
            if (bundle != null) {

            }
        }
    }


    fun getReadInfo() {
        mAskVm.isreadInfo {
            if (it.getInteger("not_read") != null) {

                val notMsg = it.getInteger("not_read")
                setNotReadMsg(notMsg)


            }
        }

    }

    fun promotionNewuser() {

        mIndexVm.promotionNewuser {
            if (!it.isEmpty()) {
                val newUserDialog = CouponsDialog(this, R.style.MY_AlertDialog)
                //设置对话框需要显示的内容
                newUserDialog.setDialogInfo(it as ArrayList<NewUserBean>)
                newUserDialog.show()
            }
        }


    }


    //收到服务消息时更新未读数
    @BusUtils.Bus(tag = "notReadMsg", threadMode = BusUtils.ThreadMode.MAIN)
    fun notReadMsg(number: Int) {
        LogUtils.i("notReadMsg :$number")

        setNotReadMsg(number)


    }

    //更新未读消息数字
    fun setNotReadMsg(number: Int) {

        if (number > 0) {
            if (UserUtil.isLogin()) {
                //获取底部文字布局
                val msgView = findViewById<TextView>(R.id.tv_meassage_number)
                msgView.text = number.toString()
                findViewById<TextView>(R.id.tv_meassage_number).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tv_meassage_number).text = "0"
            findViewById<TextView>(R.id.tv_meassage_number).visibility = View.GONE

        }
    }


}
