/*
 * Builds a fixed five-row summary of ranking boards from one Rank object; each row shows a board's
 * banner image and the names of its first three entries. The position picks the board: 0 selling,
 * 1 sentiment, 2 recommend, 3 complete and 4 news. Each board's list is read at indices 0 to 2.
 * Row views are reused through a MyHolder tag, and every field is overwritten on each bind.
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
import com.telrinor.bean.Rank;
import com.telrinor.bean.Type;

/**
 * 排行榜 ListView 的 Adapter
 */
public class RankAdapter extends BaseAdapter {

    //上下文
    private Context context;

    /**
     * Source of all five boards. It must be set, and each of its lists must hold at least three
     * entries, or getView fails on that row.
     */
    private Rank data ;

    private int[] imageId;

    public RankAdapter(Context context, Rank data, int[] imageId) {
        this.context = context;
        this.data = data;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        // Fixed at five, one row per board handled in getView's switch.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the banner and the three name views of list_item so that reused rows skip
     * findViewById.
     */
    public class MyHolder {
        TextView tv_name1;
        TextView tv_name2;
        TextView tv_name3;
        ImageView img_cover;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        View view;
        if (null == convertView) {
            myHolder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item,null);
            myHolder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
            myHolder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            myHolder.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            myHolder.tv_name3 = (TextView) view.findViewById(R.id.tv_name3);
            view.setTag(myHolder);
        } else {
            view = convertView;
            myHolder = (MyHolder) view.getTag();
        }
        // Each case sets the banner and all three names, so a recycled row is fully rebound.
        // Positions outside 0 to 4 would leave a row untouched, but getCount never yields them.
        switch (position) {
            case 0:
                myHolder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_list));
                // Board entries are cast one by one to Type before reading the name; entry 0 fills
                // the first line, 1 the second and 2 the third.
                myHolder.tv_name1.setText(((Type) data.getSelling().get(0)).getName());
                myHolder.tv_name2.setText(((Type) data.getSelling().get(1)).getName());
                myHolder.tv_name3.setText(((Type) data.getSelling().get(2)).getName());
                break;
            case 1:
                myHolder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.popularity_list));
                myHolder.tv_name1.setText(((Type) data.getSentiment().get(0)).getName());
                myHolder.tv_name2.setText(((Type) data.getSentiment().get(1)).getName());
                myHolder.tv_name3.setText(((Type) data.getSentiment().get(2)).getName());
                break;
            case 2:
                myHolder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.rec_list));
                myHolder.tv_name1.setText(((Type) data.getRecommend().get(0)).getName());
                myHolder.tv_name2.setText(((Type) data.getRecommend().get(1)).getName());
                myHolder.tv_name3.setText(((Type) data.getRecommend().get(2)).getName());
                break;
            case 3:
                myHolder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.end_list));
                myHolder.tv_name1.setText(((Type) data.getComplete().get(0)).getName());
                myHolder.tv_name2.setText(((Type) data.getComplete().get(1)).getName());
                myHolder.tv_name3.setText(((Type) data.getComplete().get(2)).getName());
                break;
            case 4:
                myHolder.img_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list));
                myHolder.tv_name1.setText(((Type) data.getNews().get(0)).getName());
                myHolder.tv_name2.setText(((Type) data.getNews().get(1)).getName());
                myHolder.tv_name3.setText(((Type) data.getNews().get(2)).getName());
                break;
        }
        return view;
    }
}
