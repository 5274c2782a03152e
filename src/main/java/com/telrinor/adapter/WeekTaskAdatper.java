/*
 * Supplies task rows from a list of Task objects, each showing name, title, coin, star and score
 * counts and one action button whose look depends on the task's state. The constructor reads
 * weekly reading time and weekly cost from SharedPreferencesUtil once, and getView shows them as
 * progress for tasks 9, 10 and 11. Each row's MyHolder doubles as the button's click listener and
 * forwards the row position to the MyClickListener given to setOnMyClickListener.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Task;
import com.telrinor.until.SharedPreferencesUtil;

import java.util.List;

public class WeekTaskAdatper extends BaseAdapter {
	Context context;
	List<Task> tasks;
	/**
	 * time holds the stored read_time_week value divided by 60000, so a stored 7,200,000 becomes
	 * 120 and shows as '进度120/500'. Both time and cost are read once in the constructor, and
	 * update does not refresh them.
	 */
	long time = 0;
	int cost = 0;

	private MyClickListener mListener;

	/**
	 * Receives the position of the row whose button was clicked. setOnMyClickListener must be
	 * called before any click, since onClick calls mListener without a null check.
	 */
	public interface MyClickListener {
		public void select(int postion);
	}

	public void setOnMyClickListener(MyClickListener listener) {
		this.mListener = listener;
	}

	public WeekTaskAdatper(Context context, List<Task> tasks) {
		this.context = context;
		this.tasks = tasks;
		time = SharedPreferencesUtil.getInstance().getLong("read_time_week", 0);
		time = time / (1000 * 60);
		cost = SharedPreferencesUtil.getInstance().getInt("week_cost");

	}

	public void update(List<Task> tasks) {
		this.tasks = tasks;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_item, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_curr = (TextView) convertView.findViewById(R.id.tv_curr);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_experience = (TextView) convertView
					.findViewById(R.id.tv_experience);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.bt_select = (Button) convertView.findViewById(R.id.bt_select);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.tv_name.setText(tasks.get(position).getName());
		holder.tv_desc.setText(tasks.get(position).getTitle());
		holder.tv_curr.setText("X" + tasks.get(position).getGiving_coin());
		holder.tv_experience.setText("X" + tasks.get(position).getStars());
		holder.tv_score.setText("X" + tasks.get(position).getScore());

		// The order of checks matters: is_complete == 1 wins and disables the button with '已完成'
		// (completed). Otherwise is_finish == 1 shows '领取奖励' (claim reward) before any id-based
		// progress is checked.
		if (tasks.get(position).getIs_complete() == 1) {
			// 显示已完成
			holder.bt_select.setClickable(false);
			holder.bt_select.setBackground(context.getResources().getDrawable(
					R.drawable.task_finish_bg));
			holder.bt_select.setText("已完成");
			holder.bt_select.setTextColor(context.getResources().getColor(
					R.color.task_word_color));

		} else  {
			holder.bt_select.setClickable(true);

			if(tasks.get(position).getIs_finish() == 1){
				//可领奖
				holder.bt_select.setBackground(context.getResources().getDrawable(
						R.drawable.task_button_bg));
				holder.bt_select.setText("领取奖励");
				holder.bt_select.setTextColor(context.getResources().getColor(
						R.color.white_1));
			}else if(tasks.get(position).getId() == 11){
				holder.bt_select.setBackground(context.getResources().getDrawable(
						R.drawable.week_task_bg));
				holder.bt_select.setText("进度" + cost + "/1000");
				holder.bt_select.setTextColor(context.getResources().getColor(
						R.color.theme_red));
			}else if(tasks.get(position).getId() == 10){
				holder.bt_select.setBackground(context.getResources().getDrawable(
						R.drawable.week_task_bg));
				holder.bt_select.setText("进度" + cost + "/500");
				holder.bt_select.setTextColor(context.getResources().getColor(
						R.color.theme_red));
			}else if(tasks.get(position).getId() == 9){

				holder.bt_select.setBackground(context.getResources().getDrawable(
						R.drawable.week_task_bg));
				holder.bt_select.setText("进度" + time + "/500");
				holder.bt_select.setTextColor(context.getResources().getColor(
						R.color.theme_red));	

			}	
		}
		// Set on every call because views are recycled: the holder's position must be refreshed so
		// that a click reports the row now shown.
		holder.bt_select.setOnClickListener(holder);
		holder.setPostion(position);

		return convertView;
	}

	public class MyHolder implements View.OnClickListener {
		Button bt_select;
		TextView tv_name, tv_curr, tv_desc, tv_experience, tv_score;
		int postion;

		public void setPostion(int p) {
			this.postion = p;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_select:
				mListener.select(postion);
				break;

			default:
				break;
			}
		}

	}

}
