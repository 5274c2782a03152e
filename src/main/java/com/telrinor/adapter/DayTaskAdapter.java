/*
 * Fills task_item rows with a task's name, title and three reward values, and styles the row's
 * button from the task's completion flags. When a row is first inflated, its holder records the
 * button's original background, text and text colors. A recycled row can later be returned to that
 * look. The holder is stored in the view's tag and fetched again on reuse.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Task;

import java.util.List;

public class DayTaskAdapter extends BaseAdapter {

    Context context;
    List<Task> tasks;

    public DayTaskAdapter(Context context, List<Task> tasks) {
        this.context = context;
        this.tasks = tasks;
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
        View view;
        MyHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.task_item, null);
            holder = new MyHolder();
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_curr = view.findViewById(R.id.tv_curr);
            holder.tv_desc = view.findViewById(R.id.tv_desc);
            holder.tv_experience = view.findViewById(R.id.tv_experience);
            holder.tv_score = view.findViewById(R.id.tv_score);
            holder.bt_select = view.findViewById( R.id.bt_select );
            // These must be read from the freshly inflated button before any bind restyles it,
            // because a recycled button no longer carries the layout's defaults.
            holder.defBackground = holder.bt_select.getBackground();
            holder.defText = holder.bt_select.getText();
            holder.defTextColors = holder.bt_select.getTextColors();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }

        holder.tv_name.setText(tasks.get(position).getName());
        holder.tv_desc.setText(tasks.get(position).getTitle());
        // Each reward is shown as "X" followed by its value, so a coin amount of 20 becomes "X20".
        holder.tv_curr.setText("X" + tasks.get(position).getGiving_coin());
        holder.tv_experience.setText( "X"+tasks.get( position ).getStars() );
        holder.tv_score.setText( "X"+tasks.get( position ).getScore() );

        // Only tasks whose is_complete is not 1 are restyled. When is_complete is 1, the button
        // gets back the look it had when the row was inflated.
        if (tasks.get( position ).getIs_complete() != 1) {

            // 还没做
            if (tasks.get( position ).getIs_finish() == 1 || tasks.get( position ).getId() == 1) {
                // 顺利完成
                // 新手任务，第一项写死，能领取
                holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.task_button_bg ) );
                // This is reached when is_finish is 1, or when the task id is 1 whatever is_finish
                // holds.
                holder.bt_select.setText( "领取奖励" );
                holder.bt_select.setTextColor( context.getResources().getColor( R.color.white_1 ) );
            } else {
                // 待完成
                holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.cant_go_bg ) );
                // Every branch sets background, text and color together, so no property from a
                // previous row's state carries into a reused row.
                holder.bt_select.setText( "待完成" );
                holder.bt_select.setTextColor( context.getResources().getColor( R.color.task_can_color ) );
            }
        } else {
            // Restores the three values captured when this row was inflated.
            holder.bt_select.setBackground( holder.defBackground );
            holder.bt_select.setText( holder.defText );
            holder.bt_select.setTextColor( holder.defTextColors );
        }

        return view;
    }

    /**
     * Besides the views, it holds the button's layout defaults so each row can restore them.
     */
    public class MyHolder {
        TextView tv_name, tv_curr, tv_desc, tv_experience, tv_score;
        Button bt_select;
        Drawable defBackground;
        CharSequence defText;
        ColorStateList defTextColors;
    }


}
