/*
 * Template block that lays out all of its books in a three-column grid of cover-and-name cards,
 * each of which opens the book's details when tapped. setupBookList copies the list into dataSet,
 * and the inner Adapter binds each card by position from that list.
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

import org.json.JSONObject;

public class TemplateView2 extends TemplateView {
    RecyclerView  recyclerView;
    Adapter       adapter;

    /**
     * Holds every book passed in, in order, and is rebuilt on each setupBookList call.
     */
    List<JSONObject> dataSet = new ArrayList<>();

    public TemplateView2(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);

        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view2, this, true);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the grid scrolls together with the page that contains it.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        dataSet.clear();
        // The number of books is not capped, so the grid grows in rows of three; for example,
        // seven books make three rows with one card in the last row.
        dataSet.addAll(bookDataList);
        adapter.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView  nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public Adapter() {
            super();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templateview2, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject data = dataSet.get(position);

            // Each entry must carry a nested book object that supplies its name.
            holder.nameText.setText(data.optJSONObject("book").optString("name"));

            String url = data.optString("img");
            ImageLoader.show_image(getContext(), url, holder.coverImage);
            // The tag and listener are set on every bind so a recycled card opens the book it now
            // shows.
            addClickListener(holder.itemView,data.optString("book_id"));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
