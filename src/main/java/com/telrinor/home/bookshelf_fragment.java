/*
 * Runs the home bookshelf screen: a RecyclerView of shelved books with a header card for the book
 * being read, a footer that leads to the store, and an edit mode for selecting books and acting on
 * them. When a user is logged in, the shelf comes from a server collection request. Otherwise it
 * comes from CollectionsManager, seeded on first run with random recommendations, and in both
 * cases locally stored books are merged in through the adapter. initDatas builds the adapter,
 * header, footer and listeners, then branches on login state. Network callbacks fill book_list and
 * reading_book and redraw the header through change_read_book. The checked flag on each Book, the
 * count field and check_type must agree, and refToolbarState recomputes which toolbar actions are
 * enabled from those flags. EventBus is registered in initDatas and unregistered in onDestroy;
 * posted events reload the shelf, react to login and logout, and upload stored bookmarks and
 * collections.
 */
package com.telrinor.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.telrinor.R;
import com.telrinor.adapter.BookShelfAdatper;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Book;
import com.telrinor.bean.Book_Shelf;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.Login;
import com.telrinor.bean.NewRead;
import com.telrinor.bean.TabDoubleClickEvent;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserBookMark;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.support.RefreshCollectionListEvent;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.book.BookListActivity;
import com.telrinor.book.ListCacheActivity;
import com.telrinor.book.ReadActivity;
import com.telrinor.callback.BookCallBack;
import com.telrinor.callback.BookListCallBack;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.callback.TaskCallBack;
import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.dbroom.entity.PushTag;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AnimationUtils;
import com.telrinor.until.AppUtils;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.JPushSettingUtils;
import com.telrinor.until.LocalBookDecoder;
import com.telrinor.until.MyUntil;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.UserService;
import com.telrinor.view.NoviceDialog;
import com.telrinor.view.RefreshView;
import com.telrinor.view.ShareDialog;
import com.telrinor.view.ShelfMenuPopupWindow;
import com.telrinor.view.SpaceItemDecoration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as refreshLayout's pull-to-refresh listener; a refresh reloads the server collection
 * through getData.
 */
public  class bookshelf_fragment extends BaseFragment implements RecyclerRefreshLayout.OnRefreshListener{
    @Bind(R.id.rc_shelf) RecyclerView rc_shelf;
    @Bind(R.id.pop_main) LinearLayout pop_main;
    @Bind(R.id.ll_list) LinearLayout ll_list;
    @Bind(R.id.ll_share) LinearLayout ll_share;
    @Bind(R.id.ll_down) LinearLayout ll_down;
    @Bind(R.id.rl_delete) RelativeLayout rl_delete;
    @Bind(R.id.ll_info) LinearLayout ll_info;
    @Bind(R.id.im_list)ImageView im_list;
    @Bind(R.id.im_share) ImageView im_share;
    @Bind(R.id.tv_down) TextView tv_down;
    @Bind(R.id.im_info) ImageView im_info;
    @Bind(R.id.im_delete) ImageView im_delete;
    @Bind(R.id.img_sign) ImageView img_sign;
    @Bind(R.id.selectAllLayout) View selectAllLayout;
    @Bind(R.id.selectAllLayoutTop) View selectAllLayoutTop;
    @Bind(R.id.tv_num) TextView tv_num;
    @Bind(R.id.rl_num) RelativeLayout rl_num;
    @Bind(R.id.refresh_layout) RecyclerRefreshLayout refreshLayout;
    @Bind(R.id.img_novice) ImageView img_novice;
    /**
     * Edit-mode flag passed to the adapter and to HomeActivty.show_Title; editMode sets it and
     * done clears it.
     */
    Boolean is_show=false;
    /**
     * Number of checked books across book_list and the adapter's local books, shown in tv_num.
     * check and editMode raise it by one per newly checked item; done, check_all and delete set it
     * back to zero or to a full count.
     */
    int count=0;
    /**
     * Select-all toggle state. 0 means the next select-all click checks every book, 1 means it
     * unchecks every book; check resets it to 0 when count drops to zero.
     */
    int check_type=0;
    BookShelfAdatper adatper;
    /**
     * Books shown as the server or collection part of the shelf. The click handler indexes it with
     * the adapter position, and every toolbar action scans it for checked entries.
     */
    List<Book> book_list;
    /**
     * Raw collection rows from the last successful getData. delete maps checked books back to
     * these rows by object identity, which works because book_list holds each row's own getBook()
     * instance.
     */
    List<Book> book_shelf;

    UserService userService;
    View view;
    ImageView img_book_ben;
    View view1;
    /**
     * Becomes true after the first successful getData, so the read-history request in getReadNow
     * is triggered only once from there.
     */
    boolean is_update=false;
    /**
     * Running vertical scroll offset, summed from every onScrolled dy; refSeleteAllLayout turns it
     * into the select bar's background alpha.
     */
    int totalY=0;
    /**
     * Category ids searched with Arrays.binarySearch, which needs the array in ascending order, as
     * it is. A hit for reading_book's category opens BoyChancelActivity; a miss opens
     * GirlChancelActivity.
     */
    int[] boy={8,9,10,12,13,15,19,20,21,23};
    /**
     * Progress dialog shown while a share request runs. umShareListener dismisses it on every
     * outcome, and onResume dismisses it as well.
     */
    ProgressDialog dialog1;
    ImageView img_cover;
    TextView tv_bookname;
    TextView tv_chapter;
    FrameLayout fl_main;
    /**
     * Chapter list of reading_book, filled by getList. The logged-out header uses it to name the
     * current chapter and to count unread chapters.
     */
    List<Chatper> chatperList=new ArrayList<>();
    TextView tv_progress;
    TextView tv_status;
    /**
     * Book shown in the header card and opened by the status button. Depending on login state it
     * is set from read history, the first shelf book, the saved "reading" object, or
     * recommendations.
     */
    Book reading_book;
    TextView tv_cat;
    String share_url;
    UMWeb web;
    ShareAction shareAction;
    UMImage image;
    /**
     * Formats with two decimals; for example, a progress of 0.4567 times 100 shows as "45.67".
     */
    private DecimalFormat decimalFormat=new   DecimalFormat("#0.00");
    SpaceItemDecoration spaceItemDecoration;

