/*
 * Builds a swipeable set of invitation cards from server data and lets the user save or share the
 * visible card as an image. initData asks the view model for invitation data; on a non-null result
 * setViewPager inflates one card per image entry, stacks a background, avatar, name, level and QR
 * code on it at positions scaled from the background's source size, and hands the cards to the
 * pager adapter. The scale factor ProportionOne is a field that each card sets before calling the
 * view builders, so they must run after it is set for that card. Save and share both capture the
 * pager from the window's drawing cache into the shared bitmap field and clear it afterward, so
 * the next click captures afresh.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.InvitationsViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.InvitationPos
import com.gallarix.user.model.InvitationPosInfo
import com.gallarix.user.model.InviteBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.QRCodeUtil
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.TalkViewModel
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * desc   : 邀请用户
 */
@BindEventBus
class InviteActivity : BaseActivity(R.layout.activity_invite) {
    var pages: ArrayList<View>? = null
    var invitationsViewAdapter: InvitationsViewAdapter? = null
    /**
     * Height-to-width ratio of the current card's background, rounded to one decimal; overwritten
     * for each card in setViewPager.
     */
    private var Proportion: Float = 0f
    /**
     * Factor from background source pixels to on-screen pixels for the card being built; the view
     * builders read it, so it must be set before they run.
     */
    private var ProportionOne: Float = 0f
    /**
     * Created on first use and scoped to this activity by the view model provider.
     */
    private val mTalkVm: TalkViewModel by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true,0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initTitle() {
        // ViewStub.inflate swaps the stub for its layout and works only once; the lookups below
        // run after it.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        (findViewById<TextView>(R.id.tv_status_title)).text = "邀请用户"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mineDiary()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_invite_download).setOnClickListener {
            // 保存
            if (bitmap == null){
                // Captures the pager area only if no bitmap is held from an earlier attempt.
                var pagerView = findViewById<ViewPager>(R.id.invitation_viewpage)
                bitmap = screenShot(this@InviteActivity, pagerView)
            }
            if (bitmap != null) {
                // save2Album writes a JPEG to the gallery; the toast appears only when it returns
                // non-null, so a failed save shows nothing.
                if (ImageUtils.save2Album(bitmap!!, Bitmap.CompressFormat.JPEG) != null) {
                    ToastUtils.showShort("保存成功")
                }
                // 保存后下次重新截图
                bitmap = null
            }
        }
        findViewById<RelativeLayout>(R.id.rl_invite_share).setOnClickListener {
            // 分享
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) //初始化一个 WXAPI 对象
            // A new API object is created and registered on every share click, before sharePicture
            // reads the lateinit wxapi field.
            wxapi.registerApp("YOUR_WECHAT_APP_ID") //将应用的appId注册到微信
            if (bitmap == null){
                var pagerView = findViewById<ViewPager>(R.id.invitation_viewpage)
                bitmap = screenShot(this@InviteActivity, pagerView)
            }
            if (bitmap != null) {
                // sharePicture recycles this bitmap, which is why the field is cleared right
                // after; shareType 0 is passed straight through as the request scene.
                sharePicture(bitmap!!, 0)
                // 分享后位图已回收，下次重新截图
                bitmap = null
            }
        }
    }
    /**
     * 分享图片到好友或朋友圈
     */
    private fun sharePicture(bitmap: Bitmap, shareType: Int) {
        // Wraps the full image; the thumbnail below is scaled from it before the recycle call,
        // since a recycled bitmap cannot be read.
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // The thumbnail is always 150 by 150 with filtering, whatever the source aspect.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("imgshareappdata")
        req.message = msg
        req.scene = shareType
        wxapi.sendReq(req)
    }

    fun bmpToByteArray(bm: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    // 分享数据保存标记
    private fun buildTransaction(type: String?): String {
        // A null type yields the time alone; otherwise the type is prefixed, e.g. "a" at 1234 ms
        // gives "a1234".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 邀请码数据
     */
    private fun mineDiary() {
        // The callback builds the pager only for a non-null result; on null the pager is left
        // untouched.
        mTalkVm.invitationCode({
            if (it != null) {
                setViewPager(it)
            }
        })
    }

    /**
     * Holds a capture between taking it and saving or sharing; reset to null after each use.
     */
    private var bitmap: Bitmap? = null
    /**
     * Assigned on each share click before sharePicture reads it; reading it earlier would throw,
     * since it is lateinit.
     */
    private lateinit var wxapi: IWXAPI
    private fun setViewPager(dataBean: InviteBean) {
        // A fresh list on each call; with null or empty imgs the adapter still gets this empty
        // list.
        pages = ArrayList()
        //整体处理在一个布局 添加滚动视图
        if (dataBean.imgs != null && dataBean.imgs.size > 0) {
            val size = dataBean.imgs.size
            for (i in 0 until size) {
                //加载邀请码布局
                val layoutInflater = layoutInflater
                val view = layoutInflater.inflate(R.layout.layout_invitation_view, null)
                val layout = view.findViewById<RelativeLayout>(R.id.rl_invitation_item)
                //根据手机宽度 设置图片  邀请码布局宽度
                var width: Int = ScreenUtils.getScreenWidth() - ScreenUtils.getScreenWidth() * 1 / 9
                Log.e("width>>>>>>>", width.toString())
                //根据新图片返回的高宽数据 设置图片  邀请码布局高度
                Proportion = BigDecimal((dataBean.imgs[i].pos.back_img.h * 1f / dataBean.imgs[i].pos.back_img.w).toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
                Log.e("Proportion>>>>>>>", "$Proportion")
                var height: Int = (width * Proportion).toInt()
                Log.e("height>>>>>>>", height.toString())

                //比例  返回图片存在的返回高度和宽度的比例去赋值
                ProportionOne = (height * 1f / dataBean.imgs[i].pos.back_img.h) as Float
                Log.e("ProportionOne>>>>>>>", "$ProportionOne")
                //背景图
                if (dataBean.imgs[i].pos.back_img.x != -1) {
                    layout.addView(createImageView(width, height, dataBean.imgs[i].the_img, true, dataBean.imgs[i].pos.head_img, dataBean.imgs[i].pos))
                }
                //头像
                if (dataBean.imgs[i].name_head_flag == 1 && dataBean.imgs[i].pos.head_img.x != -1) {
                    layout.addView(createImageView(width, height, dataBean.doctor.head_img, false, dataBean.imgs[i].pos.head_img, dataBean.imgs[i].pos))
                }
                //名字
                if (dataBean.imgs[i].name_head_flag == 1 && dataBean.imgs[i].pos.name.x != -1) {
                    layout.addView(createTextView(dataBean.doctor.name, height, dataBean.imgs[i].pos, dataBean.imgs[i].pos.name, false))
                }
                if (dataBean.imgs[i].name_head_flag == 1 && dataBean.imgs[i].pos.level.x != -1) {
                    //头衔
                    layout.addView(createTextView(dataBean.doctor.level, height, dataBean.imgs[i].pos, dataBean.imgs[i].pos.level, true))
                }
                if (dataBean.imgs[i].pos.qr.x != -1) {
                    //二维码
                    layout.addView(creatQrImage(height, dataBean.doctor.qr, dataBean.imgs[i].pos.qr, dataBean.imgs[i].pos))
                }
                // Each inflated card becomes one pager page, in the order of imgs.
                pages!!.add(view)
            }
        }
        invitationsViewAdapter = InvitationsViewAdapter(pages)
        val findViewById = findViewById<ViewPager>(R.id.invitation_viewpage)
        findViewById.adapter = invitationsViewAdapter
    }

    /**
     * 生成图片
     */
    private fun createImageView(width: Int, height: Int, s: String, istag: Boolean, invitationPosInfo: InvitationPosInfo, pos: InvitationPos): ImageView {
        val mImageView: ImageView?
        if (istag) {
            mImageView = ImageView(this)
            val rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParams.height = height
            rlParams.width = width
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            mImageView.layoutParams = rlParams
        } else {
            mImageView = RoundImageView(this)
            val rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            rlParams.width = (invitationPosInfo.w * ProportionOne).toInt()
            rlParams.height = (invitationPosInfo.h * ProportionOne).toInt()
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            mImageView.layoutParams = rlParams

            // x scales the source x and adds the 60 px side gap; y scales by card height over
            // background source height, e.g. y 300 → 1728 × 300/1334 ≈ 388.
            val x = (invitationPosInfo.x * ProportionOne).toInt() + (ScreenUtils.getScreenWidth() * 1) / 9 / 2
            val y = (height * (invitationPosInfo.y * 1f / pos.back_img.h)).toInt()
            setLayout(mImageView, x, y)
        }
        // Both branches load through Glide with 80 px rounded corners; the load is asynchronous,
        // so the view is returned before the image appears.
        Glide.with(this).load(Util.getImageUrl(s)).apply(RequestOptions().transform(RoundedCorners(80))).into(mImageView)
        return mImageView
    }

    /**
     * 生成二维码图片
     */
    private fun creatQrImage(height: Int, s: String, invitationPosInfo: InvitationPosInfo, pos: InvitationPos): ImageView {
        val mImageView = RoundImageView(this)
        val rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A source x above 400 keeps the scaled width; otherwise 10 px are taken off the width
        // while the height stays scaled.
        if (invitationPosInfo.x>400){
            rlParams.width = (invitationPosInfo.w * ProportionOne).toInt()
            rlParams.height = (invitationPosInfo.h * ProportionOne).toInt()
        }else{
            rlParams.width = (invitationPosInfo.w * ProportionOne).toInt() - 10
            rlParams.height = (invitationPosInfo.h * ProportionOne).toInt()
        }
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        mImageView.layoutParams = rlParams
        val x = (invitationPosInfo.x * ProportionOne).toInt() + (ScreenUtils.getScreenWidth() * 1) / 9 / 2
        val y = (height * (invitationPosInfo.y * 1f / pos.back_img.h)).toInt()
        setLayout(mImageView, x, y)
        //实现二维码生成
        val bitmap = QRCodeUtil.createQRCodeBitmap(s, (invitationPosInfo.w * ProportionOne).toInt(), (invitationPosInfo.h * ProportionOne).toInt())
        mImageView.setType(1)
        mImageView.setImageBitmap(bitmap)
        return mImageView
    }

    /**
     * 生成 名字和 圆 人这样的文字
     */
    private fun createTextView(s: String, height: Int, pos: InvitationPos, invitationPosInfo: InvitationPosInfo, istag: Boolean): TextView {
        var mTextView: TextView?
        mTextView = TextView(this)
        mTextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mTextView.text = s

        // Same x and y mapping as the image overlays, so text lines up with positions given in
        // background source pixels.
        val x = (invitationPosInfo.x * ProportionOne).toInt() + (ScreenUtils.getScreenWidth() * 1) / 9 / 2
        val y = (height * (invitationPosInfo.y * 1f / pos.back_img.h)).toInt()
        // Level text (istag true) is set to 12 sp; the name keeps the default size.
        if (istag) {
            mTextView.textSize = 12f
        }
        mTextView.setTextColor(resources.getColor(R.color.black))

        setLayout(mTextView, x, y)
        return mTextView
    }

    fun setLayout(view: View, x: Int, y: Int) {
        // Only width and height are copied from the current params, so call this after the size is
        // set; the new RelativeLayout params carry just size and margins, placing the view x right
        // and y down from the parent's top-left.
        val margin = ViewGroup.MarginLayoutParams(view.layoutParams)
        margin.setMargins(x, y, 0, 0)
        val layoutParams = RelativeLayout.LayoutParams(margin)
        view.layoutParams = layoutParams
    }


    //截图函数
    fun screenShot(activity: Activity, v: View): Bitmap? {
        // Crops from the whole window's drawing cache, so the capture is whatever is drawn on
        // screen inside v's bounds.
        val decorView = activity.window.decorView //获取需要截屏的区域
        decorView.isDrawingCacheEnabled = true
        decorView.buildDrawingCache()
        val bitmap = decorView.drawingCache
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        val location = IntArray(2)
        // The screen coordinates of v become the crop origin, with v's own width and height.
        v.getLocationOnScreen(location) //获取需要截屏View的位置

        var bmp: Bitmap? = null

        // createBitmap throws if the rectangle leaves the cached bitmap or the cache is null; the
        // exception is printed and null is returned, which the click handlers treat as nothing to
        // do.
        try {
            //用控件的位置加上控件的宽高直接截图
            bmp = Bitmap.createBitmap(bitmap, location[0], location[1], v.width, v.height)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 用完清除缓存位图
            decorView.destroyDrawingCache()
        }
        // Returns the crop, or null if it failed; the finally block has already destroyed the
        // drawing cache either way.
        return bmp
    }

}
