/*
 * Shows the coupons passed in through the fragment's arguments and turns a tap on a coupon's head
 * into navigation. Both pull directions of the refresh layout are switched off, so this list is
 * never reloaded here. A tap is routed by the coupon's classify value (shop, ask or drug) and acts
 * only when use_flag is 0. The shop and ask paths then pick a target screen by type_flag. Some
 * paths also close the hosting activity.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.CouponAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.CouponBean2
import com.gallarix.user.other.BindEventBus
import kotlinx.android.synthetic.main.fragment_inquiryorder.*

/**
 *   描述：  我的优惠券
 */
@BindEventBus
class CouponFragment : BaseFragment(R.layout.fragment_inquiryorder) {

    private lateinit var couponAdapter: CouponAdapter
    // Filled from the "list" argument by the injector and handed to the adapter; click positions
    // are looked up in it directly.
    @JvmField
    var mCouponBeanList = arrayListOf<CouponBean2>()
    // Filled from the "index" argument and passed to the adapter along with -1.
    @JvmField
    var mIndex = 0

    override fun initData() {
        srl_inquiryorder_refresh.setEnableLoadMore(false)
        srl_inquiryorder_refresh.setEnableRefresh(false)

        //优惠券
        initCouponAdapter()
    }

    private fun initCouponAdapter() {
        couponAdapter = CouponAdapter(R.layout.item_coupon_detail, mCouponBeanList, mIndex, -1)

        // Only taps on the item_coupon_head child view reach the child-click listener set below.
        couponAdapter.addChildClickViewIds(R.id.item_coupon_head)
        rv_inquiryorder_list.adapter = couponAdapter

        // Inflated with a null parent, so its root gets layout params by hand: full width, wrap
        // height, a 120 dp top margin and horizontal centring.
        val view = View.inflate(activity, R.layout.layout_empty, null)
        val tv_text = view.findViewById<TextView>(R.id.tv_layout_empty_text)

        val rl_layout_root = view.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rl_layout_root.layoutParams = layoutParams
        rl_layout_root.gravity = Gravity.CENTER_HORIZONTAL

        tv_text.text = "暂时没有优惠券"

        // The adapter shows this view while the coupon list is empty.
        couponAdapter.setEmptyView(view)
        couponAdapter.setOnItemChildClickListener { adapter, view, position ->
            val get = mCouponBeanList.get(position)
            val money = "限时促销: 以下商品可使用" + get.title_note + "," + get.title2_note
            val time = "有效期: " + get.time_note

            // A tap is ignored when classify is not one of the three handled values or when
            // use_flag is not 0.
            if (get.classify == "shop") {//商城
                if (get.use_flag == 0) {//可使用
                    shop(get, money, time)
                }
            } else if (get.classify == "ask") {//咨询
                if (get.use_flag == 0) {//可使用
                    ask(get)
                }
            } else if (get.classify == "drug") {//处方
                if (get.use_flag == 0) {//可使用
                    ARouter.getInstance().build("/app/PrescriptionActivity").navigation(
                        activity,
                        LoginNavigationCallback()
                    )
                    // Closes the coupon screen right after the prescription screen is started.
                    activity?.finish()
                }
            }
        }
    }

    private fun shop(
        get: CouponBean2,
        money: String,
        time: String
    ) {
        // type_flag 0 or 1 opens the available-products screen for this coupon's id. A value of 2
        // posts "toShop" on the bus and closes the activity. Any other value does nothing.
        when (get.type_flag) {
            0, 1 -> {//根据商品ID
                ARouter.getInstance().build("/app/AvailableCommodityActivity")
                    .withString("iuid", get.id).navigation()
            }
            2 -> {//根据商品属性
                BusUtils.post("toShop")
                activity?.finish()
            }
        }
    }

    private fun ask(get: CouponBean2) {
        // Each handled type_flag opens a different screen. Only 4 passes the coupon id, and only 6
        // navigates with the login callback. Unlisted values do nothing.
        when (get?.type_flag) {
            2 -> {
                ARouter.getInstance().build("/app/ExpertActivity").navigation()
            }
            4 -> {
                ARouter.getInstance().build("/app/DoctorListActivity")
                    .withString("coupid", get.id).navigation()
            }
            5 -> {
                ARouter.getInstance().build("/app/QuickConsultActivity").navigation()
            }
            6 -> {
                ARouter.getInstance().build("/app/AppointmentActivity")
                    .navigation(activity, LoginNavigationCallback())
            }
        }
    }

    override fun initTitle() {
    }

    override fun initEvent() {
    }
}
