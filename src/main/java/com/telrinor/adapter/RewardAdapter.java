/*
 * Fills a fixed grid of six reward options. Each option has a hard-coded image and name chosen by
 * position and a price read from money_list at the same index. The index in select is highlighted,
 * and select() moves it and redraws. getItem and getItemId carry no data, so callers work with the
 * position.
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

public class RewardAdapter extends BaseAdapter {
	Context context;
	int select=0;
	int[] money_list;
	
	public RewardAdapter(Context context, int[] money_list) {
		this.context=context;
		this.money_list=money_list;
	}
	
	@Override
	public int getCount() {
		// The count is fixed at 6, so money_list needs at least six entries; otherwise indexing it
		// for position 5 throws ArrayIndexOutOfBoundsException.
		return 6;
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
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.reward_item, null);
			holder.tv_money=convertView.findViewById(R.id.tv_money);
			holder.img_check=convertView.findViewById(R.id.img_check);
			holder.rl_main=convertView.findViewById(R.id.rl_main);
			holder.img_cover=convertView.findViewById(R.id.img_cover);
			holder.tv_name=convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		
		// Each case sets both the image and the name, so a recycled cell never keeps the previous
		// position's content.
		switch (position) {
		case 0:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_1));
			holder.tv_name.setText("绫罗绸缎");
			break;
		case 1:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_2));
			holder.tv_name.setText("金银财宝");
			break;
		case 2:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_3));
			holder.tv_name.setText("顶戴花翎");
			break;
		case 3:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_7));
			holder.tv_name.setText("黄袍马褂");
			break;
		case 4:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_5));
			holder.tv_name.setText("兵权虎符");
			break;
		case 5:
			holder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.reward_6));
			holder.tv_name.setText("锦绣江山");
			break;
		}
		
		// For example, money_list[2] = 100 shows "100" followed by the currency label.
		holder.tv_money.setText(money_list[position]+"书币");
		// The chosen cell gets the pay_unchecked background and the accent text colour, and every
		// other cell gets pay_checked and the normal word colour. Both branches set both values,
		// so a recycled cell is always restyled.
		if(select==position){
			holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_unchecked));
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.colorAccent));
		}else{
			holder.rl_main.setBackground(context.getResources().getDrawable(R.drawable.pay_checked));
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.list_word_color));
		}
		
		return convertView;
	}
	
	public class MyHolder{
		TextView tv_money;
		ImageView img_check,img_cover;
		TextView tv_name,tv_coupons;
		RelativeLayout rl_main;
	}
	
	/**
	 * Only the index is stored. Every visible cell is rebound so the old highlight clears and the
	 * new one appears.
	 */
	public void select(int select){
		this.select=select;
		notifyDataSetChanged();
	}
	
}
