/*
 * Shows every entry of a book list as a two-column grid of cards with cover, name, pen name and
 * category. setupBookList replaces dataSet wholesale and notifies the inner Adapter. The Adapter
 * inflates one item view per cell and reads dataSet by position when binding. Each card opens its
 * book through addClickListener with its book_id.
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

//每一条对应参数为 img、book>name、additional里的笔名、分类

public class TemplateView8 extends TemplateView {


    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * Mirror of the last list given to setupBookList. The Adapter's item count and bindings come
     * only from here.
     */
    List<JSONObject> dataSet = new ArrayList<>();


    public TemplateView8(@NonNull Context context) {
        super(context);
    }

    void init (Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view8,this,true);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the grid leaves scrolling to an enclosing scrolling parent,
        // so it moves with the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void setupBookList(List<JSONObject> mList) {
        dataSet.clear();
        // All entries are shown, including the first. Unlike the featured templates, no entry is
        // pulled out for a header.
        dataSet.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView catText;
        TextView authorText;
        ImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.coverImage);
            nameText = itemView.findViewById(R.id.nameText);
            authorText = itemView.findViewById(R.id.authorText);
            catText = itemView.findViewById(R.id.catText);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so the item gets its layout params, but not attached,
            // because the RecyclerView attaches item views itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_templateview8,parent,false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject json = dataSet.get(position);
            // Cover, name and labels are all rewritten on every bind, because a recycled holder
            // still carries the previous position's content.
            ImageLoader.show_image(getContext(),json.optString("img"),holder.coverImage);
            holder.nameText.setText(json.optJSONObject("book").optString("name"));
            JSONArray additional = json.optJSONArray("additional");
            // Only pen name (item 0) and category (item 1) are shown. When additional is not
            // exactly three items, both are cleared.
            if (additional != null && additional.length() == 3) {
                holder.authorText.setText(additional.optString(0));
                holder.catText.setText(additional.optString(1));
            } else {
                holder.authorText.setText("");
                holder.catText.setText("");
            }
            // Reassigned on each bind because holders are recycled across positions.
            addClickListener(holder.itemView,json.optString("book_id"));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
