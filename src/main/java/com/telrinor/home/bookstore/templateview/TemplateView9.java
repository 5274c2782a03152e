/*
 * Fills three fixed side-by-side slots with the cover and name of the first three books in a list.
 * Each slot opens its book through addClickListener with that entry's book_id.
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

/**
 * 最多三条并排,每一条对应参数为 img、book>name
 */

public class TemplateView9 extends TemplateView {

    /**
     * Parallel three-slot arrays built in init; slot i shows list entry i, and setupBookList
     * indexes all three arrays together.
     */
    ImageView[] coverImages;
    TextView[] nameTexts;
    View[] layoutView;

    public TemplateView9(@NonNull Context context) {
        super(context);
    }

    void init (Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view9,this,true);
        coverImages = new ImageView[]{findViewById(R.id.coverImage1), findViewById(R.id.coverImage2), findViewById(R.id.coverImage3)};
        nameTexts = new TextView[]{findViewById(R.id.nameText1), findViewById(R.id.nameText2), findViewById(R.id.nameText3)};
        layoutView = new View[]{findViewById(R.id.layout1), findViewById(R.id.layout2), findViewById(R.id.layout3)};
    }


    @Override
    void setupBookList(List<JSONObject> mList) {
        // Stops at three entries or at the end of the list. With fewer than three books, the
        // remaining slots keep their earlier contents.
        for (int i = 0 ; i < mList.size() && i < 3 ; i++) {
            JSONObject json = mList.get(i);
            nameTexts[i].setText(json.optJSONObject("book").optString("name"));
            String imgUrl = json.optString("img");
            ImageLoader.show_image(getContext(),imgUrl, coverImages[i]);
            addClickListener(layoutView[i],json.optString("book_id"));
        }
    }
}
