/*
 * Template block that lists all of its books in a two-column grid of cards showing cover, name,
 * author, category and blurb. setupBookList copies the list into dataSet, and the inner Adapter
 * binds each card by position from it. Each bind registers the card with the base class click
 * handler, so a tap opens that book's details.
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

public class TemplateView5 extends TemplateView {
    RecyclerView  recyclerView;
    Adapter       adapter;

    /**
     * Holds every book passed in, in order, and adapter positions index straight into it.
     */
    List<JSONObject> dataSet = new ArrayList<>();

    public TemplateView5(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view5, this, true);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        dataSet.clear();
        // The list is not capped; the grid adds one row for each two books, so five books make
        // three rows.
        dataSet.addAll(bookDataList);
        adapter.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView  nameText;
        TextView  authorText;
        TextView  descText;
        TextView  catText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            authorText = (TextView) itemView.findViewById(R.id.authorText);
            descText = (TextView) itemView.findViewById(R.id.descText);
            catText = (TextView) itemView.findViewById(R.id.catText);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public Adapter() {
            super();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templateview5, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            JSONObject data = dataSet.get(position);
            // The cover URL is read from the entry itself, while the name comes from the nested
            // book object.
            String url = data.optString("img");
            ImageLoader.show_image(getContext(), url, holder.coverImage);

            holder.nameText.setText(data.optJSONObject("book").optString("name"));

            JSONArray additional=data.optJSONArray("additional");
            // Author and category come from the first two entries of an additional array that has
            // exactly three items, and the third entry is not used here; with any other length
            // these two texts are not set during this bind.
            if(additional!=null&&additional.length()==3){
                holder.authorText.setText(additional.optString(0));
                holder.catText.setText(additional.optString(1));
            }
            // The blurb is the title with its newlines removed, and it is empty when title is
            // missing.
            holder.descText.setText(data.optString("title","").replace("\n",""));
            // The card is tagged again on every bind so a recycled card opens the book it
            // currently shows.
            addClickListener(holder.itemView,data.optString("book_id"));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
