/*
 * Shows a two-column grid of favourites taken from mFavoritesList and opens the video player for a
 * tapped item. initData only builds the adapter and empty view, and initEvent does nothing, so the
 * grid shows whatever list was set before initData runs.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.VideoList1Adapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Favorite
import com.gallarix.user.other.BindEventBus

@BindEventBus
class Favorite1Fragment : BaseFragment(R.layout.activity_recycleview1) {

    override fun initTitle() {

    }

    @JvmField
    var mIndex = 0

    /**
     * initData hands this list to the adapter, so it should be filled before initData runs.
     */
    @JvmField
    var mFavoritesList: ArrayList<Favorite> = ArrayList()


    override fun initData() {
        initFavoriteAdapter()
    }


    private lateinit var mFavoriteAdapter: VideoList1Adapter
    private fun initFavoriteAdapter() {
        mFavoriteAdapter =
            VideoList1Adapter(
                R.layout.item_video_list,
                mFavoritesList
            )

        // A GridLayoutManager with span count 2 lays the items out two per row.
        requireView().findViewById<RecyclerView>(R.id.rv_recyclieview_list1).layoutManager =
            GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_recyclieview_list1).adapter =
            mFavoriteAdapter

        // Shown by the adapter when the list is empty, with a 120dp top margin and horizontal
        // centring.
        val notNetView = View.inflate(activity, R.layout.layout_empty, null)
        val textView = notNetView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val linearLayout = notNetView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        linearLayout.layoutParams = layoutParams
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "暂时没有数据"
        mFavoriteAdapter.setEmptyView(notNetView)

        // position indexes mFavoritesList, the list given to the adapter, and that item's id is
        // passed to the player route as "id".
        mFavoriteAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                .withString("id",mFavoritesList[position].id).navigation()
        }

    }


    override fun initEvent() {
    }

}
