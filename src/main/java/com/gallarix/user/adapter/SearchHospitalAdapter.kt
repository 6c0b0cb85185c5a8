/*
 * Binds one hospital search hit: the logo, company, address and info text, a yellow rating bar
 * driven by the_level, and a nested four-column grid of its products. Tapping a product opens
 * /app/ProductActivity through ARouter with that product's iUID.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchHospitalBean
import com.gallarix.user.util.Util
import com.gallarix.user.view.SimpleRatingBar

class SearchHospitalAdapter(layoutResId: Int, data: ArrayList<SearchHospitalBean>) : BaseQuickAdapter<SearchHospitalBean, BaseViewHolder>(layoutResId, data) {
    /**
     * These fields hold only the views and adapter from the most recent bind. Each convert
     * overwrites them, so they describe no particular row once another row is bound.
     */
    private lateinit var rv_searchhospital_list: RecyclerView
    private lateinit var mHospitalProductAdapter: HospitalProductAdapter
    private lateinit var srb_searchhostpital_rating: SimpleRatingBar
    override fun convert(helper: BaseViewHolder, item: SearchHospitalBean) {
        Glide.with(this.context).load(Util.getImageUrl(item.photo_logo)).into(helper.getView<ImageView>(R.id.iv_item_image))
        rv_searchhospital_list = helper.getView(R.id.rv_searchhospital_list)
        mHospitalProductAdapter = HospitalProductAdapter(R.layout.item_searchhospitallistproduc_layout, item.product)
        // With four spans, eight products fill two rows and five products spill into a second row
        // of one.
        rv_searchhospital_list.layoutManager = GridLayoutManager(context, 4)
        rv_searchhospital_list.adapter = mHospitalProductAdapter
        helper.setText(R.id.tv_item_company, item.company)
        helper.setText(R.id.tv_item_address, item.address)
        helper.setText(R.id.tv_info, item.info)
        srb_searchhostpital_rating = helper.getView(R.id.srb_searchhostpital_rating)
        srb_searchhostpital_rating.setRating(item.the_level)
        srb_searchhostpital_rating.setFillColor(context.getResources().getColor(R.color.colorYellow))
        srb_searchhostpital_rating.setBorderColor(context.getResources().getColor(R.color.colorYellow))
        // The lambda captures item, not the field, so each row's clicks resolve against its own
        // product list even after mHospitalProductAdapter is reassigned by a later bind.
        mHospitalProductAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/ProductActivity")
                    .withString("iuid", item.product[i].iUID)
                    .navigation()
        }
    }

}
