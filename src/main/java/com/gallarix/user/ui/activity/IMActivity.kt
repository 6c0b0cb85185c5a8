/*
 * Runs one consultation chat session: it loads the session's messages and status from
 * AskViewModel, shows them in a RecyclerView, and sends text, voice, picture, product, address and
 * e-document messages. askChat is the hub: each reply replaces or prepends the shared mMessageList
 * and refreshes the session fields (ask id, doctor id, ask type, end time, flag) that the other
 * methods read afterwards. The ask flag (0 waiting, 1 in progress, 2 ended) decides which bottom
 * views show and whether the minute-by-minute countdown starts. BusUtils events carry socket
 * messages, call state and requests from the two panel fragments into this screen.
 * onActivityResult finishes the flows that item clicks and the add panel start with request codes.
 */
package com.gallarix.user.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.previewlibrary.ZoomMediaLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.IMAdapter
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.model.ImMessage
import com.gallarix.user.model.MessgeModel
import com.gallarix.user.model.MultimediaModel
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.model.SendGoods
import com.gallarix.user.model.SocketMessage
import com.gallarix.user.model.SubmitAddress
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.PhotoImageLoader
import com.gallarix.user.ui.fragment.IM1Fragment
import com.gallarix.user.ui.fragment.IM2Fragment
import com.gallarix.user.util.RongRoomUtil
import com.gallarix.user.util.RongUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.ConsultationTypeDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.view.recoder.MediaPlayManager
import com.gallarix.user.viewmodel.AskViewModel
import kotlinx.android.synthetic.main.activity_im.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*
import kotlinx.android.synthetic.main.layout_statusbar_right_text.*

/**
 * 会诊
 */
@BindEventBus
class IMActivity : BaseActivity(R.layout.activity_im), View.OnClickListener {
    // Id of the other party in the chat; if it is still empty, askChat fills it from the touserid
    // of the first message it loads.
    var mToUserId = ""

    // 医生名
    var mToUserName = ""

    // 用户Id
    var mPatientId = ""

    // 提问ID
    var mAskId = ""

