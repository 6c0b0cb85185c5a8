/*
 * Shows a full-width bottom dialog of share actions and turns each tap into a string code posted
 * on the shareMethod tag before the dialog closes. The constructor fixes whether the item is
 * already a favorite, and builder inflates the layout, wires each action to onClick and, for an
 * existing favorite, swaps the favorites icon and label to their cancel form. builder creates the
 * Dialog, so it has to run before show or dismiss.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gallarix.user.R;

public class BottomShareDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private TextView wechat, copy, complain, favorites, cancel;
    private String mVideoId;

    private int DIALOG_CANCLE_HEIGHT = 45;// 设置对话框cancle区域高度
    private int DIALOG_TITLE_HEIGHT = 45;// 设置对话框title区域高度
    private int MAX_ITEM_HEIGHT = 8;
    private int LISTVIEW_ITEM_HEIGHT = 38; // item高度
    private int BOTTOM_MARGIN = 10;
    private int selectCoupon = -1;
    private boolean isFavVideo = false;

    public BottomShareDialog(Context context,
                             int favType) {
        this.mContext = context;
        // Any favType other than 1 counts as not yet favorited.
        isFavVideo = favType == 1;
    }

    public BottomShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_share_dialog, null);

        // 初始化控件
        cancel = view.findViewById(R.id.tv_share_cancel);
        cancel.setOnClickListener(this);
        wechat = view.findViewById(R.id.tv_share_wx);
        wechat.setOnClickListener(this);
        copy = view.findViewById(R.id.tv_share_copy);
        copy.setOnClickListener(this);
        complain = view.findViewById(R.id.tv_share_complain);
        complain.setOnClickListener(this);
        favorites = view.findViewById(R.id.tv_share_favorites);
        favorites.setOnClickListener(this);

        if (isFavVideo) {
            // 视频已经收藏
            favorites.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_share_favorite_cancel, 0, 0);
            favorites.setText("取消收藏");
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.bottom_coupon_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils.getScreenWidth(); // 设置宽度
        // Only the width is forced; the height follows the layout's content.
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Codes posted: 0 for tv_share_wx, 1 for copy, 2 for complain, 30 to add a favorite and 31
        // to remove one; cancel posts nothing.
        switch (v.getId()) {
            case R.id.tv_share_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_share_wx:
                // 微信分享
                BusUtils.post("shareMethod", "0");
                dialog.dismiss();
                break;
            case R.id.tv_share_copy:
                // 复制链接
                BusUtils.post("shareMethod", "1");
                dialog.dismiss();
                break;
            case R.id.tv_share_complain:
                // 投诉
                BusUtils.post("shareMethod", "2");
                dialog.dismiss();
                break;
            case R.id.tv_share_favorites:
                // 收藏
                if (isFavVideo) {
                    // 取消收藏
                    BusUtils.post("shareMethod", "31");
                }
                else {
                    // 收藏视频
                    BusUtils.post("shareMethod", "30");
                }
                dialog.dismiss();
                break;
        }
    }
}
