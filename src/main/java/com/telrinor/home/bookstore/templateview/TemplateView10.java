/*
 * Template block that shows the first book as a detailed header with cover, name, pen name,
 * category, status, blurb and word count, and shows the remaining books in a two-column grid of
 * smaller cards. setupBookList splits the list: index 0 fills the header views found in init, and
 * every later entry goes into dataSet, which the inner Adapter reads by position. The header and
 * the grid cards both register with the base class click handler, so a tap opens that book's
 * details.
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

public class TemplateView10 extends TemplateView {
    ImageView     img_cover;
    TextView      tv_introduce;
    TextView      tv_name;
    TextView      tv_word;
    TextView      tv_cat;
    TextView      bt_status;
    TextView      penNameText;

    RecyclerView  recyclerView;
    Adapter       adapter;

    /**
     * Holds the books from index 1 onward, in order, and grid positions index straight into it; it
     * is set only after init has run.
     */
    List<JSONObject> dataSet = new ArrayList<>();

    public TemplateView10(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);

        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view10, this, true);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid moves with the enclosing scrolling page
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        img_cover=(ImageView)findViewById(R.id.img_cover);
        tv_introduce=(TextView)findViewById(R.id.tv_introduce);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_word=(TextView)findViewById(R.id.tv_word);
        tv_cat=(TextView)findViewById(R.id.tv_cat);
        bt_status=(TextView)findViewById(R.id.bt_status);
        penNameText=(TextView)findViewById(R.id.penName);
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        // The list is cleared first so a repeated call replaces the grid contents instead of
        // appending to them.
        dataSet.clear();
        for (int i = 0; i < bookDataList.size(); ++i){
            // Only index 0 feeds the header; with a single book the grid stays empty.
            if(i<1){
                JSONObject bookData = bookDataList.get(i);
                String url = bookData.optString("img");
                ImageLoader.show_image(getContext(),url,img_cover);
                tv_name.setText(bookData.optJSONObject("book").optString("name"));

                JSONArray additional=bookData.optJSONArray("additional");
                // The header reads additional only when it has exactly three entries, taken as pen
                // name, category and status; otherwise these header texts keep whatever they
                // showed before.
                if(additional!=null&&additional.length()==3){
                    penNameText.setText(additional.optString(0));
                    tv_cat.setText(additional.optString(1));
                    bt_status.setText(additional.optString(2));
                }
                // Newlines are stripped from title so the blurb runs as continuous text; a missing
                // title gives an empty blurb.
                tv_introduce.setText(bookData.optString("title","").replace("\n",""));
                // Integer division gives whole units of ten thousand characters, truncated:
                // 123,456 becomes 12 and is shown as 12万字, and anything under 10,000 shows 0万字.
                int word_count=bookData.optJSONObject("book").optInt("word_count")/10000;
                tv_word.setText(word_count+"万字");
                // The whole firstItem container is the tap target for the header book.
                addClickListener(findViewById(R.id.firstItem),bookData.optString("book_id"));
            }else {
                dataSet.add(bookDataList.get(i));
            }
        }
        // A single full refresh runs after the list has been rebuilt.
        adapter.notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView  nameText;
        TextView  authorText;
        TextView  descText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            authorText = (TextView) itemView.findViewById(R.id.authorText);
            descText = (TextView) itemView.findViewById(R.id.descText);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public Adapter() {
            super();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templateview10, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Grid position 0 maps to the second book of the section, because the first book is
            // shown in the header.
            JSONObject data = dataSet.get(position);
            ImageLoader.show_image(getContext(),data.optString("img"),holder.coverImage);

            holder.nameText.setText(data.optJSONObject("book").optString("name"));

            JSONArray additional=data.optJSONArray("additional");
            // In the grid only the first of the three additional items, the pen name, is shown.
            // With another length the author text is cleared.
            if(additional!=null&&additional.length()==3){
                holder.authorText.setText(additional.optString(0));
            }else {
                holder.authorText.setText("");
            }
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
