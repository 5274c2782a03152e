/*
 * Shows the sign-in rules page with a banner and three recommended books. initDatas makes the
 * banner open BookInfoActivity for a fixed book id, then calls getRec. getRec asks for three
 * random books filtered by the stored sex preference and fills each slot's cover, name and tag.
 * Clicking a slot opens that book's details using the Book from its tag.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Book;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BookListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.HttpClient;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class SigninRuleActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in_rule;
    }

    @Override
    public String title() {
        return "签到规则";
    }
    @Bind({R.id.recBook1, R.id.recBook2, R.id.recBook3}) List<View> recBooks;
    @Bind({R.id.recCover1, R.id.recCover2, R.id.recCover3}) List<ImageView> recImageViews;
    @Bind({R.id.recName1, R.id.recName2 ,R.id.recName3 }) List<TextView> recTextViews;
    @Override
    public void initDatas() {
        View view = findViewById(R.id.banner);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SigninRuleActivity.this, BookInfoActivity.class);
                intent.putExtra("book_id", "698");
                startActivity(intent);
            }
        });
        // Passing false shows no progress dialog on the first load; progressHUD stays null and
        // both callbacks skip dismiss.
        getRec(false);
    }

    @OnClick({R.id.recBook1, R.id.recBook2, R.id.recBook3}) void onRecBookClicked(View view) {
        // A slot that was never filled, because the request failed or returned fewer books, has no
        // Book tag and ignores clicks.
        if (view.getTag() instanceof Book) {
            Book book = (Book) view.getTag();
            Intent intent = new Intent();
            intent.setClass(this, BookInfoActivity.class);
            intent.putExtra("book_id", book.getId());
            startActivity(intent);
        }
    }

    public void getRec(boolean isShowProgressDialog){
        // It is final so the anonymous callback can read it; null means no dialog was shown.
        final KProgressHUD progressHUD;
        if (isShowProgressDialog){
            progressHUD = HttpClient.progressDialog(this);
            progressHUD.show();
        }else {
            progressHUD=null;
        }
        String where = "";
        // A stored sex of 0, or no stored value, selects is_label_1; any other value, such as 1
        // from SexChoseActivity, selects is_label_2.
        if (SharedPreferencesUtil.getInstance().getInt("sex", 0) == 0) where = "is_label_1";
        else where = "is_label_2";
        String url = "https://api.novelapp.example/v2/rand_books";
        OkHttpUtils.get()
                .url(url)
                .addParams("where", where)
                .addParams("rand", "3")
                .build().execute(new BookListCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onResponse(ResultList<Book> books, int i) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (books.getCode() == 200){
                    // Fills at most three slots and never more than the list holds. For example,
                    // two returned books fill slots 0 and 1, and slot 2 keeps its layout defaults
                    // and no tag.
                    for (int j = 0; j < 3 && j < books.getData().size(); j++) {
                        Book book = books.getData().get(j);
                        ImageLoader.show_image(SigninRuleActivity.this, book.getImg(), recImageViews.get(j));
                        recTextViews.get(j).setText(book.getName());
                        recBooks.get(j).setTag(book);
                    }
                }else {
                    // Any code other than 200 leaves the slots as they are.
                    books.getCode();
                }
            }
        });
    }

    @Override
    public void go_back() {
        // Back from the title bar goes through onBackPressed here, while SettingActivity calls
        // finish directly.
        onBackPressed();
    }
}
