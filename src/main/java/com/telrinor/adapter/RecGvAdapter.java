/*
 * Binds a list of Type items to rec_item cells. Each cell shows the item's image, loaded through
 * ImageLoader, its name, and its view count in units of ten thousand with one decimal place. Row
 * views are recycled through a holder kept in the view tag, and update swaps the whole list and
 * asks the host view to redraw.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Type;
import com.telrinor.until.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RecGvAdapter extends BaseAdapter {
	private int type=0;
	private Context context;
	private List<Type> data;
	
	public RecGvAdapter(Context context,List<Type> data) {
		this.context=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.rec_item, null);
			holder.img_cover=convertView.findViewById(R.id.img);
			holder.tv_name=convertView.findViewById(R.id.tv_name);
			holder.tv_penname=convertView.findViewById(R.id.penname);
			holder.tv_viewcount=convertView.findViewById(R.id.viewcount);
			holder.pennameLayout=convertView.findViewById(R.id.pennameLayout);
			// Storing the holder in the tag lets a recycled view skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		ImageLoader.show_image(context, data.get(position).getImg(), holder.img_cover);
			holder.tv_name.setText(data.get(position).getName());
		// Float division puts the count in units of ten thousand. For example, 123456 becomes
		// 12.3456 and is shown as "12.3", and a count of 0 shows "0.0".
		float viewCount=(float)data.get(position).getView_count()/10000;
		DecimalFormat df = new DecimalFormat("0.0");
		String number=df.format(viewCount);
		holder.tv_viewcount.setText(number+"人在追");
		return convertView;
	}
	
	public class MyHolder{
		ImageView img_cover;
		TextView tv_name;
		TextView tv_penname;
		TextView tv_viewcount;
		View pennameLayout;
	}

	@Deprecated
	public void setType(int type){
		this.type=type;
		
	}
	
	/**
	 * The new list replaces the old one outright. notifyDataSetChanged makes the host query
	 * getCount again and rebind the visible cells.
	 */
	public void update(List<Type> data){
		this.data=data;
		notifyDataSetChanged();
	}
}
