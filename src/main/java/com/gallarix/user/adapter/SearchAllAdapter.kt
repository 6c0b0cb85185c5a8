/*
 * Renders one section of a combined search page for each SearchDto. A section with no data
 * collapses; otherwise its name picks a nested adapter for doctors, community posts or products,
 * which is attached to the section's inner RecyclerView. Tapping a row in the nested list routes
 * through ARouter to a detail screen, passing the tapped entry's iuid. The section's more link
 * posts the section name on BusUtils under the tag SetSearchFragmentChang, so a subscriber can
 * switch to the matching view.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchDto
import com.gallarix.user.model.SearchInfoBean

class SearchAllAdapter(layoutResId: Int, data: ArrayList<SearchDto>) : BaseQuickAdapter<SearchDto, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchDto) {
        // A null or empty list hides the whole row. The other branch sets VISIBLE again because a
        // recycled holder may still be hidden from an earlier empty section.
        if (item.data == null || item.data!!.size == 0) {
            helper.itemView.visibility = View.GONE
        } else {
            val rv_list = helper.getView<RecyclerView>(R.id.rv_list)
            helper.itemView.visibility = View.VISIBLE
            val list = item.data
            if (item.name != null) {
                helper.setText(R.id.tv_item_category, item.name)
                val name = item.name
                var mAdapter: BaseQuickAdapter<SearchInfoBean, BaseViewHolder>
                // Only these three names get a nested list, a click route and more-link text.
                when (name) {
                    "医生" -> {
                        rv_list.visibility = View.VISIBLE
                        // A new nested adapter is built on every bind and replaces whatever
                        // adapter the recycled RecyclerView held before.
                        mAdapter = SearchDotorAdapter(R.layout.item_home_doctors_layout, list!!)
                        rv_list.adapter = mAdapter
                        // The index i is a position in the nested adapter, which was built from
                        // this same list, so item.data!![i] is the tapped entry.
                        mAdapter.setOnItemClickListener { _, _, i ->
                            ARouter.getInstance().build("/app/DoctorActivity")
                                    .withString("iuid", item.data!![i].iuid)
                                    .navigation()
                        }

                        helper.setText(R.id.tv_search_more, "更多医生")
                    }
                    "社区" -> {
                        rv_list.visibility = View.VISIBLE
                        mAdapter = SearchDiaryAdapter(R.layout.item_search_diary_layout, list!!)
                        rv_list.adapter = mAdapter
                        mAdapter.setOnItemClickListener { _, _, i ->
                            ARouter.getInstance().build("/app/CaseDetailsActivity")
                                    .withString("iuid", item.data!![i].iuid)
                                    .navigation()
                        }

                        helper.setText(R.id.tv_search_more, "更多社区")
                    }
                    "商品" -> {
                        rv_list.visibility = View.VISIBLE
                        mAdapter = SearchProductAdapter(R.layout.item_search_product_layout, list!!)
                        rv_list.adapter = mAdapter
                        mAdapter.setOnItemClickListener { _, _, i ->
                            ARouter.getInstance().build("/app/ProductActivity")
                                    .withString("iuid", item.data!![i].iuid)
                                    .navigation()
                        }

                        helper.setText(R.id.tv_search_more, "更多商品")
                    }
                    else -> rv_list.visibility = View.GONE
                }
            }

            // The click listener is set for every non-empty section, including unrecognised names,
            // and posts the raw section name.
            helper.getView<TextView>(R.id.tv_search_more).setOnClickListener { BusUtils.post("SetSearchFragmentChang", item.name) }
        }

    }
}
