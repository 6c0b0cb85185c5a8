/*
 * Shows the shopping cart as groups of goods under a title row, with a footer row per group. Every
 * server reply, from loading, updating or deleting, goes through pareCartDate. That method
 * rebuilds mOrderList, hands it to CartAdapter and recomputes the total. Tapping a title or a
 * goods row changes selection or quantity in place, refreshes the list and sends the changed goods
 * to ShopViewModel. The pay button serializes the selected goods and opens the confirm route.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.CartAdapter
import com.gallarix.user.adapter.provider.DetailChildClickListener
import com.gallarix.user.adapter.provider.TitleChildClickListener
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CartFooter
import com.gallarix.user.model.CartGoods
import com.gallarix.user.model.CartTitle
import com.gallarix.user.model.Update
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.ShopViewModel

class ShopCartActivity : BaseActivity(R.layout.activity_shopcart), View.OnClickListener {

    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    private lateinit var mCartAdapter: CartAdapter
    /**
     * Holds only the top-level CartTitle nodes, each owning its CartGoods children. It is cleared
     * and refilled on every server reply, so any node reference kept across a reply goes stale.
     */
    private var mOrderList = ArrayList<BaseNode>()

    /**
     * Shown at start and whenever the selected goods sum to exactly zero.
     */
    private val mDefaultTotal: Spanned = Html.fromHtml("""
        <font color='#20B4BC'>合计 ：</font><font color='#FF9D3B'>&#165; 0.00</font>
    """.trimIndent())

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.shop_cart)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initShopCartAdapter()
        findViewById<TextView>(R.id.tv_shopcart_price).text = mDefaultTotal
        findShopCart()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shopcart_topay).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks are dropped whenever Util.isFastClick() returns false.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_shopcart_topay -> {

                val shopList = ArrayList<CartGoods>()
                // Every child of every group is cast to CartGoods, so a group may hold only goods
                // as children.
                mOrderList.forEach { title ->

                    title.childNode?.forEach { it ->

                        val cart = it as CartGoods
                        if (cart.isSelect) {
                            shopList.add(cart)
                        }
                    }
                }

                if (shopList.isNotEmpty()) {
                    // The confirm route gets the selected goods as one JSON array string under
                    // "shop_list". Finishing right after navigating keeps the cart off the back
                    // stack.
                    ARouter.getInstance().build("/app/ConfirmActivity")
                        .withString("shop_list", JSON.toJSONString(shopList))
                        .navigation()
                    finish()
                } else {
                    ToastUtils.showShort(R.string.select_pay_product)
                }
            }
        }
    }

    private fun initShopCartAdapter() {
        mCartAdapter = CartAdapter()
        (findViewById<RecyclerView>(R.id.rv_shopcart_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.rv_shopcart_list).adapter = mCartAdapter
        val emptyView: View = View.inflate(this, R.layout.layout_empty, null)
        val tv_emptyView = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val rl_root = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Pushes the empty-cart message 120dp below the top of the list area.
        layoutParams.setMargins(0, SizeUtils.dp2px(120F), 0, 0)
        rl_root.layoutParams = layoutParams
        rl_root.gravity = Gravity.CENTER_HORIZONTAL
        tv_emptyView.text = "暂时没有商品,快去商城挑选吧"
        mCartAdapter.setEmptyView(emptyView)

        //标题 item 点击事件
        mCartAdapter.setOnTitleChildClickListener(object : TitleChildClickListener {

            override fun onChildClick(
                helper: BaseViewHolder,
                view: View,
                data: BaseNode?,
                position: Int
            ) {

                val title = data as CartTitle
                val cartList = title.childNode
                val updateList = ArrayList<CartGoods>()
                when (view.id) {
                    R.id.iv_item_shopcart_selete -> {
                        //全选当前的数据
                        title.isSelect = !title.isSelect
                        cartList?.forEach {

                            updateList.add(it as CartGoods)
                            it.isSelect = title.isSelect
                            // Assumes the children sit directly after the title row. With the
                            // title at position 4, the child at index 1 is refreshed at 4 + 1 + 1
                            // = 6.
                            mCartAdapter.notifyItemChanged(position + cartList.indexOf(it) + 1)
                        }
                        mCartAdapter.notifyItemChanged(position)
                        // The whole group is sent, and the server reply then rebuilds the list.
                        updateShopCart(updateList)
                    }
                    else -> {
                        //删除
                        val cartIds = ArrayList<String>()
                        // Only the selected goods of this group are offered for deletion. With
                        // none selected, no dialog appears.
                        cartList?.forEach {

                            val cart = it as CartGoods
                            if (cart.isSelect) {
                                cartIds.add(cart.id)
                            }
                        }
                        if (cartIds.isNotEmpty()) showRemindDialog(cartIds)
                    }
                }
            }
        })

        //内容中 item view 点击事件
        mCartAdapter.setOnDetailChildClickListener(object : DetailChildClickListener {

            override fun onChildClick(
                helper: BaseViewHolder,
                view: View,
                data: BaseNode?,
                position: Int
            ) {

                val cart = data as CartGoods
                when (view.id) {
                    R.id.tv_item_shopcart_plus -> {
                        // Plus has no upper limit, while minus stops at 1, so the quantity never
                        // drops below 1 here.
                        cart.the_num = cart.the_num + 1
                    }
                    R.id.tv_item_shopcart_minus -> {
                        if (cart.the_num > 1) {
                            cart.the_num = cart.the_num - 1
                        }
                    }
                    else -> {
                        cart.isSelect = !cart.isSelect

                        // The parent's adapter position has to be mapped back to an index in
                        // mOrderList. The first group is the simple case.
                        val parentPostion = mCartAdapter.findParentNode(position)
                        if (parentPostion == 0) {

                            var isSelect = true
                            // The title counts as selected only when every child is.
                            // return@forEach ends just the current lambda call, so the rest are
                            // still visited without changing the result.
                            mOrderList[parentPostion].childNode?.forEach {

                                if (!(it as CartGoods).isSelect) {

                                    isSelect = false
                                    return@forEach
                                }
                            }
                            (mOrderList[parentPostion] as CartTitle).isSelect = isSelect
                        } else {

                            // Each group takes childNode.size + 2 rows: the title, its children
                            // and its footer. This holds because every group is expanded in
                            // pareCartDate. Example: if group 0 has 3 children, count becomes -1 +
                            // 5 = 4. The next title is then at 5, and 5 - 4 == 1 selects
                            // mOrderList[1].
                            var count = -1
                            mOrderList.forEach {

                                // The `!!` requires every group to have a child list.
                                count += it.childNode!!.size + 2
                                if (parentPostion - count == 1) {
                                    val title = mOrderList[mOrderList.indexOf(it) + 1]
                                    var isSelect = true
                                    title.childNode?.forEach {

                                        if (!(it as CartGoods).isSelect) {

                                            isSelect = false
                                            return@forEach
                                        }
                                    }
                                    (title as CartTitle).isSelect = isSelect
                                }
                            }
                        }
                    }
                }
                // A full refresh redraws both the goods row and its possibly changed title. Only
                // this one goods item is then sent to the server.
                mCartAdapter.notifyDataSetChanged()
                updateShopCart(listOf(cart))
            }
        })
    }

    //删除购物车提醒
    private fun showRemindDialog(Ids: List<String>) {
        val dialog =
            NormalDialog(this).style(1).title("").content("确定删除吗？")
                .btnText("取消", "确定").cornerRadius(SizeUtils.dp2px(3f).toFloat())
        dialog.show()
        // The first button only closes the dialog. The second closes it and then deletes the given
        // cart ids.
        dialog.setOnBtnClickL(OnBtnClickL {
            dialog.dismiss()
        }, OnBtnClickL {
            dialog.dismiss()
            deleteShopCart(Ids)
        })
    }

    /**
     * Sums the_num × the_price over the selected goods only. Example: 2 × 12.5 + 1 × 3.0 = 28.0,
     * shown as ¥28.00.
     */
    private fun statisticsNum() {

        var totalAmount = 0.0
        mOrderList.forEach { title ->

            title.childNode?.forEach { it ->

                val cart = it as CartGoods
                if (cart.isSelect) {
                    totalAmount += cart.the_num * cart.the_price
                }
            }
        }
        // An exact zero check. A non-empty selection whose prices total zero also shows the
        // default text.
        if (totalAmount == 0.0) {
            findViewById<TextView>(R.id.tv_shopcart_price).text = mDefaultTotal
        } else {
            findViewById<TextView>(R.id.tv_shopcart_price).text = Html.fromHtml("""
                    <font color='#20B4BC'>合计 ：</font><font color='#FF9D3B'>&#165;${
                String.format(
                    "%.2f",
                    totalAmount
                )
            }</font>
                """.trimIndent())
        }
    }

    private fun findShopCart() {

        // The reply replaces the whole cart through pareCartDate.
        mShopVm.findShopCart {

            pareCartDate(it)
        }
    }

    private fun updateShopCart(updateList: List<CartGoods>) {

        val list = ArrayList<Update>()
        updateList.forEach {
            // Each Update carries only the id, quantity and select flag. A missing selectFlag is
            // sent as 0, and a present one must be numeric text for toInt().
            val update = Update().apply {

                id = it.id
                the_num = it.the_num
                select_flag = if (it.selectFlag != null) {
                    it.selectFlag!!.toInt()
                } else 0
            }
            list.add(update)
        }
        mShopVm.updateShopCart(list) {

            pareCartDate(it)
        }
    }

    private fun deleteShopCart(ids: List<String>) {

        // The server reply holds the remaining cart, which replaces the list.
        mShopVm.deleteShopCart(ids) {

            pareCartDate(it)
        }
    }

    /**
     * Expects a "cart" array of groups. Each group has hospitalid, hospital_name, select_flag and
     * its own nested "cart" array of goods.
     */
    private fun pareCartDate(data: JSONObject) {

        if (mOrderList.isNotEmpty()) mOrderList.clear()
        val mOjbList: JSONArray = JSON.parseArray(data.getString("cart"))
        for (ojb in mOjbList) {
            val jsonObject = JSON.parseObject(ojb.toString())
            val cartTitle = CartTitle().apply {
                hospitalid = jsonObject.getString("hospitalid")
                hospital_name = jsonObject.getString("hospital_name")
                select_flag = jsonObject.getString("select_flag")
            }

            // The goods are parsed twice: once typed here, and once raw below to read select_flag
            // per element.
            val carts = JSON.parseArray(jsonObject.getString("cart"), CartGoods::class.java)

            // A selected group forces every goods item's selectFlag to "1". Otherwise each item
            // keeps its own flag from the raw JSON, and items without one are left untouched.
            if (cartTitle.isSelect) {
                carts.forEach {
                    it.selectFlag = "1"
                }
            } else {
                val jsonArray = JSON.parseArray(jsonObject.getString("cart"))
                jsonArray.forEach {

                    val jsonObject2 = JSON.parseObject(JSON.toJSONString(it))
                    val select_flag = jsonObject2["select_flag"]
                    if (select_flag != null) {
                        // The index is found by content equality on a reparsed copy, so two
                        // identical goods entries both map to the first one's index.
                        val i = jsonArray.indexOf(jsonObject2)
                        carts[i].selectFlag = select_flag.toString()
                    }
                }
            }
            cartTitle.count = carts.size
            cartTitle.setChildNode(carts)
            cartTitle.setFooterNode(CartFooter())
            // Groups must stay expanded, because the row arithmetic in the goods click handler
            // counts every child and footer row.
            cartTitle.isExpanded = true
            mOrderList.add(cartTitle)
        }
        // The adapter is handed the same list instance that later replies clear and refill. The
        // total is recomputed only after the new data is in place.
        mCartAdapter.setNewData(mOrderList)
        mCartAdapter.notifyDataSetChanged()
        statisticsNum()
    }
}
