/*
 * Shows a product's specs in a bottom sheet and reports the buyer's pick. setData has to run
 * before the dialog is used, because it fills the lateinit product, callback and adapter that
 * every click handler reads. It also resets the quantity to 1 and draws the first spec. A tap on a
 * grid cell toggles the adapter's selected position, tells the Callback, clamps the quantity to
 * the cap from maxNum and redraws the price, image and chosen text through showSku. Both buttons
 * go through selectedSku, so they act only when a spec is chosen.
 */
package com.gallarix.user.view.sku

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gallarix.user.R
import com.gallarix.user.model.sku.ProductData
import com.gallarix.user.model.sku.Sku
import com.gallarix.user.util.Util

/**
 * 商品规格选择弹窗: the product's specs as a grid of values, a quantity stepper and the buttons.
 * With select = true it offers both add-to-cart and buy-now; with false only a confirm button that
 * buys. A button reports the chosen spec and quantity to the Callback and closes the dialog; with
 * no spec chosen it only asks for one.
 */
class ProductSkuDialog(context: Context, private val select: Boolean) : Dialog(context, R.style.bottomDialogStyle) {

    interface Callback {
        fun onSelect(selected: String)

        fun reUnSelect()

        fun onAdded(sku: Sku, num: Int)

        fun onAddCart(sku: Sku, num: Int)
    }

    private val contentView: View = View.inflate(context, R.layout.dialog_product_sku, null)
    private val ivImage: ImageView = contentView.findViewById(R.id.iv_sku_image)
    private val tvPrice: TextView = contentView.findViewById(R.id.tv_sku_price)
    private val tvSelected: TextView = contentView.findViewById(R.id.tv_sku_selected)
    private val tvAttrName: TextView = contentView.findViewById(R.id.tv_sku_attr_name)
    private val tvNum: TextView = contentView.findViewById(R.id.tv_sku_num)
    private val tvAddCart: TextView = contentView.findViewById(R.id.tv_sku_addcart)
    private val tvBuy: TextView = contentView.findViewById(R.id.tv_sku_buy)

    private lateinit var mProductData: ProductData
    private lateinit var mCallback: Callback
    private lateinit var mAdapter: SkuValueAdapter
    private var mNum = 1

    /**
     * The window spans the full width at the bottom of the screen, and the decor padding is
     * removed so the sheet reaches both edges.
     */
    init {
        val window = window!!
        window.setContentView(contentView)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes

        tvAddCart.visibility = if (select) View.VISIBLE else View.GONE
        tvBuy.text = context.getString(if (select) R.string.sku_buy_now else R.string.sku_confirm)

        contentView.findViewById<TextView>(R.id.tv_sku_close).setOnClickListener { dismiss() }
        contentView.findViewById<TextView>(R.id.tv_sku_minus).setOnClickListener {
            // The quantity never drops below 1.
            if (mNum > 1) setNum(mNum - 1)
        }
        contentView.findViewById<TextView>(R.id.tv_sku_plus).setOnClickListener {
            // With no spec chosen, maxNum is Int.MAX_VALUE, so the cap only takes effect once a
            // spec is picked.
            if (mNum < maxNum()) setNum(mNum + 1) else ToastUtils.showShort(context.getString(R.string.sku_max_num))
        }
        tvAddCart.setOnClickListener { selectedSku()?.let { mCallback.onAddCart(it, mNum); dismiss() } }
        tvBuy.setOnClickListener { selectedSku()?.let { mCallback.onAdded(it, mNum); dismiss() } }
    }

    fun setData(productData: ProductData, callback: Callback) {
        mProductData = productData
        mCallback = callback
        // The label comes from the first spec's first attribute key. It is empty when there are no
        // specs or no attributes, and both hint texts append it.
        tvAttrName.text = productData.skus.firstOrNull()?.attributes?.firstOrNull()?.key ?: ""

        mAdapter = SkuValueAdapter(productData.skus)
        // A second tap on the chosen cell clears the choice, and any other cell takes it.
        // notifyDataSetChanged redraws every cell so the old highlight goes. The quantity is then
        // clamped, so 8 with a new spec of stock 3 becomes 3.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.selected == position) {
                mAdapter.selected = -1
                mCallback.reUnSelect()
            } else {
                mAdapter.selected = position
                mCallback.onSelect(valueOf(productData.skus[position]))
            }
            mAdapter.notifyDataSetChanged()
            if (mNum > maxNum()) setNum(maxNum())
            showSku()
        }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_sku_values)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = mAdapter
        // Each setData starts from quantity 1 and no choice, because a new adapter starts with
        // selected at -1.
        setNum(1)
        showSku()
    }

    // The chosen spec, or null after a hint when none is chosen.
    private fun selectedSku(): Sku? {
        // getOrNull(-1) gives null, so having no choice leads to the hint and a null result.
        val sku = mProductData.skus.getOrNull(mAdapter.selected)
        if (sku == null) ToastUtils.showShort(context.getString(R.string.sku_select_hint) + tvAttrName.text)
        return sku
    }

    // Stock caps the quantity, and so does the spec's max_num when it is above 0.
    private fun maxNum(): Int {
        // For example, max_num 5 with stock 3 gives 3, and max_num 0 with stock 3 gives 3. A spec
        // with stock 0 still gives 1, so the stepper always allows one.
        val sku = mProductData.skus.getOrNull(mAdapter.selected) ?: return Int.MAX_VALUE
        val max = if (sku.max_num > 0) minOf(sku.max_num, sku.stockQuantity) else sku.stockQuantity
        return maxOf(max, 1)
    }

    private fun setNum(num: Int) {
        mNum = num
        tvNum.text = num.toString()
    }

    // Shows the chosen spec's image and price, or the first spec's before one is chosen.
    private fun showSku() {
        val chosen = mProductData.skus.getOrNull(mAdapter.selected)
        val sku = chosen ?: mProductData.skus.firstOrNull()
        tvPrice.text = if (sku != null) "￥" + Util.getDoubleTwoDigits(sku.price) else ""
        tvSelected.text = if (chosen != null) context.getString(R.string.sku_selected) + valueOf(chosen)
        else context.getString(R.string.sku_select_hint) + tvAttrName.text
        if (sku != null) Glide.with(context).load(Util.getImageUrl(sku.pictureUrl)).into(ivImage)
    }

    /**
     * Attribute values are joined by a space, with a null value as empty, so 红色 and XL give "红色
     * XL". The adapter labels its cells the same way.
     */
    private fun valueOf(sku: Sku): String = sku.attributes.joinToString(" ") { it.value ?: "" }
}
