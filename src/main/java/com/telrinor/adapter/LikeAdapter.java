/*
 * Shows Type items using two row layouts. The first position uses hot_item, with a cover and an
 * author, and every later position uses hot_item2 without them. getViewTypeCount and
 * getItemViewType tell the list view about the two layouts, and getView inflates or reuses the
 * matching holder before a last pass fills the fields. Category and status text come from the
 * first two entries of each item's additional list.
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

public class LikeAdapter extends BaseAdapter {

    public Context context;
    public List<Type> data;

    public LikeAdapter(Context context, List<Type> data) {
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

    /**
     * Declaring two types makes the list view recycle a row only into a position of the same type,
     * which the getTag casts below rely on.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0, and every other position is type 1.
        int p = 0;
        if (position == 0) {
            p = 0;
        } else
            p = 1;
        return p;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        View view;
        MyHolder holder = null;
        NoHolder holder_2 = null;
        if (convertView == null) {
            switch (type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.hot_item, null);
                holder = new MyHolder();
                holder.img_cover = view.findViewById(R.id.img_cover);
                holder.tv_author = view.findViewById(R.id.tv_author);
                holder.tv_introduce = view.findViewById(R.id.tv_introduce);
                holder.tv_name = view.findViewById(R.id.tv_name);
                holder.tv_cat = view.findViewById(R.id.tv_cat);
                holder.bt_status = view.findViewById(R.id.bt_status);

                view.setTag(holder);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.hot_item2, null);
                holder_2 = new NoHolder();
                holder_2.tv_introduce = view.findViewById(R.id.tv_introduce);
                holder_2.tv_name = view.findViewById(R.id.tv_name);
                holder_2.tv_cat = view.findViewById(R.id.tv_cat);
                holder_2.bt_status = view.findViewById(R.id.bt_status);

                view.setTag(holder_2);
                break;
            // getItemViewType only returns 0 or 1, so these default branches are not reached.
            default:
                view = convertView;

                break;
            }

        } else {
            view = convertView;
            switch (type) {
            case 0:
                holder = (MyHolder) view.getTag();
                break;
            case 1:
                holder_2 = (NoHolder) view.getTag();
                break;

            default:
                break;
            }

        }

        switch (type) {
        case 0:
            // Glide loads the cover into the first row's image view.
            Glide.with(context).load(data.get(position).getImg()).into(holder.img_cover);

            holder.tv_name.setText(data.get(position).getName());
            holder.tv_author.setText(data.get(position).getUser().getNickname());
            // Index 0 of additional fills the category text and index 1 the status text; both are
            // cast to CharSequence.
            holder.tv_cat.setText((CharSequence) data.get(position).getAdditional().get(0));
            // Line breaks are removed from the description before it is shown.
            holder.tv_introduce.setText(data.get(position).getDesc().replace("\n", ""));
            holder.bt_status.setText((CharSequence) data.get(position).getAdditional().get(1));
            break;
        case 1:
            holder_2.tv_name.setText(data.get(position).getName());
            holder_2.tv_cat.setText((CharSequence) data.get(position).getAdditional().get(0));
            holder_2.tv_introduce.setText(data.get(position).getDesc().replace("\n", ""));
            holder_2.bt_status.setText((CharSequence) data.get(position).getAdditional().get(1));
            break;
        }
        return view;
    }

    /**
     * Keeps the given list reference and asks the list view to rebind.
     */
    public void update(List<Type> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class MyHolder {
        TextView tv_name, tv_introduce, tv_cat, bt_status, tv_author;
        ImageView img_cover;

    }

    /**
     * The holder for later rows, in which only the name, introduction, category and status views
     * are looked up.
     */
    public class NoHolder {
        TextView tv_name, tv_introduce, tv_cat, bt_status, tv_author;
    }

}
