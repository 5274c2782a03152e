/*
 * Feeds a list of Type records into list rows, drawing the first row as a larger card with a
 * Glide-loaded cover and author line and every later row as a compact text-only entry.
 * getItemViewType and getViewTypeCount tell the list that two row layouts exist. getView inflates
 * the layout that matches the position's type and caches its child views in a MyHolder or NoHolder
 * tag. On reuse it reads that holder back before filling in the text, and update swaps the backing
 * list and asks the list to redraw.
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
public class NewLikeAdapter extends BaseAdapter{

    //上下文
    public Context context;

    /**
     * Backing list read by getCount, getItem and getView. It is replaced, not changed in place, by
     * update, and it must not be null because getCount calls size on it.
     */
    public List<Type> data ;

    public NewLikeAdapter(Context context, List<Type> data ) {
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

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 (hot_item, with cover and author); positions 1, 2, 3 and
        // onward all get type 1 (hot_item2).
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns. That way the list only
        // hands back a convertView inflated for the same type, and the tag casts below succeed.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        NoHolder noHolder = null;
        View view = null;
        int type = getItemViewType(position);
        // A fresh view is inflated and its children are looked up once; the holder stored as the
        // tag lets later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    myHolder = new MyHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.hot_item, null);
                    myHolder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
                    myHolder.tv_author = (TextView) view.findViewById(R.id.tv_author);
                    myHolder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
                    myHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    myHolder.tv_cat = (TextView) view.findViewById(R.id.tv_cat);
                    myHolder.bt_status = (TextView) view.findViewById(R.id.bt_status);
                    view.setTag(myHolder);
                    break;
                case 1:
                    noHolder = new NoHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.hot_item2, null);
                    noHolder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
                    noHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    noHolder.tv_cat = (TextView) view.findViewById(R.id.tv_cat);
                    noHolder.bt_status = (TextView) view.findViewById(R.id.bt_status);
                    view.setTag(noHolder);
                    break;
            }
        } else {
            // A recycled view always belongs to this position's type, so its tag holds the
            // matching holder class.
            switch (type) {
                case 0:
                    view = convertView;
                    myHolder = (MyHolder) view.getTag();
                    break;
                case 1:
                    view = convertView;
                    noHolder = (NoHolder) view.getTag();
                    break;
            }
        }
        // Every shown field is set on each bind, so a reused row never keeps text from the item it
        // showed before.
        switch (type) {
            case 0:
                Glide.with(context).load(data.get(position).getImg()).into(myHolder.img_cover);
                myHolder.tv_name.setText(data.get(position).getBook().getName());
                // The additional list is read by index: 0 is the author line, 1 the category and 2
                // the status text. Each item therefore needs at least three entries; the compact
                // row skips index 0 but still reads index 2.
                myHolder.tv_author.setText(data.get(position).getAdditional().get(0));
                myHolder.tv_cat.setText(data.get(position).getAdditional().get(1));
                // Line breaks are removed so the introduction renders as one run of text, e.g.
                // "a\nb" becomes "ab".
                myHolder.tv_introduce.setText(data.get(position).getTitle().replace("\n", ""));
                myHolder.bt_status.setText(data.get(position).getAdditional().get(2));
                break;
            case 1:
                noHolder.tv_name.setText(data.get(position).getBook().getName());
                noHolder.tv_cat.setText(data.get(position).getAdditional().get(1));
                noHolder.tv_introduce.setText(data.get(position).getTitle().replace("\n", ""));
                noHolder.bt_status.setText(data.get(position).getAdditional().get(2));
                break;
        }
        return view;
    }

    //update 方法
    public void update(List<Type> list) {
        // The new list replaces the old one, and notifyDataSetChanged makes the list ask getCount
        // and getView again.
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
        //底部 书的状态
        TextView bt_status;
    }

    /**
     * Caches the views of the compact hot_item2 layout; it has no cover image.
     */
    public class NoHolder {
        TextView tv_name;
        TextView tv_cat;
        TextView tv_introduce;
        TextView bt_status;
        TextView tv_author;
    }
}
