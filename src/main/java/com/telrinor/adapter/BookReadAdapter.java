/*
 * Shows a reading history in a ListView. Each row shows a cover, a book name, a status line built
 * from serial_status and the last chapter, and the chapter the reader reached. Views are found
 * once per inflated row and kept as a MyHolder tag. The add button on every row forwards the
 * holder's stored position to MyClickListener.add_shelf, which lets the caller act on data at that
 * index.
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
import com.telrinor.bean.Book;
import com.telrinor.until.ImageLoader;

import java.util.List;

public class BookReadAdapter extends BaseAdapter {

    Context context;
    List<Book> data;
    /**
     * Must be set through setOnMyClickListener before the add button is tapped, since onClick
     * calls it without a null check.
     */
    private MyClickListener mListener;
    public boolean is_login;

    public BookReadAdapter(Context context, List<Book> data) {
        this.context = context;
        this.data = data;
    }

    public interface MyClickListener {
        void add_shelf(int pos);

    }

    public void setOnMyClickListener(MyClickListener listener) {
        this.mListener = listener;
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
        MyHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_readhistory, null);
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.coverImage);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.lastText = (TextView) convertView.findViewById(R.id.lastText);
            viewHolder.currText = (TextView) convertView.findViewById(R.id.currText);
            // The listener is attached only at inflation because the holder stays with its view.
            // The position it reports is refreshed by setPostion on every bind.
            convertView.findViewById(R.id.img_add).setOnClickListener(viewHolder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) convertView.getTag();
        }
        Book book = data.get(position);
        ImageLoader.show_image(context, book.getImg(), viewHolder.coverImage);
        viewHolder.titleText.setText(book.getName());
        String last;
        String current = "";
        String last_chapter = "";
        // A null last chapter becomes an empty string, so formatting shows the label with nothing
        // after it.
        if (book.getLast_chapter() == null) {
            last_chapter = "";
        } else {
            last_chapter = book.getLast_chapter().getName();
        }
        // 1 shows "serialised up to", 2 shows "taken down" and 3 shows "finished". Any other value
        // clears lastText so no text from an earlier bind of this view remains.
        switch (book.getSerial_status()) {
            case 1:
                last = String.format("连载至：%s", last_chapter);
                viewHolder.lastText.setText(last);
                break;
            case 2:
                last = "下架";
                viewHolder.lastText.setText(last);
                break;
            case 3:
                last = String.format("已完结：%s", last_chapter);
                viewHolder.lastText.setText(last);
                break;
            default:
                viewHolder.lastText.setText("");
                break;
        }
        // A null current chapter likewise shows "阅读至：" with nothing after it, and replaces any
        // text left from an earlier bind.
        if (book.getChapter() == null) {
            current = "";
        } else {
            current = book.getChapter().getName();
        }

        viewHolder.currText.setText(String.format("阅读至：%s", current));

        // Must run on every bind, or a reused row would add the book from its previous position.
        viewHolder.setPostion(position);
        return convertView;
    }

    public class MyHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView titleText, lastText, currText;
        int postion;
        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            // Only img_add is handled. Clicks from any other view id do nothing.
            switch (view.getId()) {
                case R.id.img_add:
                    mListener.add_shelf(postion);
                    break;
            }
        }
    }

    /**
     * Swaps the list reference and redraws, so positions given to add_shelf afterwards index the
     * new list.
     */
    public void update(List<Book> data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
