/*
 * Shows paged book search results for a word and type taken from the fragment arguments, along
 * with three random recommendations and one advert image. onViewCreated binds the views, builds
 * the list header and footer, and starts three independent requests: the first results page, the
 * recommendations and the advert. Later pages come through the list's load-more callback, which
 * raises page before calling search. The books list, page and all are shared by the request
 * callbacks, the row click handler and the add-to-shelf handler. The layout switches between
 * loading, error, empty-result and result states as responses arrive.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telrinor.R;
import com.telrinor.adapter.SearchResultAdapter;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Book;
import com.telrinor.bean.BookSearchResult;
import com.telrinor.bean.Task;
import com.telrinor.bean.Type;
import com.telrinor.bean.UserOut;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.BookListCallBack;
import com.telrinor.callback.BookSearchCallback;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.EventManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.HttpClient;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment implements ListViewLoadMore.IsLoadingListener {
    TextView tv_top;
    View view;
    SearchResultAdapter adapter;
    @Bind(R.id.lv_search)
    ListViewLoadMore resultListView;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    @Bind(R.id.emptysearch)
    View emptysearchLayout;
    @Bind({R.id.recName1, R.id.recName2, R.id.recName3})
    List<TextView> recTextViews;
    @Bind({R.id.recCover1, R.id.recCover2, R.id.recCover3})
    List<ImageView> recImageViews;
    @Bind({R.id.recBook1, R.id.recBook2, R.id.recBook3})
    List<View> recBooks;
    /**
     * Footer shown only after a later page comes back empty, marking the end of results; it also
     * holds the img_ad1 advert image.
     */
    View view3;
    /**
     * Rows behind the adapter; page 1 replaces this list and later pages append to it.
     */
    List<BookSearchResult.Book> books;
    List<Type> hotSearch;
    List<Book> bookSearch;
    /**
     * all is the total result count reported with page 1. page starts at 1, rises with each
     * load-more and drops back when that request fails.
     */
    int all, page = 1;
    /**
     * Read from the arguments; search overwrites word, so load-more and retry reuse the last
     * searched word.
     */
    String word, type;
    AnimationDrawable loadingAnime;
    InputMethodManager m;
    RelativeLayout rl;
    List<Banners> banners1 = new ArrayList<>();
    RelativeLayout rl_all;
    UserService userService;
    ImageView img_ad1, img_ad2;

    /**
     * onViewCreated reads these arguments back; an empty word skips the initial search.
     */
    public static SearchResultFragment newInstance(String word, String type) {
        Bundle args = new Bundle();
        args.putString("word", word);
        args.putString("type", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_searchresult, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound field is used; loadingImage on the next line is the first such
        // use.
        ButterKnife.bind(this, view);
        // The cast requires the loading image's drawable to be an AnimationDrawable; search and
        // its callbacks start and stop it.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        bookSearch = new ArrayList<>();
        // Stored in the field view, not the parameter of the same name; tv_top inside it later
        // shows the total result count.
        this.view = getLayoutInflater().inflate(R.layout.text_top, null);
        // Swallows clicks on the result-count header
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_top = (TextView) this.view.findViewById(R.id.tv_top);
        View view1 = getLayoutInflater().inflate(R.layout.new_list_top, null);
        view1.findViewById(R.id.morenewbook).setVisibility(View.GONE);
        View view2 = getLayoutInflater().inflate(R.layout.no_search_foot, null);
        view3 = getLayoutInflater().inflate(R.layout.search_foot, null);
        img_ad1 = (ImageView) view3.findViewById(R.id.img_ad);
        // Taken from the no-result footer so getAd1 can fill it with the same advert as img_ad1.
        img_ad2 = (ImageView) view2.findViewById(R.id.img_ad);
        // Hidden until a later page returns no books, and added before setAdapter.
        view3.setVisibility(View.GONE);
        resultListView.addFooterView(view3);
        resultListView.setDividerHeight(0);
        view1.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RankInfoActivity.class);
                intent.putExtra("type", "selling");
                intent.putExtra("title", "热销榜");
                startActivity(intent);
            }
        });
        userService = UserService.getInstance(getActivity());
        // Keep the soft keyboard hidden
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        books = new ArrayList<>();
        // The adapter starts with the list books refers to now. Login state is captured here and
        // passed again on each update.
        adapter = new SearchResultAdapter(getActivity(), books, userService.isLogin());
        word = getArguments().getString("word");
        type = getArguments().getString("type");
        resultListView.setOnLoadingListener(this);
        // The header takes list position 0, so every row position is offset by one in the click
        // handler below.
        resultListView.addHeaderView(this.view);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i maps to books[i - 1]. Clicks on the header (i = 0) or the footer (i =
                // books.size() + 1) are ignored. For example, with 10 books, i = 3 opens books[2]
                // and i = 11 is the footer.
                if (i - 1 < 0 || i - 1 >= books.size()) {
                    return;
                }
                String book_id = books.get(i - 1).id;
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", book_id);
                startActivity(intent);
            }
        });
        resultListView.show_foot(false);
        resultListView.setFooterDividersEnabled(false);
        adapter.setOnMyClickListener(new SearchResultAdapter.MyClickListener() {
            @Override
            public void add_shelf(int postion) {
                if (userService.isLogin()) {
                    String book_id = books.get(postion).id;
                    add_book(postion, book_id);
                } else {
                    BookSearchResult.Book book = books.get(postion);
                    Book shy = new Book();
                    shy.setId(book.id);
                    shy.setName(book.name);
                    shy.setImg(book.img);
                    if (CollectionsManager.getInstance().add(shy)) {
                        Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                        EventManager.refreshCollectionList();
                    } else {
                        ToastUtils.showToast("该书已收藏!");
                    }
                }
            }
        });
        // Start in the loading state; the search callbacks switch to results, the empty layout or
        // the error layout.
        rl_load.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        emptysearchLayout.setVisibility(View.GONE);
        // With an empty word no request is made and the loading layout stays visible.
        if (!TextUtils.isEmpty(word)) {
            search(word);
        }
        getAd1();
        // Passing false loads the initial recommendations without a progress dialog.
        getRec(false);
    }

    @OnClick({R.id.recBook1, R.id.recBook2, R.id.recBook3})
    void onRecBookClicked(View v) {
        // getRec sets this tag. Until recommendations arrive, or when fewer than three came back,
        // a slot has no Book tag and the click does nothing.
        if (v.getTag() instanceof Book) {
            Book book = (Book) v.getTag();
            Intent intent = new Intent();
            intent.setClass(getActivity(), BookInfoActivity.class);
            intent.putExtra("book_id", book.getId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.refRec)
    void refRec() {
        getRec(true);
    }

    /**
     * Loads up to three random books for the recommendation slots. The stored sex preference
     * selects the label filter: 0 gives is_label_1 and any other value gives is_label_2. Only the
     * refresh button asks for a progress dialog, and both callbacks dismiss it when present.
     */
    public void getRec(boolean showProgress) {
        final KProgressHUD progressHUD;
        if (showProgress) {
            progressHUD = HttpClient.progressDialog(getActivity());
            progressHUD.show();
        } else {
            progressHUD = null;
        }
        int sex = SharedPreferencesUtil.getInstance().getInt("sex", 0);
        String where = sex == 0 ? "is_label_1" : "is_label_2";
        OkHttpUtils.get().url("https://api.bookapp.example/v2/rand_books")
                .addParams("where", where)
                .addParams("rand", "3")
                .build()
                .execute(new BookListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(ResultList<Book> response, int id) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        if (response.getCode() == 200) {
                            // Fills at most three slots, fewer if the server returns fewer;
                            // unfilled slots keep their earlier cover, name and tag.
                            for (int i = 0; i < 3 && i < response.getData().size(); i++) {
                                Book book = response.getData().get(i);
                                ImageLoader.show_image(getActivity(), book.getImg(),
                                        recImageViews.get(i));
                                recTextViews.get(i).setText(book.getName());
                                recBooks.get(i).setTag(book);
                            }
                        } else if (response.getCode() == 401) {
                            userService.logout1();
                            EventBus.getDefault().post(new UserOut());
                        }
                    }
                });
    }

    /**
     * Requests one page of results for word at the current page value, so callers set page first:
     * onLoad increments it and fresh resets it to 1. The word is stored even when the view is
     * gone, so a later search or load-more reuses it.
     */
    public void search(String word) {
        this.word = word;
        if (getView() == null) {
            return;
        }
        loadingAnime.start();
        OkHttpUtils.post().url("https://api.bookapp.example/v2/search_new")
                .addParams("type", type).addParams("word", word).addParams("page", page + "")
                .addParams("token", userService.getToken())
                .build().execute(new BookSearchCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                resultListView.complateLoad();
                // A failed load-more undoes its page increment, so the next attempt asks for the
                // same page, and the results already shown stay visible. Only a failed first page
                // switches to the error layout.
                if (page > 1) {
                    page--;
                    loadingAnime.stop();
                    return;
                }
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                emptysearchLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                loadingAnime.stop();
            }

            @Override
            public void onResponse(ResultBean<BookSearchResult> response, int id) {
                loadingAnime.stop();
                if (response.getCode() == 200) {
                    rl_load.setVisibility(View.GONE);
                    // Page 1 replaces the list and the total; later pages append to books.
                    if (page == 1) {
                        books = response.getData().books;
                        all = response.getData().all;
                        if (all == 0) {
                            emptysearchLayout.setVisibility(View.VISIBLE);
                            resultListView.setVisibility(View.GONE);
                        } else {
                            emptysearchLayout.setVisibility(View.GONE);
                            resultListView.setVisibility(View.VISIBLE);
                            String s = "共搜索到" + all + "条结果";
                            adapter.update(books, userService.isLogin(), word);
                            // For all = 25, the digits "25" in the header text are colored.
                            StringChangeColor(tv_top, s, String.valueOf(all));
                        }
                    } else {
                        List<BookSearchResult.Book> list = response.getData().books;
                        if (list.size() > 0) {
                            for (BookSearchResult.Book shy : list) {
                                books.add(shy);
                            }
                            adapter.update(books, userService.isLogin(), word);
                        } else {
                            view3.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs for every response code so the list can start another load-more; codes
                // other than 200 leave the layout as it was.
                resultListView.complateLoad();
            }
        });
    }

    @Override
    public void onLoad() {
        // Moves to the next page before searching; search's error path decrements it again.
        page++;
        search(word);
    }

    /**
     * Colors the first occurrence of all inside s with a fixed color. For s = "共搜索到25条结果" and all
     * = "25", index is 4 and the span covers characters 4 to 6.
     */
    public static void StringChangeColor(TextView tv_top, String s, String all) {
        int index = s.indexOf(all);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        int color = Color.parseColor("#f19149");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), index, index + all.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_top.setText(spannableStringBuilder);
    }

    /**
     * Moves the keyword to the front of the cached history, removing earlier copies, then trims
     * the list to 20 entries. For example, [b, a, c] with keyword a becomes [a, b, c], and a new
     * keyword added to a full list drops the oldest entry.
     */
    private void saveSearchHistory(String searchKeyword) {
        List<String> searchKeywords = CacheManager.getInstance().getSearchHistory();
        if (searchKeywords == null) {
            searchKeywords = new ArrayList<>();
            searchKeywords.add(searchKeyword);
        } else {
            Iterator<String> iterator = searchKeywords.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(searchKeyword, iterator.next())) {
                    iterator.remove();
                }
            }
            searchKeywords.add(0, searchKeyword);
        }
        int count = searchKeywords.size();
        if (count > 20) {
            // Removes from the end so the indices still to be removed stay valid.
            for (int i = count - 1; i >= 20; i--) {
                searchKeywords.remove(i);
            }
        }
        CacheManager.getInstance().saveSearchHistory(searchKeywords);
    }

    /**
     * Stores ten random entries in hotSearch; on an error hotSearch keeps its earlier value.
     */
    public void get_rec() {
        OkHttpUtils.get().url("https://api.bookapp.example/v2/rand_books").addParams("rand", "10")
                .build().execute(new TypeCallBack() {
            @Override
            public void onResponse(ResultList<Type> response, int id) {
                hotSearch = response.getData();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

        });
    }

    /**
     * Asks the server to collect the book at postion. On success it also stores the book locally,
     * marks the row as shelved and refreshes the list. Network errors produce no feedback.
     */
    public void add_book(final int postion, String book_id) {
        final BookSearchResult.Book book = books.get(postion);
        OkHttpUtils.post().addParams("token", userService.getToken())
                .addParams("book_id", book_id).url("https://api.bookapp.example/v2/book/collect").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // The book was captured when the request was made, so later list
                        // changes do not affect which book is stored.
                        Book shy = new Book();
                        shy.setId(book.id);
                        shy.setName(book.name);
                        shy.setImg(book.img);
                        CollectionsManager.getInstance().add(shy);
                        // Marks this row object so the adapter's next update reflects the
                        // collection.
                        book.shelf_count = 1;
                        Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
                        adapter.update(books, userService.isLogin(), "");
                        List<Task> tasks = new ArrayList<>();
                        // If the grow_up task list has an entry with id 13 that is neither
                        // complete nor finished, that entry is marked finished and the list is
                        // saved back.
                        tasks = SettingManager.getInstance().getTask("grow_up");
                        if (tasks != null && tasks.size() > 0) {
                            int num = -1;
                            for (int i = 0; i < tasks.size(); i++) {
                                Task task = tasks.get(i);
                                if (task.getId() == 13) {
                                    num = i;
                                    break;
                                }
                            }
                            if (num >= 0 && tasks.get(num).getIs_complete() != 1 && tasks.get(num).getIs_finish() != 1) {
                                tasks.get(num).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up", tasks);
                            }
                        }
                        EventManager.refreshCollectionList();
                    } else if (code == 401) {
                        EventBus.getDefault().post(new UserOut());
                        userService.logout1();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getActivity(), "登录失效", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Loads the advert list and shows the first entry's picture in both footer images. Errors and
     * an empty list leave both images as they were.
     */
    public void getAd1() {
        OkHttpUtils.get().url("https://api.bookapp.example/v2/adv/110").build().execute(new BannerCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    banners1 = response.getData();
                    if (banners1.size() > 0) {
                        img_ad1.setVisibility(View.VISIBLE);
                        img_ad2.setVisibility(View.VISIBLE);
                        ImageLoader.show_image(getActivity(), banners1.get(0).getPic(), img_ad1);
                        ImageLoader.show_image(getActivity(), banners1.get(0).getPic(), img_ad2);
                        // The click reads banners1 when it happens, so a later getAd1 response
                        // changes where it leads. A missing or empty link does nothing.
                        img_ad1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();

                                if (banners1.get(0).getLink() == null || banners1.get(0).getLink().equals("")) {

                                } else {
                                    String url = banners1.get(0).getLink();
                                    if (url == null || url.equals("")) {

                                    } else {
                                        if (url.contains("http://m.bookapp.example") && url.contains("book/")
                                                && url.indexOf("/chapter") >= url.indexOf("book/") + 5) {
                                            // Mobile-site links with "book/" followed later by
                                            // "/chapter" open the book; others open as web pages.
                                            // For "…/book/123/chapter/9" the id is "123".
                                            String book_id = url.substring(url.indexOf("book/") + 5,
                                                    url.indexOf("/chapter"));
                                            intent.setClass(getActivity(), BookInfoActivity.class);
                                            intent.putExtra("book_id", book_id);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(getActivity(), WebActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                        // Same link handling as img_ad1, for the image in the no-result footer.
                        img_ad2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();

                                if (banners1.get(0).getLink() == null || banners1.get(0).getLink().equals("")) {

                                } else {
                                    String url = banners1.get(0).getLink();
                                    if (url == null || url.equals("")) {

                                    } else {
                                        if (url.contains("http://m.bookapp.example") && url.contains("book/")
                                                && url.indexOf("/chapter") >= url.indexOf("book/") + 5) {
                                            String book_id = url.substring(url.indexOf("book/") + 5,
                                                    url.indexOf("/chapter"));
                                            intent.setClass(getActivity(), BookInfoActivity.class);
                                            intent.putExtra("book_id", book_id);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(getActivity(), WebActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * When a connection is available, retries from page 1 and switches back to the loading state.
     * search's callbacks arrive asynchronously and then set the final layout.
     */
    @OnClick(R.id.bt_fresh)
    void fresh() {
        if (NetworkUtils.isAvailable(getActivity())) {
            page = 1;
            search(word);
            emptysearchLayout.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
            rl_load.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast("网络异常请稍后再试!");
        }
    }

}
