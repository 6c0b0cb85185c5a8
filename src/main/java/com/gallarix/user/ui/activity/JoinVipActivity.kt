/*
 * Shows the VIP purchase screen: it loads price tiers through UserViewModel into a list the user
 * picks from, builds a fixed benefits list from a string array, and shows a protocol line that
 * ends in a tappable link. The join button needs both a picked tier and a ticked agreement. It
 * then asks ShopViewModel for an order and routes to the payment screen. mPriceList is the
 * adapter's own backing list, so loading and selection change it in place and then refresh the
 * adapter.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.BenefitsAdapter
import com.gallarix.user.adapter.VipPriceAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Benefits
import com.gallarix.user.model.VipPrice
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.view.divider.VerticalDividerItemDecoration
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_joinvip.*

class JoinVipActivity : BaseActivity(R.layout.activity_joinvip), View.OnClickListener {

    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }
    // Assigned in initVipPriceAdapter; the price callback in vipPrice uses it, so initData calls
    // initVipPriceAdapter before vipPrice.
    private lateinit var mPriceAdapter: VipPriceAdapter
    // Passed as-is to VipPriceAdapter, so changes to this list show only after
    // notifyDataSetChanged.
    private var mPriceList: ArrayList<VipPrice> = ArrayList()
    private var mIsCheck = false
    // Index into mPriceList of the chosen tier, or -1 while none is chosen.
    private var mSelectPosition = -1


    override fun initData(savedInstanceState: Bundle?) {
        iv_joinvip_ck.isSelected = mIsCheck
        // The last 8 characters become a clickable span in colorPrimary and the rest is coloured
        // text_black3, so the string must be at least 8 characters long; a shorter one gives a
        // negative span start.
        var protocol = resources.getString(R.string.vip_protocol)
        val spannableString = SpannableString(protocol)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ToastUtils.showShort("服务协议")
            }
        }, protocol.length - 8, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.text_black3)), 0,
            protocol.length - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            protocol.length - 8, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_joinvip_protocol.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_joinvip_protocol.movementMethod = LinkMovementMethod.getInstance()
        initVipPriceAdapter()
        initBenefitsAdapter()
        vipPrice()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        iv_joinvip_ck.setOnClickListener(this)
        tv_joinvip_join.setOnClickListener(this)
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.join_vip)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.iv_joinvip_ck -> {
                mIsCheck = !mIsCheck
                iv_joinvip_ck.isSelected = mIsCheck
            }
            R.id.tv_joinvip_join ->{
                // A tier check comes before the agreement check, so a user with neither sees only
                // the select-level toast.
                if(mSelectPosition == -1){
                    ToastUtils.showShort(resources.getString(R.string.select_level))
                    return
                }
                if(mIsCheck){
                    addOrderVip(mPriceList[mSelectPosition].iuid)
                }else{
                    ToastUtils.showShort(resources.getString(R.string.read_protocol))
                }
            }
        }
    }

    /**
     * vip价格列表
     */
    private fun initVipPriceAdapter() {
        mPriceAdapter = VipPriceAdapter(R.layout.item_joinvip_price, mPriceList)
        val priceDecoration = VerticalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_transparent)
            .sizeResId(R.dimen.height_10)
            .build()
        rv_joinvip_price.addItemDecoration(priceDecoration)
        rv_joinvip_price.adapter = mPriceAdapter
        // Tapping the tier that is already chosen does nothing. Otherwise the new tier is flagged,
        // the old one is cleared and the whole list is redrawn. For example, choosing 0 and then 2
        // sets item 2 true and item 0 false, relabels the button with item 2's price and stores 2.
        mPriceAdapter.setOnItemClickListener { adapter, view, position ->
            if(mSelectPosition != position){
                val vipPrice = mPriceList[position]
                vipPrice.isSelector = true
                if(mSelectPosition != -1){
                    mPriceList[mSelectPosition].isSelector = false
                }
                mPriceAdapter.notifyDataSetChanged()
                tv_joinvip_join.text = "立即以${Util.getFormartPrice(vipPrice.price)}元开通"
                mSelectPosition = position
            }
        }
    }

    /**
     * vip权益
     */
    private fun initBenefitsAdapter() {
        val benefitsList: ArrayList<Benefits> = ArrayList()
        val benefits = resources.getStringArray(R.array.benefits_item)
        var title = ""
        var content = ""
        var des = ""
        // Entries are read in triples of title, content and des, so 6 entries give 2 Benefits. A
        // Benefits item is added only at i % 3 == 2, so a trailing one or two entries are dropped.
        for (i in benefits.indices) {
            when (i % 3) {
                0 -> title = benefits[i]
                1 -> content = benefits[i]
                2 -> {
                    des = benefits[i]
                    val benefitsModel = Benefits(title, content, des)
                    benefitsList.add(benefitsModel)
                }
            }
        }

        val mBenefitsAdapter = BenefitsAdapter(R.layout.item_joinvip_benefits, benefitsList)
        val decoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_gray)
            .sizeResId(R.dimen.height_1)
            .build()
        rv_joinvip_benefits.addItemDecoration(decoration)
        rv_joinvip_benefits.adapter = mBenefitsAdapter

    }

    private fun vipPrice(){
        mUserVm.vipPrice {
            // Appends rather than replaces, so an index already chosen still points to the same
            // tier.
            mPriceList.addAll(it)
            mPriceAdapter.notifyDataSetChanged()
        }
    }

    private fun addOrderVip(iuid: String){
        mShopVm.addOrderVip(iuid){
            // The callback value is passed on as "iuid" with type "vip". This screen then
            // finishes, so going back from payment skips it.
            ARouter.getInstance().build("/app/PayActivity")
                .withString("iuid", it)
                .withString("type", "vip")
                .navigation()
            finish()
        }
    }
}