    /**
     * Holds one SimpleDateFormat per thread, because a SimpleDateFormat instance keeps parsing
     * state and must not be shared across threads.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();


    @Override
    public int getLayoutResId() {
        return R.layout.bookshelf_fragment;
    }

    @Override
    public void initDatas() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshView(new RefreshView(getActivity()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog1 = new ProgressDialog(getActivity());
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        shareAction = new ShareAction(getActivity());
        userService=UserService.getInstance(getActivity());
        EventBus.getDefault().register(this);
        List<Book> list=new ArrayList<>();
        book_shelf =new ArrayList<>();
        book_list = new ArrayList<>();
        // The adapter receives the application context and the login state at creation; later
        // updates pass the login state again through update.
        adatper = new BookShelfAdatper(getActivity().getApplicationContext(),book_list,userService.isLogin());
        findLocalBooks();

        spaceItemDecoration = new SpaceItemDecoration(getActivity().getApplicationContext(),6);
        // Starts as a three-column grid with spacing; setListMode below replaces the manager when
        // list mode is saved.
        rc_shelf.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(),3));
        rc_shelf.addItemDecoration(spaceItemDecoration);
        rc_shelf.setAdapter(adatper);

        // Inflated with rc_shelf as parent only for layout params, without attaching, because the
        // adapter adds the footer itself.
        view = getActivity().getLayoutInflater().inflate(R.layout.bookshelft_foot, rc_shelf, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivty)getActivity()).gotoStore();
            }
        });
        adatper.setFooterView(view);


        // Restores the saved list or grid mode; in grid mode this also installs the span lookup
        // that widens full-row items.
        setListMode(SettingManager.getInstance().isShelfListMode());
        // getHeadView also wires the select-all bar's buttons, so those buttons do nothing until
        // this call runs.
        adatper.setHeaderView(getHeadView());

        rc_shelf.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        totalY = totalY + dy;
                        // Recomputes the select bar's background on each scroll; it returns early
                        // unless edit mode has made the bar visible.
                        refSeleteAllLayout(totalY);
                    }
                });
        adatper.setOnItemClickLitener(new BookShelfAdatper.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                BookShelfAdatper.ShelfBookData shelfBookData = adatper.getShelfBookData(position);
                // Local books open through ReadActivity.startLocalBook by book id and skip every
                // server and login branch below.
                if(shelfBookData.isLocal){
                    ReadActivity.startLocalBook(getActivity(),shelfBookData.raw.getBook_id());
                    return;
                }

                if (book_list != null&&book_list.size()>0)
                {
                    // Saves the tapped book as the "reading" object, which the logged-out header
                    // and reading() restore later.
                    SharedPreferencesUtil.getInstance().putObject("reading",book_list.get(position));
                    if (userService.isLogin()){
                        // A stored read chapter above zero opens the reader without a chapter
                        // extra. Otherwise a user_book record passes its sort plus one, so a
                        // user_book sort of 4 sends chapter 5; with neither, the reader gets only
                        // book_id.
                        if (SettingManager.getInstance().getReadChapter(book_list.get(position).getId())>0){
                            //有阅读记录跳转至该章节
                            Intent intent = new Intent();
                            intent.putExtra("book_id",book_list.get(position).getId());
                            intent.setClass(getActivity(), ReadActivity.class);
                            startActivity(intent);

                        }else{
                            if (book_list.get(position).getUser_book() != null){
                            //无阅读记录跳转至上次阅读章节 未读自动翻到第一章
                                Intent intent = new Intent();
                                intent.putExtra("book_id",book_list.get(position).getId());
                                intent.putExtra("chapter",book_list.get(position).getUser_book().getSort()+1);
                                intent.setClass(getActivity(), ReadActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("book_id",book_list.get(position).getId());
                                intent.setClass(getActivity(), ReadActivity.class);
                                startActivity(intent);
                            }
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("book_id",book_list.get(position).getId());
                        intent.setClass(getActivity(), ReadActivity.class);
                        startActivity(intent);
                    }
                    // Posted after every non-local open, whatever branch chose the intent.
                    EventBus.getDefault().post(new NewRead());
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // With an empty book_list a long press does nothing, even when local books are
                // shown.
                if(book_list.size() == 0) return;

                // Enters edit mode with the pressed item checked, then refreshes toolbar state for
                // the new selection.
                editMode(position);
                refToolbarState();
            }

            @Override
            public void check(int position) {
                // Toggles the item between 0 and 1 and keeps count in step; with three checked,
                // tapping a checked item leaves count at 2.
                if (adatper.getShelfBookData(position).raw.getCheck()==0){
                        adatper.getShelfBookData(position).raw.setCheck(1);
                        count = count+1;
                }
                else{
                        adatper.getShelfBookData(position).raw.setCheck(0);
                        count = count-1;
                }
                // At zero selections check_type is reset, so the next select-all checks everything
                // again, and the counter badge is hidden.
                if (count==0 ){
                    check_type=0;
                    HomeActivty homeActivty= (HomeActivty) getActivity();
                    rl_num.setVisibility(View.GONE);
                    tv_num.setText(""+count);
                }
                if (count>=1 ){
                    rl_num.setVisibility(View.VISIBLE);
                    tv_num.setText(""+count);
                }

                List<Book> localBook = adatper.getLocalBookData();
                // Any checked local book greys out share and info, since those actions read only
                // book_list. refToolbarState below then sets these buttons again from the combined
                // checked counts.
                for(Book it : localBook){
                    if (it.getCheck() == 1){
                        ll_share.setClickable(false);
                        im_share.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.share,0xFFCCCCCC));
                        ll_info.setClickable(false);
                        im_info.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.info,0xFFCCCCCC));
                    }
                }

                refToolbarState();
                adatper.notifyDataSetChanged();
            }
        });
        // When logged in, pull-to-refresh is allowed and the collection is fetched at once.
        if(userService.isLogin()){
            refreshLayout.setEnabled(true);
            getData();
            // A noice_packs value of 0 means the novice pack is not marked as done. A cached
            // grow_up task with id 12 and is_complete 1 sets it to 1. With no cached tasks,
            // getTask asks the server, and its callback may hide the icon later.
            if (SharedPreferencesUtil.getInstance().getInt("noice_packs",0) == 0){
                List<Task> taskList = SettingManager.getInstance().getTask("grow_up");
                if (taskList != null && taskList.size() > 0){
                    for (int i=0;i<taskList.size();i++){
                        if (taskList.get(i).getId() == 12 && taskList.get(i).getIs_complete() == 1){
                            SharedPreferencesUtil.getInstance().putInt("noice_packs",1);
                            img_novice.setVisibility(View.GONE);
                        }
                    }
                }else{
                    getTask();
                }
            }
            // Visibility follows the flag as it is now; a pending getTask can still hide the icon
            // when it returns.
            if (SharedPreferencesUtil.getInstance().getInt("noice_packs",0) ==0 ){
                img_novice.setVisibility(View.VISIBLE);
            }else{
                img_novice.setVisibility(View.GONE);
            }

        }else{
            // When logged out, pull-to-refresh is disabled and push tags are cleared.
            refreshLayout.setEnabled(false);
            JPushSettingUtils.clearTags(getActivity());
            if (SharedPreferencesUtil.getInstance().getInt("noice_packs",0) ==0 ){
                img_novice.setVisibility(View.VISIBLE);
            }else{
                img_novice.setVisibility(View.GONE);
            }
            // is_chose 0 means recommendations were never stored. getRec fetches them and sets the
            // flag, so later starts read the saved collection instead.
            if (SharedPreferencesUtil.getInstance().getInt("is_chose", 0) == 0) {
                getRec();
            }else{
                book_list = CollectionsManager.getInstance().getCollectionList();
                if (book_list != null) {
                    adatper.update(book_list, userService.isLogin());
                }
                // The header uses the saved "reading" book, falls back to the first collected
                // book, and is hidden when the collection is empty too.
                reading_book = SharedPreferencesUtil.getInstance().getObject("reading",null);
                if (reading_book == null){
                    if (book_list != null&&book_list.size()>0){
                        reading_book = book_list.get(0);
                        // getList loads the chapter list first, because the logged-out header text
                        // indexes into chatperList.
                        getList();
                    }else
                        fl_main.setVisibility(View.GONE);
                }else {
                    getList();
                }
            }
        }
        img_novice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user sees the novice dialog, whose button marks the pack as seen and
                // opens MyTaskActivity; a logged-out user goes to login.
                if (userService.isLogin()){
                    final Dialog dialog = NoviceDialog.cereta(getActivity());
                    dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            img_novice.setVisibility(View.GONE);
                            SharedPreferencesUtil.getInstance().putInt("noice_packs",1);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyTaskActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped inside getData's callbacks on both success and error.
        getData();
    }

    void findLocalBooks(){
        // Each LocalBook is copied into a Book with id, name, progress and a cover path of
        // bookPath plus "/cover", and the list replaces the adapter's local data.
        List<LocalBook> books = LocalBook.findAll();
        List<Book> localBooks = new ArrayList<>();
        for (LocalBook book : books) {
            Book downloadBook = new Book();
            downloadBook.setBook_id(book.bookId);
            downloadBook.setName(book.bookName);
            downloadBook.setProgress(book.progress);
            downloadBook.setImg(book.bookPath + "/cover");
            localBooks.add(downloadBook);
        }

        adatper.updateLocalBook(localBooks);
    }

    void editMode(int pos){
        // pos -1, used by the popup's edit item, enters edit mode without checking any book.
        is_show=true;
        adatper.is_show(is_show);
        // Only an unchecked item is counted, so long-pressing an already checked book does not
        // raise count twice.
        if (pos!=-1&&adatper.getShelfBookData(pos).raw.getCheck()==0){
            adatper.getShelfBookData(pos).raw.setCheck(1);
            count= count+1;
        }

        rl_num.setVisibility(View.VISIBLE);
        tv_num.setText(""+count);
        ((HomeActivty)getActivity()).show_Title(is_show);
        pop_main.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        // Called after the bar becomes visible, so its background matches the current scroll at
        // once instead of waiting for the next scroll event.
        refSeleteAllLayout(totalY);
        HomeActivty activity = (HomeActivty) getActivity();
        // Swiping between home pages and the bottom bar stay disabled until done() restores them.
        activity.vp_fragment.setNoScroll(true);
        activity.bottomBar.setVisibility(View.GONE);
        AnimationUtils.showView(selectAllLayout);
        img_sign.setVisibility(View.GONE);
        adatper.notifyDataSetChanged();
    }

    void setListMode(boolean isList){
        // List mode uses a LinearLayoutManager without spacing; grid mode uses three columns with
        // the spacing decoration.
        adatper.setListMode(isList);
        if(isList){
            rc_shelf.setLayoutManager(new LinearLayoutManager(getActivity()));
            rc_shelf.removeItemDecoration(spaceItemDecoration);
        }else{
            rc_shelf.setLayoutManager(new GridLayoutManager(getActivity(),3));
            // Removing before adding keeps a single copy of the decoration when grid mode is
            // chosen again.
            rc_shelf.removeItemDecoration(spaceItemDecoration);
            rc_shelf.addItemDecoration(spaceItemDecoration);

            RecyclerView.LayoutManager manager = rc_shelf.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of view type 0 take all three spans, so they fill a whole row;
                        // every other item takes one cell.
                        return adatper.getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    void refSeleteAllLayout(int totalY){
        // Runs only while the select bar is visible; in normal mode the scroll offset is still
        // summed but not drawn.
        if(selectAllLayout.getVisibility() != View.VISIBLE) return;

        // Maps 0 to 300 pixels of scroll onto alpha 0 to 255. At totalY 150 the alpha is
        // (int)(0.85 × 150) = 127, giving 0x7FFFFFFF on the bar. Past 300 both colours are opaque,
        // and at 0 or less they are fully transparent.
        float k = 255.0f / 300;
        if(totalY > 300){
            selectAllLayout.setBackgroundColor(0xffffffff);
            selectAllLayoutTop.setBackgroundColor(0xffe6e6e6);
        }else if(totalY > 0){
            // Shifting by 24 puts the alpha into the top byte of an ARGB int, which the OR then
            // merges with the RGB part.
            int alpha = (int)(k*totalY) << 24;
            selectAllLayout.setBackgroundColor(0xffffff | alpha);
            selectAllLayoutTop.setBackgroundColor(0xe6e6e6 | alpha);
        }else{
            selectAllLayout.setBackgroundColor(0x00ffffff);
            selectAllLayoutTop.setBackgroundColor(0x00e6e6e6);
        }
    }

    public View getHeadView(){
        // Caches the header's views in fields that change_read_book writes to, so this must run
        // before any callback redraws the header.
        view1 = getActivity().getLayoutInflater().inflate(R.layout.book_shelf_head, rc_shelf, false);
        img_cover=(ImageView)view1.findViewById(R.id.coverImage);
        fl_main=(FrameLayout)view1.findViewById(R.id.fl_main);
        tv_bookname=(TextView)view1.findViewById(R.id.titleText);
        tv_cat=(TextView)view1.findViewById(R.id.tv_cat);
        tv_chapter=(TextView)view1.findViewById(R.id.chapterText);
        tv_status=(TextView)view1.findViewById(R.id.tv_status);
        tv_progress=(TextView)view1.findViewById(R.id.progressText);
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the label change_read_book last set. "相似好书" opens a
                // category channel, and the two reading labels open the reader; other labels do
                // nothing.
                if (tv_status.getText().equals("相似好书")){
                    if (Arrays.binarySearch(boy,reading_book.getCat_id())>=0)
                    {
                        Intent intent = new Intent(getActivity(), BoyChancelActivity.class);
                        startActivity(intent);
                    }else
                    {
                        Intent intent = new Intent(getActivity(), GirlChancelActivity.class);
                        startActivity(intent);
                    }
                }else if (tv_status.getText().equals("立即阅读") ||tv_status.getText().equals("继续阅读") ){
                    if (userService.isLogin()){
                        // Same branching as a shelf tap, except the user_book sort is passed as
                        // the chapter without adding one.
                        if (SettingManager.getInstance().getReadChapter(reading_book.getId())>0){
                            //有阅读记录跳转至该章节
                            Intent intent = new Intent();
                            intent.putExtra("book_id",reading_book.getId());
                            intent.setClass(getActivity(), ReadActivity.class);
                            startActivity(intent);
                        }else{
                            if (reading_book.getUser_book() != null){
                                //无阅读记录跳转至上次阅读章节 未读自动翻到第一章
                                Intent intent = new Intent();
                                intent.putExtra("book_id",reading_book.getId());
                                intent.putExtra("chapter",reading_book.getUser_book().getSort());
                                intent.setClass(getActivity(), ReadActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("book_id",reading_book.getId());
                                intent.setClass(getActivity(), ReadActivity.class);
                                startActivity(intent);
                            }
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("book_id",reading_book.getId());
                        intent.setClass(getActivity(), ReadActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        view1.findViewById(R.id.searchlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        view1.findViewById(R.id.moreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup background drawable follows the current list or grid mode.
                final ShelfMenuPopupWindow popupWindow = new ShelfMenuPopupWindow(getActivity());
                View bg = popupWindow.getContentView().findViewById(R.id.bg);
                if(adatper.isListMode()){
                    bg.setBackgroundResource(R.drawable.shelfmenu2);
                }else{
                    bg.setBackgroundResource(R.drawable.shelfmenu);
                }
                popupWindow.showAsDropDown(v);
                popupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the chosen action runs, so a started
                        // activity or edit mode is not covered by it.
                        popupWindow.dismiss();

                        switch (v.getId()){
                            case R.id.wifiupload:{
                                Intent intent = new Intent(getActivity(), WIFIUploadActivity.class);
                                startActivity(intent);
                            }break;
                            case R.id.edit:{
                                editMode(-1);
                            }break;
                            case R.id.history: {
                                Intent intent = new Intent(getActivity(), BookReadActivity.class);
                                startActivity(intent);
                            }
                            break;
                            // Flips the layout mode and saves the new value, which initDatas reads
                            // on the next start.
                            case R.id.listmode:{
                                if(adatper.isListMode()){
                                    setListMode(false);
                                    SettingManager.getInstance().saveShelfListMode(false);
                                }else{
                                    setListMode(true);
                                    SettingManager.getInstance().saveShelfListMode(true);
                                }
                            }break;

                        }
                    }
                });
            }
        });
        // selectAllLayout is bound by ButterKnife, not part of the header, but its buttons are
        // wired here during header setup.
        selectAllLayout.findViewById(R.id.selectAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_all();
            }
        });

        selectAllLayout.findViewById(R.id.cancelSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        return view1;
    }

    public static boolean IsToday(String  str) throws ParseException {
        // Parses str as "yyyy-MM-dd" with the per-thread format and compares it with now. It
        // returns true only when the year and the day of year are both equal, and it throws
        // ParseException on text that does not parse.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(str);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean IsWeek(String  str) throws ParseException {
        // Same parsing as IsToday, but compares Calendar week of year inside the same year; week
        // boundaries follow the default Calendar locale.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date =  getDateFormat().parse(str);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.WEEK_OF_YEAR)
                    - pre.get(Calendar.WEEK_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // Creates the format lazily on each thread's first call; later calls on that thread reuse
        // it.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public void getData(){
        // Loads the logged-in user's collection with the session token. Both callbacks stop the
        // refresh spinner. A 200 response rebuilds book_list, resets push tags and updates the
        // adapter; a 401 logs the user out and posts UserOut.
        OkHttpUtils.get().
                url("https://api.novelshelf.example/v2/my/collect").addParams("token",userService.getToken()).build().execute(new BookListCallBack()
        {
            @Override
            public void onError(Call call, Exception e,int errCode) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(ResultList<Book> response,int errCode) {
                refreshLayout.setRefreshing(false);
                if (response.getCode() == 200)
                {
                    book_shelf=response.getData();
                    // book_list is cleared in place and refilled rather than replaced with a new
                    // list.
                    book_list.clear();
                    List<PushTag> tagList = new ArrayList<>();
                    for (int i=0;i<book_shelf.size();i++){
                        // Rows without a book are skipped, so book_list can be shorter than
                        // book_shelf.
                        if (book_shelf.get(i).getBook()!=null)
                        {
                            tagList.add(PushTag.createBookUpdateTag("bid"+book_shelf.get(i).getBook_id()));
                            book_list.add(book_shelf.get(i).getBook());
                            // Index size-1 is the book just added. The row's last chapter,
                            // progress and user_book are copied onto it, because the header and
                            // adapter read them from the Book.
                            book_list.get(book_list.size()-1).setLast_chapter(book_shelf.get(i).getLast_chapter());
                            book_list.get(book_list.size()-1).setProgress(book_shelf.get(i).getProgress());
                            book_list.get(book_list.size()-1).setUser_book(book_shelf.get(i).getUser_book());
                        }
                    }

                    // Deletes every "bookupdate" tag before saving the new ones, so the stored
                    // tags match the current collection, one "bid" plus book id tag per book.
                    AppDatabase.getInstance().pushTagDao().deleteByType("bookupdate");
                    AppDatabase.getInstance().pushTagDao().saveAll(tagList);
                    JPushSettingUtils.updateTags(getActivity());

                    adatper.update(book_list,userService.isLogin());
                    // Only the first successful load fetches read history; later refreshes leave
                    // the header to reading() and other callers.
                    if (!is_update)
                    {
                        is_update=true;
                        getReadNow();
                    }
                } else if (response.getCode() == 401) {
                    userService.logout1();
                    EventBus.getDefault().post(new UserOut());
                }

            }
        });
    }


    public void getRec()
    {
        String where;
        // A sex preference of 0 selects "is_label_1", anything else "is_label_2"; the request asks
        // for 5 random books.
        if (SharedPreferencesUtil.getInstance().getInt("sex",0)==0)
            where = "is_label_1";
        else
            where = "is_label_2";

        OkHttpUtils
                .get()
                .url("https://api.novelshelf.example/v2/rand_books")
                .addParams("where",where)
                .addParams("rand", "5")
                .build()
                .execute(new BookListCallBack()
                {
                    @Override
                    public void onResponse(ResultList<Book> response,int errCode) {
                        if (response.getCode() == 200)
                        {
                            book_list=response.getData();
                            // is_chose is set on any 200 response, before the null check, so an
                            // empty answer still stops initDatas from asking again.
                            SharedPreferencesUtil.getInstance().putInt("is_chose", 1);
                            if (book_list != null){
                                for (Book it : book_list){
                                    // Each recommended book is added to the local collection,
                                    // which later logged-out starts read back through
                                    // getCollectionList.
                                    CollectionsManager.getInstance().add(it);
                                }
                                adatper.update(book_list,userService.isLogin());
                            }

                            if (book_list != null && book_list.size() > 0){
                                // The first recommendation becomes the header book once its
                                // chapter list loads.
                                reading_book=book_list.get(0);
                                getList();
                            }
                        }else if (response.getCode() == 401) {
                            userService.logout1();
                            EventBus.getDefault().post(new UserOut());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e,int errCode) {

                    }

                });
    }

    public void getReadNow(){
        // Fetches reading history. When the first entry has a chapter, its book becomes
        // reading_book with that entry's progress and last chapter, plus a Chatper carrying the
        // entry's chapter sort, name and update time. Otherwise the first shelf book is used, and
        // with no books at all the header is hidden.
        OkHttpUtils.get().
                url("https://api.novelshelf.example/v2/my/read_history").addParams("token",userService.getToken()).build().execute(new BookListCallBack()
        {
            @Override
            public void onError(Call call, Exception e,int errCode) {

            }

            @Override
            public void onResponse(ResultList<Book> response,int errCode) {
                if (response.getCode() == 200)
                {
                    List<Book> list = new ArrayList<>();
                    list = response.getData();
                    if (list.size() > 0 && list.get(0).getChapter() != null){
                        reading_book = list.get(0).getBook();
                        reading_book.setProgress(list.get(0).getProgress());
                        Chatper chatper = new Chatper();
                        chatper.setSort( list.get(0).getChapter().getSort());
                        chatper.setUpdated_at(list.get(0).getUpdated_at());
                        chatper.setName( list.get(0).getChapter().getName());
                        reading_book.setLast_chapter(list.get(0).getLast_chapter());
                        // The built Chatper acts as user_book, which change_read_book compares
                        // with last_chapter to count unread chapters.
                        reading_book.setUser_book(chatper);
                    }else if (book_list != null&&book_list.size()>0){
                        reading_book = book_list.get(0);
                    }else {
                        fl_main.setVisibility(View.GONE);
                        return;
                    }
                    change_read_book(reading_book);
                }else if (response.getCode() == 401) {
                    userService.logout1();
                    EventBus.getDefault().post(new UserOut());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCollectionList(RefreshCollectionListEvent event){
        if(userService.isLogin()){
            book_list = new ArrayList<>();
            count = 0;
            getData();
        }else{
            count=0;
            book_list = CollectionsManager.getInstance().getCollectionList();
            if (book_list != null){
                adatper.update(book_list,userService.isLogin());
            }
        }

        findLocalBooks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login login){
        // After login the shelf can be pulled to refresh, and tasks are fetched to settle the
        // novice icon.
        refreshLayout.setEnabled(true);
        getTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(UserOut out){
        // After logout pull-to-refresh is off and recommendations are loaded again.
        refreshLayout.setEnabled(false);
        getRec();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabDoubleClick(TabDoubleClickEvent event){
        // Only type 1 with a logged-in user triggers a refresh; the spinner is shown first,
        // because onRefresh alone does not show it.
        if(event.type == 1 && userService.isLogin()){
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @OnClick(R.id.rl_delete)
    void delete()
    {
        // Checked local books are removed first: their database row and files are deleted, then
        // they are dropped from the adapter data before setupData rebuilds it.
        List<Book> deleteLocalBooks = new ArrayList<>();


        for (Book b : adatper.getLocalBookData()) {
            if (b.getCheck()==0)
                continue;
            LocalBook.delete(b.getBook_id());
            LocalBookDecoder.deleteBook(getActivity(),b.getBook_id());
            deleteLocalBooks.add(b);
        }
        adatper.getLocalBookData().removeAll(deleteLocalBooks);
        adatper.setupData();
        if (userService.isLogin()){
            String book_id="";
            List<Book> delBookList = new ArrayList<>();
            List<Book> deleteLocal= new ArrayList<>();
            for (int i=0;i<book_list.size();i++){
                if (book_list.get(i).getCheck()==1)
                {
                    // Each checked book is matched to its collection row by object identity, since
                    // book_list entries come from each row's getBook().
                    for (Book row : book_shelf){
                        if (row.getBook() == book_list.get(i)){
                            delBookList.add(row);
                            break;
                        }
                    }
                    deleteLocal.add(book_list.get(i));
                }
            }
            // With no server rows to delete, the toast depends on whether local books were
            // removed; no request is sent.
            if (delBookList.size() == 0){
                if (deleteLocalBooks.size() == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "请选择删除的书籍", Toast.LENGTH_SHORT).show();
                }else{
                    count = 0;
                    tv_num.setText(""+count);
                    rl_num.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
                }
                refToolbarState();
                return;
            }

            for (Book book_user:delBookList){
                // Builds a comma list with a trailing comma; ids 12 and 34 give "12,34,".
                book_id += book_user.getBook().getId() +",";
            }
            FormBody formBody = new FormBody.Builder()
                    .add("token",userService.getToken())
                    .add("book_id", book_id)
                    .build();
            // Server rows are deleted with a DELETE form request. The shelf, collection, push tags
            // and counter change only when the response code is 200.
            OkHttpUtils.delete().
                    url("https://api.novelshelf.example/v2/book/collect").requestBody(formBody).build().execute(new com.zhy.http.okhttp.callback.StringCallback()
            {
                @Override
                public void onError(Call call, Exception e,int errCode) {

                }

                @Override
                public void onResponse(String response,int errCode) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        Integer code=json.getInt("code");
                        if (code==200)
                        {
                            // deleteLocal holds the checked server books; they leave book_list,
                            // the local collection and the push tag table together.
                            book_list.removeAll(deleteLocal);
                            for (int i = 0; i < deleteLocal.size(); i++){
                                CollectionsManager.getInstance().remove(deleteLocal.get(i).getId());
                                AppDatabase.getInstance().pushTagDao().deleteByTag("bid" + deleteLocal.get(i).getId());
                            }
                            JPushSettingUtils.updateTags(getActivity());
                            for (Book book:book_list)
                            {
                                book.setCheck(0);
                            }
                            count=0;
                            adatper.setupData();
                            tv_num.setText(""+count);
                            rl_num.setVisibility(View.GONE);

                            refToolbarState();
                            Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            List<Book> delBookList= new ArrayList<>();
            for (int i=0;i<book_list.size();i++){
                if (book_list.get(i).getCheck()==1)
                {
                    delBookList.add(book_list.get(i));
                }
            }
            if (delBookList.size() == 0){
                if (deleteLocalBooks.size() == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "请选择删除的书籍", Toast.LENGTH_SHORT).show();
                }else{
                    count = 0;
                    tv_num.setText(""+count);
                    rl_num.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
                }
                refToolbarState();
                return;
            }
            // When logged out, checked books are removed from book_list and the collection at
            // once, with no server call.
            book_list.removeAll(delBookList);
            for (int i = 0; i < delBookList.size(); i++)
                CollectionsManager.getInstance().remove(delBookList.get(i).getId());
            adatper.setupData();
            adatper.notifyDataSetChanged();
            count=0;
            tv_num.setText(""+count);
            rl_num.setVisibility(View.GONE);
        }
        // In the logged-in path this runs before the server answers, so it still sees the checks;
        // the response handler calls it again after clearing them.
        refToolbarState();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDatas, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves edit mode and restores the title, ViewPager scrolling, bottom bar and sign icon.
     * Checks are cleared on book_list and the local books.
     */
    public void done(){
        is_show=false;
        ((HomeActivty)getActivity()).show_Title(is_show);
        pop_main.setVisibility(View.GONE);

        AnimationUtils.hideView(selectAllLayout);

        // Both lists must be unchecked, because refToolbarState and the next edit session count
        // checks across book_list and the local data.
        for (Book book:book_list)
        {
            book.setCheck(0);
        }
        for (Book book:adatper.getLocalBookData())
        {
            book.setCheck(0);
        }
        count=0;
        // check_type goes back to 0, so the next select-all checks everything.
        check_type=0;
        rl_num.setVisibility(View.GONE);
        tv_num.setText(""+count);
        adatper.is_show(false);
        img_sign.setVisibility(View.VISIBLE);
        HomeActivty activity = (HomeActivty) getActivity();
        activity.vp_fragment.setNoScroll(false);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    public void check_all(){
        // check_type 0 checks every shelf and local book; 7 shelf books and 2 local books give
        // count 9. check_type 1 unchecks them all and sets count to 0.
        if (check_type==0){
            for (Book book: book_list){
                book.setCheck(1);
            }
            List<Book> localBooks = adatper.getLocalBookData();
            for (Book it : localBooks){
                it.setCheck(1);
            }
            count=book_list.size() + localBooks.size();
            rl_num.setVisibility(View.VISIBLE);
            tv_num.setText(""+count);
            adatper.notifyDataSetChanged();
            HomeActivty activity=(HomeActivty)getActivity();
            check_type=1;
        }else if (check_type==1){
            for (Book book: book_list){
                book.setCheck(0);
            }
            List<Book> localBooks = adatper.getLocalBookData();
            for (Book it : localBooks){
                it.setCheck(0);
            }
            count=0;
            rl_num.setVisibility(View.GONE);
            tv_num.setText(""+count);
            adatper.notifyDataSetChanged();
            HomeActivty activity=(HomeActivty)getActivity();
            check_type=0;
        }
        refToolbarState();
    }

    public void canClick(Boolean is){
        // true enables the down, info, list and share buttons with their normal icons; false
        // disables them and swaps in the "_dis" icons.
        if (is){
            ll_down.setClickable(true);
            ll_info.setClickable(true);
            ll_list.setClickable(true);
            ll_share.setClickable(true);

            tv_down.setTextColor(Color.parseColor("#666666"));
            im_info.setImageResource(R.drawable.info);
            im_share.setImageResource(R.drawable.share);
            im_list.setImageResource(R.drawable.book_list);

        }else{
            ll_down.setClickable(false);
            ll_info.setClickable(false);
            ll_list.setClickable(false);
            ll_share.setClickable(false);

            tv_down.setTextColor(Color.parseColor("#cccccc"));
            im_info.setImageResource(R.drawable.info_dis);
            im_share.setImageResource(R.drawable.share_dis);
            im_list.setImageResource(R.drawable.book_list_dis);
        }
    }

    void refToolbarState(){
        // Counts checked books separately. No selection greys out every action including delete.
        // More than one shelf book, or any local book, leaves only delete active. Exactly one
        // shelf book and no local book enables all four; for example, 1 shelf plus 1 local falls
        // in the delete-only branch.
        int selectServerBook = 0;
        int selectLocaBook = 0;
        for (Book a : book_list) {
            if(a.getCheck() == 1){
                selectServerBook++;
            }
        }

        for (Book a : adatper.getLocalBookData()) {
            if(a.getCheck() == 1){
                selectLocaBook++;
            }
        }

        if(selectServerBook + selectLocaBook == 0){
            rl_delete.setClickable(false);
            ll_info.setClickable(false);
            ll_list.setClickable(false);
            ll_share.setClickable(false);
            im_info.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.info,0xFFCCCCCC));
            im_delete.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.delete,0xFFCCCCCC));
            im_share.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.share,0xFFCCCCCC));
            im_list.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.book_list,0xFFCCCCCC));
        }else if(selectServerBook > 1 || selectLocaBook > 0){
            rl_delete.setClickable(true);
            ll_info.setClickable(false);
            ll_list.setClickable(false);
            ll_share.setClickable(false);
            im_info.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.info,0xFFCCCCCC));
            im_delete.setImageResource(R.drawable.delete);
            im_share.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.share,0xFFCCCCCC));
            im_list.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.book_list,0xFFCCCCCC));
        }else{
            rl_delete.setClickable(true);
            ll_info.setClickable(true);
            ll_list.setClickable(true);
            ll_share.setClickable(true);
            im_info.setImageResource(R.drawable.info);
            im_share.setImageResource(R.drawable.share);
            im_list.setImageResource(R.drawable.book_list);
            im_delete.setImageResource(R.drawable.delete);
        }

    }

    public void disableAll(Boolean is){
        // false re-enables five actions, including download, with normal icons. true disables four
        // of them with a grey tint and leaves the download button as it was.
        if (!is){
            ll_down.setClickable(true);
            ll_info.setClickable(true);
            ll_list.setClickable(true);
            ll_share.setClickable(true);
            rl_delete.setClickable(true);


            im_info.setImageResource(R.drawable.info);
            im_share.setImageResource(R.drawable.share);
            im_list.setImageResource(R.drawable.book_list);
            im_delete.setImageResource(R.drawable.delete);

        }else{
            rl_delete.setClickable(false);
            ll_info.setClickable(false);
            ll_list.setClickable(false);
            ll_share.setClickable(false);

            im_info.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.info,0xFFCCCCCC));
            im_delete.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.delete,0xFFCCCCCC));
            im_share.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.share,0xFFCCCCCC));
            im_list.setImageDrawable(AppUtils.filterDrawableByColor(getResources(),R.drawable.book_list,0xFFCCCCCC));

        }
    }

    @OnClick(R.id.img_sign)
    void sign()
    {
        // When logged in, the daily task with id 2 is marked finished in the cached list unless it
        // is already finished or complete; the activity then performs the sign-in. When logged
        // out, the login screen opens instead.
        if (userService.isLogin()){
            //签到
            final List<Task> lists = SettingManager.getInstance().getTask("day_task");
            if (lists != null&&lists.size()>0){
                int position=-1;
                for (int i=0;i<lists.size();i++)
                {
                    if (lists.get(i).getId()==2)
                    {
                        position=i;
                        break;
                    }
                }
                if (position != -1 && lists.get(position).getIs_finish() != 1 && lists.get(position).getIs_complete() !=1){
                    lists.get(position).setIs_finish(1);
                    SettingManager.getInstance().putTask("day_task",lists);
                }
            }
            ((HomeActivty)getActivity()).sign();
        }else{
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }
    @OnClick(R.id.ll_share)
    void share()
    {
        Book share_book=null;
        // Uses the last checked book in book_list; with checks at indexes 1 and 3, index 3 is
        // shared. Local books are never considered.
        for (int i=0;i<book_list.size();i++)
        {
            if  (book_list.get(i).getCheck()==1)
                share_book=book_list.get(i);
        }
        if (share_book==null)
        {
            Toast.makeText(getActivity().getApplicationContext(), "请选择书籍!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The web link, title, cover thumbnail and description are built once and reused by
        // whichever platform button is tapped.
        share_url="http://m.novelshelf.example/book/"+share_book.getId();
        image = new UMImage(getActivity(),share_book.getImg());
        web = new UMWeb(share_url);
        web.setTitle(share_book.getName());
        web.setThumb(image);
        web.setDescription(share_book.getDesc());
        final ShareDialog shareDialog=ShareDialog.cereta(getActivity());
        shareDialog.setup(share_book);
        shareDialog.shareWechatcircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button starts the share, closes the chooser and shows dialog1,
                // which the share listener or onResume later dismisses.
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).share();
                shareDialog.dismiss();
                dialog1.show();
            }
        });
        shareDialog.shareWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(web).share();
                shareDialog.dismiss();
                dialog1.show();
            }
        });
        shareDialog.shareQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(web).share();
                shareDialog.dismiss();
                dialog1.show();
            }
        });
        shareDialog.shareSinaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SINA option starts only when that client is installed; otherwise a toast is
                // shown and the dialog stays open.
                if (MyUntil.isWeiboInstalled(getActivity()))
                {
                    shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                            .withMedia(web).share();
                    shareDialog.dismiss();
                    dialog1.show();
                }else
                    Toast.makeText(getActivity(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
            }
        });
        shareDialog.show();

    }

    @OnClick(R.id.ll_list)
    void list()
    {
        // Same selection rule as share: the last checked shelf book is opened in BookListActivity.
        Book find_book=null;
        for (int i=0;i<book_list.size();i++)
        {
            if  (book_list.get(i).getCheck()==1)
                find_book=book_list.get(i);
        }
        if (find_book==null)
        {
            Toast.makeText(getActivity().getApplicationContext(), "请选择书籍!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), BookListActivity.class);
        intent.putExtra("book_id",find_book.getId());
        startActivity(intent);
    }

    @OnClick(R.id.ll_down)
    void down()
    {
        // The last checked shelf book is opened in ListCacheActivity for chapter caching.
        Book down_book=null;
        for (int i=0;i<book_list.size();i++)
        {
            if  (book_list.get(i).getCheck()==1)
                down_book=book_list.get(i);
        }
        if (down_book==null)
        {
            Toast.makeText(getActivity().getApplicationContext(), "请选择书籍!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ListCacheActivity.class);
        intent.putExtra("book_id",down_book.getId());
        startActivity(intent);
    }

    @OnClick(R.id.ll_info)
    void info()
    {
        // The last checked shelf book is opened in BookInfoActivity.
        Book info_book=null;
        for (int i=0;i<book_list.size();i++)
        {
            if  (book_list.get(i).getCheck()==1)
                info_book=book_list.get(i);
        }
        if (info_book==null)
        {
            Toast.makeText(getActivity().getApplicationContext(), "请选择书籍!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id",info_book.getId());
        startActivity(intent);
    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share marks daily task 6 as finished in the cached task list unless it
            // is already finished or complete.
            List<Task> lists = new ArrayList<>();
            lists = SettingManager.getInstance().getTask("day_task");
            if (lists != null&&lists.size()>0){
                int position=-1;
                for (int i=0;i<lists.size();i++)
                {
                    if (lists.get(i).getId()==6)
                    {
                        position=i;
                        break;
                    }
                }
                if (position != -1 && lists.get(position).getIs_finish() != 1 && lists.get(position).getIs_complete() !=1){
                    lists.get(position).setIs_finish(1);
                    SettingManager.getInstance().putTask("day_task",lists);
                }
            }
            dialog1.dismiss();
            Toast.makeText(getActivity(), " 分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Error and cancel only close the progress dialog and show a toast; task state is
            // untouched.
            dialog1.dismiss();
            Toast.makeText(getActivity(), " 分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(getActivity(), " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

    private String getTime() {
        // Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK, which needs it to deliver callbacks for shares that
        // return through an activity result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synchronization_mark(UserBookMark userBookMark){
        // Uploads each stored bookmark through user_mark, then clears them all. The clear happens
        // as soon as the requests are issued, whatever their responses turn out to be.
        List<UserBookMark> mark_list=new ArrayList<>();
        mark_list = SettingManager.getInstance().getUserMarks();
        if (mark_list!=null&&mark_list.size()>0)
        {
            for (UserBookMark userBookMark1:mark_list)
            {
                user_mark(userBookMark1);
            }
        }
        SettingManager.getInstance().removeAllUserMark();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synchronization_shelf(Book_Shelf book_shelf){
        List<Book> shelf_list=new ArrayList<>();
        shelf_list = CollectionsManager.getInstance().getCollectionList();
        if (shelf_list!=null&&shelf_list.size()>0)
        {
            user_shelf(shelf_list);
        }
        // book_list is replaced by an empty list, so the shelf's server part stays empty until a
        // later load refills it.
        book_list = new ArrayList<>();

    }

    public void getTask(){
        OkHttpUtils.get().
                url("https://api.novelshelf.example/v2/task/index").addParams("token",userService.getToken()).headers(Header.get_header(getActivity())).build().execute(new TaskCallBack()
        {
            @Override
            public void onResponse(ResultBean<Task> response, int errCode) {
                if (response.getCode() == 200)
                {
                    List<Task> task_list = new ArrayList<>();
                    // A grow_up task with id 12 and is_complete 1 marks the novice pack as done
                    // and hides its icon.
                    task_list = response.getData().getGrow_up();
                    for(int i = 0;i < task_list.size();i++){
                        if (task_list.get(i).getId() == 12 && task_list.get(i).getIs_complete() == 1){
                            SharedPreferencesUtil.getInstance().putInt("noice_packs",1);
                            img_novice.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int errCode) {

            }
        });
    }

    public void user_shelf(List<Book> bookList){
      String book_id="";
        // Joins the ids with commas and no trailing comma; ids 5 and 8 give "5,8".
        for (int i=0;i<bookList.size();i++){
            if (i==bookList.size()-1)
                book_id=book_id+bookList.get(i).getId();
            else
                book_id=book_id+bookList.get(i).getId()+",";
        }
        // The upload's response and errors are both ignored.
        OkHttpUtils.post().addParams("token",userService.getToken()).addParams("book_id",book_id).
                url("https://api.novelshelf.example/v2/book/collect").build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response,int errCode) {
            }

            @Override
            public void onError(Call call, Exception e,int errCode) {

            }
        });

    }

    public void user_mark(UserBookMark userBookMark){
        String url="https://api.novelshelf.example/v2/book/"+userBookMark.getId()+"/bookmark";
        // Posts the bookmark's book id and chapter id to that book's bookmark path. The response
        // code and message are parsed but not used further.
        OkHttpUtils.post().addParams("token",userService.getToken()).addParams("book_id",userBookMark.getId())
                .addParams("chapter_id",""+userBookMark.getChatper_id())
                .url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response,int errCode) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Integer code=jsonObject.getInt("code");
                    String message=jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e,int errCode) {

            }
        });

    }

    public void change_read_book(Book book){
        // Names longer than four characters are cut to their first four characters plus "...";
        // names of four or fewer are shown whole.
        if (book.getName().length()>4)
            tv_bookname.setText(book.getName().substring(0,4)+"...");
        else
            tv_bookname.setText(book.getName());
        ImageLoader.show_image(getActivity(),book.getImg(),img_cover);
        if (userService.isLogin()){
            if (book.getUser_book() != null){
            if (book.getUser_book().getName() != null)
                tv_chapter.setText("读至 "+book.getUser_book().getName());
            else
                tv_chapter.setText("");
            }else{
                tv_chapter.setText("");
            }
            // A logged-in user's progress is a fraction, so 0.25 shows as "已读 25.00%".
            tv_progress.setText("已读 "+decimalFormat.format(book.getProgress()*100) + "%");
            if (book.getSerial_status() == 1){
                if (book.getLast_chapter() == null){
                    tv_cat.setText("");
                }else if (book.getUser_book() != null){
                    // Unread count is the last chapter's sort minus the user's sort: 20 and 15
                    // give "未读5章", and equal sorts show the status word instead. Without user_book
                    // the count is the last sort plus one, so 20 gives 21.
                    int last_chapter = book.getLast_chapter().getSort() - book.getUser_book().getSort();
                    if(last_chapter == 0){
                        tv_cat.setText("连载");
                    }else{
                        tv_cat.setText("未读"+last_chapter+"章");
                    }

                }else{
                    tv_cat.setText("未读"+(book.getLast_chapter().getSort()+1)+"章");
                }

            }else if (book.getSerial_status() == 3){
                if (book.getUser_book() != null){
                    int last_chapter = book.getLast_chapter().getSort() - book.getUser_book().getSort();
                    if(last_chapter == 0){
                        tv_cat.setText("完结");
                    }else{
                        tv_cat.setText("未读"+last_chapter+"章");
                    }

                }else{
                    if (book.getLast_chapter()!=null)
                        tv_cat.setText("未读"+(book.getLast_chapter().getSort()+1)+"章");
                    else
                        tv_cat.setText("");
                }

            }
            // The status button needs both records. Equal sorts mean caught up, so serial status 1
            // shows "等待更新" and 3 shows "相似好书"; differing sorts show "继续阅读", and a missing record
            // shows "立即阅读".
            if (book.getUser_book() != null && book.getLast_chapter() != null){
                if (book.getUser_book().getSort() == book.getLast_chapter().getSort()){
                    if (book.getSerial_status() == 1){
                        tv_status.setText("等待更新");
                        tv_status.setTextColor(getResources().getColor(R.color.status_wait));
                        tv_status.setBackground(getResources().getDrawable(R.drawable.wait_bg));
                    }else if (book.getSerial_status() == 3){
                        tv_status.setText("相似好书");
                        tv_status.setTextColor(getResources().getColor(R.color.status_read));
                        tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
                    }
                }else{
                    tv_status.setText("继续阅读");
                    tv_status.setTextColor(getResources().getColor(R.color.status_read));
                    tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
                }
            }else{
                tv_status.setText("立即阅读");
                tv_status.setTextColor(getResources().getColor(R.color.status_read));
                tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
            }
        }else{
            // Logged-out progress comes from local settings. Entry 0 is a chapter number where 0
            // means unread, and otherwise it names chatperList entry number minus one.
            int read_array[] = SettingManager.getInstance().getReadProgress(book.getId());
            if (read_array[0] == 0){
                tv_chapter.setText("");
            }else{
                tv_chapter.setText("读至:"+chatperList.get(read_array[0]-1).getName());
            }

            // The stored "read_progress" value is already a percentage, so it is formatted without
            // multiplying by 100.
            tv_progress.setText(decimalFormat.format(SharedPreferencesUtil.getInstance().getFloat("read_progress" + book.getId(),0)) + "%");
            if (book.getSerial_status() == 1){
                //连载
                if (book.getLast_sort() == 0){
                    tv_cat.setText("连载");
                }else{
                    // Unread chapters are the chapter count minus the chapters read, floored at 0;
                    // 50 chapters with 12 read gives "未读38章".
                    int last_chapter = chatperList.size() - read_array[0];
                    if (last_chapter < 0 )
                        last_chapter = 0;
                    tv_cat.setText("未读"+last_chapter+"章");
                }
            }else if (book.getSerial_status() == 3){
                //完结
                tv_cat.setText("完结");
            }

            // Truncating progress to 100 counts as finished, so serial status decides between the
            // wait and similar-books labels; any progress above 0 shows "继续阅读".
            if ((int)SharedPreferencesUtil.getInstance().getFloat("read_progress" + book.getId(),0) == 100){
                if (book.getSerial_status() == 1){
                    tv_status.setText("等待更新");
                    tv_status.setTextColor(getResources().getColor(R.color.status_wait));
                    tv_status.setBackground(getResources().getDrawable(R.drawable.wait_bg));
                }else if (book.getSerial_status() == 3){
                    tv_status.setText("相似好书");
                    tv_status.setTextColor(getResources().getColor(R.color.status_read));
                    tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
                }
            }else{
                if (SharedPreferencesUtil.getInstance().getFloat("read_progress" + book.getId(),0) > 0){
                    tv_status.setText("继续阅读");
                    tv_status.setTextColor(getResources().getColor(R.color.status_read));
                    tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
                }else{
                    tv_status.setText("立即阅读");
                    tv_status.setTextColor(getResources().getColor(R.color.status_read));
                    tv_status.setBackground(getResources().getDrawable(R.drawable.read_book_bg));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reading(Book book){
        // When logged in, the header is shown and both read history and the collection are fetched
        // again. When logged out, the saved "reading" book is restored and its chapters are
        // loaded; without one the header is left unchanged.
        if (userService.isLogin()){
            fl_main.setVisibility(View.VISIBLE);
            getReadNow();
            getData();
         }else{
            reading_book = SharedPreferencesUtil.getInstance().getObject("reading",null);
            if (reading_book!=null){
                fl_main.setVisibility(View.VISIBLE);
                getList();
            }
        }
    }

    public void getList(){
        // Needs reading_book to be set. A 200 response replaces chatperList before redrawing the
        // header, because the logged-out text indexes into that list.
        String url = "https://api.novelshelf.example/v2/book/"+reading_book.getId()+"/list";
        OkHttpUtils.get().addParams("token", UserService.getInstance(getActivity()).getToken()).url(url).build().execute(new ChapterListCallBack() {
            @Override
            public void onResponse(ResultList<Chatper> response, int errCode) {
                if (response.getCode() == 200){
                    chatperList = response.getData();
                    change_read_book(reading_book);

                }
            }

            @Override
            public void onError(Call call, Exception e, int errCode) {

            }
        });
     }

    public void getBookInfo(){
        // Replaces reading_book with the detailed book from the response, then loads its chapters
        // so the header redraws with both.
        String url = "https://api.novelshelf.example/v2/book/"+reading_book.getId();
        Log.d("url",url);
        OkHttpUtils.get().addParams("token", userService.getToken()).url(url).build().execute(new BookCallBack() {
            @Override
            public void onResponse(ResultBean<Book> response, int errCode) {
                if (response.getCode() == 200){
                    reading_book = response.getData().getBooks();
                    getList();
                }
            }

            @Override
            public void onError(Call call, Exception e, int errCode) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the share progress dialog when the fragment returns to the foreground, which
        // covers shares whose callback never reaches the listener.
        dialog1.dismiss();
    }
}
