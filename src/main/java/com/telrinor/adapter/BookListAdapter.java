/*
 * Binds JSONObject records into featured-book cards showing a cover from "imgs", a "title", a like
 * count from "like_num" and a book count from "booknum". optString returns an empty string for a
 * missing key, so absent fields show as blank. Each holder keeps the record it last bound, and a
 * tap on the card opens FeaturedBookDetailActivity with that record's "id".
 */
package com.telrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.home.FeaturedBookDetailActivity;
import com.telrinor.until.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.FeaturedBooksViewHolder> {

    List<JSONObject> dataSet;
    Context context;

    public BookListAdapter(Context context, List<JSONObject> dataSet) {
        this.dataSet = dataSet;
        this.context = context;
    }

    @Override
    public BookListAdapter.FeaturedBooksViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new BookListAdapter.FeaturedBooksViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featuredbooks, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookListAdapter.FeaturedBooksViewHolder holder, int position) {
        JSONObject data = dataSet.get(position);
        ImageLoader.loadImage(context, data.optString("imgs"), holder.imageView);
        holder.titleText.setText(data.optString("title"));
        // Counts are read as strings, so numeric JSON values show as their text form without
        // formatting.
        holder. zanCountText.setText(data.optString("like_num"));
        holder. bookCountText.setText(data.optString("booknum"));
        // Replaced on every bind so the click handler uses the record of the row now shown, not
        // the one the holder was created for.
        holder.data = data;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    class FeaturedBooksViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText, zanCountText, bookCountText;
        ImageView imageView, zanImageView;
        JSONObject data;

        public FeaturedBooksViewHolder(View view) {
            super(view);
            // Registered once when the holder is created. The target comes from the data field at
            // click time.
            view.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.titleText);
            zanCountText = (TextView) view.findViewById(R.id.zanCountText);
            bookCountText = (TextView) view.findViewById(R.id.bookCountText);
            imageView = (ImageView) view.findViewById(R.id.image);
            zanImageView = (ImageView) view.findViewById(R.id.iconzan);
        }

        @Override
        public void onClick(View view) {
            // Uses the adapter's context, not the view's.
            FeaturedBookDetailActivity.start(context, data.optString("id"));
        }
    }

}
