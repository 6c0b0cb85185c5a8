/*
 * Renders the action bar (view type 2) below each order. convert chooses the text, style and
 * visibility of the left, middle and right buttons from the exact status string. onChildClick then
 * dispatches on the tapped view and its current label, so the labels written in convert decide the
 * actions. Those actions open the customer-service chat, address change, a logistics web page or
 * payment, or post an "applyRefund" bus event with the order id.
 */
package com.gallarix.user.adapter.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.common.ApiServices;
import com.gallarix.user.model.OrderFooter;

import org.jetbrains.annotations.NotNull;

public class OrderFooterProvider extends BaseNodeProvider {

    public OrderFooterProvider() {
        // All three buttons must be registered here to reach onChildClick.
        addChildClickViewIds(R.id.tv_item_order_left,R.id.tv_item_order_middle,R.id.tv_item_order_right);
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_bottom;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        OrderFooter entity = (OrderFooter) baseNode;
        TextView leftTv = helper.getView(R.id.tv_item_order_left);
        TextView middleTv = helper.getView(R.id.tv_item_order_middle);
        TextView rightTv = helper.getView(R.id.tv_item_order_right);
        // Statuses are matched by exact string equality. A null status falls through every branch
        // and leaves all three buttons as they are.
        String status = entity.getStatus();
        if (status!=null&&status.equals("待付款")) {
             // Awaiting payment: the right button is INVISIBLE, so it keeps its space. Left is
             // contact service in grey and middle is pay now in yellow.
             rightTv.setVisibility(View.INVISIBLE);
             leftTv.setText("联系客服");
             leftTv.setBackgroundResource(R.drawable.shape_gray_frame30);
             leftTv.setTextColor(Color.parseColor("#999999"));
             leftTv.setVisibility(View.VISIBLE);
             middleTv.setText("立即支付");
             middleTv.setBackgroundResource(R.drawable.shape_yellow_radius30_frame);
             middleTv.setTextColor(Color.parseColor("#FF9D3B"));
             middleTv.setVisibility(View.VISIBLE);
        }else if (status!=null&&status.equals("已付款")) {
             // Paid: all three are shown, with right as contact service, left as change address
             // and middle as request refund.
             rightTv.setText("联系客服");
             rightTv.setBackgroundResource(R.drawable.shape_gray_frame30);
             rightTv.setTextColor(Color.parseColor("#999999"));
             rightTv.setVisibility(View.VISIBLE);
             leftTv.setText("修改地址");
             leftTv.setBackgroundResource(R.drawable.shape_gray_frame30);
             leftTv.setTextColor(Color.parseColor("#999999"));
             leftTv.setVisibility(View.VISIBLE);
             middleTv.setText("申请退款");
             middleTv.setBackgroundResource(R.drawable.shape_yellow_radius30_frame);
             middleTv.setTextColor(Color.parseColor("#FF9D3B"));
             middleTv.setVisibility(View.VISIBLE);

        }else if (status!=null&&status.equals("待收货")) {
            // Awaiting receipt matches the paid layout, except that the left button opens
            // logistics instead of the address change.
            rightTv.setText("联系客服");
            rightTv.setBackgroundResource(R.drawable.shape_gray_frame30);
            rightTv.setTextColor(Color.parseColor("#999999"));
            rightTv.setVisibility(View.VISIBLE);
            leftTv.setText("查看物流");
            leftTv.setBackgroundResource(R.drawable.shape_gray_frame30);
            leftTv.setTextColor(Color.parseColor("#999999"));
            leftTv.setVisibility(View.VISIBLE);
            middleTv.setText("申请退款");
            middleTv.setBackgroundResource(R.drawable.shape_yellow_radius30_frame);
            middleTv.setTextColor(Color.parseColor("#FF9D3B"));
            middleTv.setVisibility(View.VISIBLE);

        }else if (status!=null) {
            // Any other non-null status shows only the middle button, as contact service, and
            // hides left and right.
            rightTv.setVisibility(View.INVISIBLE);
            leftTv.setVisibility(View.INVISIBLE);
            middleTv.setText("联系客服");
            middleTv.setBackgroundResource(R.drawable.shape_gray_frame30);
            middleTv.setTextColor(Color.parseColor("#999999"));
            middleTv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        // The cast holds because the three registered ids are the views convert uses as TextViews.
        String text = ((TextView) view).getText().toString();
        // The right button always opens the chat; in every state above it shows only "联系客服" when
        // visible.
        if (view.getId() == R.id.tv_item_order_right) {
            ARouter.getInstance().build("/app/IMActivity").withString("toUserName", "示例客服").withString("toUserId", "100001").withString("session_id", "new_kefu").navigation();
        }else if (view.getId() == R.id.tv_item_order_left) {
            // For the left and middle buttons the action comes from the label, because the same
            // view means different things in different states.
            if (text.equals("联系客服")) {
                ARouter.getInstance().build("/app/IMActivity").withString("toUserName", "示例客服").withString("toUserId", "100001").withString("session_id", "new_kefu").navigation();
            }else if (text.equals("修改地址")) {
                ARouter.getInstance().build("/app/ChangeAddressActivity").withString("iuid", ((OrderFooter) data).getIuid()).withString("type", "order").navigation();
            }else if (text.equals("查看物流")) {
                // The order id goes into the query string of an H5 page under the API base URL,
                // and that page opens in the web screen.
                String url = ApiServices.INSTANCE.getBaseUrl() + "/H5/my_order/logistics_information.html?order_id="+((OrderFooter) data).getIuid();
                ARouter.getInstance().build("/app/Web1Activity").withString("url",url).navigation();
            }
        }else if (view.getId() == R.id.tv_item_order_middle) {
            if (text.equals("立即支付")) {
                ARouter.getInstance().build("/app/PayActivity").withString("iuid",((OrderFooter) data).getIuid()).withString("type","shop").navigation();
            }else if (text.equals("申请退款")) {
                // Refund is not a route: the order id is posted on the "applyRefund" bus tag, to
                // be handled by whatever subscribes to it.
                BusUtils.post("applyRefund",((OrderFooter) data).getIuid());
            }else if (text.equals("联系客服")) {
                ARouter.getInstance().build("/app/IMActivity").withString("toUserName", "示例客服").withString("toUserId", "100001").withString("session_id", "new_kefu").navigation();
            }
        }
    }
}
