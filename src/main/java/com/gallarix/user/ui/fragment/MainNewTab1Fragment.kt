/*
 * Hosts a four-page swipeable feed, with a tab strip bound to its pager and header entries for
 * messages and the AI screen. initData builds the pages: it resolves each child fragment from an
 * ARouter path and hands the fragments and titles to PageViewAdapter on the child fragment
 * manager. The messages icon only posts a "toMessage" event over BusUtils for any subscriber. The
 * AI label routes through ARouter with LoginNavigationCallback. For permissions,
 * unGrantedPermissions holds the missing ones; the result callback rebuilds it and then, for each
 * denied permission, either asks again or shows a toast.
 */
package com.gallarix.user.ui.fragment

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.flyco.tablayout.SlidingTabLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.viewmodel.UserViewModel

import java.util.ArrayList

@BindEventBus
class MainNewTab1Fragment  : BaseFragment(R.layout.fragment_new_tab1), View.OnClickListener {
    private  val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }
    private var mIndex: Int = 10
    private lateinit var mPageAdapter: PageViewAdapter
    /**
     * Page index selected once the pager is wired; 0 opens the first tab.
     */
    private var mPosition = 0
    /**
     * Child pages in tab order; the fragment at index i is shown under the title at index i in
     * initAdapter.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Each entry is checked on its own, and every one not granted joins a single batched request.
     */
    private val MANDATORY_PERMISSIONS = arrayOf(
        "android.permission.MODIFY_AUDIO_SETTINGS",
        "android.permission.RECORD_AUDIO",
        "android.permission.INTERNET",
        "android.permission.CAMERA",
        "android.permission.READ_PHONE_STATE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.BLUETOOTH_ADMIN",
        "android.permission.BLUETOOTH"
    )
    /**
     * Shared by the check and the result callback: the check fills it from self-checks, and the
     * callback clears it and refills it from the denied results.
     */
    var unGrantedPermissions: MutableList<String?>? = null


    override fun initTitle() {

    }

    override fun initData() {

        initAdapter()
    }

    override fun initEvent() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_newtab1_messages).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_newtab1_ai).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only posts a named event; any screen change is up to the subscribers registered for
            // "toMessage".
            R.id.iv_newtab1_messages -> BusUtils.post("toMessage")
            R.id.tv_newtab1_ai -> {
                ARouter.getInstance().build("/app/AiActivity").navigation(activity, LoginNavigationCallback())
            }


        }
    }

    /**
     * 页表
     */

    private fun initAdapter() {
        // Titles are positional, so their order must match the order of fragments added below,
        // because the adapter pairs each title with the fragment at the same index.
        val mTitleList = ArrayList<String>()
        mTitleList.add("推荐")
        mTitleList.add("视频")
        mTitleList.add("话题")
        mTitleList.add("关注")
        // Each route is resolved and cast to its concrete type; a route that yields a different
        // class fails here with ClassCastException.
        mFragmentList.add( ARouter.getInstance().build("/app/MainTab1Fragment").navigation() as MainTab1Fragment)
        mFragmentList.add( ARouter.getInstance().build("/app/VideoTabFragment").navigation() as VideoFragment)
        mFragmentList.add( ARouter.getInstance().build("/app/MainTab4Fragment").navigation() as MainTab4Fragment)
        mFragmentList.add( ARouter.getInstance().build("/app/MainTab6Fragment").navigation() as MainTab6Fragment)
        // childFragmentManager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mPageAdapter = PageViewAdapter(childFragmentManager, mFragmentList, mTitleList)
        requireView().findViewById<CustomScrollViewPager>(R.id.sv_newtab1_pages).adapter = mPageAdapter
        requireView().findViewById<CustomScrollViewPager>(R.id.sv_newtab1_pages).setScanScroll(true)
        // The pager's adapter must already be set here, because the tab layout reads the page
        // count and titles from it and rejects a pager that has none.
        requireView().findViewById<SlidingTabLayout>(R.id.stl_newtab1_lable).setViewPager(requireView().findViewById<CustomScrollViewPager>(R.id.sv_newtab1_pages))
        requireView().findViewById<CustomScrollViewPager>(R.id.sv_newtab1_pages).setCurrentItem(mPosition)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * check权限
     */
    private fun checkPermissions() {
        unGrantedPermissions = ArrayList()
        for (permission in MANDATORY_PERMISSIONS) {
            // A null context counts as not granted, so with no context every listed permission
            // ends up in the list.
            if ((context == null) || (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context!!, permission
                ))
            ) {
                (unGrantedPermissions as ArrayList<String?>).add(permission)
            }
        }
        if ((unGrantedPermissions as ArrayList<String?>).size != 0) {
            // The pre-sized array is filled by toArray; request code 0 is the same one the result
            // callback uses when it asks again.
            val permissionsArray = arrayOfNulls<String>((unGrantedPermissions as ArrayList<String?>).size)
            if (activity != null)
                ActivityCompat.requestPermissions(
                    activity!!,
                    (unGrantedPermissions as ArrayList<String?>).toArray(permissionsArray),
                    0
                )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Rebuilt from this result rather than from the earlier check, so a permission granted in
        // the dialog drops out.
        unGrantedPermissions!!.clear()
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions!!.add(permissions[i])
            }
        }
        if (unGrantedPermissions!!.size > 0) {
            for (permission in unGrantedPermissions!!) {
                val showReq = if (activity != null)
                    ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission!!)
                else null
                // When no rationale is due, typically because the user chose not to be asked
                // again, a toast names the permission and asks the user to enable it; otherwise
                // only that single permission is requested again.
                if (!showReq!!) {
                    Toast.makeText(
                        activity,
                        getString(R.string.PermissionStr) + permission + getString(R.string.plsopenit),
                        Toast.LENGTH_SHORT
                    ).show()
                } else
                    ActivityCompat.requestPermissions(activity!!, arrayOf(permission), 0)
            }
        }
    }


}
