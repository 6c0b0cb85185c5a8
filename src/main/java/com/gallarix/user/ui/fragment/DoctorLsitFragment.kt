/*
 * Shows a list of doctors parsed from the JSON string mDoctorListdata, which the injector fills
 * from the fragment arguments. Parsing, building the adapter and adding a transparent height_10
 * divider all happen in initData. If the string is null or empty, no adapter is set.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.fastjson.JSON
import com.gallarix.user.R
import com.gallarix.user.adapter.DoctorListAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Doctor
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_doctorlist_layout.*

/**
 * 医生列表
 */
class DoctorLsitFragment  :BaseFragment(R.layout.fragment_doctorlist_layout){

    private var mDoctorList: java.util.ArrayList<Doctor> = arrayListOf();//医生LIst
    // Exposed as a plain field so the injector can write it. It must be set before initData reads
    // it.
    @JvmField
    var mDoctorListdata: String? = ""//String Json 列表
    private lateinit var mDoctorListAdapter: DoctorListAdapter
    /**
     * 空方法
     */
    override fun initTitle() {

    }
    override fun initData() {
        if (!mDoctorListdata.isNullOrEmpty()){
        // Casts the parsed result to ArrayList. This depends on the list type fastjson returns.
        mDoctorList =  JSON.parseArray(mDoctorListdata,Doctor::class.java) as ArrayList<Doctor>;
             mDoctorListAdapter = DoctorListAdapter(R.layout.item_dortorlist_item, mDoctorList);
            val build: HorizontalDividerItemDecoration = HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_10).build()
            rv_doctor_list.addItemDecoration(build)
             rv_doctor_list.adapter = mDoctorListAdapter;

         }
    }



    /**
     * 空方法
     */
    override fun initEvent() {

    }

}
