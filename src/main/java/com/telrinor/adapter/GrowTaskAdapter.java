/*
 * Renders task rows from the task_item layout and gives each task one of four button states: done
 * and unclickable, reward ready to claim, go-and-do, or pending. A button click goes through the
 * row's holder, which remembers the row position. The holder passes that position to the
 * MyClickListener set through setOnMyClickListener, so the listener must be set before a button is
 * tapped. update swaps in a new task list and redraws the rows.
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

import java.util.List;

public class GrowTaskAdapter extends BaseAdapter {

    Context context;
    List<Task> tasks;

    private MyClickListener mListener;

    public GrowTaskAdapter(Context context, List<Task> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setOnMyClickListener(MyClickListener l) {
        this.mListener = l;
    }

    /**
     * Receives the row position in the current list, not the task id.
     */
    public interface MyClickListener {
        void select(int postion);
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
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }

        holder.tv_name.setText(tasks.get(position).getName());
        holder.tv_desc.setText(tasks.get(position).getTitle());
        holder.tv_curr.setText("X" + tasks.get(position).getGiving_coin());
        holder.tv_experience.setText( "X"+tasks.get( position ).getStars() );
        holder.tv_score.setText( "X"+tasks.get( position ).getScore() );

        // The checks run in order. An is_complete of 1 comes first. Next, an is_finish of 1 or an
        // id of 12 or 1 gives the claim state. Then ids 16 and 17 give go-and-do, and every other
        // task is pending. For example, a task with id 16 and is_complete 1 still shows "已完成".
        if (tasks.get( position ).getIs_complete() == 1) {
            holder.bt_select.setClickable( false );
            holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.task_finish_bg ) );
            holder.bt_select.setText( "已完成" );
            holder.bt_select.setTextColor( context.getResources().getColor( R.color.task_word_color ) );
        } else {
            // 还没做
            holder.bt_select.setClickable( true );
            // Ids 12 and 1 show the claim button even while is_finish is not 1.
            if (tasks.get( position ).getIs_finish() == 1 || tasks.get( position ).getId() == 12 || tasks.get( position ).getId() == 1) {
                // 顺利完成
                holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.task_button_bg ) );
                holder.bt_select.setText( "领取奖励" );
                holder.bt_select.setTextColor( context.getResources().getColor( R.color.colorAccent ) );
            } else {
                if (tasks.get( position ).getId() == 16 || tasks.get( position ).getId() == 17 ) {
                    // 点击去完成
                    holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.can_go_bg ) );
                    holder.bt_select.setText( "去完成" );
                    holder.bt_select.setTextColor( context.getResources().getColor( R.color.white_1 ) );
                } else {
                    // 待完成
                    holder.bt_select.setBackground( context.getResources().getDrawable( R.drawable.cant_go_bg ) );
                    holder.bt_select.setText( "待完成" );
                    holder.bt_select.setTextColor( context.getResources().getColor( R.color.task_can_color ) );
                }
            }
        }
        // Android's setOnClickListener makes the view clickable again, undoing the
        // setClickable(false) above for completed tasks. The next line therefore reapplies the
        // rule after the listener is attached.
        holder.bt_select.setOnClickListener( holder );
        holder.bt_select.setClickable( tasks.get( position ).getIs_complete() != 1 );
        // Updated on every bind, because the holder is reused across rows and onClick relies on
        // this value.
        holder.setPostion(position);

        return view;
    }

    /**
     * Keeps the given list reference and asks the list view to rebind.
     */
    public void update(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public class MyHolder implements View.OnClickListener{
        TextView tv_name, tv_curr, tv_desc, tv_experience, tv_score;
        Button bt_select;
        int postion;
        public void setPostion(int postion) {
            this.postion = postion;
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
