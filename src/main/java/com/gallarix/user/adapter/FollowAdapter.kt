/*
 * Binds each followed entry into one of two layouts, chosen by its type. The doctor layout fills
 * image, name, specialty, level, hospital, star rating and ask tags from the info JSON. The other
 * layout uses the item's own image and name plus a note from info. Each branch shows its layout
 * and hides the other, since a recycled row may have held either kind.
 */
package com.gallarix.user.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Follow
import com.gallarix.user.util.Util
import com.gallarix.user.view.SimpleRatingBar
import com.gallarix.user.view.ViewUtil

class FollowAdapter(layoutResId: Int, data: ArrayList<Follow>) : BaseQuickAdapter<Follow, BaseViewHolder>(layoutResId, data) {
    /**
     * Both fields are reassigned in every convert call and only hold the row being bound.
     */
    private lateinit var jsonObj: JSONObject
    private lateinit var simpleRatingBar: SimpleRatingBar


    override fun convert(helper: BaseViewHolder, item: Follow) {

        // With null info, nothing in the row is set.
        if (item.info!=null){
            jsonObj=item.info!!
            if(item.type == "医生"){
                helper.getView<RelativeLayout>(R.id.rl_doctor_attention).visibility=View.VISIBLE
                helper.getView<RelativeLayout>(R.id.rl_user_attention).visibility=View.GONE

                Glide.with(context).load(Util.getImageUrl(jsonObj.getString("the_img"))).into(helper.getView<ImageView>(R.id.iv_item_follow_image))
                helper.setText(R.id.tv_item_follow_name,jsonObj.getString("name"))
                // A missing specialty falls back to a fixed placeholder text.
                helper.setText(R.id.tv_item_follow_info,jsonObj.getString("the_spec")?:"暂无")
                simpleRatingBar = helper.getView(R.id.srb_item_follow_rating)
                helper.setText(R.id.tv_item_follow_level,jsonObj.getString("the_level"))
                helper.setText(R.id.tv_item_follow_hospital,jsonObj.getString("hospital"))
                // Border color follows the star value: for example "4.5" gives the orange border,
                // while "0" or a missing key gives grey.
                if (jsonObj.getString("the_star")!=null && jsonObj.getFloat("the_star")!=0f){
                    simpleRatingBar.setBorderColor(Color.parseColor("#FF9D3B"))
                }else{
                    simpleRatingBar.setBorderColor(Color.parseColor("#999999"))
                }

                // Star stays 0 when the key is missing, so the bar shows an empty rating.
                var star=0f
                if (jsonObj.getString("the_star")!=null){
                    star=jsonObj.getFloat("the_star")
                }

                simpleRatingBar.setRating(star)
                simpleRatingBar.visibility=View.VISIBLE
                helper.setText(R.id.tv_departments,"问医生")

                // The check uses get, so a missing ask key hides the row. Otherwise ask is read as
                // a list of strings.
                if (jsonObj.get("ask")!=null){
                    helper.getView<View>(R.id.ll_tv_ask).visibility=View.VISIBLE
                    val jsonArray=jsonObj.getJSONArray("ask")
                    // toJavaList converts each array element to a String before the list goes to
                    // ViewUtil.
                    val asks =  jsonArray.toJavaList(String::class.java)

                    ViewUtil().setAskTextView(context,asks,helper.getView(R.id.ll_tv_ask))

                }else{
                    helper.getView<View>(R.id.ll_tv_ask).visibility=View.GONE
                }
            }else{
                helper.getView<RelativeLayout>(R.id.rl_doctor_attention).visibility=View.GONE
                helper.getView<RelativeLayout>(R.id.rl_user_attention).visibility=View.VISIBLE

                Glide.with(context).load(Util.getImageUrl(item.the_img)).into(helper.getView<ImageView>(R.id.iv_user_item_follow_image))
                helper.setText(R.id.tv_user_item_follow_name,item.name)
                // The note is still read from info in this branch, while the image and name come
                // from the Follow item itself.
                helper.setText(R.id.tv_user_the_note,jsonObj.getString("the_note"))

            }

        }


    }
}
