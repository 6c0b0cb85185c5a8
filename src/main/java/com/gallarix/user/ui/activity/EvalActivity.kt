/*
 * Shows a paged list of one doctor's evaluations. initData binds the adapter to mEvalList and
 * fetches page 1. Each load-more gesture raises mPageNum and fetches the next page through
 * DoctorViewModel, appending any results to that same list. Pull-to-refresh is turned off, so the
 * list only grows.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.gallarix.user.R
import com.gallarix.user.adapter.DoctorEvalAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.DoctorPingjia
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.DoctorViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_recycleview.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*

class EvalActivity : BaseActivity(R.layout.activity_recycleview) {
    // Read by the first fetch in initData, so it must be set before initData runs.
    @JvmField
    var doctorid: String = ""

    lateinit var evalAdapter: DoctorEvalAdapter

    // The adapter holds this same list, so appending here and then calling notifyDataSetChanged is
    // how new pages appear.
    var mEvalList = arrayListOf<DoctorPingjia>()

    // Page number for the next request; it starts at 1 and is only ever increased.
    private var mPageNum = 1

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.doctor_evaluate)
    }

    private val mDoctorVm by lazy {
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initDoctorEvalAdapter(mEvalList)

        getDoctorEval()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }

        rv_evallist_refresh.setEnableRefresh(false)
        rv_evallist_refresh.setEnableLoadMore(true)
        rv_evallist_refresh.setOnLoadMoreListener {
            // Raised before the fetch, so the first load-more requests page 2.
            mPageNum++
            getDoctorEval()
        }
    }

    private fun initDoctorEvalAdapter(mList: ArrayList<DoctorPingjia>) {
        evalAdapter = DoctorEvalAdapter(R.layout.item_doctor_eval, mList)
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build();

        rv_recyclieview_list.addItemDecoration(divider)
        rv_recyclieview_list.adapter = evalAdapter
    }

    private fun getDoctorEval() {
        mDoctorVm.doctorEval(doctorid, mPageNum) {
            // Load-more is ended on every response, even an empty one; an empty page leaves the
            // list and the adapter untouched.
            rv_evallist_refresh.finishLoadMore(true)
            if (it.isNotEmpty()) {
                mEvalList.addAll(it)
                evalAdapter.notifyDataSetChanged()
            }
        }
    }
}
