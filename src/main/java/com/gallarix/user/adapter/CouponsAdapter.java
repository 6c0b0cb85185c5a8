/*
 * Binds a list of NewUserBean coupons to rows that show an amount, a note on the amount, a title
 * and a time. The list is held by reference, so changes to it appear only after the adapter is
 * notified and the rows are bound again.
 */
package com.gallarix.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.user.R;
import com.gallarix.user.model.NewUserBean;

import java.util.ArrayList;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {
    private ArrayList<NewUserBean> mList;//数据源
    Context context;

    public CouponsAdapter(Context context, ArrayList<NewUserBean> list) {
        this.context = context;
        this.mList = list;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coupons_list_layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Each value goes to setText exactly as the getter returns it, with no unit or formatting
        // added, unlike the amount on the balance cards.
        final NewUserBean model = mList.get(position);

        viewHolder.item_coupon_money.setText(model.getMoney());
        viewHolder.tv_money_note.setText(model.getMoney_note() );
        viewHolder.item_coupon_title.setText(model.getTitle() );
        viewHolder.item_time.setText(model.getTime() );
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_coupon_money;
        private TextView tv_money_note;
        private TextView item_coupon_title;
        private TextView item_time;


        public ViewHolder(View view) {
            super(view);

            // The views are looked up once per holder, and the holder is reused across binds.
            item_coupon_money= view.findViewById(R.id.item_coupon_money);
            tv_money_note= view.findViewById(R.id.tv_money_note);
            item_coupon_title= view.findViewById(R.id.item_coupon_title);
            item_time= view.findViewById(R.id.item_time);

        }
    }

    @Override
    public long getItemId(int position) {
        // As in the balance adapter, the id is simply the position.
        return position;
    }
}
