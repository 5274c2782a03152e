/*
 * Shows a store page of finished books: it fetches a banner list, builds a header with an
 * auto-playing banner and shortcut tiles, then fetches typed sections and appends one inflated
 * block per recognised type to ll_main. Loading starts once, from either initDatas or
 * setUserVisibleHint, whichever first sees the fragment visible with a view, and isFirstVisible
 * records that it happened. The two requests are chained, because getData is only called at the
 * end of initVd, so sections appear only after a non-empty banner list. rl_load, rl_null and the
 * frame animation on loadingImage report progress and failure, and fresh clears ll_main and
 * restarts the chain.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrinor.R;
import com.telrinor.adapter.HotLvAdapter;
import com.telrinor.adapter.LikeAdapter;
import com.telrinor.adapter.NewBoyAdapter;
import com.telrinor.adapter.NewHotLvAdapter;
import com.telrinor.adapter.NewRecGvAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Top;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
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

@Deprecated
public class complete_fragment
        extends BaseFragment {

    /**
     * Banner list from the latest successful ad response; initVd and the banner click handler both
     * index it by position.
     */
    List<Banners> banners;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.sv_main)
    NestedScrollView sv_main;
    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    Type rec_books;
    List<Type> rec = new ArrayList<>();
    List<Type> hot = new ArrayList<>();
    List<Type> boy = new ArrayList<>();
    List<Type> girl = new ArrayList<>();
    HotLvAdapter hot_adapter;
    LikeAdapter boy_adapter;
    LikeAdapter girl_adapter;
    /**
     * Frame animation taken from loadingImage in init; getAd and its callback start and stop it,
     * so init must run before getAd.
     */
    AnimationDrawable loadingAnime;

    @Override
    public int getLayoutResId() {
        return R.layout.compelete_fragment;
    }

    /**
     * Stays true until the first load has started; it keeps init from running twice and makes the
     * Top handler ignore events before content exists.
     */
    boolean isFirstVisible = true;

    @Override
    public void initDatas() {
        // Registered here and unregistered in onDestroy, so the top handlers receive events
        // between those two points.
        EventBus.getDefault().register(this);
        // A fragment that is already visible loads at once; otherwise setUserVisibleHint starts
        // the load when it first becomes visible.
        if (getUserVisibleHint()) {
            init();
            isFirstVisible = false;

        }
    }

    void init() {
        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        // Without a network the request is skipped and only the empty view is shown; fresh can
        // retry later.
        if (NetworkUtils.isAvailable(getActivity())) {
            rl_load.setVisibility(View.VISIBLE);
            getAd();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // init dereferences the bound views, so it runs here only once a view exists and only if
        // no earlier load has started.
        if (isVisibleToUser && isFirstVisible && getView() != null) {
            isFirstVisible = false;
            init();
        }
    }

    /**
     * Requests the banner list; only a code 200 response with at least one banner continues to
     * initVd, which in turn calls getData.
     */
    public void getAd() {
        loadingAnime.start();
        OkHttpUtils
                .get()
                .url("https://api.bookhub.example/v2/adv/101")
                .build()
                .execute(new BannerCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the loading view gives way to the empty view and the
                        // animation stops.
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        loadingAnime.stop();
                    }

                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        loadingAnime.stop();
                        // A non-200 code or an empty list stops here, with the animation halted
                        // and nothing added to ll_main.
                        if (response.getCode() == 200) {
                            banners = response.getData();
                            if (banners.size() > 0) {
                                initVd();
                            }
                        }
                    }
                });
    }


    public void initVd() {
        // The response can arrive after the fragment is detached, when there is no activity to
        // inflate with.
        if (getActivity() == null) {
            return;
        }
        // Inflated with a null parent, so the header receives default layout parameters when it is
        // added to ll_main.
        View head = LayoutInflater.from(getActivity()).inflate(
                R.layout.store_index_top, null);


        Banner vp_ad = (Banner) head.findViewById(R.id.vp_ad);
        List<String> list_img = new ArrayList<String>();
        // Image URLs are collected in banner order, so a click position indexes banners directly.
        for (Banners b : banners) {
            list_img.add(b.getPic());
        }
        vp_ad.setImages(list_img);
        vp_ad.setImageLoader(new GlideImageLoader());
        vp_ad.setIndicatorGravity(6);
        vp_ad.isAutoPlay(true);
        vp_ad.setDelayTime(1500);
        vp_ad.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // Banners with a null or empty link ignore the click.
                if (banners.get(position).getLink() != null
                        && !banners.get(position).getLink().equals("")) {
                    String url = banners.get(position)
                            .getLink();
                    if (url == null || url.equals(""))
                        return;
                    // links to the mobile site open the book page, others open in the web view
                    if (url.contains("http://m.bookhub.example") && url.indexOf("book/") >= 0
                            && url.indexOf("/chapter") >= url.indexOf("book/") + 5) {
                        // Mobile-site links with "book/" and later "/chapter" open the book; others
                        // open in WebActivity. For example ".../book/4521/chapter/9" gives book_id
                        // "4521".
                        String book_id = url.substring(
                                url.indexOf("book/") + 5,
                                url.indexOf("/chapter"));
                        intent.setClass(getActivity(),
                                BookInfoActivity.class);
                        intent.putExtra("book_id",
                                book_id);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(),
                                WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });
        vp_ad.start();
        // The header is added before getData runs, so it stays the first child, above all
        // sections.
        ll_main.addView(head);

        RelativeLayout rl_boy = (RelativeLayout) head.findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rl_girl = (RelativeLayout) head.findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout rl_booklist = (RelativeLayout) head.findViewById(R.id.rl_booklist);
        rl_booklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FeaturedBooksActivity.class);
                startActivity(intent);
            }
        });


        // This tile and the next open CategoryInfoActivity for a fixed category, passing a numeric
        // id, type 1 and a display title as extras.
        RelativeLayout rl_city = (RelativeLayout) head.findViewById(R.id.rl_city);
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                intent.putExtra("id", 12);
                intent.putExtra("type", 1);
                intent.putExtra("title", "都市生活");
                startActivity(intent);
            }
        });

        RelativeLayout rl_workplace = (RelativeLayout) head.findViewById(R.id.rl_workplace);
        rl_workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
                intent.putExtra("id", 20);
                intent.putExtra("type", 1);
                intent.putExtra("title", "官场职场");
                startActivity(intent);
            }
        });

        head.findViewById(R.id.rl_freelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FreeBookListActivity.class);
                startActivity(intent);

            }
        });
        // Sections are requested only after the header is in place.
        getData();
    }


    /**
     * Requests the section list and appends a block to ll_main for each recognised type, in
     * response order; unmatched types and sections with no books are skipped.
     */
    public void getData() {
        OkHttpUtils
                .get()
                .url("https://api.bookhub.example/v2/index/over")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        // Guards against a response delivered after detach, because the add
                        // methods inflate views with the activity.
                        if (getActivity() == null) {
                            return;
                        }

                        if (response.getCode() == 200) {
                            // Both status views are hidden only on code 200; on any other code the
                            // loading view stays up.
                            rl_load.setVisibility(View.GONE);
                            rl_null.setVisibility(View.GONE);
                            List<Type> typeList = new ArrayList<>();
                            typeList = response.getData();
                            // Example: types [app_over_rec, app_over_boy, app_over_complete]
                            // append a hot list, a boy block and a complete block in that order
                            // below the header.
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getType()
                                        .equals("app_over_complete")) {
                                    if (typeList.get(i).getBooks().size() > 0) {
                                        rec = typeList.get(i).getBooks();
                                        add_complete(typeList.get(i));
                                    }
                                } else if (typeList.get(i).getType()
                                        .equals("app_over_boy")) {
                                    if (typeList.get(i).getBooks().size() > 0) {
                                        add_boy(typeList.get(i));
                                    }
                                } else if (typeList.get(i).getType()
                                        .equals("app_over_girl")) {
                                    if (typeList.get(i).getBooks().size() > 0) {
                                        add_boy(typeList.get(i));
                                    }
                                } else if (typeList.get(i).getType().equals("app_over_rec")) {
                                    if (typeList.get(i).getBooks().size() > 0) {
                                        add_rec(typeList.get(i));
                                    }
                                }
                            }
                            sv_main.smoothScrollTo(0, 20);

                        }
                    }
                });
    }

    /**
     * Builds the finished-books block. The first book fills a large item with cover, name,
     * category, status, pen name and word count, and up to three following books fill small cover
     * slots. Callers must pass a type with at least one book, because list.get(0) is read
     * unconditionally.
     */
    public void add_complete(Type type) {
        final List<Type> list = type.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_complete_rec, null);

        final View v = view.findViewById(R.id.firstItem);
        ImageView img_cover = (ImageView) v.findViewById(R.id.img_cover);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_introduce);
        TextView bookName = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_word = (TextView) v.findViewById(R.id.tv_word);
        TextView tv_cat = (TextView) v.findViewById(R.id.tv_cat);
        TextView book_status = (TextView) v.findViewById(R.id.bt_status);
        TextView bt_penName = (TextView) v.findViewById(R.id.penName);
        final Type item = list.get(0);

        Glide.with(getActivity()).load(item.getImg()).into(img_cover);
        bookName.setText(item.getBook().getName());
        List<String> list_cat = item.getAdditional();
        // Entries 1 and 2 of the additional list are read as category and status, so that list
        // needs at least three entries.
        tv_cat.setText(list_cat.get(1));
        tv_name.setText(item.getTitle().replace("\n", ""));
        book_status.setText(item.getAdditional().get(2));
        bt_penName.setText(item.getBook().getUser().getPen_name());
        // Integer division by 10000: 125000 words gives 12, shown with the ten-thousand unit; 8000
        // gives 0, so the full count is shown instead.
        int word_count = item.getBook().getWord_count() / 10000;
        if (word_count > 0) {
            tv_word.setText(word_count + "万字");
        } else {
            tv_word.setText("字数: " + item.getBook().getWord_count() + "字");
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", item.getBook_id());
                startActivity(intent);
            }
        });
        // books 2 to 4 fill the small cover slots below the first item
        List<Type> coprec_type = new ArrayList<>();
        // Example: a list of 3 books fills slots 1 and 2 and leaves the third slot as inflated.
        for (int i = 1; i < 4; i++) {
            if (i < list.size()) {
                coprec_type.add(list.get(i));
            }
        }
        TextView tv_name1 = (TextView) view.findViewById(R.id.tv_title);
        tv_name1.setText(type.getName());
        List<ImageView> image_Views = new ArrayList<>();
        image_Views.add((ImageView) view.findViewById(R.id.coprecImage1));
        image_Views.add((ImageView) view.findViewById(R.id.coprecImage2));
        image_Views.add((ImageView) view.findViewById(R.id.coprecImage3));
        List<TextView> bookNames = new ArrayList<>();
        bookNames.add((TextView) view.findViewById(R.id.coprecText1));
        bookNames.add((TextView) view.findViewById(R.id.coprecText2));
        bookNames.add((TextView) view.findViewById(R.id.coprecText3));
        List<TextView> penNames = new ArrayList<>();
        penNames.add((TextView) view.findViewById(R.id.pennameText1));
        penNames.add((TextView) view.findViewById(R.id.pennameText2));
        penNames.add((TextView) view.findViewById(R.id.pennameText3));
        for (int i = 0; i < coprec_type.size(); i++) {
            // coprec_type never holds more than three entries, so this break only guards against a
            // mismatch with the three slot lists.
            if (i >= bookNames.size()) {
                break;
            }
            Type type1 = coprec_type.get(i);
            ImageLoader.show_image(getActivity(), type1.getImg(), image_Views.get(i));
            bookNames.get(i).setText(type1.getBook().getName());
            // A book without a user keeps the layout's default pen-name text.
            if (type1.getBook().getUser() != null)
                penNames.get(i).setText(type1.getBook().getUser().getPen_name());
            // The click listener reads the book back from this tag, so each slot opens the book it
            // displays.
            image_Views.get(i).setTag(R.id.booktag, type1);
            image_Views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Type type = (Type) view.getTag(R.id.booktag);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BookInfoActivity.class);
                    intent.putExtra("book_id", type.getBook_id());
                    startActivity(intent);

                }
            });
        }
        ll_main.addView(view);
    }


    /**
     * Needs at least one book: the loop removes up to three from the start of list for the grid.
     */
    public void add_boy(Type type) {
        final List<Type> list = type.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_boy, null);
        // the first three books move into the grid, the rest stay for the list
        final List<Type> boy_gird = new ArrayList<>();
        // With five books, the grid gets books 0 to 2 and list keeps the last two, so list
        // position 0 maps to the fourth original book.
        for (int i = 0; i < 3 && !list.isEmpty(); i++) {
            boy_gird.add(list.get(0));
            list.remove(0);
        }
        MyGridView gv_boy = (MyGridView) view.findViewById(R.id.gv_boy);
        gv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                // Grid positions index boy_gird, the same list the grid adapter shows.
                intent.putExtra("book_id", boy_gird.get(position).getBook_id());
                startActivity(intent);
            }
        });
        gv_boy.setAdapter(new NewRecGvAdapter(getActivity().getApplicationContext(), boy_gird));


        final MyListView lv_boy = (MyListView) view.findViewById(R.id.lv_boy);

        lv_boy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                // List positions index the shortened list, which is the same list the list adapter
                // shows.
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });


        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        lv_boy.setAdapter(new NewBoyAdapter(getActivity(), list));
        ll_main.addView(view);
    }

    /**
     * Appends a list block showing every book of the section; click positions index the same list
     * given to the adapter.
     */
    public void add_rec(Type type) {
        final List<Type> list = type.getBooks();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_type_hot, null);
        MyListView lv_hot = (MyListView) view.findViewById(R.id.lv_hot);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", list.get(position).getBook_id());
                startActivity(intent);
            }
        });
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(type.getName());
        lv_hot.setAdapter(new NewHotLvAdapter(getActivity(), list));

        ll_main.addView(view);
    }


    @OnClick(R.id.bt_fresh)
    void fresh() {
        if (NetworkUtils.isAvailable(getActivity())) {
            ll_main.removeAllViews();
            getAd();
            rl_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDatas.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives int events on the main thread without acting on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(int object) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(final Top top) {
        // Before the first load the scroll view has no content, so scroll events are ignored.
        if (isFirstVisible) {
            return;
        }
        // Only a Top whose position is 4 scrolls this page back to the top.
        if (top.getPos() == 4) {
            sv_main.smoothScrollTo(0, 0);
        }
    }
}
