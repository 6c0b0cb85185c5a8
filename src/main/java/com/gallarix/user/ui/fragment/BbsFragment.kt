/*
 * Shows one discussion thread: a header built from the first page's data, above a paged list of
 * answers that grows on load-more. All data enters through finBbsIuid, which the initial load, the
 * load-more listener and the "BbsRefresh" bus handler call. It appends answers into mAnswerList
 * and then notifies BbsAdapter. mPageSize is the page counter those paths advance, roll back or
 * reset, and page 1 sets mAuthorId and mIsFav before the favourite button can act. Likes and
 * favourite toggles change local state inside their view-model callbacks.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.BbsAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Answer
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.TalkViewModel
import com.gallarix.user.viewmodel.UserViewModel
import android.widget.TextView

@BindEventBus
class BbsFragment : BaseFragment(layoutResID = R.layout.fragment_bbs) {

    override fun initTitle() {
    }

    private val mTalkVm: TalkViewModel by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }

    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    private lateinit var mBbsAdapter: BbsAdapter
    private lateinit var mAuthorId: String //帖子楼主的id
    private var mAnswerList = arrayListOf<Answer>()
    /**
     * Last requested page number, starting at 1; raised on load-more, rolled back on a failed
     * fetch and reset to 1 by the bus refresh.
     */
    private var mPageSize = 1
    /**
     * Decides whether a click adds or removes the favourite, and is flipped after each toggle
     * callback.
     */
    private var mIsFav = false

    @JvmField
    @Autowired
    var mPosition = 0

    @JvmField
    @Autowired
    var mIuid = ""


    override fun initData() {
        // Only load-more is offered, so a full reload happens only through the bus event.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).setEnableLoadMore(true)
        initAdapter()
        finBbsIuid(mPageSize, mPosition)
    }

    override fun initEvent() {
        //收藏
        view!!.findViewById<TextView>(R.id.tv_bbs_fav).setOnClickListener {
            // The favourite target id arrives with the first page, so clicks before that are
            // ignored.
            if (::mAuthorId.isInitialized) {
                addOrDeleteFav(mAuthorId, mIsFav)
            }
        }
        //加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).setOnLoadMoreListener {
            mPageSize += 1
            finBbsIuid(mPageSize, mPosition)
        }
    }

    private fun initAdapter() {
        // The !! throws if the fragment has no context, so this must run while attached.
        mBbsAdapter = context?.let { BbsAdapter(R.layout.item_bbs_answers, mAnswerList, it) }!!
        mBbsAdapter.addChildClickViewIds(R.id.tv_item_bbs_good)
        val build = activity?.let {
            HorizontalDividerItemDecoration.Builder(it).colorResId(R.color.line_color)
                    .sizeResId(R.dimen.height_1).build()
        }
        view!!.findViewById<RecyclerView>(R.id.rv_bbs_list).addItemDecoration(build!!)
        (view!!.findViewById<RecyclerView>(R.id.rv_bbs_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        view!!.findViewById<RecyclerView>(R.id.rv_bbs_list).adapter = mBbsAdapter

        mBbsAdapter.setOnItemChildClickListener { adapter, view, position ->
            //点赞
            addBbsZan(position)
        }
    }

    /**
     * 获取答案列表数据
     */
    private fun finBbsIuid(pageSize: Int, position: Int) {
        mTalkVm.finBbsIuid(mIuid, position, pageSize) { jsonObj, fav ->
            if (jsonObj == null) {
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).finishLoadMore(false)
                // Rolls back only when the failed request is the latest page; e.g. page 3 fails
                // with mPageSize 3, it becomes 2, so the next load-more asks for page 3 again.
                if (pageSize > 1 && pageSize == mPageSize) {
                    mPageSize = pageSize - 1
                }
            } else {
                // Header fields are filled only from the first page; later pages only add answers.
                if (pageSize == 1) {
                    mAuthorId = jsonObj.getString("IUID")
                    Glide.with(this).load(Util.getImageUrl(jsonObj.getString("nice_img"))).error(R.drawable.ic_defaultuser)
                            .into(view!!.findViewById<RoundImageView>(R.id.riv_bbs_image))

                    view!!.findViewById<TextView>(R.id.tv_bbs_name).text = jsonObj.getString("user_name") + " [楼主]"
                    val string1 = jsonObj.getString("the_title")
                    BusUtils.post("bbsTitle", string1)
                    view!!.findViewById<TextView>(R.id.tv_bbs_note).text = string1
                    view!!.findViewById<TextView>(R.id.tv_bbs_time).text = Util.getFormartTime(jsonObj.getString("create_time"))

                    // A null fav leaves the previous state and label as they were.
                    if (fav != null) {
                        if (fav == "1") {
                            mIsFav = true
                            view!!.findViewById<TextView>(R.id.tv_bbs_fav).text = resources.getString(R.string.yes_fav)
                        } else {
                            mIsFav = false
                            view!!.findViewById<TextView>(R.id.tv_bbs_fav).text = resources.getString(R.string.no_fav)
                        }
                    }
                }
                val bbsAnswer = JSON.parseArray(jsonObj.getString("answers"), Answer::class.java)
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).finishLoadMore(true)
                // A page with fewer than 20 answers is taken as the last, so load-more turns off;
                // e.g. 20 answers keep it on, 19 end it.
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_bbs_refresh).setEnableLoadMore(bbsAnswer.size >= 20)
                mAnswerList.addAll(bbsAnswer)
                mBbsAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * 收藏或取消收藏
     */
    private fun addOrDeleteFav(iuid: String, isFav: Boolean) {
        mUserVm.addOrDeleteFav(iuid, "话题", isFav) {
            // The label shows the new state, the opposite of the isFav passed in: removing shows
            // no_fav, adding shows yes_fav.
            if (isFav) {
                view!!.findViewById<TextView>(R.id.tv_bbs_fav).text = resources.getString(R.string.no_fav)
            } else {
                view!!.findViewById<TextView>(R.id.tv_bbs_fav).text = resources.getString(R.string.yes_fav)
            }
            mIsFav = !isFav
        }
    }

    /**
     * 对帖子答案—点赞
     */
    private fun addBbsZan(position: Int) {
        mTalkVm.addBbsZan(mAnswerList[position].iUID) {
            // The count is raised locally in the callback rather than re-read from the server.
            mAnswerList[position].goodNum = mAnswerList[position].goodNum + 1
            mBbsAdapter.notifyItemChanged(position)
        }
    }


    /**
     * 收到当前页的刷新通知时，清空并重新加载答案列表
     */
    @BusUtils.Bus(tag = "BbsRefresh", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(position: Int) {
        // Only the fragment whose position matches the posted one reloads. The list is emptied,
        // then refetched from the first page.
        if (position == mPosition) {
            mAnswerList.removeAll(mAnswerList)
            mPageSize = 1
            finBbsIuid(mPageSize, mPosition)
        }
    }

}
