/*
 * Shows the shipment tracking for the order id passed in through routing. initData first builds
 * the list adapter over mStepList, then asks UserViewModel for the logistics. The reply callback
 * parses the JSON and fills a header with the carrier logo, delivery status, carrier name and
 * tracking number, then adds the tracking steps to the list. The adapter and the callback share
 * mStepList, so the callback only has to add entries and notify the adapter. Some non-zero reply
 * statuses show a short toast instead.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gallarix.user.R
import com.gallarix.user.adapter.ExpressAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ExpressInfo
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_express.*

/**
 * 物流信息
 */
@Route(path = "/app/ExpressActivity")
class ExpressActivity : BaseActivity(R.layout.activity_express) {

    // Created lazily on first use and scoped to this activity through ViewModelProviders.
    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this@ExpressActivity).get(UserViewModel::class.java) }

    // The adapter is given this list by reference. It must be changed in place, not reassigned,
    // for notifyDataSetChanged to show the steps.
    private var mStepList = ArrayList<ExpressInfo>()
    private lateinit var mAdapter: ExpressAdapter

    // ARouter injection fills this from the extra of the same name; it stays empty if no extra was
    // passed.
    @Autowired
    @JvmField
    var mIuid = ""

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.express_info)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter must exist before the request starts, because the reply callback calls
        // mAdapter and the lateinit field throws if it is still unset.
        initAdapter()
        getLogistics(mIuid)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
    }

    private fun initAdapter() {
        mAdapter = ExpressAdapter(R.layout.item_express_info, mStepList)
        rv_express_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this@ExpressActivity).colorResId(R.color.line_gray).sizeResId(R.dimen.height_1)
                .build())
        rv_express_list.adapter = mAdapter
    }

    private fun getLogistics(iuid: String) {
        mUserVm.getLogistics(iuid,  {
            val shipmentInfo = JSON.parseObject(it.getString("data"))
            // A null parse result takes the elvis branch below, which shows the three labels with
            // no values after them.
            shipmentInfo?.run {
                when (shipmentInfo.getString("status")) {
                    "0" -> {
                        val response = JSON.parseObject(shipmentInfo.getString("result"))
                        var statusStr = ""
                        // Maps the numeric delivery status to a label. A code outside 0 to 6, for
                        // example "9", leaves statusStr empty, so the line shows only its prefix.
                        when (response.getString("deliverystatus")) {
                            "0" -> statusStr = "快递收件(揽件)"
                            "1" -> statusStr = "在途中"
                            "2" -> statusStr = "正在派件"
                            "3" -> statusStr = "已签收"
                            "4" -> statusStr = "派送失败"
                            "5" -> statusStr = "疑难件"
                            "6" -> statusStr = "退件签收"
                        }
                        Glide.with(this@ExpressActivity).load(response.getString("logo")).into(iv_express_logo)
                        tv_express_item1.text = "物流状态 : $statusStr"
                        tv_express_item2.text = "快递公司 : ${response.getString("expName")}"
                        tv_express_item3.text = "快递单号 : ${response.getString("number")}"
                        // The steps are appended to the shared list in the order the server
                        // returns them.
                        mStepList.addAll(JSON.parseArray(response.getString("list"), ExpressInfo::class.java))
                        if (mStepList.isNotEmpty()) {
                            // Only the first step, at index 0, gets isSelect set.
                            mStepList[0].isSelect = true
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                    "201" -> {
                        ToastUtils.showShort("快递单号错误")
                    }
                    "203" -> {
                        ToastUtils.showShort("快递公司不存在")
                    }
                    "205" -> {
                        ToastUtils.showShort("暂无没有信息")
                    }
                    "207" -> {
                        ToastUtils.showShort("快递单号错误")
                    }
                }
            } ?: run {
                tv_express_item1.text = "物流状态 :"
                tv_express_item2.text = "快递公司 :"
                tv_express_item3.text = "快递单号 :"
            }
        })
    }
}
