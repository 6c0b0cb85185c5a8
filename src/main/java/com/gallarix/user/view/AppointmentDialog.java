/*
 * Shows a full-size bottom dialog that summarises a doctor appointment and lets the user pick a
 * patient from a row of chips before submitting. The caller passes an AppointmentDialogBean and a
 * Callback through setData. setData fills the text views, records the time slot id and the
 * pre-selected patient, and builds one chip per patient. Tapping a chip restyles all chips and
 * stores that patient's id. The add and submit buttons forward the stored time id and patient id
 * to the callback, and neither acts before setData has supplied a bean.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gallarix.user.R;
import com.gallarix.user.model.AppointmentDialogBean;
import com.gallarix.user.model.PatiendsBean;
import com.gallarix.user.util.Util;

import java.util.ArrayList;

public class AppointmentDialog extends Dialog {

    private Context context;

    private RoundImageView iv_doctor_image;
    private TextView tv_doctor_name;
    private TextView tv_doctor_the_level;
    private TextView tv_doctor_hospital;
    private TextView tv_departs_name;
    private TextView tv_price;
    /**
     * Id of the chosen patient. It stays empty until setData finds a flagged patient or a chip is
     * tapped, and later setData calls do not reset it.
     */
    private String patienid = "";
    private TextView tv_times;
    private WarpLinearLayout wl_appointement_details;
    /**
     * Time slot id sent with both callback actions; it keeps its previous value when a bean has no
     * time id.
     */
    private String time_id = "";

    public AppointmentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout, after delegating to the themed constructor for
     * the style.
     */
    public AppointmentDialog(Context context) {
        this(context, R.style.CommonBottomDialogStyle);
        initView();
    }

    private void initView() {
        View dialogView = View.inflate(context, R.layout.layout_appointment_dialog, null);
        // The inflated view is set directly on the window, and the view fields below are looked up
        // in it.
        getWindow().setContentView(dialogView);
        iv_doctor_image = dialogView.findViewById(R.id.iv_doctor_image);
        tv_doctor_name = dialogView.findViewById(R.id.tv_doctor_name);
        tv_doctor_the_level = dialogView.findViewById(R.id.tv_doctor_the_level);
        tv_doctor_hospital = dialogView.findViewById(R.id.tv_doctor_hospital);
        tv_departs_name = dialogView.findViewById(R.id.tv_departs_name);
        tv_price = dialogView.findViewById(R.id.tv_price);
        tv_times = dialogView.findViewById(R.id.tv_times);
        wl_appointement_details = dialogView.findViewById(R.id.wl_appointement_details);



        dialogView.findViewById(R.id.ib_apppintent_close).setOnClickListener(v -> dismiss());
        dialogView.findViewById(R.id.add_patiend).setOnClickListener(v -> {
            // The bean check also confirms that setData has run, since the callback is assigned in
            // the same call.
            if(bean!=null){
                callback.onAddClients(time_id);
            }
        });
        dialogView.findViewById(R.id.tv_appointment_submit).setOnClickListener(v -> {
            if(bean!=null){
                // Submitting requires a patient; with none selected, a short toast asks the user
                // to add one instead.
                if(!patienid.isEmpty()){
                    callback.onImmediately(time_id,patienid);
                }else {
                    ToastUtils.showShort("请添加就诊人");
                }

            }

        });

    }

    private AppointmentDialogBean bean;
    private Callback callback;


    public void setData(AppointmentDialogBean bean, Callback callback) {
        this.bean = bean;
        this.callback = callback;
        // Time id is copied only when present; a null or "" value leaves time_id unchanged.
        if (bean.getTime_id() != null && !bean.getTime_id().isEmpty()) {
            time_id = bean.getTime_id();
        }
        setData(bean);
        // getPatiends must not return null here. The first patient flagged by isSlelect becomes
        // the default selection; if none is flagged, patienid keeps its earlier value.
        if (bean.getPatiends().size() > 0) {
            for (int i = 0; i < bean.getPatiends().size(); i++) {
                if (bean.getPatiends().get(i).isSlelect()) {
                    patienid=bean.getPatiends().get(i).getId();
                    break;
                }
            }
            //就诊人详情
            setWarpLinearLayout(wl_appointement_details, bean.getPatiends());
        }

    }

    private void setData(AppointmentDialogBean bean) {
        // Each view is updated only when its field is non-null, so a null field leaves in place
        // the text from the layout or from an earlier call.
        if (bean.getHead_img() != null) {
            Glide.with(context).load(Util.INSTANCE.getImageUrl(bean.getHead_img())).into(iv_doctor_image);
        }
        if (bean.getDoctor_name() != null) {
            tv_doctor_name.setText(bean.getDoctor_name());
        }

        //职称：
        if (bean.getThe_level() != null) {
            tv_doctor_the_level.setText(bean.getThe_level());
        }
        if (bean.getHospital() != null) {
            tv_doctor_hospital.setText(bean.getHospital());
        }
        //科室
        if (bean.getDepart_name() != null) {
            tv_departs_name.setText(bean.getDepart_name());
        }
        if (bean.getPrice() != null) {
            tv_price.setText(bean.getPrice());
        }

        if (bean.getTimes() != null) {
            tv_times.setText(bean.getTimes());
        }

    }

    private void setWarpLinearLayout(WarpLinearLayout warpLinearLayout, ArrayList<PatiendsBean> labels) {
        // Clearing first keeps child positions equal to list positions, which setPatiendsTextView
        // relies on to find the tapped chip.
        warpLinearLayout.removeAllViews();
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                setWarpLinearLayoutTextView(labels.get(i), i, warpLinearLayout);
            }
        }
    }

    private void setWarpLinearLayoutTextView(PatiendsBean patiendsBean, int index, WarpLinearLayout warpLinearLayout) {
        TextView textView = creatWarpLinearLayout(patiendsBean.getName(), patiendsBean.isSlelect());
        // The captured index is the chip's child position. Tapping highlights that chip, grays the
        // rest and records the patient id.
        textView.setOnClickListener(v -> {
            setPatiendsTextView(index);
            patienid=patiendsBean.getId();
        });
        warpLinearLayout.addView(textView);
    }

    private TextView creatWarpLinearLayout(String value, Boolean slelect) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        // Text size uses the default scaled-pixel unit, while the padding below is in raw pixels.
        textView.setTextSize(12);
        if (slelect) {
            textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            textView.setBackgroundResource(R.drawable.shape_consult_blue_frame);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_D5D5D5));
            textView.setBackgroundResource(R.drawable.shape_gray_frame_5);
        }
        textView.setPadding(25,15,25,15);
        return textView;
    }

    private void setPatiendsTextView(int index) {
        if (wl_appointement_details != null && wl_appointement_details.getChildCount() > 0) {
            for (int i = 0; i < wl_appointement_details.getChildCount(); i++) {
                // The cast holds because setWarpLinearLayout adds only TextViews to this layout.
                TextView textView = (TextView) wl_appointement_details.getChildAt(i);
                if (i == index) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    textView.setBackgroundResource(R.drawable.shape_consult_blue_frame);
                } else {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_D5D5D5));
                    textView.setBackgroundResource(R.drawable.shape_gray_frame_5);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Adjust-pan makes the soft keyboard shift the window instead of resizing it, which keeps
        // the full-height layout intact.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //窗口居于底部
        window.setGravity(Gravity.BOTTOM);
        //窗口宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //去除窗口内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public interface Callback {
        void onAddClients(String time_id);

        void onImmediately(String time_id, String patiend_id);
    }

}
