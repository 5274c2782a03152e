/*
 * Builds the recommendation page of a book store as a vertical stack of sections appended to
 * ll_main, fetched from several HTTP endpoints. initDatas or fresh requests three ad lists; the
 * main ad reply triggers initVd, which adds the banner header and then calls get_Datas, whose
 * typed sections are followed by getBookList. The two side ad lists are kept in fields and read
 * later by add_hot and add_book_list, so each appears only if its reply came first. rl_load and
 * rl_null switch between loading and empty states, and an EventBus Top event scrolls back to the
 * top.
 */
package com.telrinor.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.NewBookAdapter;
import com.telrinor.adapter.NewBoyAdapter;
import com.telrinor.adapter.NewHotLvAdapter;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.adapter.Strore_BookList_Adapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Banners;
import com.telrinor.bean.BookList;
import com.telrinor.bean.Category;
import com.telrinor.bean.Message;
import com.telrinor.bean.Top;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.BookBarListCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.MyGridView;
import com.telrinor.view.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class rec_fragment extends BaseFragment {

    List<Category> category;
    List<Category> boys;
    List<Message> messages;

    Type news, boy, rec, hot, girl;
    /**
     * Container that every section is appended to, in the order the replies are handled; fresh
     * empties it before a rebuild.
     */
    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.sv_main)
    ScrollView sv_main;
    /**
     * Supplies the token appended to book-list URLs; it is set in initDatas, before any click can
     * read it.
     */
    UserService userService;
    /**
     * Empty view, shown when there is no network or the main ad or section request fails, and
     * hidden again once section data arrives.
     */
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    /**
     * Loading view, shown while requests run and hidden when get_Datas gets a 200 reply or either
     * required request fails.
     */
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    /**
     * Registers for EventBus events, which onDestroy undoes, then with a network shows the loading
     * view and starts the three ad requests; without one only the empty view is shown and nothing
     * is fetched. The side ad requests are issued before the main one, whose reply starts the
     * chain that later reads their results.
     */
    @Override
    public void initDatas() {
        boys=new ArrayList<>();
        EventBus.getDefault().register(this);
        userService = UserService.getInstance(getActivity());
        if (NetworkUtils.isAvailable(getActivity())) {
            rl_load.setVisibility(View.VISIBLE);
            getAd1();
            getAd3();
            getAd();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Ad lists filled by the ad requests: banners feeds the top carousel, banners1 the image in
     * the hot section, banners3 the image under the book lists. Each starts empty, so a failed or
     * late request leaves its ad hidden.
     */
    List<Banners> banners = new ArrayList<>();
    List<Banners> banners1 = new ArrayList<>();
    List<Banners> banners2 = new ArrayList<>();
    List<Banners> banners3 = new ArrayList<>();


    /**
     * Fetches the carousel ads. Of the three ad requests, only this one's failure switches to the
     * empty view, and only its 200 reply continues the page build through initVd; any other code
     * changes nothing, so the loading view stays.
     */
    public void getAd() {
        OkHttpUtils.get().url("https://api.novel.example/v2/adv/105").
                build().execute(new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    // Stored before initVd runs, because initVd reads this field both to build the
                    // images and later when a slide is tapped.
                    banners = response.getData();
                    initVd();
                }
            }
        });
    }

    /**
     * Fetches the ad for the hot section. Errors are ignored, leaving banners1 as it was (empty on
     * the first load), which add_hot treats as no ad.
     */
    public void getAd1() {
        OkHttpUtils.get().url("https://api.novel.example/v2/adv/102").
                build().execute(new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    banners1 = response.getData();
                }
            }
        });
    }

    /**
     * Fetches the ad shown under the book lists; errors are ignored and banners3 keeps its
     * previous contents, which add_book_list reads.
     */
    public void getAd3() {
        OkHttpUtils.get().url("https://api.novel.example/v2/adv/106").
                build().execute(new BannerCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResultList<Banners> response, int id) {
                if (response.getCode() == 200) {
                    banners3 = response.getData();

                }
            }
        });
    }

    /**
     * Pairs with the register call in initDatas so EventBus stops delivering Top events to this
     * fragment once it is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Retry handler bound to bt_fresh. ll_main is emptied first because the rebuild appends
     * sections; without that a second load would stack a copy below the old page. Without a
     * network the tap does nothing and the empty view stays.
     */
    @OnClick(R.id.bt_fresh)
    void fresh() {
        if (NetworkUtils.isAvailable(getActivity())) {
            ll_main.removeAllViews();
            getAd1();
            getAd3();
            getAd();
            rl_load.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the typed sections and appends one block per entry in reply order, below the header
     * from initVd. The type string picks the builder: girl entries reuse add_boy's layout and
     * unknown types are skipped. The book lists are requested only after all sections are added,
     * so they land at the bottom.
     */
    public void get_Datas() {
        OkHttpUtils.get().url("https://api.novel.example/v2/index/app_rec").build().execute(new TypeCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResultList<Type> response, int id) {
                if (response.getCode() == 200) {
                    // Hiding both views here shows the page as soon as the sections arrive, even
                    // if getBookList later fails.
                    rl_load.setVisibility(View.GONE);
                    rl_null.setVisibility(View.GONE);
                    List<Type> types = new ArrayList<>();
                    types = response.getData();
                    for (int i = 0; i < types.size(); i++) {
                        if (types.get(i).getType().equals("app_index_rec")) {
                            add_rec(types.get(i));
                        } else if (types.get(i).getType().equals("app_index_hot")) {

                            add_hot(types.get(i));
                        } else if (types.get(i).getType().equals("app_index_boy")) {

                            add_boy(types.get(i));
                        } else if (types.get(i).getType().equals("app_index_girl")) {

                            add_boy(types.get(i));
                        } else if (types.get(i).getType().equals("app_index_new")) {

                            add_new(types.get(i));
                        }
                    }
                    getBookList();
                    sv_main.smoothScrollTo(0, 20);
                }
            }
        });
    }

    /**
     * Fetches the book lists and adds one block for them; an empty list or a non-200 code adds
     * nothing and errors are ignored, so the page then simply ends after the typed sections.
     */
    public void getBookList() {
        OkHttpUtils.get().url("https://api.novel.example/v2/bookbar/booklists").build().execute(new BookBarListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResultList<BookList> response, int id) {
                if (response.getCode() == 200) {
                    rl_null.setVisibility(View.GONE);
                    List<BookList> books = new ArrayList<>();
                    books = response.getData();


                    if (books.size() > 0) {
                        add_book_list(books);
                    }

                }
            }
        });
    }

    /**
     * Builds the header, a carousel from banners plus shortcut tiles, appends it as the first
     * section and then calls get_Datas. It has to run before get_Datas so the header sits above
     * the typed sections.
     */
    public void initVd() {


        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_index_top, null);
        Banner banner = (Banner) v.findViewById(R.id.vp_ad);

        // One image URL per ad in the same order as banners, so a tapped slide's position indexes
        // banners directly.
        List<String> images = new ArrayList<>();
        for (Banners b : banners) {
            images.add(b.getPic());
        }
        banner.setImages(images); //设置图片集合
        banner.setImageLoader(new GlideImageLoader()); //设置图片加载器
        banner.setIndicatorGravity(6);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // An ad with a null or empty link does nothing when tapped.
                if (banners.get(position).getLink() != null && !banners.get(position).getLink().equals("")) {
                    String link = banners.get(position).getLink();
                    if (link != null && !link.equals("")) {
                        // Links on the mobile site must contain "book/" and, after it, "/chapter".
                        // The id is the text between them, e.g. ".../book/123/chapter/9" gives
                        // "123", where 5 is the length of "book/". Other links open in WebActivity.
                        if (link.contains("http://m.novel.example") && link.indexOf("book/") >= 0
                                && link.indexOf("/chapter") >= link.indexOf("book/") + 5) {
                            String book_id = link.substring(link.indexOf("book/") + 5, link.indexOf("/chapter"));
                            intent.setClass(getActivity(), BookInfoActivity.class);
                            intent.putExtra("book_id", book_id);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("url", link);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Started only after images, loader, timing and listener are set.
        banner.start();
        ll_main.addView(v);


        // Shortcut tiles inside the header: the boy and girl tiles each open their own channel
        // screen.
        RelativeLayout rl_boy = (RelativeLayout) v.findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_girl = (RelativeLayout) v.findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_booklist = (RelativeLayout) v.findViewById(R.id.rl_booklist);
        rl_booklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read when the tile is tapped, so the current user's token goes into
                // the query string.
                String url = "https://api.novel.example/v2/bookbar/booklist?token=" + userService.getToken();
                Intent intent = new Intent(getActivity(), BookBarInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        });
        RelativeLayout rl_city = (RelativeLayout) v.findViewById(R.id.rl_city);
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city and workplace tiles open the same category screen, each with fixed id,
                // type and title extras.
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                intent.putExtra("id", 12);
                intent.putExtra("type", 1);
                intent.putExtra("title", "都市生活");
                startActivity(intent);
            }
        });
        RelativeLayout rl_workplace = (RelativeLayout) v.findViewById(R.id.rl_workplace);
        rl_workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                intent.putExtra("id", 20);
                intent.putExtra("type", 1);
                intent.putExtra("title", "官场职场");
                startActivity(intent);
            }
        });
        // Chained here so the typed sections are requested only after the header exists in
        // ll_main.
        get_Datas();


    }

    /**
     * Adds a titled grid of the section's books. A tap opens the book at the tapped position; the
     * position matches because the grid's adapter and the click handler use the same list.
     */
    public void add_rec(Type type) {

        final List<Type> list = type.getBooks();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_grid, null);
        MyGridView gv_rec = (MyGridView) v.findViewById(R.id.gv_rec);
        gv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();


                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());

                startActivity(intent);

            }
        });
        gv_rec.setFocusable(false);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        NewRecGvAdapter newRecGvAdapter = new NewRecGvAdapter(getActivity().getApplicationContext(), list);
        gv_rec.setAdapter(newRecGvAdapter);
        ll_main.addView(v);

    }

    /**
     * Adds a titled list of hot books and, when banners1 already holds at least one ad, an image
     * of its first entry that follows the same link rule as the carousel. Example: a mobile-site
     * link containing book/77/chapter opens book 77; any other link opens the web screen.
     */
    public void add_hot(final Type type) {
        final List<Type> list = type.getBooks();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_hot, null);

        MyListView lv_hot = (MyListView) v.findViewById(R.id.lv_hot);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());

        NewHotLvAdapter newHotLvAdapter = new NewHotLvAdapter(getActivity().getApplicationContext(), list);
        lv_hot.setAdapter(newHotLvAdapter);
        ImageView img_ad = (ImageView) v.findViewById(R.id.img_ad);

        // Checked once when the section is built, so an ad that arrives later is not shown; the
        // click handler reads banners1 again at tap time.
        if (banners1.size() > 0) {
            img_ad.setVisibility(View.VISIBLE);
            ImageLoader.show_image(getActivity(), banners1.get(0).getPic(), img_ad);
            img_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (banners1.get(0).getLink() != null && !banners1.get(0).getLink().equals("")) {
                        String link = banners1.get(0).getLink();
                        if (link != null && !link.equals("")) {
                            if (link.contains("http://m.novel.example") && link.indexOf("book/") >= 0
                                && link.indexOf("/chapter") >= link.indexOf("book/") + 5) {
                                String book_id = link.substring(link.indexOf("book/") + 5, link.indexOf("/chapter"));
                                intent.setClass(getActivity(), BookInfoActivity.class);
                                intent.putExtra("book_id", book_id);
                                startActivity(intent);
                            } else {
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("url", link);
                                startActivity(intent);
                            }

                        }
                    }
                }
            });
        }
        // The section's bg view is hidden for this block.
        View v_bg = (View) v.findViewById(R.id.bg);
        v_bg.setVisibility(View.GONE);
        ll_main.addView(v);
    }

    /**
     * Splits the section: up to three books go into the grid and the rest into the list below.
     * Books are moved, not copied: they are removed from the list that getBooks returned, so
     * afterwards list holds only the list part and its positions match lv_boy's adapter. Example:
     * 8 books give 3 in the grid and 5 in the list; 2 books give 2 and 0.
     */
    public void add_boy(final Type type) {
        final List<Type> list = type.getBooks();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_boy, null);

        // the first three books go into the grid, the rest into the list below it
        final List<Type> boy_gird = new ArrayList<>();
        // The isEmpty check ends the loop early when fewer than three books exist, so remove(0)
        // never runs on an empty list.
        for (int i = 0; i < 3 && !list.isEmpty(); i++) {
            boy_gird.add(list.get(0));
            list.remove(0);
        }

        MyGridView gv_boy = (MyGridView) v.findViewById(R.id.gv_boy);
        gv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                // Grid taps index boy_gird and list taps index list, each matching the list its
                // own adapter was given.
                intent.putExtra("book_id", boy_gird.get(position).getBook_id());
                startActivity(intent);
            }
        });
        NewRecGvAdapter newRecGvAdapter = new NewRecGvAdapter(getActivity().getApplicationContext(), boy_gird);
        gv_boy.setAdapter(newRecGvAdapter);

        MyListView lv_boy = (MyListView) v.findViewById(R.id.lv_boy);
        lv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        NewBoyAdapter newBoyAdapter = new NewBoyAdapter(getActivity().getApplicationContext(), list);

        lv_boy.setAdapter(newBoyAdapter);

        ll_main.addView(v);
    }

    /**
     * Adds the new-books list, where a tap opens the tapped book and the more row opens the
     * ranking screen with type news.
     */
    public void add_new(Type type) {

        final List<Type> list = type.getBooks();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_new, null);
        MyListView lv_news = (MyListView) v.findViewById(R.id.lv_news);
        NewBookAdapter newBookAdapter = new NewBookAdapter(getActivity(), list);
        lv_news.setAdapter(newBookAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        ll_main.addView(v);
        RelativeLayout rl_more = (RelativeLayout) v.findViewById(R.id.rl_more);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RankInfoActivity.class);
                intent.putExtra("type", "news");
                intent.putExtra("title", "新书榜");
                startActivity(intent);
            }
        });

    }

    /**
     * Adds the book-list block. Each item opens its own links URL with the user's token appended
     * as a token query parameter; the more row opens the full book-bar list, built the same way as
     * the header tile.
     */
    public void add_book_list(final List<BookList> list) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.store_index_booklist, null);
        MyListView lv_list = (MyListView) v.findViewById(R.id.lv_list);
        Strore_BookList_Adapter bookList_adapter = new Strore_BookList_Adapter(getActivity(), list);
        lv_list.setAdapter(bookList_adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = list.get(position).getLinks() + "?token=" + userService.getToken();
                Intent intent = new Intent(getActivity(), BarListInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        ll_main.addView(v);
        ImageView img_ad = (ImageView) v.findViewById(R.id.img_ad);

        // Same ad handling as add_hot, using the first entry of banners3 as it stands when this
        // block is built.
        if (banners3.size() > 0) {
            img_ad.setVisibility(View.VISIBLE);
            ImageLoader.show_image(getActivity(), banners3.get(0).getPic(), img_ad);
            img_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (banners3.get(0).getLink() != null && !banners3.get(0).getLink().equals("")) {
                        String link = banners3.get(0).getLink();
                        if (link != null && !link.equals("")) {
                            if (link.contains("http://m.novel.example") && link.indexOf("book/") >= 0
                                && link.indexOf("/chapter") >= link.indexOf("book/") + 5) {
                                String book_id = link.substring(link.indexOf("book/") + 5, link.indexOf("/chapter"));
                                intent.setClass(getActivity(), BookInfoActivity.class);
                                intent.putExtra("book_id", book_id);
                                startActivity(intent);
                            } else {
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("url", link);
                                startActivity(intent);
                            }

                        }
                    }
                }
            });
        }
        RelativeLayout rl_more = (RelativeLayout) v.findViewById(R.id.rl_more);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.novel.example/v2/bookbar/booklist?token=" + userService.getToken();

                Intent intent = new Intent();
                intent.setClass(getActivity(), BookBarInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * EventBus handler run on the main thread, which the scroll call needs; only a Top event with
     * position 0 scrolls to the top, and any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(Top top) {
        if (top.getPos() == 0) {
            sv_main.smoothScrollTo(0, 0);
        }
    }

    /**
     * Layout resource for this fragment; it has to contain every id the view binder looks up,
     * since those lookups are required.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.rec_fragment;
    }

}
