/*
 * Application subclass that keeps static handles to itself, sets app-wide SmartRefreshLayout
 * defaults and starts third-party SDKs. The system calls attachBaseContext, which installs
 * MultiDex, before onCreate, which fills myApp and instance. getInstance on the companion and on
 * an instance both read that same instance field. initFrame is not run from onCreate. Whoever
 * calls it gets, in order: a stored device UUID, utility and log setup, routing, Rong IM start and
 * registration of the custom message type.
 */
package com.gallarix.user

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import cn.rongcloud.rtc.message.RTCRoomMessage
import cn.rongcloud.rtc.util.SessionManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusRegistry
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.gallarix.user.util.UserUtil

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import java.util.UUID

/**
 * @Description:获取Context
 */
class MyApp : MultiDexApplication() {

    companion object {
        private lateinit var instance: Context

        lateinit var myApp: MyApp

        private fun setInstance(instance: Context) {
            Companion.instance = instance
        }

        /**
         * Reading instance before onCreate has assigned it throws
         * UninitializedPropertyAccessException, because the field is lateinit.
         */
        fun getInstance(): Context {
            return instance
        }

        /**
         * Runs once when the companion is initialised, which happens when MyApp is first loaded.
         * So these static defaults are in place before any SmartRefreshLayout is built: the
         * initializer runs for every new layout, and the header creator supplies a ClassicsHeader.
         */
        init {
            // Each layout gets a 1000 ms rebound animation, keeps the list usable while loading,
            // and uses colorPrimary as primary colour with white as accent.
            @Suppress("DEPRECATION") SmartRefreshLayout.setDefaultRefreshInitializer { _: Context, layout: RefreshLayout ->
                layout.setReboundDuration(1000)
                // 在加载的时候不禁止列表的操作
                layout.setDisableContentWhenLoading(false)
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
            }
            @Suppress("DEPRECATION")
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
                layout.setPrimaryColorsId(android.R.color.white)
                ClassicsHeader(context)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // From here on, both myApp and getInstance point at this Application object. Before this
        // line, reading either lateinit field throws.
        myApp = this;
        instance = this@MyApp;
        // BusUtils delivers only to the @BusUtils.Bus methods registered with it, before anything posts.
        BusRegistry.registerAll()
    }

    //初始化相关数据
    fun initFrame() {
        initUUID();
        initUtil()
        initARouter()
        //初始化融云IM
        RongIM.init(this@MyApp,"YOUR_RONG_APP_KEY")
        //注册自定义消息类
        RongIMClient.registerMessageType(RTCRoomMessage::class.java)
    }

    fun getInstance(): Context {
        return instance
    }

    private fun initARouter() {
        ARouter.init(this)
    }

    private fun initUtil() {
        Utils.init(this)
        // Log output is switched off. When it is enabled, each line carries the app name as its
        // tag and a border, and stack depth 1 limits the printed caller trace to one frame.
        val config: LogUtils.Config = LogUtils.getConfig()
                .setLogSwitch(false)
                .setGlobalTag(resources.getString(R.string.app_name))
                .setBorderSwitch(true)
        config.setStackDeep(1)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // onCreate uses any class. SessionManager also receives the application context here,
        // ahead of onCreate.
        MultiDex.install(this)
        SessionManager.initContext(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level, and below the low-memory signal, on to the Glide request
        // manager bound to the application context.
        Glide.with(this).onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.with(this).onLowMemory()
    }

    /**
     * 尚未保存uuid时生成并保存
     */
    fun initUUID() {
        // Only an absent or empty stored value triggers generation, so once an id is saved, later
        // calls keep it unchanged.
        val uuid = UserUtil.getUuid()
        if (uuid == null || uuid.length == 0) {
            //获取手机uuid
            val myUuid = getMyUUID()
            if (myUuid != null) {
                UserUtil.saveUuid(myUuid)
            }
        }
    }

    //获取uuid
    @SuppressLint("HardwareIds")
    private fun getMyUUID(): String? {
        val tmSerial = "user"
        val androidId: String = "" + (Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        // The high 64 bits come from the hash of the ANDROID_ID text and the low 64 bits from the
        // hash of the constant tmSerial, so the same ANDROID_ID always yields the same id. Each
        // hash is an Int widened with its sign, so a negative hash fills the upper 32 bits of its
        // half with ones.
        val deviceUuid = UUID(androidId.hashCode().toLong(), tmSerial.hashCode().toLong())
        val uniqueId: String = deviceUuid.toString()
        LogUtils.e("debug", "uuid=$uniqueId")
        return uniqueId
    }

}
