/*
 * Shows one ranking as a paged list, with an ad banner as the list header. initDatas reads the
 * type and title extras, installs the header and adapter, then fires the banner request and the
 * first page request. When the list asks for more, onLoad bumps page and requests again, and each
 * response either replaces or appends to rank_list. Taps on rows or banners open a book's details
 * or a web page. GoHome and GoShelf events close the screen, and the EventBus registration is
 * removed in onDestroy.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.RankInfoAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Banners;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.view.ListViewLoadMore;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankInfoActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener {
    @Bind(R.id.lv_rank)
    ListViewLoadMore lv_rank;
    /**
     * 1-based page requested by getDatas. onLoad increments it before fetching, and a failed load
     * steps it back so the same page is asked for again.
     */
    int page = 1;
    /**
     * Rows shown by the adapter. A row's index is its ListView position minus one, because the
     * banner header sits at position 0.
     */
    List<Type> rank_list;
    String type;
    View view;
    RankInfoAdapter adapter;
    Banner vp_ad;
    List<Banners> banners;
    String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rankinfo;
    }

    @Override
    public void initDatas() {
        // Registering first means the GoHome and GoShelf handlers are live for the whole screen
        // lifetime.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        view = getLayoutInflater().inflate(R.layout.rank_head, null);
        vp_ad = (Banner) view.findViewById(R.id.vp_ad);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lv_rank.addHeaderView(view);
        lv_rank.setOnLoadingListener(this);
        lv_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    Intent intent = new Intent();
                    intent.setClass(RankInfoActivity.this, BookInfoActivity.class);
                    // For example, tapping position 3 opens rank_list.get(2), the third book.
                    intent.putExtra("book_id", rank_list.get(position - 1).getId());
                    startActivity(intent);

                }
            }
        });
        // The adapter gets an empty list up front, so the list can render before any response
        // arrives.
        rank_list = new ArrayList<>();
        adapter = new RankInfoAdapter(this, rank_list);
        lv_rank.setAdapter(adapter);
        getAd();
        getDatas();
    }

    public void initVd() {
        List<String> imgs = new ArrayList<>();
        for (Banners banner : banners) {
            imgs.add(banner.getPic());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vp_ad.setImages(imgs);
        vp_ad.setImageLoader(new GlideImageLoader());
        vp_ad.setBannerStyle(0);
        vp_ad.start();
        vp_ad.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                if (banners.get(position).getLink() == null || banners.get(position).getLink().equals("")) {
                    return;
                }
                String url = banners.get(position).getLink();
                if (url == null || url.equals("")) {
                    return;
                }
                // Links on the reader's own mobile host are opened natively as book pages. Every
                // other non-empty link goes to WebActivity.
                if (url.contains("http://m.reader.example")) {
                    // The book id is the text between "book/" and "/chapter", or runs to the end
                    // when no chapter part follows. For example, a path book/123/chapter/9 gives
                    // 123, and book/123 gives 123.
                    int start = url.indexOf("book/") + 5;
                    int end = url.indexOf("/chapter");
                    if (end < 0) {
                        end = url.length();
                    }
                    String id = url.substring(start, end);
                    intent.setClass(RankInfoActivity.this, BookInfoActivity.class);
                    intent.putExtra("book_id", id);
                    startActivity(intent);
                } else {
                    intent.setClass(RankInfoActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    public void getAd() {
        String url = "https://api.reader.example/v2/adv/104";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        // Only a 200 code changes the banner. An empty list hides it, and a
                        // non-empty one shows it and starts it with the new images.
                        if (response.getCode() == 200) {
                            banners = response.getData();
                            if (banners.size() > 0) {
                                vp_ad.setVisibility(View.VISIBLE);
                                initVd();
                            } else {
                                vp_ad.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    public void getDatas() {
        // The ranking type from the intent and the current page are both part of the request.
        String url = "https://api.reader.example/v2/index/ranking/" + type + "?page=" + page;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undo the increment from onLoad so the next attempt repeats this page.
                        // Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        // complateLoad is reached on both the error and success paths, so each
                        // request finishes the list's load either way.
                        lv_rank.complateLoad();
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        // Page 1 replaces the whole list. Later pages append to it, so if page 1
                        // gave 20 rows and page 2 gives 20, rank_list grows to 40. An empty later
                        // page only shows a toast and adds nothing.
                        if (page == 1) {
                            // The field itself is reassigned, so row clicks index into the same
                            // list the adapter now shows.
                            rank_list = response.getData();
                            adapter.update(rank_list);
                        } else {
                            List<Type> more_list = response.getData();
                            if (more_list.size() > 0) {
                                for (Type tp : more_list) {
                                    rank_list.add(tp);
                                }
                            } else {
                                Toast.makeText(RankInfoActivity.this, "没有数据啦!", Toast.LENGTH_SHORT).show();
                            }
                            adapter.update(rank_list);
                        }
                        lv_rank.complateLoad();
                    }
                });
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public void onLoad() {
        // The list calls this when it wants more rows. The page is advanced first so getDatas
        // builds the next page's request.
        page++;
        getDatas();
    }

    /**
     * Both events finish this screen on the main thread, so moving home or to the shelf elsewhere
     * also closes the ranking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome event) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoShelf event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
