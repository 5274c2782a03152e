/*
 * Lists Comment entries as rows of content, creation time and book name. A holder cached in each
 * row's tag lets recycled rows be refilled without new lookups. update swaps the list and redraws.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Comment;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter{
	Context context;
	/**
	 * Kept by reference; getCount reads its size, so it must be non-null.
	 */
	List<Comment> data;
	
	public MyCommentAdapter(Context context,List<Comment> data) {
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
					R.layout.mydynamic_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		
		holder.contentText.setText(data.get(position).getContent());
		// created_at is shown as stored, without the relative formatting MarkAdapter applies.
		holder.dateText.setText(data.get(position).getCreated_at());
		// A comment may have no book, and the name is then cleared.
		if (data.get(position).getBook()!=null) {
			holder.nameText.setText(data.get(position).getBook().getName());
		} else {
			holder.nameText.setText("");
		}
		
		
		return convertView;
	}
	
	/**
	 * Replaces the backing list and notifies the view, so getCount and getView read the new
	 * entries.
	 */
	public void update(List<Comment> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}
	
	public class MyHolder {
		TextView dateText;
		TextView contentText;
		TextView nameText;
		
		
	}

}
