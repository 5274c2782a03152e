/*
 * Binds a list of Type items to item_hotlvbook rows. Each row shows a cover loaded by ImageLoader,
 * a name, a description and a formatted follower count. Rows are recycled through a holder kept in
 * the view's tag, and update replaces the list and redraws.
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
import com.telrinor.until.StringUtils;

import java.util.List;

public class HotLvAdapter extends BaseAdapter {

	public Context context;
	public List<Type> data;

	public HotLvAdapter(Context context, List<Type> data) {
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
		View view;
		MyHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_hotlvbook, null);
			holder = new MyHolder();
			
			holder.img_cover = view.findViewById(R.id.img_cover);
			holder.tv_introduce = view.findViewById(R.id.tv_introduce);
			holder.tv_name = view.findViewById(R.id.tv_name);
			holder.countText = view.findViewById(R.id.countText);


			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyHolder) view.getTag();
		}

		// The cover is requested again on each bind, so a reused row gets the image of its new
		// item.
		ImageLoader.show_image(context, data.get(position).getImg(), holder.img_cover);
		holder.tv_name.setText(data.get(position).getName());
		// A null description clears the introduction text. Otherwise line breaks are
		// stripped before display.
		if (data.get(position).getDesc() != null)
			holder.tv_introduce.setText(data.get(position).getDesc().replace("\n", ""));
		else
			holder.tv_introduce.setText("");
		// The view count passes through StringUtils.countFormat before "人在追" is appended.
		holder.countText.setText(StringUtils.countFormat(data.get(position).getView_count()) + "人在追");
		return view;
	}

	/**
	 * Keeps the given list reference and asks the list view to rebind the visible rows.
	 */
	public void update(List<Type> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public class MyHolder {

		ImageView img_cover;
		TextView tv_name, tv_introduce, countText;

	}

}
