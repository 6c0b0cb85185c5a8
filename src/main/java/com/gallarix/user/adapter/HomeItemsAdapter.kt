/*
 * Binds home feed cards in a two-column grid, where each image is half the screen width minus 30dp
 * wide and its height follows the image's aspect ratio. On the first bind of an item, the adapter
 * measures the downloaded drawable and stores the computed width and height back into the
 * HomeItem. Later binds use those stored numbers to size the view before loading. Each card also
 * gets a title, a note and an avatar image.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.HomeItem
import com.gallarix.user.util.Util

class HomeItemsAdapter(layoutResId: Int, data: ArrayList<HomeItem>) : BaseQuickAdapter<HomeItem,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: HomeItem) {

        // Stops this holder from being reused while the asynchronous Glide callback below may
        // still write into its ImageView and item.
        helper.setIsRecyclable(false)
        val iv=helper.getView<ImageView>(R.id.iv_home_item)
        // A width of 0 means the item has not been measured yet, so the size is taken from the
        // loaded drawable.
        if (item.width==0){
            Glide.with(context)
                    .load(Util.getImageUrl(item.img))
                    .error(R.drawable.ic_album)
                    .into(object : SimpleTarget<Drawable>(){
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            //动态设置条目图片的宽高
                            val w=(ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30f))/2
                            // Example: a screen 1080px wide at density 3 gives w=(1080-90)/2=495.
                            // A 400x600 image then gives s=1.5 and h=742.5, which is stored as
                            // 742.
                            val s=resource.intrinsicHeight.toFloat()/resource.intrinsicWidth.toFloat()*1.0f
                            val h=  w*s
                            item.width=w
                            item.height=h.toInt()
                            setImageLayoutParams(iv,item)
                            iv.setImageDrawable(resource)
                        }
                    })
        }else{
            val w=(ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30f))/2
            // Rescales the stored ratio to the current column width with integer math. On the same
            // screen, 742*495/495 stays 742.
            val h=item.height*w/item.width
            item.width=w
            item.height=h
            setImageLayoutParams(iv,item)
            // override asks Glide to decode the image at exactly the size just given to the view.
            Glide.with(context).load(Util.getImageUrl(item.img)).override(item.width,item.height).into(iv)
        }

            if (item.title!=null){
                helper.setText(R.id.tv_home_item_title,item.title)
            }
             val note=item.note
             // A null or empty note falls back to a fixed placeholder text.
             if (note==null || note.isEmpty()){
                 helper.setText(R.id.tv_home_item_note,"小度")
             }else{
                 helper.setText(R.id.tv_home_item_note,item.note)
             }
             val  logioiv=helper.getView<ImageView>(R.id.tv_home_item_logo)
             Glide.with(context).load(Util.getImageUrl(item.head_img)).error(R.mipmap.ic_launcher).into(logioiv)


    }


     /**
      * Copies the item's stored width and height into the view's existing layout params.
      * Reassigning the params makes the view request a new layout with that size.
      */
     fun setImageLayoutParams(iv: ImageView, item:HomeItem) {
        //动态设置条目图片的宽高
       val params= iv.layoutParams
        params.height=item.height
        params.width=item.width
        iv.layoutParams = params

    }

}
