/*
 * Shows recharge options as rows built from two parallel int arrays, one price and one bonus per
 * row, with the first row flagged as recommended and one row marked as chosen. Each row's MyHolder
 * is also its click listener. Tapping a row container stores that row's position in selectIndex,
 * redraws every row so the check mark moves, then reports the position through the registered
 * MyClickListener. Prices and bonuses are shown multiplied by 100 as book-coin and coupon counts.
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
import com.telrinor.until.StringUtils;

/**
 * 充值中心的支付列表
 */
public class NewPayAdapter extends BaseAdapter{

    //上下文
    Context context;
    /**
     * Parallel arrays indexed by row. getCount uses money_list's length, so coupons_list must be
     * at least as long.
     */
    int[] money_list;
    int[] coupons_list;
    /**
     * Row whose check mark is shown. It starts on the first row and changes only when a row
     * container is tapped.
     */
    int selectIndex = 0;

    //设置点击事件，监听充值
    private MyClickListener mListener;

    public NewPayAdapter(Context context, int[] money_list, int[] coupons_list) {
        this.context = context;
        this.money_list = money_list;
        this.coupons_list = coupons_list;
    }

    /**
     * Must be set before any row is tapped, because onClick calls pay on this listener.
     */
    public void setOnMyClickListener(MyClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return money_list.length;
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
        MyHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.new_pay_item,null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            holder.img_rec = (ImageView) view.findViewById(R.id.img_rec);
            holder.tv_coupons = (TextView) view.findViewById(R.id.tv_coupons);
            holder.rl_pay = (RelativeLayout) view.findViewById(R.id.rl_pay);
            holder.checkImage = (ImageView) view.findViewById(R.id.checkImage);
            holder.rl_all_pay = (RelativeLayout) view.findViewById(R.id.rl_all_pay);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }
        //推荐标志
        if (position == 0) {
            holder.img_rec.setVisibility(View.VISIBLE);
        } else {
            holder.img_rec.setVisibility(View.GONE);
        }
        // The holder listens for taps on the whole row. Registering it again on every bind does no
        // harm, because a recycled view keeps the same holder.
        holder.rl_all_pay.setOnClickListener(holder);
        // Example: coupons_list[position] of 5 gives "送500书券", while the price line shows the raw
        // array value, e.g. "¥ 6".
        holder.tv_coupons.setText("送" + coupons_list[position] * 100 + "书券");
        holder.tv_cost.setText("¥ " + money_list[position]);
        // The name line alternates numbers and labels in two ARGB colours; money 6 and coupons 5
        // yield "600书币 + 500书券".
        StringUtils.SpannableBuilder builder = new StringUtils.SpannableBuilder();
        builder.appendColorText(money_list[position] * 100 + "", 0xffe60013);
        builder.appendColorText("书币 + ", 0xff333333);
        builder.appendColorText(coupons_list[position] * 100 + "", 0xffe60013);
        builder.appendColorText("书券", 0xff333333);
        holder.tv_name.setText(builder.build());
        // The position must be rebound because holders move between rows when views are recycled.
        // Without it, a tap would report the row this view was first built for.
        holder.setPostion(position);
        if (position == selectIndex) {
            holder.checkImage.setImageResource(R.drawable.paycheck_sel);
        } else {

            holder.checkImage.setImageResource(R.drawable.paycheck_un);
        }

        return view;
    }

    public class MyHolder implements View.OnClickListener {
        //价格标志
        TextView tv_name;
        //原价
        TextView tv_cost;
        //图片标志
        ImageView img_rec;
        //赠送书券
        TextView tv_coupons;
        //支付动作
        RelativeLayout rl_pay;
        //勾号
        ImageView checkImage;

        RelativeLayout rl_all_pay;

        int postion;

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_all_pay:
                    // The selection is stored before the redraw so that getView sees the new index
                    // and swaps the check images.
                    selectIndex = postion;
                    notifyDataSetChanged();
                    mListener.pay(postion);
                    break;
                case R.id.rl_pay:
                    mListener.pay(postion);
                    break;
            }
        }
    }

    /**
     * 点击支付的接口
     */
    public interface MyClickListener {
        /**
         * Receives the zero-based row index of the tapped option.
         */
        void pay(int postion);
    }
}
