/*
 * Supplies a fixed set of four cells, each showing one of four line drawables, with a border
 * highlight on the cell whose position equals select. There is no data list: getView picks the
 * drawable from the position alone. select changes which cell is highlighted and forces a redraw.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrinor.R;

public class MarginAdatper extends BaseAdapter {
	Context context;
	/**
	 * Position of the highlighted cell; any value outside 0 to 3 highlights none.
	 */
	int select;
	
	
	public MarginAdatper(Context context,int select) {
		this.context = context;
		this.select = select;
	}

	@Override
	public int getCount() {
		
		return 4;
	}

	@Override
	public Object getItem(int position) {
		
		// There are no item objects, so getItem gives callers nothing to read.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.margin_item, null);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.boardView = (View) convertView.findViewById(R.id.board);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The position maps directly to a drawable, from 0 giving line1 to 3 giving line4;
		// getCount is fixed at 4, so no other case arises.
		switch (position) {
		case 0:
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.line1));
			break;
		case 1:
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.line2));
			break;
		case 2:
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.line3));
			break;
		case 3:
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.line4));
			break;
		}
		
		// The else branch resets the border to color 0, which is fully transparent, so a recycled
		// cell does not keep an earlier highlight.
		if (select == position) {
			holder.boardView.setBackground(context.getResources().getDrawable(R.drawable.press_sys_bg));
		}else  {
			
			holder.boardView.setBackgroundColor(0);
		}
		
		
		return convertView;
	}
	
	/**
	 * For example, select(2) gives cell 2 the border and clears it on the other three after the
	 * redraw.
	 */
	public void select(int index) {
		
			select = index;
		notifyDataSetChanged();
	}
	
	public class MyHolder{
		RelativeLayout rl_bg;
		View boardView;
		ImageView img;
	}

}
