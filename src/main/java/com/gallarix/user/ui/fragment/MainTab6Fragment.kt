/*
 * Lists followed entries of the doctor type and opens a doctor page when an entry's ask label is
 * tapped. The adapter holds mFollowList itself, and each onResume reloads it through finFav, which
 * clears the list and refills it with matching entries. Because onResume can run before initData
 * has created the adapter, the refresh after loading is guarded.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.FollowAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Follow
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel
import android.widget.TextView
import kotlinx.android.synthetic.main.fragment_tab6.*

/**
 * 我的关注
 */
class MainTab6Fragment : BaseFragment(R.layout.fragment_tab6) {

    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    lateinit var mFollowAdapter: FollowAdapter
    private var mFollowList: ArrayList<Follow> = arrayListOf()

    override fun initTitle() {}

    override fun initEvent() {}

    override fun initData() {
        initAdapter()
    }

    private fun initAdapter() {
        mFollowAdapter = FollowAdapter(R.layout.item_follow_doctor, mFollowList)
        // Without registering this child id, the child-click listener below is never called for
        // that view.
        mFollowAdapter.addChildClickViewIds(R.id.tv_doctor_ask)
        // A transparent divider sized by height_10 serves only as vertical spacing between rows.
        val itemDecoration1 = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_follow_list.addItemDecoration(itemDecoration1)
        rv_follow_list.adapter = mFollowAdapter
        mFollowAdapter.setOnItemChildClickListener { _, view, position ->
            val textView = view as TextView
            if (textView.text == "问医生") {
                ARouter.getInstance().build("/app/DoctorActivity")
                    .withString("iuid", mFollowList[position].info?.getString("IUID"))
                    .navigation()
            }
        }
    }

    private fun finFav() {
        // Entries are filtered again below, and only those whose type equals the requested string
        // are kept.
        mUserVm.finFav("医生") { list ->
            mFollowList.clear()
            for (i in 0 until list.size) {
                if (list[i].type == "医生") {
                    mFollowList.add(list[i])
                }
            }
            // onResume may deliver results before initData has created the adapter
            if (::mFollowAdapter.isInitialized) {
                mFollowAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, so the list is refetched each time the fragment comes back into
        // view.
        finFav()
        super.onResume()
    }


}
