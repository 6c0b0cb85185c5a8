/*
 * Defers a fragment's data loading until the fragment is both created and visible. onCreateView
 * inflates the layout and sets isFirstLoad. initData and initEvent then run once, either in
 * onActivityCreated if the fragment is already visible or at the first setUserVisibleHint(true)
 * after that, and the flag is cleared. Injection, BusUtils registration and the loading dialog
 * work as in the activity base class.
 */
package com.gallarix.user.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.LoadingDialog

import me.jessyan.autosize.AutoSizeConfig

/**
 * 功能作用：fragment基类
 */
abstract class BaseFragment(val layoutResID: Int) : Fragment() {

    /**
     * True only between view creation and the first visible initialization; a hint that arrives
     * before onCreateView finds it false and is ignored.
     */
    var isFirstLoad = false

    private var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AutoSizeConfig.getInstance().isCustomFragment = true
        ARouter.getInstance().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResID, container, false)
        isFirstLoad = true
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            BusUtils.register(this)
        }
        // initTitle runs on every onActivityCreated call, whether or not the fragment is visible.
        initTitle()
        if (userVisibleHint) {
            initData()
            isFirstLoad = false
            initEvent()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isFirstLoad && isVisibleToUser) {
            initData()
            isFirstLoad = false
            initEvent()
        }
    }

    abstract fun initData()

    abstract fun initTitle()

    abstract fun initEvent()

    protected fun showLoading(loadingStr: String) {
        if(mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(activity!!, loadingStr)
        }
        mLoadingDialog?.let {
            if(!it.isShowing) {
                it.show()
            }
        }
    }

    protected fun dismissLoading() {
        mLoadingDialog?.let {
            if(it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the view is created again, onCreateView sets the flag anew, so a fragment whose
        // view was destroyed loads again once it is visible.
        isFirstLoad = false
    }

    override fun onDestroy() {
        dismissLoading()
        Glide.get(activity!!).clearMemory()
        if(javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            BusUtils.unregister(this)
        }
        super.onDestroy()
    }
}
