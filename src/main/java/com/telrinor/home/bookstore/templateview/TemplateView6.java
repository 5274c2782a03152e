/*
 * Shows a book list as one featured entry on top followed by a three-column grid of the remaining
 * entries. init inflates the layout and wires the grid to the inner Adapter. setupBookList then
 * writes the first JSON object straight into the header views and copies the rest into dataSet,
 * which the Adapter reads by position. The header and every grid cell each open their book through
 * addClickListener with the entry's book_id.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.until.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第一条直接放在上方对应参数为 img、book>name、additional里的笔名、分类、状态,title
 * 从第二条开始是正常的格子
 */

public class TemplateView6 extends TemplateView {

    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * Backing list for the grid: entries from index 1 onward of the last list passed to
     * setupBookList. The header entry is never in it.
     */
    List<JSONObject> dataSet = new ArrayList<>();
    ImageView img_cover;
    TextView tv_cat,bt_status,tv_word,tv_introduce,tv_name,penNameText;

    public TemplateView6(@NonNull Context context) {
        super(context);
    }

    void init (Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view6,this,true);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new Adapter();
        // Three cells per row. With nested scrolling turned off below, the grid leaves scrolling
        // to an enclosing scrolling parent.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        img_cover = findViewById(R.id.img_cover);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_name = findViewById(R.id.tv_name);
        tv_word = findViewById(R.id.tv_word);
        tv_cat = findViewById(R.id.tv_cat);
        bt_status = findViewById(R.id.bt_status);
        penNameText = findViewById(R.id.penName);
    }


    @Override
    void setupBookList(List<JSONObject> mList) {
        // Cleared first so a repeated call replaces the grid contents instead of appending to
        // them. An empty list empties the grid and leaves the header views unchanged.
        dataSet.clear();
        for (int i = 0 ; i < mList.size() ; i++) {
            if (i < 1) {
                JSONObject json = mList.get(i);
                ImageLoader.show_image(getContext(), json.optString("img"), img_cover);
                tv_name.setText(json.optJSONObject("book").optString("name"));
                JSONArray additional = json.optJSONArray("additional");
                // Pen name, category and status are set only when additional has exactly three
                // items; otherwise these labels keep their earlier text.
                if (additional != null && additional.length() == 3) {
                    penNameText.setText(additional.optString(0));
                    tv_cat.setText(additional.optString(1));
                    bt_status.setText(additional.optString(2));
                }
                tv_introduce.setText(json.optString("title","").replace("\n",""));
                int word_count = json.optJSONObject("book").optInt("word_count");
                // Integer division into units of ten thousand characters, truncating: 256000 shows
                // as 25万字, and anything under 10000 shows as 0万字.
                tv_word.setText(word_count/10000 + "万字");
                addClickListener(findViewById(R.id.firstItem),json.optString("book_id"));
            }else {
                dataSet.add(mList.get(i));
            }
        }
        // One full refresh after the loop, since any grid position may have changed.
        adapter.notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            coverImage = itemView.findViewById(R.id.coverImage);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templateview6,parent,false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject json = dataSet.get(position);
            holder.nameText.setText(json.optJSONObject("book").optString("name"));
            String imgUrl = json.optString("img");
            ImageLoader.show_image(getContext(),imgUrl, holder.coverImage);
            // The listener is set again on every bind because a recycled row may have shown
            // another book before.
            addClickListener(holder.itemView,json.optString("book_id"));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