    // 会话ID
    var mSessionId = ""
    // Remaining question count, used only when mAskType is 3; it is lowered once for each incoming
    // socket message in this session.
    var mAskCount = 0
    // Product JSON that is sent once as a goods message on the first load of the "new_kefu"
    // session, then cleared.
    var mGoods = ""
    // Set in askChat from info.session_end_time; the countdown reads it, and setVeiwAndData starts
    // the countdown only when it is non-empty.
    private lateinit var mSessionEndTime: String
    // Doctor id from the last askChat reply; the ask-type dialog opens only when it is non-empty.
    private lateinit var doctorid: String
    // Consultation kind from info.ask_type: 1 starts a video call, 2 an audio call, and 3 limits
    // how many questions can be asked.
    private var mAskType = 0
    private val mAskVm: AskViewModel by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }
    // Holds the page number that askChat sends, not a size; it goes back to 1 on a full reload and
    // goes up by one on each pull-to-refresh.
    var mPageSize = 1
    // True makes askChat replace the list; false makes it put an older page in front of the list.
    var isRefresh = false
    // Whether pull-to-refresh stays enabled after a load, i.e. whether more history is expected.
    var isSlect = true
    // True until initPage has built the panel fragments, so the pager is set up on the first
    // successful load only.
    var isImFrament = true
    private lateinit var mAdapter: IMAdapter
    // Last height difference seen by the keyboard listener, so it reacts only when the layout
    // height really changes.
    var oldDiff = 0
    // The same list instance is handed to IMAdapter, so edits here followed by
    // notifyDataSetChanged are what the user sees.
    val mMessageList: ArrayList<ImMessage> =  ArrayList()
    private lateinit var mMediaPlayer: MediaPlayer
    private val mUserId= UserUtil.getUserId()
    // Handler on the main thread that runs updateRunnable; onDestroy clears it.
    private val mHandler:Handler = Handler()
    // Keeps updateRunnable from being posted twice; nothing here sets it back to false, so the
    // loop starts at most once per activity.
    private var isCountdownRunning = false

    // Countdown that rewrites the end-of-session banner and reposts itself every minute.
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            // The code treats the value as seconds left: 5400 gives 5400/3600 = 1 hour and
            // 5400%3600/60 = 30 minutes, shown as "1小时30分".
            val ms = Util.AskCountdown(mSessionEndTime)
            if (ms >= 3600) {
                val hours = ms / 3600
                val mins = ms % 3600 / 60
                // At one hour or more the text shows hours and zero-padded minutes on a yellow
                // background.
                tv_end_conversation.setText("距离本次会话结束还有 : " + String.format("%d小时%02d分", hours, mins))
                tv_end_conversation.setBackgroundResource(R.drawable.shape_yellow_radius10_new)
            } else if (61 <= ms && 3599 >= ms) {
                val mins = ms % 3600 / 60
                tv_end_conversation.setText("距离本次会话结束还有 00小时 " + String.format("%d 分", mins))
                tv_end_conversation.setBackgroundResource(R.drawable.shape_yellow_radius10_new)
            } else if (1 <= ms && 60 >= ms) {
                tv_end_conversation.setText("距离本次会话结束即将结束")
                tv_end_conversation.setBackgroundResource(R.drawable.shape_white_radius10)
            } else if (ms <= 0) {
                // When no time is left, the conversation is reloaded, and the returned ask flag
                // decides the new view state; this repeats every minute while the value stays at
                // or below zero.
                getAskHead()
            }
            // Reposting happens on every branch, so the loop goes on until onDestroy removes the
            // handler callbacks.
            mHandler.postDelayed(this, 60 * 1000.toLong())
        }
    }

    // keyboardEnable lets the bar library resize the layout when the soft keyboard opens, so the
    // input row stays visible.
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // Both ViewStubs must be inflated before the title and right-hand views inside them can be
        // touched.
        vs_statusbar_left.inflate()
        // mToUserName is usually still empty here; askChat writes the title again once the session
        // info arrives.
        tv_status_title.text = mToUserName
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        vs_statusbar_right_text.inflate()
        tv_statusbar_right.text = "投诉"
        tv_statusbar_right.setTextColor(resources.getColor(R.color.white))
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The zoom preview loader is set up before any message image can be opened.
        ZoomMediaLoader.getInstance().init(PhotoImageLoader())
        // The adapter must exist before getAskHead, because the askChat callback calls
        // mAdapter.notifyDataSetChanged.
        initAdapter()
        getAskHead()
    }

    override fun initEvent() {
        // Hooks the keyboard detector first so the add panel hides when typing begins.
        registerHideKeyBoard()
        iv_statusbar_left.setOnClickListener(this)
        tv_statusbar_right.setOnClickListener(this)
        iv_im_add.setOnClickListener(this)
        iv_im_voice.setOnClickListener(this)
        ll_im_ask_flag.setOnClickListener(this)
        // Only pull-down is used, to fetch older history; load-more at the bottom stays off.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // False tells askChat to put the returned page in front of the list instead of
                // replacing it.
                isRefresh = false
                mPageSize++
                askChat(mSessionId, mPageSize)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
        // Empty text is not sent, but the input is cleared either way.
        tv_im_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val content = et_im_input.text.toString()
                if (content.isNotEmpty())
                    sendMessage(mToUserId, mSessionId, content)
                et_im_input.text = SpannableStringBuilder("")
            }
        })
        // Sends the recording only when the recorder returns a non-empty file path; the duration
        // is not used.
        bt_audiorecorder.setOnAudioFinishRecorderListener { time, filePath ->
            if (!filePath.isNullOrEmpty())
                sendVoice(mToUserId, mSessionId, filePath)
        }
        // Switches between the send button and the add button as the input goes from empty to
        // non-empty and back.
        et_im_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_im_input.text.toString().isEmpty()) {
                    tv_im_send.visibility = View.GONE
                    iv_im_add.visibility = View.VISIBLE
                } else {
                    tv_im_send.visibility = View.VISIBLE
                    iv_im_add.visibility = View.GONE
                }
            }
        })
    }

    // Click handler for the title bar buttons, the add button, the voice toggle and the ask-type
    // bar.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_statusbar_right -> {
                // Opens the complaint screen, passing the session id under the key "videoId".
                ARouter.getInstance().build("/app/ComplainActivity").withString("videoId", mSessionId).navigation()
            }
            R.id.iv_im_add -> {
                // Always shows the first panel page before toggling the panel, then posts
                // "IM2FragmentView" for the panel fragments.
                sv_im_page.setCurrentItem(0)
                sv_im_page.visibility = if (sv_im_page.visibility != View.GONE) View.GONE else View.VISIBLE
                BusUtils.post("IM2FragmentView")
            }
            R.id.ll_im_ask_flag -> {
                // doctorid is filled only by askChat, so this shows the dialog only after a load
                // has set a non-empty doctor id.
                if (doctorid.isNotEmpty()) showConsultationTypeDialog()
            }
            R.id.iv_im_voice -> {
                setVoice()
            }

        }
    }

    // Switches between hold-to-record mode and text input; audio recording and storage permissions
    // are asked for first if any of them is missing.
    private fun setVoice() {
        val isSetAudioPermission = PermissionUtils.isGranted(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        LogUtils.i("权限 ： $isSetAudioPermission")
        // The toggle runs only from onGranted, so a denial leaves the input mode as it is and
        // shows a toast.
        if (!isSetAudioPermission) {
            //未获取权限
            PermissionUtils.permission(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: MutableList<String>) {
                        if (bt_audiorecorder.visibility == View.VISIBLE) {
                            bt_audiorecorder.visibility = View.GONE
                            et_im_input.visibility = View.VISIBLE
                            iv_im_voice.setImageResource(R.mipmap.voiceon_image)
                        } else {
                            bt_audiorecorder.visibility = View.VISIBLE
                            et_im_input.visibility = View.GONE
                            iv_im_voice.setImageResource(R.mipmap.voiceoff_iamge)
                        }
                    }

                    override fun onDenied(
                        permissionsDeniedForever: MutableList<String>,
                        permissionsDenied: MutableList<String>
                    ) {
                        ToastUtils.showShort("没有相应权限，请手动开启权限")
                    }
                })
                .theme { activity -> ScreenUtils.setFullScreen(activity) }
                .request()
        } else {
            // Same toggle as in onGranted: the voice icon shows which mode a tap will switch to.
            if (bt_audiorecorder.visibility == View.VISIBLE) {
                bt_audiorecorder.visibility = View.GONE
                et_im_input.visibility = View.VISIBLE
                iv_im_voice.setImageResource(R.mipmap.voiceon_image)
            } else {
                bt_audiorecorder.visibility = View.VISIBLE
                et_im_input.visibility = View.GONE
                iv_im_voice.setImageResource(R.mipmap.voiceoff_iamge)
            }
        }
    }

    // Builds the message adapter and routes taps on message bubbles to screens by the message's
    // the_class.
    private fun initAdapter() {
        mAdapter = IMAdapter(mMessageList)
        val divider =
            HorizontalDividerItemDecoration.Builder(this)    //设置分割线的颜色
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_20).build()
        // A transparent divider is used only as vertical spacing between bubbles.
        rv_im_list.addItemDecoration(divider)
        rv_im_list.adapter = mAdapter
        //添加点击事件
        mAdapter.run {
            // Only these child ids raise onItemChildClick; taps elsewhere in a row are ignored.
            addChildClickViewIds(R.id.iv_item_message_image_left)
            addChildClickViewIds(R.id.tv_item_message_image_time_right)
            addChildClickViewIds(R.id.ll_item_message_goods)
            addChildClickViewIds(R.id.ll_item_message_asker)
            addChildClickViewIds(R.id.rl_item_message_text_left)
            addChildClickViewIds(R.id.rl_item_message_text_right)
            addChildClickViewIds(R.id.ll_item_message_cf)
            addChildClickViewIds(
                R.id.ll_item_message_sm,
                R.id.ll_item_message_asker_wj,
                R.id.ll_item_message_address,
                R.id.iv_item_message_image_right,
            )
        }

        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The position indexes mMessageList directly, which works because the adapter
                // holds that same list.
                val model = mMessageList[i]
                LogUtils.e(JSON.toJSONString(model))
                // Types not listed here do nothing when tapped.
                when (model.the_class) {
                    //图片
                    1 -> {
                        LogUtils.e("url： " + model.chat_note)
                        ARouter.getInstance().build("/app/ImageActivity")
                            .withString("url", model.chat_note)
                            .navigation()
                    }
                    //商品
                    3 -> {
                        ARouter.getInstance().build("/app/ProductActivity")
                            .withString("iuid", model.extendObj.id ?: "")
                            .navigation()
                    }
                    //处方
                    5 -> {
                        ARouter.getInstance().build("/app/PrescriptionDetailActivity")
                            .withString("iuid", model.extendObj.id ?: "")
                            .navigation()
                    }
                    //问诊
                    6 -> {
                        // Type 6 uses the activity's current mAskId, while type 40 uses the id
                        // carried in the message itself.
                        ARouter.getInstance().build("/app/InquiryDetailActivity")
                            .withString("id", mAskId)
                            .navigation()
                    }
                    //语音通话
                    60 -> {
                        // Call messages first check the session state before any call is started.
                        getAskFlagAndVoiceCallOperation()
                    }
                    //会诊室
                    50 -> {
                        // extendObj.id is the room id and extendObj.info the room password.
                        joinRoom(model.extendObj.id, model.extendObj.info)
                    }
                    //问诊详情
                    40 -> {
                        ARouter.getInstance().build("/app/InquiryDetailActivity")
                            .withString("id", model.extendObj.id ?: "")
                            .navigation()
                    }
                    //地图位置
                    70 -> {
                        // Request code 100 brings the picked location back to onActivityResult,
                        // which sends it as an address message.
                        ARouter.getInstance().build("/app/MapActivity")
                            .withString("address", ApiServices.getBaseUrl() + model.extendObj.link)
                            .navigation(
                                this@IMActivity,
                                100
                            )
                    }
                    //电子文档确认签字
                    110 -> {
                        // Request code 110 returns to sendWz through onActivityResult.
                        ARouter.getInstance().build("/app/WZActivity")
                            .withString("id", model.extendObj.id)
                            .navigation(
                                this@IMActivity,
                                110
                            )
                    }
                    //web url
                    120 -> {
                        ARouter.getInstance().build("/app/Web1Activity")
                            .withString(
                                "url",
                                ApiServices.getBaseUrl() + model.extendObj.link
                            )
                            .navigation()
                    }
                    //web doc
                    130 -> {
                        // "&doc=0" is appended to the link; request code 130 makes
                        // onActivityResult reload the chat when this screen returns.
                        ARouter.getInstance().build("/app/Web1Activity")
                            .withString(
                                "url", model.extendObj.link + "&doc=0"
                            )
                            .navigation(
                                this@IMActivity,
                                130
                            )
                    }
                }
            }
        })
    }

    /**
     * 拨打语音电话  获取问诊状态
     * ask_flag:  0： 待接诊   1：进行中   2：已结束
     */
    fun getAskFlagAndVoiceCallOperation() {
        // Asks for the chat again to read the current ask flag, using the page number in
        // mPageSize; the messages in the reply are not used here.
        mAskVm.askChat(mSessionId, mPageSize){ it:MessgeModel ->
            if (it.info.ask_flag == 0) {
                // Flag 0 means the doctor has not yet taken the consultation, so a dialog is shown
                // and no call starts.
                val builder = AlertDialog.Builder(this@IMActivity)
                builder.setMessage("医生未接诊，请接诊后再试")
                builder.setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                builder.show()
            } else {
                // Flag 2 means the consultation has ended; flag 1 goes on to start a call.
                if (it.info.ask_flag == 2) {
                    ToastUtils.showShort("问诊已结束,请重新问诊")
                } else {
                    // Only ask types 1 (video) and 2 (audio) start a call; any other type does
                    // nothing.
                    if (mAskType == 1) {
                        //视频
                        RongUtil.voiceCallOperation(
                            1,
                            mAskId,
                            mSessionId,
                            mToUserId,
                            mAskVm,
                            this@IMActivity,
                            this@IMActivity
                        )
                    } else if (mAskType == 2) {
                        //音频
                        RongUtil.voiceCallOperation(
                            2,
                            mAskId,
                            mSessionId,
                            mToUserId,
                            mAskVm,
                            this@IMActivity,
                            this@IMActivity
                        )
                    }
                }
            }
        }
    }

    // Builds the two pages of the add panel once; IM1Fragment gets the target user, ask id,
    // session id and ask type known at that moment.
    internal fun initPage() {
        val fragments = ArrayList<Fragment>()
        fragments.add(
            ARouter.getInstance().build("/app/IM1Fragment")
                .withString("touserId", mToUserId)
                .withString("askId", mAskId)
                .withString("sessionId", mSessionId)
                .withInt("AskType", mAskType)
                .navigation() as IM1Fragment
        )
        fragments.add(ARouter.getInstance().build("/app/IM2Fragment").navigation() as IM2Fragment)
        val pageAdapter = PageViewAdapter(supportFragmentManager, fragments)
        sv_im_page.adapter = pageAdapter
        // Swiping between the two pages is turned off, so only code such as the "change" event
        // moves between them.
        sv_im_page.setScanScroll(false)
        sv_im_page.currentItem = 0
        // Keeps askChat from building the pages again on later loads.
        isImFrament = false
    }

    //接收到消息
    @BusUtils.Bus(tag = "change", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        // Handles the "change" event by showing the second panel page.
        sv_im_page.currentItem = 1
    }

    /**
     * 接收到消息
     */
    @BusUtils.Bus(tag = "send", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(content: String) {
        // Text sent from the panel fragments through the "send" event goes out like typed text.
        sendMessage(mToUserId, mSessionId, content)
    }

    // The "IMfinish" event closes this screen.
    @BusUtils.Bus(tag = "IMfinish", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusfinish() {
        finish()
    }

    // Marks the given chat id as read through the view model.
    @BusUtils.Bus(tag = "readChat", threadMode = BusUtils.ThreadMode.MAIN)
    fun readChat(chat_id: String) {
        mAskVm.readChat(chat_id)
    }

    /**
     * 接收到信息
     */
    @BusUtils.Bus(tag = "socket", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(jsonObj: JSONObject) {
        // The JSONObject is written to a string and parsed again to get a typed ImMessage.
        val message = JSON.parseObject(JSON.toJSONString(jsonObj), ImMessage::class.java)
        LogUtils.i(JSON.toJSONString(message))
        LogUtils.i("mUserId: $mUserId ~~~ mAskId: $mAskId ~~~ mSessionId: $mSessionId ~~~~ mPatientId: $mPatientId")
        // Messages for other sessions are ignored completely.
        if (message.session_id == mSessionId) {
            // For limited-question sessions, each incoming message uses up one question; once the
            // count is already 0, the next message switches the view to the ended state.
            if (mAskType == 3 && mAskCount > 0) {
                mAskCount--
                tv_ask_count.text = "剩余提问次数 $mAskCount"
            } else if (mAskType == 3 && mAskCount == 0) {
                setVeiwAndData(2)
            }
            // isSend = false shows the message without posting it again on the "sendMsg" bus tag.
            sendAndNotify(message, false)
            // Any event message reloads the conversation; "ask_end" also shows a toast and the
            // ended state first.
            if (message.the_evnet != null) {
                if (message.the_evnet == "ask_end") {
                    ToastUtils.showShort("会诊结束")
                    setVeiwAndData(2)
                }
                getAskHead()
            }
            // Messages of class 9 do not trigger updateChat; all others do.
            if (message.the_class != 9)
                updateMessage()
        }
    }

    // Sends updateChat for the current session; the callback does nothing.
    private fun updateMessage() {
        mAskVm.updateChat(mSessionId) { }
    }

    // 更新消息列表
    private fun getAskHead() {
        // Reloads from the first page.
        isRefresh = true
        // Page 1 with isRefresh true makes askChat replace the whole list with the newest page.
        mPageSize = 1
        askChat(mSessionId, mPageSize)
    }

    /**
     * 获取最新消息
     *
     * @param seesionId
     * @param pageNo
     */
    private fun askChat(seesionId: String, pageNo: Int) {
        // Loads one page of messages and the session info, merges the messages into mMessageList,
        // and refreshes all session-derived fields and views.
        mAskVm.askChat(seesionId, pageNo) { it: MessgeModel ->
            LogUtils.i("seesionId : $seesionId ~~~ ${JSON.toJSONString(it)}")
            // An empty or null page leaves the list unchanged, but the session fields below are
            // still updated.
            if (it.chats != null && it.chats.size > 0) {
                // Fills the target user only if no id was passed in, so a given id is never
                // replaced.
                if (mToUserId.isEmpty()) {
                    mToUserId = it.chats[0].touserid
                }
                // A message is drawn on the left when the current user did not send it.
                it.chats.forEach { data -> data.left = data.userid != mUserId }
                // Exactly 10 messages suggests more history exists; this enables pull-to-refresh.
                isSlect = it.chats.size == 10
                if (isRefresh) {
                    // A full reload replaces the list and jumps to the newest message at the
                    // bottom.
                    mMessageList.clear()
                    mMessageList.addAll(it.chats)
                    rv_im_list.scrollToPosition(mMessageList.size - 1)
                } else {
                    // Older pages go to the front; scrolling to chats.size keeps the earlier top
                    // message visible.
                    mMessageList.addAll(0, it.chats)
                    // Example: with 10 older messages put in front, position 10 is the message
                    // that was at the top before; the delay lets the list lay out first.
                    rv_im_list.postDelayed({ rv_im_list.scrollToPosition(it.chats.size) }, 100)
                }
            }
            // The refresh spinner is stopped even when the page came back empty.
            refreshLayout.finishRefresh()
            doctorid = it.info.doctorid ?: ""
            mSessionEndTime = it.info.session_end_time ?: ""
            // Runs before mAskId and mAskType are updated, and it sets isRefresh back to true, so
            // the next non-pull load replaces the list.
            setVeiwAndData(it.info.ask_flag)
            mAskId = it.info.askid ?: ""
            mPatientId = it.info.patientid ?: ""
            mToUserName = it.info.to_user_name ?: ""
            if (mToUserName.isNotEmpty()) tv_status_title.text = mToUserName
            // Ask type comes from every reply; the question counter is shown and reset only for
            // type 3.
            mAskType = it.info.ask_type
            if (mAskType == 3) {
                tv_ask_count.visibility = View.VISIBLE
                mAskCount = it.info.ask_count
                tv_ask_count.text = "剩余提问次数 ${it.info.ask_count}"
            }
            // The panel fragments are built after the session fields above are set, so IM1Fragment
            // gets the loaded ids.
            if (isImFrament) initPage()
            mAdapter.notifyDataSetChanged()
            // Pull-to-refresh stays on only while the last page was full.
            refreshLayout.setEnableRefresh(isSlect)
            // Only for the "new_kefu" session with goods JSON present is the product sent.
            if (seesionId == "new_kefu" && mGoods.isNotEmpty()) {
                // The price gets a "¥" prefix in SendGoods; only sendGoods.id is sent.
                val product: SearchProduct = JSON.parseObject(mGoods, SearchProduct::class.java)
                val sendGoods = SendGoods("¥" + product.thePrice, product.iUID, product.smallImg, product.name)
                sendProduct(mToUserId, mSessionId, sendGoods.id)
                // Cleared so later reloads of this session do not send the product again.
                mGoods = ""
            }
        }
    }

    /**
     * @param ask_flag  0： 待接诊   1：进行中   2：已结束
     */
    fun setVeiwAndData( ask_flag: Int) {
        // Flag 2 hides the input area and shows the ended text and the ask-type bar so a new
        // consultation can be started.
        if (ask_flag == 2) {
            ll_im_ask_flag.visibility = View.VISIBLE
            tv_end_conversation.visibility = View.VISIBLE
            ll_bottom_operation.visibility = View.GONE
            tv_end_conversation.text = resources.getString(R.string.end_the_conversation)
        } else if (ask_flag == 1) {
            // Flag 1 shows the countdown banner only when an end time is known, and starts the
            // countdown once.
            if (null != mSessionEndTime && mSessionEndTime.isNotEmpty())
            {
                tv_end_conversation.visibility = View.VISIBLE
                if (!isCountdownRunning) {
                    isCountdownRunning = true
                    mHandler.post(updateRunnable)
                }
            }
            else
                tv_end_conversation.visibility = View.GONE
            // While in progress, the input area shows and the ask-type bar hides.
            ll_bottom_operation.visibility = View.VISIBLE
            ll_im_ask_flag.visibility = View.GONE
        } else {
            // Any other flag, such as 0 (waiting), shows input without a banner.
            tv_end_conversation.visibility = View.GONE
            ll_bottom_operation.visibility = View.VISIBLE
            ll_im_ask_flag.visibility = View.GONE
        }
        // Resets to full-reload mode for the next askChat.
        isRefresh = true
    }

    /**
     * 页面返回结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return
        // Request 80 returns a product picked elsewhere as JSON in the "goods" extra, sent as a
        // goods message.
        if (requestCode == 80) {
            data?.let {
                val searchProduct =
                    JSON.parseObject(it.getStringExtra("goods"), SearchProduct::class.java)
                val sendGoods = SendGoods(
                    "¥${searchProduct.thePrice}",
                    searchProduct.iUID,
                    searchProduct.smallImg,
                    searchProduct.name
                )
                sendProduct(mToUserId, mSessionId, sendGoods.id)
            }
        } else if (requestCode == 110) {
            // Request 110 comes from the e-document screen opened by a type 110 message.
            sendWz(data)
        } else if (requestCode == 130) {
            // Request 130 comes from the web document screen; the chat is just reloaded.
            getAskHead()
        } else if (requestCode == 100) {
            // Request 100 comes from the map screen; its extras become an address message of class
            // 70 for this session.
            val lat = data!!.getStringExtra("lat")
            val lng = data.getStringExtra("lng")
            val title = data.getStringExtra("title")
            val addr = data.getStringExtra("addr")
            var submitAddress = SubmitAddress()
            submitAddress.session_id = mSessionId
            submitAddress.the_class = 70
            val map: SubmitAddress.MapDTO = SubmitAddress.MapDTO()
            map.title = title
            map.addr = addr
            map.lat = lat
            map.lng = lng
            submitAddress.map = map
            sendAddress(JSON.toJSONString(submitAddress))
        } else {
            // Any other code is treated as a picture picker result, and only the first item's
            // compressed path is sent.
            val list = PictureSelector.obtainMultipleResult(data)
            val picturePath = list[0].compressPath
            sendPictures(mToUserId, mSessionId, picturePath)
        }
    }

    //电子文档回调
    private fun sendWz(data: Intent?) {
        // Reloads the chat, then forwards the result's "data" extra on the "sendMsg" bus tag.
        getAskHead()
        BusUtils.post("sendMsg", data!!.getStringExtra("data"))
    }

    override fun onBackPressed() {
        // Reports RESULT_OK so the caller can refresh when the user backs out.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is lateinit, so it is checked before stop and release.
        if (this::mMediaPlayer.isInitialized) {
            mMediaPlayer.stop()
            mMediaPlayer.release()
        }
        MediaPlayManager.stop()
        // Removing all callbacks stops the countdown loop from running after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 发送地址信息
     */
    private fun sendAddress(address: String) {
        // Sends the JSON-encoded address, then appends the returned message as sent.
        mAskVm.sendAddress(address){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    // Each send helper appends the ImMessage returned by the view model, not the local input,
    // through sendAndNotify.
    private fun sendMessage(toUserId: String, session_id: String, content: String) {
        mAskVm.sendMessage(toUserId, session_id, content){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    /**
     * 发送商品
     *
     * @param toUserId  目标
     * @param session_id  会话ID
     * @param product_id  商品ID
     */
    fun sendProduct(toUserId: String, session_id: String, product_id: String) {
        mAskVm.sendProduct(toUserId, session_id, product_id){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    /**
     * @param jsonStr
     */
    private fun sendMsg(jsonStr: String) {
         // Posts the JSON string on the "sendMsg" bus tag.
         BusUtils.post("sendMsg", jsonStr)
    }

    /**
     * 图片发送
     *
     * @param toUserId   目标
     * @param session_id 会话ID
     * @param path       图片路径
     */
    private fun sendPictures(toUserId: String, session_id: String, path: String) {
        mAskVm.sendPictures(toUserId, session_id, path){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    /**
     * 语音发送
     *
     * @param toUserId   目标
     * @param session_id 会话ID
     * @param voicePath  语音地址
     */
    private fun sendVoice(toUserId: String, session_id: String, voicePath: String) {
        mAskVm.sendVoice(toUserId, session_id, voicePath){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    /**
     * 用户语音消息发送
     * */
    private fun sendUserMessage(content: String) {
        // Sends the call-status text from "Voice_And_Video_ChatStatus" and shows the result as a
        // sent message.
        mAskVm.sendUserMessage(content){ it:ImMessage ->
            sendAndNotify(it)
        }
    }

    /**
     * 加入会诊室
     * @param roomid
     * @param password
     */

    private fun joinRoom(roomid: String, password: String) {
        // Code 1 connects to the room with the current user's name and the target user; any other
        // code shows the server's "msg" text.
        mAskVm.joinRoom(roomid, password){  json:JSONObject ->
            val code = json.getIntValue("code")
            if (code == 1) {
                val rongRoomUtil = RongRoomUtil.getInstance()
                rongRoomUtil.connectToRoom(
                    this@IMActivity,
                    this@IMActivity,
                    roomid,
                    UserUtil.getName(),
                    mToUserId,
                    false,
                    false,
                    null
                )
            } else{
                ToastUtils.showShort(json.getString("msg"))
            }
        }
    }

    /**
     * 问诊订单
     */

    private fun showConsultationTypeDialog() {
        // The dialog is built first but shown only after the doctor's ask types have loaded.
        val mFastDialog = ConsultationTypeDialog(this)
        mAskVm.fastAskType(doctorid) { it:List<DoctorAsk> ->
            mFastDialog.setData(doctorid, mPatientId, it)
            mFastDialog.show()
        }
    }


    /**
     * 发送消息
     *
     * @param ChatModel
     * @param isSend  false 为接收到websocket的反馈
     *
     */

    private fun sendAndNotify(ChatModel: ImMessage, isSend: Boolean = true) {
        // Appends a message to the list and, for messages sent from here, also posts it on the
        // "sendMsg" bus tag.
        if (isSend) {
            var socketModel = SocketMessage()
            socketModel.userid = ChatModel.userid
            socketModel.touserid = ChatModel.touserid
            socketModel.note = ChatModel.chat_note
            socketModel.userImg = ChatModel.userIMG
            socketModel.groupid = mSessionId
            socketModel.event = "chat"
            socketModel.time = ChatModel.chat_time_stamp.toString()
            // Maps the_class to a socket type name: 0 txt, 1 image, 3 product, 5 drug, 6 diag, and
            // both 60 and 9 voice; any other class leaves cl unset.
            when (ChatModel.the_class) {
                0 -> {
                    socketModel.cl = "txt"
                }
                1 -> {
                    socketModel.cl = "image"
                }
                3 -> {
                    socketModel.cl = "product"
                }

                5 -> {
                    socketModel.cl = "drug"
                }

                6 -> {
                    socketModel.cl = "diag"
                }

                60 -> {
                    socketModel.cl = "voice"
                }
                9->{
                    socketModel.cl = "voice"
                }
            }
            // Only product, prescription, diagnosis and call messages carry extend fields.
            if (ChatModel.the_class == 3 || ChatModel.the_class == 5 || ChatModel.the_class == 6 || ChatModel.the_class == 60) {
                val extendObj = ChatModel.extendObj
                socketModel.extend = SocketMessage.ExtendBean()
                socketModel.extend.id = extendObj.id
                socketModel.extend.title = extendObj.title
                socketModel.extend.content = extendObj.content
                socketModel.extend.img = extendObj.img
                socketModel.extend.link = extendObj.link
            }
            // What gets posted on the "sendMsg" bus tag is the JSON of ChatModel.
            val jsonStr: String = JSON.toJSONString(ChatModel)
            sendMsg(jsonStr)
        }
        // Same left/right rule as in askChat, so sent and received messages line up the same way.
        ChatModel.left = ChatModel.userid != mUserId
        mMessageList.add(ChatModel)
        mAdapter.notifyDataSetChanged()
        // Always scrolls to the newest message after appending.
        rv_im_list.scrollToPosition(mMessageList.size - 1)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback only if the player was created and is playing.
        if (this::mMediaPlayer.isInitialized) {
            if (mMediaPlayer.isPlaying)
                mMediaPlayer.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (this::mMediaPlayer.isInitialized) {
            if (mMediaPlayer.isPlaying)
                mMediaPlayer.stop()
        }
        // Shared voice playback is stopped whenever the screen is no longer visible.
        MediaPlayManager.stop()
    }

    //语音和视频聊天结束之后的会话状态
    @BusUtils.Bus(tag = "Voice_And_Video_ChatStatus", threadMode = BusUtils.ThreadMode.MAIN)
    fun onVoiceAndVideoChatStatus(content: String) {
        // Empty status text is not sent.
        if (content.isNotEmpty()) {
            sendUserMessage(content)
        }
    }

    //会诊视频或音频 开始或结束通话
    @BusUtils.Bus(tag = "Multimedia", threadMode = BusUtils.ThreadMode.MAIN)
    fun onMultimedia(multimediaModel: MultimediaModel) {
        // Forwards call start and end to the server for the given ask; other types and empty ask
        // ids are ignored.
        if (multimediaModel.askId != null && multimediaModel.askId.isNotEmpty()) {
            if (multimediaModel.type == "UserCallStart") {
                mAskVm.UserCallStart(multimediaModel.askId) { }
            } else if (multimediaModel.type == "UserCallEnd") {
                mAskVm.UserCallEnd(multimediaModel.askId) { }
            }
        }
    }

    //支付成功之后刷新界面
    @BusUtils.Bus(tag = "pay_multimedia_success", threadMode = BusUtils.ThreadMode.MAIN)
    fun PayMultimediaSuccess() {
        // After a successful payment the chat and session state are reloaded from page 1.
        getAskHead()
    }

    /**
     * 键盘显隐
     */
    private fun registerHideKeyBoard() {
        // Detects the soft keyboard by comparing the window's visible area with the root view
        // height.
        val activityRoot: View = window.decorView
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                private var r: Rect = Rect()
                override fun onGlobalLayout() {
                    activityRoot.getWindowVisibleDisplayFrame(r)
                    // Example: a root height of 2000 and a visible height of 1200 give 800, above
                    // 200, so the keyboard counts as shown.
                    val heightDiff: Int = activityRoot.getRootView().getHeight() -
                            r.height()
                    val isKeyboardShown = heightDiff > 200 // 如果高度差超过200，可以视为键盘已弹出
                    // Reacts only to changes, so repeated layout passes at the same height do
                    // nothing.
                    if (heightDiff != oldDiff) {
                        oldDiff = heightDiff
                        if (isKeyboardShown) {
                            // Hides the add panel when the keyboard opens so both are not shown at
                            // once; closing the keyboard does not bring the panel back.
                            sv_im_page.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }
}
