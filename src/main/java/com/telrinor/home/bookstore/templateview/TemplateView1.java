/*
 * Template block with five fixed book slots, each a cover image and a name inside a tappable
 * layout, filled in list order from the books given to setupBookList.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.until.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class TemplateView1 extends TemplateView {
    /**
     * Parallel slot arrays indexed 0 to 4, so index i in each of them refers to the same book.
     */
    ImageView[] coverImages;
    TextView[]  nameTexts;
    View[]      layoutView;

    public TemplateView1(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);

        // The layout is inflated attached to this frame so that both these lookups and the base
        // class's shared-view lookups in setupData can find its children.
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view1, this, true);

        coverImages = new ImageView[]{
                (ImageView) findViewById(R.id.coprecImage1),
                (ImageView) findViewById(R.id.coprecImage2),
                (ImageView) findViewById(R.id.coprecImage3),
                (ImageView) findViewById(R.id.coprecImage4),
                (ImageView) findViewById(R.id.coprecImage5)
        };
        nameTexts = new TextView[]{
                (TextView) findViewById(R.id.coprecText1),
                (TextView) findViewById(R.id.coprecText2),
                (TextView) findViewById(R.id.coprecText3),
                (TextView) findViewById(R.id.coprecText4),
                (TextView) findViewById(R.id.coprecText5)
        };
        layoutView = new View[]{
                findViewById(R.id.layout1),
                findViewById(R.id.layout2),
                findViewById(R.id.layout3),
                findViewById(R.id.layout4),
                findViewById(R.id.layout5)
        };
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        JSONObject bookData;
        // Only the first five books are used; with fewer, the later slots keep their layout
        // defaults and get no click listener.
        for (int i = 0; i < bookDataList.size() && i < 5; ++i) {
            bookData = bookDataList.get(i);
            // Each entry needs a nested book object for its name, while the cover URL comes from
            // the entry's own img field.
            nameTexts[i].setText(bookData.optJSONObject("book").optString("name"));

            String url = bookData.optString("img");
            ImageLoader.show_image(getContext(), url, coverImages[i]);
            addClickListener(layoutView[i], bookData.optString("book_id"));
        }
    }
}
