/*
 * Shows a book's chapter list in a RecyclerView and marks each row by its state. A row starts with
 * a grey title and no icon. A VIP chapter with a subscribe count of zero gets a lock icon. A
 * chapter that CacheManager has a file for gets another colour. The chapter being read gets its
 * own colour and icon. Row position p stands for chapter p+1. Taps reach the listener through the
 * position each holder stores at bind time.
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
import com.telrinor.bean.Chatper;
import com.telrinor.manager.CacheManager;

import java.util.List;

public class BookIndexAdapter extends RecyclerView.Adapter<BookIndexAdapter.MyHolder> {

    Context context;
    List<Chatper> data;
    /**
     * 1-based number of the chapter being read, compared with position+1; chapter 3 highlights the
     * row at position 2.
     */
    int chapter;
    String book_id;
    BookIndexAdapter.OnItemClickListener onItemClickListener;

    public BookIndexAdapter(List<Chatper> data, Context context, int chapter, String book_id) {
        this.context = context;
        this.data = data;
        this.chapter = chapter;
        this.book_id = book_id;
    }

    public interface OnItemClickListener {
        void onItemClicked(int pos);
    }

    public void setOnItemClickListener(BookIndexAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Swaps the list reference and redraws every row, so the caller must not keep changing the old
     * list expecting it to show.
     */
    public void update(List<Chatper> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BookIndexAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookindex, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookIndexAdapter.MyHolder holder, final int position) {
        // The click listener is created once per holder, so the holder's position must be
        // refreshed on each bind or a recycled row would report the row it showed before.
        holder.position = position;
        holder.position=position;
        holder.titleText.setText(data.get(position).getName());
        // Colour and icon are reset first because holders are reused; without this a lock or
        // highlight from an earlier row would stay visible.
        holder.titleText.setTextColor(0xff858585);
        holder.imageView.setVisibility(View.GONE);
        if (data.get(position).getSubscribe_count()==0&&data.get(position).getIs_vip()==1){
            holder.imageView.setImageResource(R.drawable.bookindex_lock);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // chapters already cached locally get a darker title
        if (CacheManager.getInstance(). getChapterFile(book_id,position+1)!=null){
            holder.titleText.setTextColor(0xff3c77d3);
        }
        // Checked last so the current-chapter colour and icon override both the cached colour and
        // the lock.
        if (chapter==position+1){
            holder.titleText.setTextColor(0xff006bfc);
            holder.imageView.setImageResource(R.drawable.bookindex_local);
            holder.imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView imageView;
        int position;
        public MyHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.titleText);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before the first tap, since it is called without a
                    // null check.
                    onItemClickListener.onItemClicked(position);
                }
            });
        }

    }
}
