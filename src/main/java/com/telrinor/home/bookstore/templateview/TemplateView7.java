/*
 * Fills a fixed layout with at most five books: the first goes into a featured header with cover,
 * name, pen name, category, status, intro and word count, and the next four go into rows held in
 * parallel arrays indexed by list position minus one. init must run before setupBookList, since it
 * builds those arrays and looks up the header views that setupBookList writes into. No list is
 * kept; values are written directly into the views.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第一条直接放在上方对应参数为 img、book>name、additional里的笔名、分类、状态、title
 * 后面四条为竖着排列的,书名、additional里的分类类型前后两个不一样都是文本 分为一组最上面一条另起一列
 */

public class TemplateView7 extends TemplateView {

    /**
     * Parallel four-slot arrays: slot k holds the views of row k, which shows list entry k + 1.
     */
    TextView[] nameTexts, cat1Texts, cat2Texts;
    View[] layoutView;
    ImageView img_cover;
    TextView tv_cat,bt_status,tv_word,tv_introduce,tv_name,penNameText;

    public TemplateView7(@NonNull Context context) {
        super(context);
    }

    void init (Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemp_view7,this,true);
        nameTexts = new TextView[]{findViewById(R.id.nameText1), findViewById(R.id.nameText2), findViewById(R.id.nameText3), findViewById(R.id.nameText4)};
        cat1Texts = new TextView[]{findViewById(R.id.cat1Text1), findViewById(R.id.cat1Text2), findViewById(R.id.cat1Text3), findViewById(R.id.cat1Text4)};
        cat2Texts = new TextView[]{findViewById(R.id.cat2Text1), findViewById(R.id.cat2Text2), findViewById(R.id.cat2Text3), findViewById(R.id.cat2Text4)};
        layoutView = new View[]{findViewById(R.id.layout1), findViewById(R.id.layout2), findViewById(R.id.layout3), findViewById(R.id.layout4)};

        img_cover = findViewById(R.id.img_cover);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_name = findViewById(R.id.tv_name);
        tv_word = findViewById(R.id.tv_word);
        tv_cat = findViewById(R.id.tv_cat);
        bt_status = findViewById(R.id.bt_status);
        penNameText = findViewById(R.id.penName);
    }


    @Override
    void setupBookList(List<JSONObject> mList) {
        // Capped at five entries to match one header plus four row slots. Entries past index 4 are
        // ignored, and slots with no matching entry keep whatever they showed before.
        for (int i = 0; i < mList.size() && i < 5; i++) {
            if (i < 1) {
                JSONObject json = mList.get(i);
                ImageLoader.show_image(getContext(), json.optString("img"), img_cover);
                tv_name.setText(json.optJSONObject("book").optString("name"));
                JSONArray additional = json.optJSONArray("additional");
                if (additional != null && additional.length() == 3) {
                    penNameText.setText(additional.optString(0));
                    tv_cat.setText(additional.optString(1));
                    bt_status.setText(additional.optString(2));
                }
                tv_introduce.setText(json.optString("title","").replace("\n",""));
                int word_count = json.optJSONObject("book").optInt("word_count");
                // Truncating division into ten-thousands: 123456 shows as 12万字.
                tv_word.setText(word_count/10000 + "万字");
                addClickListener(findViewById(R.id.firstItem),json.optString("book_id"));
            }else {
                JSONObject json = mList.get(i);
                nameTexts[i - 1].setText(json.optJSONObject("book").optString("name"));
                JSONArray additional = json.optJSONArray("additional");
                // Rows show only additional items 1 and 2 and skip item 0, the pen name. When
                // additional is not exactly three items, both labels are left as they were.
                if (additional != null && additional.length() == 3) {
                    cat1Texts[i - 1].setText(additional.optString(1));
                    cat2Texts[i - 1].setText(additional.optString(2));
                }
                addClickListener(layoutView[i - 1],json.optString("book_id"));
            }
        }
    }
}
