/*
 * Supplies rows to an AdapterView from a list of Book marks, inflating book_mark_item and filling
 * time, name and description through a cached MyHolder. Each row reads the Book's created_at and
 * its nested chapter's name and content. comment_time turns the timestamp into a relative label
 * and passes items more than three days old to StringToDate.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.until.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserMarkAdapter extends BaseAdapter {
	Context context;
	List<Book> mark_list;

	public UserMarkAdapter(Context context, List<Book> mark_list) {
		this.context = context;
		this.mark_list = mark_list;
	}

	/**
	 * Swaps the list reference without copying it, then notifyDataSetChanged makes the attached
	 * view call getCount and getView again.
	 */
	public void update(List<Book> mark_list2) {
		this.mark_list = mark_list2;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mark_list.size();
	}

	@Override
	public Object getItem(int position) {
		return mark_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		// A null convertView means there is no recycled row, so one is inflated and its TextViews
		// are stored in the tag; recycled rows then skip findViewById.
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.book_mark_item, null);

			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.tv_time.setText(comment_time(mark_list.get(position)
				.getCreated_at()));	
		// getChapter() must be non-null for every item, since this line and the name line both
		// dereference it.
		if(mark_list.get(position).getChapter().getContent() != null)
		holder.tv_desc.setText(StringUtils.formatContent1(mark_list.get(position).getChapter().getContent()));
		else
		holder.tv_desc.setText("");
		holder.tv_name.setText(mark_list.get(position).getChapter().getName());

		return convertView;
	}

	/**
	 * Example: 2 h 30 min gives end 0 and h 2, so '2小时前' (hours ago); 45 min gives '45分钟前'; 2 days
	 * gives '2天前'; 5 days goes to StringToDate. Under a minute, or a parse failure that leaves ms
	 * at 0, keeps '刚刚' (just now).
	 */
	public String comment_time(String update_time) {
		String time = "刚刚";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		long ms = 0;
		try {
			// 毫秒ms
			ms = curDate.getTime() - simpleDateFormat.parse(update_time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long end = ms / (1000 * 60 * 60 * 24);
		long h = ms / (1000 * 60 * 60);
		long fen = ms / (1000 * 60);
				
		if (end > 0) {
			if (end <= 3) {
				time = end + "天前";
			} else {
				time = StringToDate(update_time);
			}
		} else {
			if (h-end*24 > 0) {
				time = (h-end*24) + "小时前";
			} else if (fen-end*60*24-(h-end*24)*60 > 0) {
				time = (fen-end*60*24-(h-end*24)*60) + "分钟前";
			}
		}
		return time;
	}

	public static String StringToDate(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(date);
	}

	public class MyHolder {
		TextView tv_name, tv_time, tv_desc;
	}

}
