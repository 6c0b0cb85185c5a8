/*
 * Builds the doctor tab: a title bar, four shortcut entries, a row of three honor images that each
 * open a screen by position, and a doctor list loaded through DoctorViewModel. initData creates
 * both RecyclerView adapters before it requests data, because the load callback writes into the
 * doctor adapter's backing list and notifies it. The doctor adapter and the row click handler
 * share one ArrayList instance. The list is refilled in place, and a tapped row reads its IUID
 * from the same data the adapter shows. Most routes go through ARouter with
 * LoginNavigationCallback, but the expert screen is opened without it.
 */
package com.gallarix.user.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.DoctorAdapter
import com.gallarix.user.adapter.Tab3ImageAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Doctor
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.view.divider.VerticalDividerItemDecoration
import com.gallarix.user.viewmodel.DoctorViewModel

import androidx.lifecycle.ViewModelProviders

class MainTab3Fragment : BaseFragment(R.layout.fragment_tab3), View.OnClickListener {

    private val mDoctorVm: DoctorViewModel by lazy { ViewModelProviders.of(this).get(DoctorViewModel::class.java) }
    /**
     * The adapter keeps this exact instance; assigning a new list to the field instead of clearing
     * and refilling would leave the adapter showing the old one.
     */
    private var mDoctorList: ArrayList<Doctor> = ArrayList()
    private lateinit var mDoctorAdapter: DoctorAdapter


    override fun initTitle() {
        requireView().findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
        // Initial title only; getDoctorInfo replaces it with the DoMain value once data arrives.
        requireView().findViewById<TextView>(R.id.tv_status_title).setText(resources.getString(R.string.pi_doctor))
        requireView().findViewById<TextView>(R.id.tv_status_title).setTextColor(Color.WHITE)
    }


    override fun initData() {
        initImageAdapter()
        initDoctorAdapter()
        // Must run after initDoctorAdapter, because the callback uses mDoctorAdapter, which as a
        // lateinit property throws UninitializedPropertyAccessException if it has not been
        // assigned yet.
        getDoctorInfo()
    }

    override fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.ll_tv_tab3_item1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tv_tab3_item2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tv_tab3_item3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tv_tab3_item4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab3_more).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A click goes on only when Util.isFastClick() returns true; any other tap is dropped
        // before routing.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.ll_tv_tab3_item1 -> ARouter.getInstance().build("/app/QuickConsultActivity")
                .navigation(activity, LoginNavigationCallback())
            R.id.ll_tv_tab3_item4 -> ARouter.getInstance().build("/app/AppointmentActivity")
                .navigation(activity, LoginNavigationCallback())
            R.id.ll_tv_tab3_item3 -> ARouter.getInstance().build("/app/PrescriptionActivity")
                .navigation(activity, LoginNavigationCallback())
            // Both the "more" link and item 2 open the expert screen, and this route is built
            // without the login callback that the other three entries pass.
            R.id.tv_tab3_more, R.id.ll_tv_tab3_item2 -> ARouter.getInstance().build("/app/ExpertActivity").navigation()
        }

    }

    private fun initImageAdapter() {
        // URL order sets the positions: the click listener below maps positions 0, 1 and 2 of this
        // list to its three routes.
        val numbers = arrayListOf(
            "https://www.clinic.example/H5/hospital/images/honor_03.png",
            "https://www.clinic.example/H5/hospital/images/honor_05.png",
            "https://www.clinic.example/H5/hospital/images/honor_10.png"
        )
        val mImageAdapter = Tab3ImageAdapter(R.layout.item_tab3_item1, numbers)
        val dividerItem = VerticalDividerItemDecoration.Builder(context)
            .colorResId(R.color.line_transparent)
            .sizeResId(R.dimen.height_10)
            .marginResId(R.dimen.margin_l0, R.dimen.margin_l0)
            .build()
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tab3_list1)
            .addItemDecoration(dividerItem)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tab3_list1)
            .adapter = mImageAdapter
        mImageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Positions outside 0..2 match no branch and do nothing; for example, tapping the
                // second image (position 1) opens the AI screen.
                when (position) {
                    0 -> ARouter.getInstance().build("/app/InterrogationActivity")
                        .navigation(activity, LoginNavigationCallback())
                    1 -> ARouter.getInstance().build("/app/AiActivity")
                        .navigation(activity, LoginNavigationCallback())
                    2 -> ARouter.getInstance().build("/app/ExpertActivity").navigation()
                }
            }
        })
    }

    private fun initDoctorAdapter() {
        // Wraps mDoctorList itself rather than a copy, so later in-place changes to that list are
        // what the adapter displays.
        mDoctorAdapter = DoctorAdapter(R.layout.item_tab3_doctor, mDoctorList)
        val dividerItem = HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.line_transparent)
            .sizeResId(R.dimen.height_10)
            .marginResId(R.dimen.margin_l0, R.dimen.margin_l0)
            .build()
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tab3_list2)
            .addItemDecoration(dividerItem)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tab3_list2)
            .adapter = mDoctorAdapter
        mDoctorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes mDoctorList directly, which holds because the adapter displays
                // this same list; the doctor's IUID is passed to the detail screen as the "iuid"
                // extra.
                ARouter.getInstance().build("/app/DoctorActivity")
                    .withString("iuid", mDoctorList[position].IUID)
                    .navigation()
            }
        })
    }

    private fun getDoctorInfo() {
        // One result carries both the title text (DoMain) and the doctors to show, so the title
        // and the list update together.
        mDoctorVm.findMainDoctorIndex {
            requireView().findViewById<TextView>(R.id.tv_status_title).setText(it.DoMain)
            // Replaces the list contents, so each extra call to getDoctorInfo shows the doctors
            // once.
            mDoctorList.clear()
            mDoctorList.addAll(it.doctors)
            // notifyDataSetChanged redraws every row, since the contents were replaced as a whole
            // rather than edited item by item.
            mDoctorAdapter.notifyDataSetChanged()
        }
    }


}
