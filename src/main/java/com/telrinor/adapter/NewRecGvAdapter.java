/*
 * Fills grid cells with a cover image, a book name and a reader count for each Type in a list,
 * reusing cell views through a MyHolder tag. The cover is handed to ImageLoader.show_image with
 * the item's image address and the target view, and update replaces the list and triggers a
 * redraw.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Type;
import com.telrinor.until.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 新书推荐的 GV Adapter
 */
public class NewRecGvAdapter extends BaseAdapter {

    private Context context; //上下文
    private List<Type> data;    //实体类

    public NewRecGvAdapter(Context context, List<Type> list) {
        this.context = context;
        this.data = list;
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
        MyHolder holder = null;
        View view = null;
        if (null == convertView) {
            holder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.rec_item, null);
            holder.img_cover = (ImageView) view.findViewById(R.id.img);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_penname = (TextView) view.findViewById(R.id.penname);
            holder.tv_viewcount = (TextView) view.findViewById(R.id.viewcount);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }
        ImageLoader.show_image(context, data.get(position).getImg(), holder.img_cover);
        // The reader count is converted to units of ten thousand and shown with one decimal place.
        // For example, 123456 becomes 12.3456, is formatted as "12.3" and shows "12.3万人在追"; 0
        // gives "0.0".
        float temp = data.get(position).getBook().getView_count() /10000f;
        // The pattern "0.0" always prints at least one digit before the point and exactly one
        // after it.
        DecimalFormat df = new DecimalFormat("0.0");
        String view_count = df.format(temp);
        holder.tv_viewcount.setText(view_count + "万人在追");
        holder.tv_name.setText(data.get(position).getBook().getName());
        return view;
    }

    //update 数据
    public void update(List<Type> list) {

        // Replaces the list rather than copying into it; notifyDataSetChanged makes the grid
        // rebind every visible cell.
        this.data = list;
        notifyDataSetChanged();
    }

    public class MyHolder {
        //封面
        ImageView img_cover;
        //书名
        TextView tv_name;
        //书的人数
        TextView tv_viewcount;
        //作者
        TextView tv_penname;
    }

}
