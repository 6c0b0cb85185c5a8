/*
 * Wraps a bottom-aligned Dialog that offers three complaint reasons for a video plus a cancel
 * button. builder must be called first, since it inflates the layout, wires the buttons to this
 * object and creates the Dialog that show and dismiss use. Picking a reason opens ComplainActivity
 * with the reason text and the video id, then closes the dialog.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gallarix.user.R;
import com.gallarix.user.ui.activity.ComplainActivity;

public class BottomComplainDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private TextView copy;
    private TextView steal;
    private TextView other;
    private TextView cancel;

    private int DIALOG_CANCLE_HEIGHT = 45;
    private int DIALOG_TITLE_HEIGHT = 45;
    private int MAX_ITEM_HEIGHT = 8;
    private int LISTVIEW_ITEM_HEIGHT = 38;
    private int BOTTOM_MARGIN = 10;
    private int selectCoupon = -1;
    private String videoId = "";

    /**
     * The video id is stored as given and sent with every reason to ComplainActivity.
     */
    public BottomComplainDialog(Context mContext, String videoId){
        this.mContext = mContext;
        this.videoId = videoId;
    }

    /**
     * 构造Dialog
     */
    public BottomComplainDialog builder(){
        // Returns this so callers can chain show. Each call builds a new view and Dialog,
        // replacing the earlier ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_complain_dialog, null);
        cancel = view.findViewById(R.id.tv_complain_cancel);
        cancel.setOnClickListener(this);
        copy = view.findViewById(R.id.tv_complain_copy);
        copy.setOnClickListener(this);
        steal = view.findViewById(R.id.tv_complain_steal);
        steal.setOnClickListener(this);
        other = view.findViewById(R.id.tv_complain_other);
        other.setOnClickListener(this);
        dialog = new Dialog(mContext, R.style.bottom_coupon_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 可设置dialog的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Full screen width with zero offsets pins the sheet to the bottom edge; the height stays
        // whatever the window already had.
        lp.width = ScreenUtils.getScreenWidth(); // 宽度

        dialogWindow.setAttributes(lp);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The three reason cases differ only in the fixed label passed as the "reason" extra. Each
        // starts the activity, then dismisses the dialog.
        switch (v.getId()) {
            case R.id.tv_complain_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_complain_copy:
                Intent intent1 = new Intent(mContext, ComplainActivity.class);
                intent1.putExtra("reason", "搬运抄袭");
                intent1.putExtra("videoId", videoId);
                mContext.startActivity(intent1);
                dialog.dismiss();
                break;
            case R.id.tv_complain_steal:
                Intent intent2 = new Intent(mContext, ComplainActivity.class);
                intent2.putExtra("reason", "侵权盗图");
                intent2.putExtra("videoId", videoId);
                mContext.startActivity(intent2);
                dialog.dismiss();
                break;
            case R.id.tv_complain_other:
                Intent intent3 = new Intent(mContext, ComplainActivity.class);
                intent3.putExtra("reason", "其他");
                intent3.putExtra("videoId", videoId);
                mContext.startActivity(intent3);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Requires builder to have run first, because dialog is null until then.
     */
    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
