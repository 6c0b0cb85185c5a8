/*
 * Shows a centred dialog for one reservation. It shows the panel for the reservation's status and
 * relabels the two buttons to match. Statuses 0 to 3 mean waiting to report, cancelling the
 * booking, cancelling the report, and queuing, which also shows the number of people and minutes.
 * Each button reads the status again when tapped and either dismisses the dialog or passes the
 * reservation id to DialogClickListener. onCreate inflates the layout and calls initView. With a
 * null bean, nothing is set up.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.user.R;
import com.gallarix.user.model.ReservationBean;

public class ReservationDialog extends Dialog {

    private Context context;

    //展示状态view
    private LinearLayout ll_reporting, ll_cancel_order, ll_cancel_reporting, ll_line;
    //左按钮，右按钮
    private TextView tv_reservation_left, tv_reservation_right;
    //排队人数,排队时间
    private TextView tv_person, tv_time_minute;
    /**
     * Called without a null check, so it must be set through setOnDialogClickListener before the
     * user taps a button that forwards the id.
     */
    private DialogClickListener mDialogClickListener;

    /**
     * Read once when the views are set up and again on every tap, so the panel and the button
     * actions follow the same status.
     */
    private ReservationBean bean;

    public void setOnDialogClickListener(DialogClickListener clickListener) {
        mDialogClickListener = clickListener;
    }

    public ReservationDialog(Context context, ReservationBean bean) {
        super(context, R.style.MY_AlertDialog);
        this.context = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reservation_dialog);
        // A tap outside the dialog cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //初始化界面数据
        initView(bean);
    }

    /*
    初始化界面控件的显示数据
     */
    private void initView(ReservationBean bean) {
        if (bean != null) {
            tv_reservation_left = findViewById(R.id.tv_reservation_left);
            tv_reservation_right = findViewById(R.id.tv_reservation_right);
            // Each status makes only its own panel visible; the other panels keep their layout
            // visibility. For a status outside 0 to 3, no panel is shown and the buttons keep
            // their layout text.
            if (bean.getStatus() == 0) {
                //待报到
                ll_reporting = findViewById(R.id.ll_reporting);
                ll_reporting.setVisibility(View.VISIBLE);
                tv_reservation_left.setText("返回");
                tv_reservation_right.setText("确定报道");
            } else if (bean.getStatus() == 1) {
                //取消预约
                ll_cancel_order = findViewById(R.id.ll_cancel_order);
                ll_cancel_order.setVisibility(View.VISIBLE);
                tv_reservation_left.setText("确定取消");
                tv_reservation_right.setText("再想想");
            } else if (bean.getStatus() == 2) {
                //取消报道
                ll_cancel_reporting = findViewById(R.id.ll_cancel_reporting);
                ll_cancel_reporting.setVisibility(View.VISIBLE);
                tv_reservation_left.setText("确定取消");
                tv_reservation_right.setText("保留号源");
            } else if (bean.getStatus() == 3) {
                //排队中
                ll_line = findViewById(R.id.ll_line);
                ll_line.setVisibility(View.VISIBLE);
                tv_person = findViewById(R.id.tv_person);
                tv_time_minute = findViewById(R.id.tv_time_minute);
                // In the queue state the left button is hidden, so the right button, which only
                // dismisses, is the only action.
                tv_reservation_left.setVisibility(View.GONE);
                tv_person.setText(bean.getPerson() + "位");
                tv_time_minute.setText(bean.getTime_minute() + "分钟");
                tv_reservation_right.setText("确定");
            }

            //左按钮
            tv_reservation_left.setOnClickListener(view -> {
                // Status 3 has no case because its left button is hidden. For status 0 the left
                // button only dismisses.
                switch (bean.getStatus()) {
                    case 0:
                        //返回
                        dismiss();
                        break;
                    case 1:
                        // After the id is passed on, the dialog stays open; dismissing it is up to
                        // the listener.
                        mDialogClickListener.CancelOrder(bean.getId());
                        break;
                    case 2:
                        mDialogClickListener.CancelRegistration(bean.getId());
                        break;
                }
            });

            //右按钮
            tv_reservation_right.setOnClickListener(view -> {
                // Only status 0 passes the id on from this button; statuses 1 to 3 just close the
                // dialog.
                switch (bean.getStatus()) {
                    case 0:
                        //确定报道
                        mDialogClickListener.Reporting(bean.getId());
                        break;
                    case 1:
                    case 2:
                    case 3:
                        //再想想
                        //保留号源
                        //确定
                        dismiss();
                        break;
                }
            });
        }
    }

    /**
     * Each callback receives the bean's id, and the dialog is not dismissed before the call.
     */
    public interface DialogClickListener {
        /*
        确定报道
         */
        void Reporting(String id);

        /*
        确定取消预约
         */
        void CancelOrder(String id);

        /*
        取消报道
         */
        void CancelRegistration(String id);
    }

}
