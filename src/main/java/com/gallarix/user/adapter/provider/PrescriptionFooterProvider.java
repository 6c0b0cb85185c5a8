/*
 * Renders the footer row of a prescription order in a node-based list and handles taps on its four
 * buttons. The constructor registers the four button ids so the base provider forwards their taps
 * to onChildClick. convert reads the order state string and picks which buttons show, with what
 * label and style. onChildClick then acts on the tapped button id, and for the third button also
 * on the label convert wrote, so both methods must use the same label text.
 */
package com.gallarix.user.adapter.provider;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.PrescriptionFooter;

import org.jetbrains.annotations.NotNull;

public class PrescriptionFooterProvider extends BaseNodeProvider {

    /**
     * Only ids registered here have their taps delivered to onChildClick; a button left out would
     * still render but would never react.
     */
    public PrescriptionFooterProvider() {
        addChildClickViewIds(
                R.id.tv_item_prescription_button1,
                R.id.tv_item_prescription_button2,
                R.id.tv_item_prescription_button3,
                R.id.tv_item_prescription_button4

        );
    }

    @Override
    public int getItemViewType() {
        // Each provider sharing an adapter needs its own view type; the title providers in this
        // package return 0 and the detail ones 1, so the footer takes 2.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prescription_footer;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        PrescriptionFooter node = (PrescriptionFooter) item;
        // The price is formatted to two decimals inside a colored font tag, so a total of 12.5
        // shows as ¥12.50.
        helper.setText(R.id.tv_item_prescription_total, Html.fromHtml("合计:<font color='#FF9D3B'>¥" + String.format("%.2f", Double.valueOf(node.getTotalPrice())) + "</font>"));

        TextView button1 = helper.getView(R.id.tv_item_prescription_button1);
        TextView button2 = helper.getView(R.id.tv_item_prescription_button2);
        TextView button3 = helper.getView(R.id.tv_item_prescription_button3);
        TextView button4 = helper.getView(R.id.tv_item_prescription_button4);
        // state must be non-null because every branch below compares it with equals.
        String state = node.getState();
        // Rows are recycled, so each branch sets visibility on the buttons it depends on;
        // INVISIBLE keeps a button's space in the layout, while GONE removes it.
        if (state.equals("待付款")) {
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.GONE);
            // onChildClick compares button3's text with this exact label to choose the payment
            // screen over customer service.
            button3.setText("立即支付");
            button3.setBackgroundResource(R.drawable.shape_yellow_radius30_frame);
            button3.setTextColor(Color.parseColor("#FF9D3B"));
        } else if (state.equals("待发货")) {
            // Awaiting-shipment orders whose OTC class text is "项目" get a use button (button4) in
            // place of the change-address button; a null class text takes the else branch.
            if (node.getOtc_class_text() != null && node.getOtc_class_text().equals("项目")) {
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button2.setText("申请退款");
                button2.setBackgroundResource(R.drawable.shape_gray_frame30);
                button2.setTextColor(Color.parseColor("#999999"));

                button3.setText("联系客服");
                button3.setBackgroundResource(R.drawable.shape_primary_radius30_frame);
                button3.setTextColor(Color.parseColor("#20B4BC"));

                button4.setVisibility(View.VISIBLE);
                button4.setText("去使用");
                button4.setBackgroundResource(R.drawable.shape_yellow_radius30_frame);
                button4.setTextColor(Color.parseColor("#FF9D3B"));
            } else {
                button1.setVisibility(View.VISIBLE);
                button4.setVisibility(View.GONE);
                button1.setText("修改地址");
                button1.setBackgroundResource(R.drawable.shape_black_radius30_frame);
                button1.setTextColor(Color.parseColor("#4D4D4D"));

                button2.setVisibility(View.VISIBLE);
                button2.setText("申请退款");
                button2.setBackgroundResource(R.drawable.shape_gray_frame30);
                button2.setTextColor(Color.parseColor("#999999"));

                button3.setText("联系客服");
                button3.setBackgroundResource(R.drawable.shape_primary_radius30_frame);
                button3.setTextColor(Color.parseColor("#20B4BC"));
            }
        } else if (state.equals("已发货")) {
            // Shipped orders can still request a refund or contact customer service; the address
            // button keeps its space but is hidden.
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.VISIBLE);
            button4.setVisibility(View.GONE);
            button2.setText("申请退款");
            button2.setBackgroundResource(R.drawable.shape_gray_frame30);
            button2.setTextColor(Color.parseColor("#999999"));

            button3.setText("联系客服");
            button3.setBackgroundResource(R.drawable.shape_primary_radius30_frame);
            button3.setTextColor(Color.parseColor("#20B4BC"));
        } else {
            // Any other state, including an unrecognised string, leaves only the customer-service
            // button.
            button1.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            button4.setVisibility(View.GONE);
            button3.setText("联系客服");
            button3.setBackgroundResource(R.drawable.shape_primary_radius30_frame);
            button3.setTextColor(Color.parseColor("#20B4BC"));
        }
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
        PrescriptionFooter node = (PrescriptionFooter) item;
        switch (view.getId()) {
            case R.id.tv_item_prescription_button1:
                // button1 is only shown with the change-address label, so this path opens address
                // editing for the order, tagged with type "drug".
                ARouter.getInstance().build("/app/ChangeAddressActivity")
                        .withString("iuid", node.getIuid())
                        .withString("type", "drug")
                        .navigation();
                break;
            case R.id.tv_item_prescription_button2:
                // A refund request is posted on the "reasonRefund" tag with the order iuid;
                // whatever subscribes to that tag handles it.
                BusUtils.post("reasonRefund", node.getIuid());
                break;
            case R.id.tv_item_prescription_button3:
                // button3 keeps one id across all states, so its current label decides between
                // paying and contacting customer service.
                String button3 = ((TextView) view).getText().toString();
                if (button3.equals("立即支付")){
                    ARouter.getInstance().build("/app/PrescriptionDetailActivity")
                            .withString("iuid", node.getIuid())
                            .navigation();
                }else {
                    // Every label other than the payment one opens the chat screen with fixed
                    // recipient extras.
                    ARouter.getInstance().build("/app/IMActivity")
                            .withString("toUserName", "皮小度客服")
                            .withString("toUserId", "100001")
                            .withString("session_id", "new_kefu")
                            .navigation();
                }
                break;
            case R.id.tv_item_prescription_button4:
                // The use button posts the order iuid on the "prescriptionProjects" tag for its
                // subscriber.
                BusUtils.post("prescriptionProjects", node.getIuid());
                break;
        }
    }
}
