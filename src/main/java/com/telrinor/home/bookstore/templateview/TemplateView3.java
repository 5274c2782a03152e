/*
 * Template block with three fixed slots for the first three books, each a cover and a name,
 * followed by a vertical list of detailed cards for the remaining books. setupBookList fills the
 * slots directly and collects the books from index 3 onward in dataSet, which the inner Adapter
 * binds by position. Each list card shows cover, name, pen name, category, status, blurb and word
 * count, and every slot and card opens its book's details when tapped.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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

public class TemplateView3 extends TemplateView {
    /**
     * Parallel slot arrays indexed 0 to 2, matching the first three books in list order.
     */
    ImageView[]   coverImages;
    TextView[]    nameTexts;
    View[]        layoutView;

    RecyclerView  recyclerView;
    Adapter       adapter;

    /**
     * Holds the books from index 3 onward; list position 0 is the fourth book of the section.
     */
    List<JSONObject> dataSet = new ArrayList<>();

    public TemplateView3(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);

        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view3, this, true);

        recyclerView = findViewById(R.id.recyclerView);
        coverImages = new ImageView[]{
                (ImageView) findViewById(R.id.coverImage1),
                (ImageView) findViewById(R.id.coverImage2),
                (ImageView) findViewById(R.id.coverImage3)
        };
        nameTexts = new TextView[]{
                (TextView) findViewById(R.id.nameText1),
                (TextView) findViewById(R.id.nameText2),
                (TextView) findViewById(R.id.nameText3)
        };
        layoutView = new View[]{
                findViewById(R.id.layout1),
                findViewById(R.id.layout2),
                findViewById(R.id.layout3)
        };

        adapter = new Adapter();
        // A single-column vertical list whose scrolling is left to the enclosing page.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        dataSet.clear();
        // Example: with five books, indices 0 to 2 fill the slots and indices 3 and 4 become list
        // positions 0 and 1; with fewer than three books, the unused slots are not touched and the
        // list stays empty.
        for (int i = 0; i < bookDataList.size(); ++i){
            if(i<3){
                JSONObject bookData = bookDataList.get(i);
                nameTexts[i].setText(bookData.optJSONObject("book").optString("name"));

                String url = bookData.optString("img");
                ImageLoader.show_image(getContext(),url,coverImages[i]);
                addClickListener(layoutView[i],bookData.optString("book_id"));
            }
            else {
                dataSet.add(bookDataList.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cover;
        TextView  tv_introduce;
        TextView  tv_word;
        TextView  tv_cat;

        TextView  tv_name;
        TextView  bt_status;
        TextView  penNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            img_cover=(ImageView)itemView.findViewById(R.id.img_cover);
            tv_introduce=(TextView)itemView.findViewById(R.id.tv_introduce);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_word=(TextView)itemView.findViewById(R.id.tv_word);
            tv_cat=(TextView)itemView.findViewById(R.id.tv_cat);
            bt_status=(TextView)itemView.findViewById(R.id.bt_status);
            penNameText=(TextView)itemView.findViewById(R.id.penName);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public Adapter() {
            super();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templateview3, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject data = dataSet.get(position);
            // The cover URL comes from the entry's img field, while the name below is read from
            // its nested book object.
            ImageLoader.show_image(getContext(),data.optString("img"),holder.img_cover);

            holder.tv_name.setText(data.optJSONObject("book").optString("name"));

            JSONArray additional=data.optJSONArray("additional");
            // additional is used only with exactly three items, taken as pen name, category and
            // status. With another length these texts are cleared.
            if(additional!=null&&additional.length()==3){
                holder.penNameText.setText(additional.optString(0));
                holder.tv_cat.setText(additional.optString(1));
                holder.bt_status.setText(additional.optString(2));
            } else {
                holder.penNameText.setText("");
                holder.tv_cat.setText("");
                holder.bt_status.setText("");
            }
            // Newlines are removed from title to form the blurb, and a missing title leaves it
            // empty.
            holder.tv_introduce.setText(data.optString("title","").replace("\n",""));
            // Truncating division into units of ten thousand characters: 9,999 shows 0万字 and
            // 250,000 shows 25万字.
            int word_count=data.optJSONObject("book").optInt("word_count")/10000;
            holder.tv_word.setText(word_count+"万字");
            // The card is tagged again on each bind so a recycled holder opens the right book.
            addClickListener(holder.itemView,data.optString("book_id"));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
