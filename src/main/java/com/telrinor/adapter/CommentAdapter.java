/*
 * Binds a list of Comment objects to rows of the book_info_comment layout, reusing inflated rows
 * through a MyHolder kept in each view's tag. Each bind fills in the author, avatar, text,
 * relative time, reply count and like count, then stores the row position in the holder. The
 * holder is also the click listener for the row and its like area. Clicks go to the
 * MyClickListener given to setOnMyClickListener, so that listener must be set before a row is
 * tapped.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Comment;
import com.telrinor.until.ImageLoader;
import com.telrinor.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {

    Context context;
    List<Comment> data;
    /**
     * Receives row clicks; it is null until setOnMyClickListener is called.
     */
    private MyClickListener mListener;


    public CommentAdapter(Context context, List<Comment> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnMyClickListener(MyClickListener l) {
        this.mListener = l;
    }

    /**
     * replayto receives the comment's id, while dianzan receives the row position within the
     * current list.
     */
    public interface MyClickListener {
        void replayto(int id);   //回复

        void dianzan(int postion);   //点赞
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
            view = LayoutInflater.from(context).inflate(R.layout.book_info_comment, null);
            holder = new MyHolder();
            holder.ll_main = view.findViewById(R.id.ll_main);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.img_avatar = view.findViewById(R.id.img_avatar);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.tv_comment_count = view.findViewById(R.id.tv_comment_count);
            holder.tv_up_count = view.findViewById(R.id.tv_up_count);
            holder.img_up = view.findViewById(R.id.img_up);
            holder.ll_dianzan = view.findViewById(R.id.ll_dianzan);
            holder.rl_content = view.findViewById(R.id.rl_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }

        holder.ll_dianzan.setOnClickListener(holder);
        holder.ll_main.setOnClickListener(holder);

        holder.tv_content.setText(data.get(position).getContent());
        holder.tv_name.setText(data.get(position).getUser().getNickname());
        ImageLoader.show_avatar(context, data.get(position).getUser().getAvatar(), holder.img_avatar);
        holder.tv_time.setText(comment_time(data.get(position).getCreated_at()));
        holder.tv_comment_count.setText(data.get(position).getReply_count() + "");
        holder.tv_up_count.setText(data.get(position).getLike_count() + "");
        // Both branches set a drawable, so a recycled row never keeps the like icon of the comment
        // it showed before.
        if (data.get(position).getLike_user_count() != 0)
            holder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
        else
            holder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_2));
        // This must run on every bind, because the holder outlives any one row and onClick looks
        // up data by this stored position.
        holder.setPostion(position);

        return view;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the list view to rebind the
     * visible rows.
     */
    public void update(List<Comment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Each unit is the integer part of the elapsed milliseconds. Under a minute gives "刚刚", then
     * minutes, then hours, then days up to 3, and older comments fall back to StringToDate.
     */
    public String comment_time(String created_at) {
        long day = 0;
        long hour = 0;
        long min = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);

        //毫秒ms
        long diff = 0;
        Date parse;
        try {
            // If parsing fails, the exception is only printed and diff stays 0, so the result is
            // "刚刚".
            parse = format.parse(created_at);
            diff = new Date(System.currentTimeMillis()).getTime() - parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For example, 2.5 days is 216,000,000 ms, and dividing by 86,400,000 gives 2, so the
        // result is "2天前". A comment 4 days old moves to the date string.
        day = diff / (24 * 60 * 60 * 1000);

        if (day > 0) {
            if (day <= 3) {
                return day + "天前";
            } else {
                return StringToDate(created_at);
            }

        } else {
            // This is only reached when day is 0 or less. A future timestamp makes diff negative,
            // so every unit falls through to "刚刚".
            hour = diff / (60 * 60 * 1000) - day * 24;
            if (hour > 0) {
                return hour + "小时前";
            } else {
                // For example, 150,000 ms gives 0 hours and then 2 minutes, so the result is
                // "2分钟前".
                min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
                if (min > 0) {
                    return min + "分钟前";
                } else {
                    return "刚刚";
                }
            }


        }


    }

    public static String StringToDate(String dateStr) {
        DateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter.format(date);
    }

    public class MyHolder implements View.OnClickListener {
        TextView tv_name, tv_content, tv_time, tv_comment_count, tv_up_count;
        ImageView img_up;
        CircleImageView img_avatar;
        int postion;
        LinearLayout ll_replayto, ll_dianzan, ll_main;

        RelativeLayout rl_content;

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            // A click on the whole row (ll_main) reports the comment id, while the like area
            // reports the position.
            switch (v.getId()) {
                case R.id.ll_replayto:
                    mListener.replayto(data.get(postion).getId());
                    break;
                case R.id.ll_dianzan:
                    mListener.dianzan(postion);
                    break;
                case R.id.ll_main:
                    mListener.replayto(data.get(postion).getId());
                    break;
                default:
                    break;
            }
        }

    }


}
