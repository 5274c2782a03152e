/*
 * Binds Comment entries to rows of the my_reply_item layout. Each row shows the author's avatar
 * and nickname, the entry's own text, the book with its author, and the content of the entry's
 * reply_now record. Rows are inflated once and refilled through a cached MyHolder. update swaps
 * the list.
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
import com.telrinor.until.ImageLoader;
import com.telrinor.view.CircleImageView;

import java.util.List;

public class MyReplayAdatper extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference; getCount reads its size, so it must be non-null.
	 */
	List<Comment> data;
	
	public MyReplayAdatper(Context context,List<Comment> data) {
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
					R.layout.my_reply_item, null);
			holder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_book_name = (TextView) convertView.findViewById(R.id.tv_book_name);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Avatar loading is handed to ImageLoader together with the row's own image view, so a
		// recycled row receives the new entry's picture.
		ImageLoader.show_image(context, data.get(position).getUser().getAvatar(), holder.img_avatar);
		holder.tv_name.setText(data.get(position).getUser().getNickname());
		// Unlike LikeMeAdapter, tv_reply here shows the entry's own content, and the book is read
		// from the entry rather than from a nested comment.
		holder.tv_reply.setText(data.get(position).getContent());
		holder.tv_book_name.setText(data.get(position).getBook().getName()+" | ");
		// The pen name is shown when present; otherwise the book owner's nickname is used.
		if (data.get(position).getBook().getUser().getPen_name()!=null) {
			holder.tv_author.setText(data.get(position).getBook().getUser().getPen_name());
		}else {
			holder.tv_author.setText(data.get(position).getBook().getUser().getNickname());
		}
		
		// reply_now may be null, and tv_comment is then cleared.
		if (data.get(position).getReply_now()!=null) {
			holder.tv_comment.setText(data.get(position).getReply_now().getContent());
		}else {
			holder.tv_comment.setText("");
		}
		
		// Time is shown as the raw created_at text.
		holder.tv_time.setText(data.get(position).getCreated_at());
		return convertView;
	}
	
	/**
	 * Replaces the list reference and triggers a redraw.
	 */
	public void update(List<Comment> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views, filled once per inflated row.
	 */
	public class MyHolder {
		CircleImageView img_avatar;
		TextView tv_author;
		TextView tv_content;
		TextView tv_name;
		TextView tv_time;
		TextView tv_reply;
		TextView tv_book_name;
		TextView tv_comment;
		
		
	}

}
