/*
 * Binds one community-post search hit: a cover image or a default drawable, the title, note,
 * creation time and the_man text, and a nested three-column staggered grid of its imgs. Each
 * optional field has an explicit fallback (empty text, the default image or a hidden grid), so a
 * recycled row never keeps the previous item's content.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.util.Util

class SearchDiaryAdapter(layoutResId: Int, data: ArrayList<SearchInfoBean>) : BaseQuickAdapter<SearchInfoBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchInfoBean) {
        // This check covers both null and empty strings; only a non-empty path is sent through
        // Util.getImageUrl.
        if (!item.the_img.isNullOrEmpty()) {
            Glide.with(context).load(Util.getImageUrl(item.the_img)).into(helper.getView<ImageView>(R.id.iv_img))
        } else {
            // Clearing first cancels any pending Glide load for this recycled view, which could
            // otherwise finish later and overwrite the default drawable.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_img))
            helper.setImageResource(R.id.iv_img, R.drawable.ic_defaultuser)
        }
        if (item.title != null) {
            helper.setText(R.id.tv_title, item.title)
        } else {
            helper.setText(R.id.tv_title, "")
        }
        if (item.the_note != null) {
            helper.setText(R.id.tv_the_note, item.the_note)
        } else {
            helper.setText(R.id.tv_the_note, "")
        }
        //各种图片
        val rv_grid_list_image = helper.getView<RecyclerView>(R.id.rv_grid_list_image)
        // A fresh ListItemImageAdapter and layout manager are set on each bind. With seven imgs,
        // the three vertical spans give three rows of 3, 3 and 1.
        if (item.imgs != null && item.imgs!!.size > 0) {
            rv_grid_list_image.visibility = View.VISIBLE
            val listItemImageAdapter = ListItemImageAdapter(context, R.layout.item_grid_img, item.imgs!!)
            rv_grid_list_image.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            rv_grid_list_image.adapter = listItemImageAdapter
        } else {
            rv_grid_list_image.visibility = View.GONE
        }
        if (item.createtime != null) {
            helper.setText(R.id.tv_the_date, item.createtime)
        } else {
            helper.setText(R.id.tv_the_date, "")
        }
        if (item.the_man != null) {
            helper.setText(R.id.tv_item_category, item.the_man)
        } else {
            helper.setText(R.id.tv_item_category, "")
        }
    }
}
