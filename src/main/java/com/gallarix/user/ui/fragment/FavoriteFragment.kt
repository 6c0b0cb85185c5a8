/*
 * Shows a list of favorites and opens a detail screen for the tapped entry. initData builds the
 * adapter over mFavoritesList, spaces the rows, attaches an empty-state view and registers a click
 * listener. The click listener picks an ARouter path from the entry's type and passes along the
 * entry's id. mIndex and mFavoritesList are assigned from the fragment arguments by
 * FavoriteFragment$$ARouter$$Autowired.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.FavoriteAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Favorite
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_recycleview1.*

/**
 * 收藏
 *
 */
@BindEventBus
class FavoriteFragment : BaseFragment(R.layout.activity_recycleview1) {

    @JvmField
    var mIndex: Int = 0

    // The click listener reads this list by position, so its order must match the rows given to
    // the adapter.
    @JvmField
    var mFavoritesList: ArrayList<Favorite> = ArrayList()

    private lateinit var mFavoriteAdapter: FavoriteAdapter

    override fun initData() {
        initFavoriteAdapter()
    }

    private fun initFavoriteAdapter() {
        mFavoriteAdapter = FavoriteAdapter(R.layout.item_favorite_detail, mFavoritesList)


        //分割线
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10)
                .build()
        // A transparent divider adds height_10 of blank space between rows.
        rv_recyclieview_list1.addItemDecoration(dividerBuilder)
        rv_recyclieview_list1.adapter = mFavoriteAdapter
        // The view is inflated with no parent, so its layout params are set in code below.
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val text = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        val layout = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)

        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Places the empty message 120dp below the top, converted to pixels for the device
        // density, and centres it horizontally.
        params.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        layout.layoutParams = params
        layout.gravity = Gravity.CENTER_HORIZONTAL
        text.text = "暂时没有数据"
        mFavoriteAdapter.setEmptyView(emptyView)

        // Each known type maps to its own route, and the id extra uses a different key per route
        // ("iuid", "IUID" or "id"). A new type must use the key its target screen reads. A type
        // matching no branch does nothing on click.
        mFavoriteAdapter.setOnItemClickListener { _, _, position ->
            when(mFavoritesList[position].type) {
                "商品" -> {//商品
                    ARouter.getInstance()
                            .build("/app/ProductActivity")
                            .withString("iuid", mFavoritesList[position].id)
                            .navigation()
                }
                "笔记" -> {//笔记
                    ARouter.getInstance().build("/app/NotesDetailsConcretelyActivity")
                            .withString("IUID", mFavoritesList[position].id)
                            .navigation()
                }
                "视频" -> {//视频
                    ARouter.getInstance().build("/app/PlayerVideoAcitivity")
                            .withString("id", mFavoritesList[position].id)
                            .navigation()
                }
                "话题" -> {//话题
                    ARouter.getInstance().build("/app/BbsActivity")
                            .withString("iuid", mFavoritesList[position].id)
                            .navigation()

                }
            }
        }



    }

    override fun initTitle() {

    }

    override fun initEvent() {


    }
}
