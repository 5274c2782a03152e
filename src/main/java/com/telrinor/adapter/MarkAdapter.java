/*
 * Shows BookMark entries as rows with a title, a formatted description and a relative time.
 * getView reuses rows through a holder kept in the view tag. comment_time turns the stored
 * timestamp text into a relative label and falls back to StringToDate for entries more than three
 * days old. update replaces the list and redraws.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.support.BookMark;
import com.telrinor.until.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarkAdapter extends BaseAdapter {
	Context context;
	List<BookMark> mark_list;

	public MarkAdapter(Context context,List<BookMark> mark_list) {
		this.context = context;
		this.mark_list = mark_list;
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
		MyHolder holder;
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
		
		// The time text must be in yyyy-MM-dd HH:mm:ss form for comment_time to parse it.
		holder.tv_time.setText(comment_time(mark_list.get(position).time));
		// desc may be null; the description view is then cleared.
		if (mark_list.get(position).desc!=null) {
			holder.tv_desc.setText(StringUtils.formatContent1(mark_list.get(position).desc));
		} else {
			holder.tv_desc.setText("");
		}
		
		holder.tv_name.setText(mark_list.get(position).title);
		
		return convertView;
	}
	
	/**
	 * Takes the age in milliseconds as now minus the parsed time, then picks the largest non-zero
	 * unit. For example, 2 days 5 hours (190800000 ms) gives 2 with the day suffix, and 4 days
	 * goes to StringToDate. 90 minutes (5400000 ms) gives 1 with the hour suffix, 25 minutes
	 * (1500000 ms) gives 25 with the minute suffix, and under one minute gives the fallback text.
	 */
	public String comment_time(String str_time) {
		
		
		long diff_time = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		try {
			Date str_date = sdf.parse(str_time);
			Date date_now = new Date(System.currentTimeMillis());
			long curTime = date_now.getTime();
			diff_time = curTime - str_date.getTime();
		} catch (ParseException e) {
			// If parsing fails, diff_time stays 0 and the method returns the fallback text.
			e.printStackTrace();
		}
		
		if (diff_time / 86400000L > 0) {
			if (diff_time / 86400000L <= 3) {
				return diff_time / 86400000L + "天前";
			}else {
				return StringToDate(str_time);
			}
		}else {
			// In this branch whole days are zero, so the subtracted day terms vanish and this is
			// the plain hour count. A future time gives zero or negative hours and minutes here,
			// so it also ends at the fallback text.
			if (diff_time /3600000L- diff_time / 86400000L * 24 > 0) {
				return diff_time /3600000L- diff_time / 86400000L * 24 + "小时前";
			}else if(diff_time /60000L - diff_time / 86400000L * 24*60
					-(diff_time /3600000L- diff_time / 86400000L * 24) * 60> 0) {
				return diff_time /60000L - diff_time / 86400000L * 24*60
						-(diff_time /3600000L- diff_time / 86400000L * 24) * 60 + "分钟前";
			}else {
				return "刚刚";
			}
		}
	}
	/**
	 * Parses the text with one pattern and formats the result back with that same pattern.
	 */
	public static String StringToDate(String dateString){
        DateFormat format = new SimpleDateFormat("yyyy-mm-dd");
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  format. format(date);
    }
	
	/**
	 * Replaces the list reference and redraws; the new list must be non-null for getCount.
	 */
	public void update(List<BookMark> datas) {
		this.mark_list = datas;
		notifyDataSetChanged();
	}
	
	public class MyHolder {
		TextView tv_time;
		TextView tv_desc;
		TextView tv_name;
	}

}
