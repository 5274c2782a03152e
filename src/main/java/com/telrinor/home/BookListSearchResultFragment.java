/*
 * Shows paged search results of book lists for a word given at creation. onViewCreated binds
 * views, reads the word and type arguments, sets up an XRecyclerView with a count header and an
 * adapter over dataSet, then runs the first search. search posts type, word, page and token; its
 * callback replaces dataSet on page 1 or appends on later pages, and steps currPage back when a
 * request fails or returns a non-200 code. onLoadMore advances currPage before calling search, so
 * currPage names the page being requested.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;
import com.telrinor.bean.BookListSearchResult;
import com.telrinor.bean.BookListSearchResult.BookList;
import com.telrinor.callback.BookListSearchCallback;
import com.telrinor.gson.ResultBean;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BookListSearchResultFragment extends Fragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    /**
     * One-based page index sent to the server; reset to 1 when the word changes and stepped back
     * after failed requests beyond page 1 so the next load-more asks for the same page again.
     */
    protected int currPage = 1;
    @Bind(R.id.emptyLayout)
    View emptyLayout;
    UserService userService;
    TextView topTextView;
    /**
     * 是否是最后一页
     */
    protected boolean isLastPage;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    AnimationDrawable loadingAnime;
    /**
     * Header inflated in onViewCreated that holds the result-count text shown above the list rows.
     */
    View view;

    String word;
    String type;

    @Bind(R.id.list)
    XRecyclerView recyclerView;

    /**
     * Rows the adapter shows; a page-1 response replaces this list, later pages append to it.
     */
    List<BookList> dataSet = new ArrayList<>();
    Adapter adapter;


    /**
     * Every instance gets type "3"; the key is stored as word and starts the first search in
     * onViewCreated when it is non-empty.
     */
    public static BookListSearchResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("word", key);
        args.putString("type", "3");

        BookListSearchResultFragment fragment = new BookListSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booklistsearchresult, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        userService = UserService.getInstance(getActivity());
        word = getArguments().getString("word");
        type = getArguments().getString("type");
        // Assumes the loading image's drawable is an AnimationDrawable; search starts it and both
        // callbacks stop it.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        this.view = getLayoutInflater().inflate(R.layout.text_top, null);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        topTextView = (TextView) this.view.findViewById(R.id.tv_top);
        adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.addHeaderView(this.view);
        // An empty key leaves the list blank until search is called with a word.
        if (!TextUtils.isEmpty(word))
            search(word);
    }

    @OnClick(R.id.tobooklist)
    void toBookList(View view) {
        startActivity(new Intent(getActivity(), FeaturedBooksActivity.class));
    }

    public void search(String word) {
        // Only a new word resets paging; for the same word currPage is kept, which is how
        // onLoadMore's increment reaches the request.
        if (!TextUtils.equals(this.word, word)) {
            currPage = 1;
        }
        this.word = word;
        // Before the view exists or after it is destroyed, only the word is stored; the animation
        // and views set up in onViewCreated are not used.
        if (getView() == null) {
            return;
        }

        loadingAnime.start();

        OkHttpUtils.post().url("https://api.bookapp.example/v2/search_new").addParams("type", type)
                .addParams("word", word).addParams("page", currPage + "")
                .addParams("token", userService.getToken()).build()
                .execute(new BookListSearchCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        loadingAnime.stop();
                        // Undoes the increment from onLoadMore so the failed page is requested
                        // again; page 1 never drops below 1.
                        if (currPage > 1) {
                            currPage--;
                        }
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(ResultBean<BookListSearchResult> response, int id) {
                        loadingAnime.stop();
                        // Only code 200 changes the list; any other code only steps the page back,
                        // as on error.
                        if (response.getCode() == 200) {
                            rl_load.setVisibility(View.GONE);
                            // On page 1 the total decides the layout: for example all = 0 shows
                            // emptyLayout and hides the list, while all = 12 shows the list and
                            // sets the header text with "12" colored.
                            if (currPage == 1) {
                                dataSet = response.getData().books;
                                int total = response.getData().all;
                                if (response.getData().all == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    String s = "共搜索到" + total + "条结果";
                                    adapter.notifyDataSetChanged();
                                    StringChangeColor(topTextView, s, String.valueOf(total));
                                }
                            } else {
                                List<BookList> bookLists = response.getData().books;
                                if (bookLists.size() > 0) {
                                    for (BookList bookList : bookLists) {
                                        dataSet.add(bookList);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (currPage > 1) {
                            currPage--;
                        }
                        // Runs in every response outcome so the list's loading state ends whether
                        // or not rows were added.
                        recyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Colors the first occurrence of subString in content; for total 12 the span starts at the
     * index of "12" and ends two characters later.
     */
    public static void StringChangeColor(TextView tv, String content, String subString) {
        int start = content.indexOf(subString);
        int length = subString.length();
        int end = start + length;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        int color = Color.parseColor("#f19149");
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end takes the color and text
        // inserted at its start does not.
        style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
    }

    /**
     * Wraps each literal, case-sensitive occurrence of the current word in a font tag and parses
     * the result as HTML, so matches in a title show in a second color; with an empty word the
     * title is parsed unchanged.
     */
    private Spanned buildString(String s) {
        if (TextUtils.isEmpty(word)) {
            return Html.fromHtml(s);
        }
        return Html.fromHtml(s.replace(word, "<font color=#2F74BB>" + word + "</font>"));
    }

    /**
     * Left empty; pull-to-refresh is disabled in onViewCreated, so only onLoadMore triggers
     * further requests.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances the page before searching; since word is unchanged, search keeps this value and
        // sends it.
        currPage++;
        search(word);
    }

    /**
     * Reads the fragment's dataSet field on each call, so replacing the list on page 1 shows up
     * after notifyDataSetChanged.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklistsearch, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Keeps the bound row on the holder so its click listener opens this row's id.
            holder.data = dataSet.get(position);
            ImageLoader.loadImage(getActivity(), holder.data.img, holder.imageView);
            holder.titleText.setText(buildString(holder.data.title));
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        BookList data;
        TextView titleText;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // The listener is set once per holder but reads data when clicked, so a recycled
            // holder opens whichever row is bound at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturedBookDetailActivity.start(getActivity(), data.id);
                }
            });
        }
    }

}
