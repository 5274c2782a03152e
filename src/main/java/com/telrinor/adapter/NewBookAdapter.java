/*
 * Shows a ranked book list. The first row uses a large layout with cover, intro, word count and
 * pen name, and every later row uses a compact layout with a rank image. getItemViewType splits
 * rows into types 0 and 1, and getViewTypeCount reports two, so the list view hands back a
 * recycled view only of the same type. getView relies on this to cast the tag to the matching
 * holder. Each Type entry supplies its book, image, title and an additional list whose entries 1
 * and 2 fill the category and status views.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrinor.R;
import com.telrinor.bean.Type;

import java.util.List;

public class NewBookAdapter extends BaseAdapter {
	public Context context;
	public List<Type> data;
	
	public NewBookAdapter(Context context,List<Type> data) {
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
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, so that recycled views are kept apart by
		// layout.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the large layout.
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		NoHolder holder2 = null;
		// Computed once and used for inflation, tag lookup and binding, so all three steps agree
		// on the layout.
		int type = getItemViewType(position);
		
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new MyHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.new_item, null);
				
				holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
				holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
				holder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
				holder.bt_status = (TextView) convertView.findViewById(R.id.bt_status);
				holder.penNameText = (TextView) convertView.findViewById(R.id.penName);

				convertView.setTag(holder);
				break;
			case 1:
				holder2 = new NoHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.new_item2, null);
				
				holder2.img_pos = (ImageView) convertView.findViewById(R.id.img_pos);
				holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder2.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
				holder2.bt_status = (TextView) convertView.findViewById(R.id.bt_status);
				
				
				convertView.setTag(holder2);
				break;
			}
			
		} else {
			// The cast matches because the recycler passes back only a view of the same type.
			switch (type) {
			case 0:
				holder = (MyHolder) convertView.getTag();
				break;
			case 1:
				holder2 = (NoHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			// Glide loads the cover from getImg into the cached image view.
			Glide.with(context).load(data.get(position).getImg()).into(holder.img_cover);
			holder.tv_name.setText(data.get(position).getBook().getName());
			
			// additional is read by index, with 1 as the category and 2 as the status, and each
			// entry is cast to CharSequence.
			holder.tv_cat.setText((CharSequence)data.get(position).getAdditional().get(1));
			holder.tv_introduce.setText(data.get(position).getTitle().replace("\n", ""));
			holder.bt_status.setText((CharSequence)data.get(position).getAdditional().get(2));
			holder.penNameText.setText(data.get(position).getBook().getUser().getPen_name());
			
			// Integer division by 10000 picks the unit. For example, 253000 words gives 25 with
			// the ten-thousand suffix, while 8500 gives 0 and falls to the full count with prefix
			// and suffix.
			int word = data.get(position).getBook().getWord_count()/10000;
			if (word>0) {
				holder.tv_word.setText(word+"万字");
			}else {
				holder.tv_word.setText("字数: "+data.get(position).getBook().getWord_count()+"字");
			}
			
			break;
		case 1:
			holder2.tv_name.setText(data.get(position).getBook().getName());
			holder2.tv_cat.setText((CharSequence)data.get(position).getAdditional().get(1));
			holder2.bt_status.setText((CharSequence)data.get(position).getAdditional().get(2));
			
			// Rank images exist only for positions 1 to 4; later rows show none.
			if (position == 1) {
				// Position n shows drawable pos_(n+1): position 1 gets pos_2 and so on, up to
				// position 4 getting pos_5.
				holder2.img_pos.setImageDrawable(context.getResources().getDrawable(R.drawable.pos_2));
			}else if (position == 2) {
				holder2.img_pos.setImageDrawable(context.getResources().getDrawable(R.drawable.pos_3));
			}else if (position == 3) {
				holder2.img_pos.setImageDrawable(context.getResources().getDrawable(R.drawable.pos_4));
			}else if (position == 4) {
				holder2.img_pos.setImageDrawable(context.getResources().getDrawable(R.drawable.pos_5));
			}else {
				// Clearing is needed because a recycled compact row may still hold an earlier rank
				// image.
				holder2.img_pos.setImageDrawable(null);
			}
			
			
			
			break;
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Replaces the list reference and redraws; position 0 of the new list becomes the large row.
	 */
	public void update(List<Type> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Views of the large first-row layout, filled only in the type 0 branch.
	 */
	public class MyHolder {
		ImageView img_cover;
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_cat;
		TextView tv_word;
		TextView tv_author;
		TextView bt_status;
		TextView penNameText;
		
	}
	/**
	 * Views of the compact layout used from position 1 on.
	 */
	public class NoHolder {
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_cat;
		ImageView img_pos;
		TextView bt_status;
	}

}
