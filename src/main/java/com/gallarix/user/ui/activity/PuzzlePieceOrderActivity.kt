/*
 * Shows the user's orders in tabs, one pager fragment per title in a string array, with a sliding
 * tab bar bound to a pager that cannot be swiped. Bus events drive a group-buy invitation:
 * "puzzlepiece_invitational" builds a full-screen dialog with product image, price, inviter line
 * and a QR code for the product page. Long-pressing the QR opens a bottom dialog.
 * "puzzlepiece_save_photo_album" and "puzzlepiece_share_wx" crop a screenshot of the dialog's card
 * and save it or send it to a WeChat chat. Both read siginDataDialog, so the invitation event must
 * come first, or the lateinit access throws.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.PuzzlePieceOrderInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.PuzzlePieceOrderFragment
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.PuzzlePieceBottomDialog
import com.gallarix.user.view.QRCodeUtil
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.TalkViewModel

import java.io.ByteArrayOutputStream

/**
 * App id passed both to createWXAPI and to registerApp on every share event.
 */
private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

@BindEventBus
class PuzzlePieceOrderActivity: BaseActivity(R.layout.activity_puzzlepieceorderes) {

    /**
     * Replaced by each invitation event; the save and share handlers always capture the most
     * recently built dialog.
     */
    private lateinit var siginDataDialog: Dialog
    /**
     * Assigned anew in puzzlepiecesharewx before sharePicture reads it, so sharePicture must only
     * run after that assignment.
     */
    private lateinit var wxapi: IWXAPI
    private val mTalkVm: TalkViewModel by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    /**
     * The stub is inflated first, before the title, icon and background views are looked up and
     * styled.
     */
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.mine_order)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * Each fragment is routed with its tab position as "index". The adapter gets the same titles,
     * so tab and page counts match: three titles give fragments with indices 0, 1 and 2. The cast
     * throws if the route yields anything but a PuzzlePieceOrderFragment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val titles = resources.getStringArray(R.array.puzzlepiece_order)
        val fragments = ArrayList<PuzzlePieceOrderFragment>()
        // Covers every title; an empty array yields no pages.
        for (i in 0..titles.size-1){
            val mainHomeProductFragment = ARouter.getInstance().build("/app/PuzzlePieceOrderFragment")
                    .withInt("index",i)
                    .navigation() as PuzzlePieceOrderFragment

            fragments.add(mainHomeProductFragment)
        }
        val myFragmentPagerAdapter = PageViewAdapter(supportFragmentManager,fragments,titles.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).adapter = myFragmentPagerAdapter
        //是否可以滑动
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).setScanScroll(false)
        // The tab layout reads its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail))
        // Opens on the first tab.
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).currentItem = 0
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    /**
     * Delivered on the main thread because the handler builds and shows a dialog.
     */
    @BusUtils.Bus(tag = "puzzlepiece_invitational", threadMode = BusUtils.ThreadMode.MAIN)
     fun puzzlepieceInvitational(item:PuzzlePieceOrderInfo) {
        showSiginDataDialog(item)
    }

    /**
     * Builds a fresh dialog per call and stores it in siginDataDialog. Since back and outside
     * touches are disabled, only the close icon dismisses it, apart from a successful save.
     */
    fun showSiginDataDialog(item: PuzzlePieceOrderInfo) {
        siginDataDialog = Dialog(this, R.style.Theme_Light_FullScreenDialogAct)
        val dialog = siginDataDialog
        siginDataDialog.window?.decorView?.isDrawingCacheEnabled = true
        siginDataDialog.window?.decorView?.buildDrawingCache()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_puzzlepiece_order_layout, null)
        siginDataDialog.setContentView(view)
        siginDataDialog.setCanceledOnTouchOutside(false)
        val riv_puzzlepiece_product = view.findViewById<RoundImageView>(R.id.riv_puzzlepiece_product)
        val tv_puzzlepiece_name = view.findViewById<TextView>(R.id.tv_puzzlepiece_name)
        val tv_puzzlepiece_price = view.findViewById<TextView>(R.id.tv_puzzlepiece_price)
        val tv_pt_name = view.findViewById<TextView>(R.id.tv_pt_name)
        val iv_invite_qr = view.findViewById<ImageView>(R.id.iv_invite_qr)
        val ig_puzz_dissmis = view.findViewById<ImageView>(R.id.ig_puzz_dissmis)
        Glide.with(this).load(Util.getImageUrl(item.product_img)).into(riv_puzzlepiece_product)
        // The name is written only when present; otherwise the layout's own text stays.
        if (item.product_name!=null){
            tv_puzzlepiece_name.text = item.product_name?.let {
                it
            }
        }
        val money = item.money
        tv_puzzlepiece_price.text = money.toString()
        // The inviter line is set only when a user name exists.
        if (UserUtil.getName()!=null){
            tv_pt_name.text = UserUtil.getName() + "邀请您一起拼团"
        }
        mineDiary( iv_invite_qr,item)

        // Returning false leaves the long press unconsumed.
        iv_invite_qr.setOnLongClickListener {
            showPuzzlePieceBottomDialog()
            false
        }

        // Dismisses the dialog captured at build time, even if the field has since been replaced
        // by a newer one.
        ig_puzz_dissmis.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        siginDataDialog.setCancelable(false)
        siginDataDialog.show()
    }

    /**
     * Encodes the product page URL as a 100×100 QR bitmap; product_id 12 and promotionid 5 give
     * baseUrl + "/pintuan/goods_detail.html?id=12&promotionid=5".
     */
    private fun mineDiary(iv_invite_qr: ImageView, item: PuzzlePieceOrderInfo) {
        iv_invite_qr.setImageBitmap(
                QRCodeUtil.createQRCodeBitmap(
                        ApiServices.baseUrl
                                + "/pintuan/"
                                + "goods_detail.html?id="
                                + item.product_id
                                + "&promotionid="
                                + item.promotionid,
                        100,
                        100
                )
        )
    }

    /**
     * Shown on long press of the QR code; no reference to it is kept.
     */
    private fun showPuzzlePieceBottomDialog() {

        val dialog = PuzzlePieceBottomDialog(this)
        dialog.show()
    }

    /**
     * Saves the cropped card as a JPEG in the album. The dialog is dismissed and the toast shown
     * only when a file comes back; a null crop or failed save changes nothing visible.
     */
    @BusUtils.Bus(tag = "puzzlepiece_save_photo_album", threadMode = BusUtils.ThreadMode.MAIN)
    fun puzzlepieceSaveAlbum(){
        val bitmap = screenShot(this,siginDataDialog)
        if (bitmap!=null){
            val file = ImageUtils.save2Album(bitmap,Bitmap.CompressFormat.JPEG)
            if (file!=null){
                siginDataDialog.dismiss()
                ToastUtils.showShort("保存成功")
            }
        }
    }

    /**
     * Creates and registers the API object on every event, then sends the cropped card to the chat
     * scene.
     */
    @BusUtils.Bus(tag = "puzzlepiece_share_wx", threadMode = BusUtils.ThreadMode.MAIN)
    fun puzzlepiecesharewx(){
        // 拼团的邀请里有截图和分享
        wxapi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true)
        wxapi.registerApp(WECHAT_APP_ID)
        val bitmap = screenShot(this,siginDataDialog)
        if (bitmap!=null) {
            sharePicture(bitmap, SendMessageToWX.Req.WXSceneSession)
        }
    }

    /**
     * Callers here always pass WXSceneSession.
     */
    private fun sharePicture(imgObj: Bitmap, shareType: Int) { //shareType 0：聊天界面  1：朋友圈  2:收藏
        // 初始化一个WXImageObject对象，位图作为入参
        val imageObject = WXImageObject(imgObj)

// 创建WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject

// 设置缩略图
        val thumbBitmap = Bitmap.createScaledBitmap(imgObj, 150, 150, true)
        // The original is recycled only after the scaled 150×150 copy has been made from it, so
        // that copy stays usable for the thumbnail.
        imgObj.recycle()
        msg.thumbData = bmpToByteArray(thumbBitmap)

// 构造SendMessageToWX请求对象
        val req = SendMessageToWX.Req()
        // Appends the current millisecond time to the tag, giving "imgshareappdata" followed by
        // digits, so each request gets its own id.
        req.transaction = buildTransaction("imgshareappdata")
        req.message = msg
        req.scene = shareType
        wxapi.sendReq(req)
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    fun bmpToByteArray(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String?): String {
        // A null type yields the bare timestamp.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 截屏
     */
    fun screenShot(activity: Activity,dialog: Dialog): Bitmap? {
        // View是你需要截图的View
        val view = dialog.window?.decorView
        view?.isDrawingCacheEnabled = true
        view?.buildDrawingCache()
        if (view != null) {
            val b1: Bitmap = view.drawingCache

            view.getWindowVisibleDisplayFrame(Rect())

            val location = IntArray(2)
            val linearLayout = view.findViewById<LinearLayout>(R.id.ll_pintuan_dialog)
            linearLayout.getLocationInWindow(location)
            try {
                // Crops from the card's position in the decor view's cache to the card's width and its
                // height plus 200 px. If that exceeds the cache, or the card has not been laid out
                // yet (width 0), createBitmap throws, and null is returned.
                return Bitmap.createBitmap(b1, location[0], location[1], linearLayout.width, linearLayout.height+200)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both success and failure; the cropped bitmap is created from the cache
                // before the cache is destroyed.
                view.destroyDrawingCache()
            }
        }
        return null
    }


}
