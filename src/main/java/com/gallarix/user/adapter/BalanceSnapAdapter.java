/*
 * Binds a list of BalanceTopupModel items to cards that show an amount and a name, and colours
 * each card with one of four matching sets of backgrounds. The first four positions get green,
 * orange, purple and red in that order, and later positions get one of the four at random on every
 * bind. The list passed in is held by reference and is read on each bind and count.
 */
package com.gallarix.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.user.R;
import com.gallarix.user.model.BalanceTopupModel;

import java.util.List;

public class BalanceSnapAdapter extends RecyclerView.Adapter<BalanceSnapAdapter.ViewHolder> {
    private List<BalanceTopupModel> mList;//数据源
    Context context;

    public BalanceSnapAdapter(Context context, List<BalanceTopupModel> list) {
        this.context = context;
        this.mList = list;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_balancetopup_layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final BalanceTopupModel model = mList.get(position);
        setbackground(viewHolder, position);

        // The amount is followed by two spaces and the 元 unit, so 50 becomes "50  元".
        viewHolder.tv_money.setText(model.getMoney() + "  元");
        viewHolder.tv_name.setText(model.getName());
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_money;
        private TextView tv_name;
        /**
         * tv_note only receives a background in this adapter; no text is bound to it.
         */
        private TextView tv_note;

        public ViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_name = view.findViewById(R.id.tv_name);
            tv_note = view.findViewById(R.id.tv_note);
        }
    }

    private void setbackground(ViewHolder holder, int position) {
        // Positions 0 to 3 map straight to a colour. Above 3, Math.random() * 4 lies in [0, 4) and
        // the cast truncates it, so 0.8 gives 3.2 and then red (case 3). Because this runs on
        // every bind, a row past the fourth can change colour when it is rebound after scrolling.
        if (position > 3) {
            position = (int) (Math.random() * 4);
        }
        // Every value reaching here is 0 to 3, so one of the four cases always applies.
        switch (position) {
            case 0:
                holder.tv_money.setBackgroundResource(R.mipmap.balance_green_center);
                holder.tv_name.setBackgroundResource(R.mipmap.balance_green_back);
                holder.tv_note.setBackgroundResource(R.mipmap.balance_green_bottom);
                break;
            case 1:
                holder.tv_money.setBackgroundResource(R.mipmap.balance_orange_center);
                holder.tv_name.setBackgroundResource(R.mipmap.balance_orange_back);
                holder.tv_note.setBackgroundResource(R.mipmap.balance_orange_bottom);

                break;
            case 2:
                holder.tv_money.setBackgroundResource(R.mipmap.balance_purple_center);
                holder.tv_name.setBackgroundResource(R.mipmap.balance_purple_back);
                holder.tv_note.setBackgroundResource(R.mipmap.balance_purple_bottom);

                break;
            case 3:
                holder.tv_money.setBackgroundResource(R.mipmap.balance_red_center);
                holder.tv_name.setBackgroundResource(R.mipmap.balance_red_back);
                holder.tv_note.setBackgroundResource(R.mipmap.balance_red_bottom);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot in the list, not the item in it.
        return position;
    }
}
