/*
 * Shows four recharge amounts with their bonus coupons from two parallel int arrays and marks one
 * row, index curr, as selected. Each bind rewrites the text, background, text colours and check
 * icon, so a reused row always reflects its own position. update_curr moves the selection and
 * redraws.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrinor.R;

public class PayAdapter extends BaseAdapter{

    //上下文
    Context context;
    /**
     * Read only at indices 0 to 3 because getCount is fixed at 4, so both arrays need at least
     * four entries.
     */
    int[] money_list;
    int[] coupons_list;
    /**
     * Index of the selected row; any value outside 0 to 3 leaves no row selected.
     */
    int curr;


    public PayAdapter(Context context, int[] money_list, int[] coupons_list,int curr) {
        this.context = context;
        this.money_list = money_list;
        this.coupons_list = coupons_list;
        this.curr = curr;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        View view;
        if (convertView == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pay_item,null);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.img_check = (ImageView) view.findViewById(R.id.img_check);
            holder.tv_coupons = (TextView) view.findViewById(R.id.tv_coupons);
            holder.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }
        // Amounts are shown as stored, e.g. money 50 and coupons 10 give "50元" and "送10书券", unlike
        // NewPayAdapter, which multiplies by 100.
        holder.tv_money.setText(money_list[position] + "元");

        holder.tv_coupons.setText("送" + coupons_list[position] + "书券");

        // The selected row shows img_check and the can_color text on pay_unchecked. Every other
        // row hides the check and uses list_word_color on pay_checked.
        if (curr == position) {
            holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_unchecked));
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.can_color));
            holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.can_color));
            holder.img_check.setVisibility(View.VISIBLE);
        } else {
            holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_checked));
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.list_word_color));
            holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.list_word_color));
            holder.img_check.setVisibility(View.GONE);
        }
        return view;
    }

    //状态更新
    public void update_curr(int curr) {
        // notifyDataSetChanged triggers a rebind, so the previous and new selected rows both pick
        // up their new styles.
        this.curr = curr;
        notifyDataSetChanged();
    }

    public class MyHolder {
        //钱的多少
        TextView tv_money;
        //赠送多少书券
        TextView tv_coupons;
        //选中标记
        ImageView img_check;
        //容器
        RelativeLayout rl_main;
    }
}
