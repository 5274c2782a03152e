/*
 * Shows a book's comments in a ListView. Each row shows the author's name and avatar, the
 * created_at text as given, reply and like counts, and a like icon picked by like_user_count.
 * Replies appear in a nested list, and the content gets a styled reward prefix when a reward
 * exists. Views are found once per inflated row and kept in a MyHolder set as the view's tag. The
 * holder is also the click listener for the whole row and the like area, and passes its stored
 * position to MyClickListener. comment_time and StringToDate turn a timestamp into a relative or
 * date string.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.telrinor.until.CenterAlignImageSpan;
import com.telrinor.until.ImageLoader;
import com.telrinor.view.CircleImageView;
import com.telrinor.view.MyListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookInfoCommentAdapter extends BaseAdapter {

    Context context;
    List<Comment> data;
    /**
     * Must be set through setOnMyClickListener before any tap, since MyHolder calls it without a
     * null check.
     */
    private MyClickListener mListener;

    public BookInfoCommentAdapter(Context context, List<Comment> data) {
        this.context = context;
        this.data = data;
    }

    public interface MyClickListener {
        void replayto(int pos);

        void dianzan(int pos);

    }

    public void setOnMyClickListener(MyClickListener listener) {
        this.mListener = listener;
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
        MyHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.book_info_comment, null);
            viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
            viewHolder.tv_up_count = (TextView) convertView.findViewById(R.id.tv_up_count);
            viewHolder.img_up = (ImageView) convertView.findViewById(R.id.img_up);
            viewHolder.ll_dianzan = (LinearLayout) convertView.findViewById(R.id.ll_dianzan);
            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            viewHolder.lv_replay = (MyListView) convertView.findViewById(R.id.lv_replay);
            viewHolder.img_triangle = (ImageView) convertView.findViewById(R.id.img_triangle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) convertView.getTag();
        }
        // The same holder object is set again on each bind, so reused rows keep working clicks.
        viewHolder.ll_dianzan.setOnClickListener(viewHolder);
        viewHolder.ll_main.setOnClickListener(viewHolder);
        // Needs both the user and the nickname. Otherwise the name and avatar are cleared, so a
        // reused row does not show the previous author.
        if ((data.get(position).getUser() != null) && (data.get(position).getUser().getNickname() != null)) {
            viewHolder.tv_name.setText(data.get(position).getUser().getNickname());
            ImageLoader.show_avatar(context, data.get(position).getUser().getAvatar(), viewHolder.img_avatar);

        } else {
            viewHolder.tv_name.setText("");
            viewHolder.img_avatar.setImageDrawable(null);
        }

        viewHolder.tv_time.setText(data.get(position).getCreated_at());
        viewHolder.tv_comment_count.setText(data.get(position).getReply_count() + "");
        viewHolder.tv_up_count.setText(data.get(position).getLike_count() + "");
        // A nonzero like_user_count selects dianzan_1, and zero selects dianzan_2.
        if (data.get(position).getLike_user_count() != 0) {
            viewHolder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
        } else {
            viewHolder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_2));

        }
        // getReply() must not be null. More than three replies pass a count of 4 to ReplyAdapter,
        // so 10 replies give 4 and 2 replies give 2.
        if (data.get(position).getReply().size() > 0) {
            viewHolder.img_triangle.setVisibility(View.VISIBLE);
            viewHolder.lv_replay.setVisibility(View.VISIBLE);
            int size = 0;
            if (data.get(position).getReply().size() > 3) {
                size = 4;
            } else {
                size = data.get(position).getReply().size();
            }

            viewHolder.lv_replay.setAdapter(new ReplyAdapter(context, data.get(position).getReply(), size));

        } else {
            viewHolder.img_triangle.setVisibility(View.GONE);
            viewHolder.lv_replay.setVisibility(View.GONE);
        }

        // s begins with a one-character placeholder "1", then the bracketed reward text, then the
        // content. s2 is the bracketed text alone, so StringChangeColor can find and colour it.
        // Bounds are set first because an ImageSpan draws the drawable within its bounds.
        if (data.get(position).getReward() != null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_reward);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            String s = "1【打赏" + data.get(position).getReward().getAmount() + "书币】" + data.get(position).getContent();
            String s2 = "【打赏" + data.get(position).getReward().getAmount() + "书币】";

            StringChangeColor(drawable, viewHolder.tv_content, s, s2);
        } else {
            viewHolder.tv_content.setText(data.get(position).getContent());
        }
        // Done on every bind so that a click reports the row this view now shows.
        viewHolder.setPostion(position);
        return convertView;
    }

    public class MyHolder implements View.OnClickListener {
        LinearLayout ll_main, ll_dianzan;
        TextView tv_name, tv_content, tv_time, tv_comment_count, tv_up_count;
        int postion;
        CircleImageView img_avatar;
        ImageView img_up, img_triangle;
        RelativeLayout rl_content;
        MyListView lv_replay;

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_main:
                    mListener.replayto(postion);
                    break;
                case R.id.ll_dianzan:
                    mListener.dianzan(postion);
                    break;
                default:
                    break;
            }
        }
    }

    public void update(List<Comment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", subtracts the time from now, and splits the result into whole
     * days, leftover hours and leftover minutes. For 26h30m ago, sub is 95,400,000 ms, so day=1,
     * hour=26-24=2 and min=1590-1440-120=30, which gives the 1-day string. Days from 1 to 3 give a
     * day count, more than 3 go to StringToDate, and under a day give hours, then minutes, then
     * the "just now" text. A parse failure leaves sub at 0, and a future time makes sub negative;
     * both fall through to that last branch.
     */
    public String comment_time(String created_at) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        long sub = 0;
        try {
            Date d = null;

            d = format.parse(created_at);

            Date today = new Date(System.currentTimeMillis());
            sub = today.getTime() - d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Integer division truncates, so 23h59m counts as 0 days and 23 hours.
        long day = sub / (24 * 60 * 60 * 1000);
        long hour = (sub / (60 * 60 * 1000) - day * 24);
        long min = ((sub / (60 * 1000)) - day * 24 * 60 - hour * 60);
        if (day > 0) {
            if (day <= 3) {
                return day + "天前";
            } else {
                return StringToDate(created_at);
            }
        } else {
            if (hour > 0) {
                return hour + "小时前";
            } else {
                if (min > 0) {
                    return min + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }

    }

    /**
     * Parses the string and formats it back with the same pattern instance.
     */
    public static String StringToDate(String dateString) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd");
        Date date = null;
        try {

            date = dateFormat.parse(dateString);//此处的dateString的格式跟dateFormat的格式要一致
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(date);
    }

    /**
     * Finds s1 inside s and colours the range from a to b. It then covers index 0 to 1 with the
     * drawable through CenterAlignImageSpan. With s1 = "【打赏100书币】" (9 chars) placed after the "1",
     * a=1 and b=10. If s1 were absent, a would be -1 and setSpan would reject the range, but
     * getView always builds s to contain s2.
     */
    public static void StringChangeColor(Drawable draw, TextView tv, String s, String s1) {
        int a = s.indexOf(s1);
        int b = a + s1.length();
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        int color = Color.parseColor("#f9bc65");
        // SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text inserted at the span's end, but not
        // at its start.
        style.setSpan(new ForegroundColorSpan(color), a, b, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // the leading "1" placeholder is replaced by the reward icon
        style. setSpan(new CenterAlignImageSpan(draw), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

}
