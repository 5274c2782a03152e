/*
 * Template block that shows only the covers of the first three books, each in a fixed tappable
 * slot without a name.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrinor.R;
import com.telrinor.until.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class TemplateView4 extends TemplateView {
    ImageView[] coverImages;
    View[]      layoutView;

    public TemplateView4(@NonNull Context context) {
        super(context);
    }

    @Override
    void init(Context context) {
        super.init(context);

        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view4, this, true);

        // Parallel slot arrays indexed 0 to 2, where a cover and its tap target share the same
        // index.
        coverImages = new ImageView[]{
                (ImageView) findViewById(R.id.coverImage1),
                (ImageView) findViewById(R.id.coverImage2),
                (ImageView) findViewById(R.id.coverImage3)
        };
        layoutView = new View[]{
                findViewById(R.id.layout1),
                findViewById(R.id.layout2),
                findViewById(R.id.layout3)
        };
    }

    @Override
    void setupBookList(List<JSONObject> bookDataList) {
        JSONObject bookData;
        // At most three books are used and any extra books are ignored; with fewer, the unused
        // slots keep their defaults and get no click listener.
        for (int i = 0; i < bookDataList.size() && i < 3; ++i) {
            bookData = bookDataList.get(i);
            String url = bookData.optString("img");
            ImageLoader.show_image(getContext(), url, coverImages[i]);
            addClickListener(layoutView[i], bookData.optString("book_id"));
        }
    }
}
