/*
 * Binds Type entries to rows of the hot_item layout in the same way as NewBoyAdapter: cover, book
 * name, author, category, intro and status. A MyHolder kept in each row's tag lets recycled rows
 * be refilled without new lookups. Author, category and status text come from the entry's
 * additional list by position. update swaps the list and redraws.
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

import java.util.List;

public class NewHotLvAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Held by reference; getCount reads its size, so it must be non-null.
	 */
	public List<Type> data;
	
	public NewHotLvAdapter(Context context,List<Type> data) {
		this.context = context;
		this.data = data;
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
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hot_item, null);
			
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
			holder.bt_status = (TextView) convertView.findViewById(R.id.bt_status);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The cover URL is handed to ImageLoader together with the row's image view.
		ImageLoader.show_image(context, data.get(position).getImg(), holder.img_cover);
		holder.tv_name.setText(data.get(position).getBook().getName());
		// additional must hold at least three entries: index 0 is the author, 1 the category and 2
		// the status, each cast to CharSequence.
		holder.tv_author.setText((CharSequence)data.get(position).getAdditional().get(0));
		// A null category is shown as empty text, so a recycled row does not keep the previous
		// entry's category.
		if (data.get(position).getAdditional().get(1)==null) {
			holder.tv_cat.setText("");
		}else {
			holder.tv_cat.setText((CharSequence)data.get(position).getAdditional().get(1));
		}
		
		// The title may be null and then the intro is cleared; otherwise newlines are removed.
		if (data.get(position).getTitle()!=null) {
			holder.tv_introduce.setText(data.get(position).getTitle().replace("\n", ""));
		} else {
			holder.tv_introduce.setText("");
		}
		holder.bt_status.setText((CharSequence)data.get(position).getAdditional().get(2));
		
		return convertView;
	}
	
	/**
	 * Replaces the list reference and redraws; the new list must be non-null for getCount.
	 */
	public void update(List<Type> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public class MyHolder {
		View rl_cat;
		ImageView img_cover;
		TextView tv_name;
		TextView tv_author;
		TextView tv_introduce;
		TextView tv_cat;
		TextView bt_status;
		
	}
	public class NoHolder {
		
		TextView tv_name;
		TextView tv_author;
		TextView tv_introduce;
		
	}

}
