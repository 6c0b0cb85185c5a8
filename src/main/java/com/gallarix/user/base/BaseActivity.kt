/*
 * Runs a fixed setup order for each activity: ARouter injection, BusUtils registration for classes
 * marked BindEventBus, the layout, then the status bar and the initTitle, initData and initEvent
 * hooks. One lazily built loading dialog backs showLoading and dismissLoading, and onDestroy
 * closes it and reverses the registration. Taps outside a focused EditText hide the keyboard, and
 * results for two permission request codes are passed to RongCallClient.
 */
package com.gallarix.user.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.LoadingDialog

import io.rong.calllib.RongCallClient

/**
 * 功能作用：activity基类
 */
abstract class BaseActivity(val layoutResID: Int) : AppCompatActivity() {

    /**
     * Created on the first showLoading call and reused afterwards, so loadingStr values from later
     * calls never reach the dialog.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // Injection runs before any init hook, so fields filled by ARouter already hold their
        // values when initData runs.
        ARouter.getInstance().inject(this)
        if(javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            BusUtils.register(this)
        }
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(resources.getString(R.string.network_error))
        }
        // The layout must be set before the hooks below, since they may look up views.
        setContentView(layoutResID)
        initImmersionBar()
        initTitle()
        initData(savedInstanceState)
        initEvent()
    }

    /**
     * 设置沉浸式状态栏
     */
    open fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .statusBarColor(R.color.statusBar_color)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    /**
     * 隐藏拓展功能页面
     */
    open fun hideExtend() {
    }

    /**
     * 显示加载对话框
     */
    open fun showLoading(loadingStr: String) {
        if(mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this, loadingStr)
        }
        mLoadingDialog?.let {
            if(!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * 关闭加载对话框
     */
    open fun dismissLoading() {
        mLoadingDialog?.let {
            if(it.isShowing) {
                it.dismiss()
            }
        }
    }

    abstract fun initTitle()

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initEvent()

    // region EditText获得焦点后，点击界面其他部分时隐藏软键盘
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            // currentFocus is read once into a local, so the null check and the window token refer
            // to the same view.
            if (isShouldHideKeyboard(currentFocus, me) && currentFocus != null) {
                hideKeyboard(currentFocus.windowToken)
                hideExtend()
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(me)
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; touches on the edges count as outside because the checks are strict. Example: an
     * EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250, so a touch at (150,
     * 220) keeps the keyboard and a touch at (150, 300) hides it.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)

        }
        return false
    }


    /**
     * 隐藏键盘
     * @param token 当前焦点所在窗口的token
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    // endregion

    override fun onDestroy() {
        dismissLoading()
        Glide.get(this).clearMemory()
        if(javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            BusUtils.unregister(this)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both request codes are handled alike: each entry in grantResults triggers one granted or
        // one denied call, and an empty array triggers none.
        if(requestCode == 11010){
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    RongCallClient.getInstance().onPermissionGranted()
                } else {
                    RongCallClient.getInstance().onPermissionDenied()
                }
            }
        }else if(requestCode == 11011){
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    RongCallClient.getInstance().onPermissionGranted()
                } else {
                    RongCallClient.getInstance().onPermissionDenied()
                }
            }
        }
    }
}
