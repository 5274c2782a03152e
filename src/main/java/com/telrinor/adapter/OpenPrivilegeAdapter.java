/*
 * Lists four membership plans, each row showing a day count and a price taken from two parallel
 * int arrays at the same index. One row, index curr, is drawn with a distinct background and text
 * colour; update_curr moves that row and redraws every row. Plans at positions 2 and 3 also show a
 * discount badge.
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

/**
 * 开通 VIP 的时候
 */
public class OpenPrivilegeAdapter extends BaseAdapter{

    //上下文
    Context context;
    /**
     * Read only at indices 0 to 3, since getCount is fixed at 4; each array needs at least four
     * entries.
     */
    int[] money_list;
    int[] day_list;
    /**
     * Index of the specially styled plan. A value outside 0 to 3 leaves every row in the normal
     * style.
     */
    int curr;


    public OpenPrivilegeAdapter(Context context, int[] money_list, int[] day_list, int curr) {
        this.context = context;
        this.money_list = money_list;
        this.day_list = day_list;
        this.curr = curr;
    }

    @Override
    public int getCount() {
        // The row count is fixed rather than taken from the arrays' lengths.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        View view;
        if (convertView == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.openprivilege_item,null);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.img_discount = (ImageView) view.findViewById(R.id.img_discount);
            holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
            holder.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }

        // Example: day_list[1] = 90 and money_list[1] = 30 show "90天" and "30元".
        holder.tv_day.setText(day_list[position] + "天");
        holder.tv_price.setText(money_list[position] + "元");
        // The badge is set in both branches, so a view recycled from position 2 or 3 does not keep
        // it on another row.
        if (position == 2 || position == 3) {
            holder.img_discount.setVisibility(View.VISIBLE);
        } else {

            holder.img_discount.setVisibility(View.GONE);
        }
        // The curr row gets the pay_unchecked drawable and can_color, and every other row gets
        // pay_checked and list_word_color. Both branches set both properties, so recycled rows are
        // fully restyled.
        if (curr == position) {
            holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_unchecked));
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.can_color));

        } else {
            holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_checked));
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.list_word_color));

        }
        return view;
    }

    //状态更新
    public void update_curr(int curr) {
        // Only the stored index changes; notifyDataSetChanged makes the list call getView again so
        // the old and new rows swap styles.
        this.curr = curr;
        notifyDataSetChanged();
    }

    public class MyHolder {
        //价格
        TextView tv_price;
        //折扣图片
        ImageView img_discount;
        //天数
        TextView tv_day;
        //容器
        RelativeLayout rl_main;
    }
}
