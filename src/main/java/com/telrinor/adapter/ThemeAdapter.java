/*
 * Shows six fixed theme swatches, with each position mapped to its own ovial drawable, and marks
 * the one at index select with a visible check image. The starting choice comes from the
 * constructor, and select() moves the mark and redraws. getItem returns the position itself, so
 * the selected item is simply its index.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrinor.R;

public class ThemeAdapter extends BaseAdapter {
	Context context;
	int select=0;
	
	public ThemeAdapter(Context context,int select) {
		this.context=context;
		this.select=select;
	}
	
	@Override
	public int getCount() {
		// Fixed at 6, matching cases 0 to 5 in getView.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.theme_item, null);
			holder.img_theme=convertView.findViewById(R.id.img_theme);
			holder.img_select=convertView.findViewById(R.id.img_select);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		switch (position) {
		case 0:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_1));
			break;
		case 1:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_2));
			break;
		case 2:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_3));
			break;
		case 3:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_4));
			break;
		case 4:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_5));
			break;
		case 5:
			holder.img_theme.setImageDrawable(context.getResources().getDrawable(R.drawable.ovial_6));
			break;
		}
		// Both branches set visibility, so a recycled view drops a check mark left from its former
		// position.
		if(select==position){
			holder.img_select.setVisibility(View.VISIBLE);
		}else{
			holder.img_select.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	public class MyHolder{
		ImageView img_theme,img_select;
	}
	
	/**
	 * Any index outside 0 to 5 leaves every swatch unmarked, since no position equals it.
	 */
	public void select(int select){
		this.select=select;
		notifyDataSetChanged();
	}

}
