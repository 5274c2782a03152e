/*
 * Renders a ranked list of Type books. Each row shows a Glide-loaded cover, name, pen name,
 * category, status and a single-line description. The first three positions get a medal image for
 * rank one, two or three, and every lower row hides that image. Rows are reused through a MyHolder
 * tag, and update swaps the list and redraws.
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

/**
 * 大家都在看的排行榜
 */
public class RankInfoAdapter extends BaseAdapter{

    //上下文
    public Context context;

    //书的信息
    public List<Type> data ;

    public RankInfoAdapter(Context context, List<Type> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size sets the row count directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        View view = null;
        if (null == convertView) {
            holder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.rank_item,null);
            holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
            holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
            holder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_cat = (TextView) view.findViewById(R.id.tv_cat);
            holder.img_rank = (ImageView) view.findViewById(R.id.img_rank);
            holder.bt_status = (TextView) view.findViewById(R.id.bt_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }
        Glide.with(context).load(data.get(position).getImg()).into(holder.img_cover);
        // Rows read the Type's own name, its user's pen name and its description. additional
        // supplies the category at index 0 and the status at index 1, so each item needs at least
        // two entries.
        holder.tv_name.setText(data.get(position).getName());
        holder.tv_author.setText(data.get(position).getUser().getPen_name());
        holder.tv_cat.setText(data.get(position).getAdditional().get(0));
        // Line breaks are stripped so the description shows as one run of text, e.g. "x\ny"
        // becomes "xy".
        holder.tv_introduce.setText(data.get(position).getDesc().replace("\n", ""));
        holder.bt_status.setText(data.get(position).getAdditional().get(1));
        // Positions 0, 1 and 2 map to rank_one, rank_two and rank_three; position 3 and onward
        // take the else branch.
        if (position <= 2) {

            holder.img_rank.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    holder.img_rank.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_one));
                    break;
                case 1:
                    holder.img_rank.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_two));
                    break;
                case 2:
                    holder.img_rank.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_three));
                    break;
            }
        } else {
            // Hiding is required because a view recycled from a top-three row would otherwise
            // still show its medal.
            holder.img_rank.setVisibility(View.GONE);
        }
        return view;
    }

    public void update(List<Type> list) {
        // The new list replaces the old one, and notifyDataSetChanged rebinds visible rows,
        // including their medal state.
        this.data = list;
        notifyDataSetChanged();
    }


    public class MyHolder {
        //图片
        ImageView img_cover;
        //书名
        TextView tv_name;
        //作者
        TextView tv_author;
        //介绍
        TextView tv_introduce;
        //分类
        TextView tv_cat;
        //排行榜 前三
        ImageView img_rank;
        //底部 书的状态
        TextView bt_status;
    }
}
