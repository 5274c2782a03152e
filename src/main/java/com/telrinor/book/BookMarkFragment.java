/*
 * Lists the bookmarks of one book and lets the user open one or delete one or all of them.
 * initDatas reads the arguments, wires the delete overlay, then picks a source: locally stored
 * marks for a local book or a logged-out user, cached marks for an offline logged-in user, or the
 * server's marks through myMark. Logged-in marks sit in book_mark and are matched to chapters
 * through chatperList, which getList refreshes. Other marks sit in mark_List. A long press stores
 * the row in chose and shows the overlay, whose buttons delete on the server or in SettingManager.
 */
package com.telrinor.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.MarkAdapter;
import com.telrinor.adapter.UserMarkAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Book;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.support.BookMark;
import com.telrinor.callback.BookListCallBack;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BookMarkFragment extends BaseFragment {


    @Bind(R.id.lv_list)
    ListView lv_list;

    @Bind(R.id.pop_delete_mark)
    RelativeLayout pop_del;

    @Bind(R.id.bt_del)
    Button bt_del;

    @Bind(R.id.bt_cancel)
    Button bt_cancel;

    @Bind(R.id.bt_del_all)
    Button bt_del_all;

    MarkAdapter markAdapter;
    UserMarkAdapter adapter;

    @Bind(R.id.img_null)
    ImageView img_null;

    /**
     * Marks read from SettingManager. They are shown through markAdapter, except for an offline
     * logged-in user, where they are copied into book_mark instead.
     */
    List<BookMark> mark_List = new ArrayList<BookMark>();
    /**
     * Marks shown through the user adapter: the server's list or the offline copies. Row positions
     * from clicks and from chose index into this list.
     */
    List<Book> book_mark = new ArrayList<Book>();
    /**
     * Chapters of the book, used only to turn a mark's chapter id into a chapter number: the
     * matching index plus one.
     */
    List<Chatper> chatperList = new ArrayList<Chatper>();



    String book_id;
    /**
     * With 2, a click hands the chapter back to the calling activity as a result. Any other value
     * opens ReadActivity instead.
     */
    int type;
    /**
     * Row picked by the last long press. Both single-delete paths read this index, and the overlay
     * only appears after it is set.
     */
    int chose;
    UserService userService;

    /**
     * Set from the arguments in initDatas. A local book never touches userService or the network.
     */
    boolean isLocal = false;


    /**
     * Builds a fragment for a local book: the id goes under "localbook" with islocal true, which
     * initDatas turns into isLocal with type 2.
     */
    public static BookMarkFragment newLocalBookInstance(String localbook_id){
        BookMarkFragment bookMarkFragment = new BookMarkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("localbook",localbook_id);
        bundle.putBoolean("islocal",true);
        bookMarkFragment.setArguments(bundle);
        return bookMarkFragment;
    }

    /**
     * Needed so the system can recreate the fragment. A recreated fragment gets its state only
     * from the arguments.
     */
    public BookMarkFragment(){}

    /**
     * book_id and type set here are also put in the arguments Bundle, so a fragment the system
     * rebuilds with the empty constructor gets them back in initDatas.
     */
    public BookMarkFragment(String book_id,int type){

        this.book_id = book_id;
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("book_id",book_id);
        bundle.putInt("type",type);
        setArguments(bundle);
    }


    @Override
    public void initDatas(){
        // Without arguments, the fields keep their defaults: an empty id and type 0. For non-local
        // books, getString and getInt fall back to the values the constructor already set.
        if(getArguments() != null){
            isLocal = getArguments().getBoolean("islocal",false);
            if(isLocal){
                book_id = getArguments().getString("localbook");
                type = 2;}
            else {
                book_id = getArguments().getString("book_id",book_id);
                type = getArguments().getInt("type",type);
            }
        }

        // The overlay buttons read isLocal, userService and the lists only when clicked, so wiring
        // them before loading is enough.
        initdelPop();

        if (isLocal){
            mark_List = SettingManager.getInstance().getBookMarks(book_id);

            if(mark_List != null && mark_List.size() > 0){
                markAdapter = new MarkAdapter(getActivity(),mark_List);
                lv_list.setAdapter(markAdapter);

            }else {
                img_null.setVisibility(View.VISIBLE);
            }
        }
        else

        {
            userService = UserService.getInstance(getActivity());

            // Offline and logged in: chapters come from the cache key made of the book id plus
            // "-list", so book 42 uses "42-list". The marks are rebuilt as Book rows so that the
            // same UserMarkAdapter and the click lookup by chapter id work without the server.
            if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                if (userService.isLogin()) {
                    chatperList = SettingManager.getInstance().getList(this.book_id + "-list");

                    mark_List = SettingManager.getInstance().getBookMarks(this.book_id);

                    if(mark_List != null && mark_List.size() > 0){

                        // Offline: wrap the locally stored bookmarks as Book items for the user adapter
                        for(BookMark bookMark : mark_List){
                            // c carries the chapter id and the time. The second Book holds only
                            // the title and description and is attached as c's chapter.
                            Book c = new Book();
                            Book chatper = new Book();
                            c.setChapter_id(Integer.valueOf(bookMark.chapter_id));
                            chatper.setName(bookMark.title);
                            chatper.setContent(bookMark.desc);
                            c.setCreated_at(bookMark.time);
                            c.setChapter(chatper);
                            book_mark.add(c);

                        }

                        adapter = new UserMarkAdapter(getActivity(),book_mark);
                        lv_list.setAdapter(adapter);


                    }else {
                        img_null.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Offline and logged out: the plain local marks are shown as they are.
                    mark_List = SettingManager.getInstance().getBookMarks(this.book_id);

                    if (mark_List != null && mark_List.size() > 0) {
                        markAdapter = new MarkAdapter(getActivity(), mark_List);
                        lv_list.setAdapter(markAdapter);

                    } else {
                        img_null.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Online: a logged-in user's marks load asynchronously from the server. Otherwise
                // the local marks are shown right away.
                if (userService.isLogin()) {
                    myMark();
                } else {
                    mark_List = SettingManager.getInstance().getBookMarks(this.book_id);

                    if (mark_List != null && mark_List.size() > 0) {
                        markAdapter = new MarkAdapter(getActivity(), mark_List);
                        lv_list.setAdapter(markAdapter);
                    } else {
                        img_null.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
        // Returning true consumes the long press, so the click listener does not also fire and
        // finish the activity.
        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                chose = position;
                pop_del.setVisibility(View.VISIBLE);
                return true;
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Local book: the chapter stored in the mark goes back with RESULT_OK, and the
                // activity closes.
                if(isLocal){
                    Intent data = new Intent();
                    data.putExtra("chapter",mark_List.get(position).chapter);
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                }

                else {

                    // Logged-in rows are matched by chapter id against chatperList. A mark whose
                    // chapter sits at index 4 sends chapter 5 with result code 1. If nothing
                    // matches, no result is set.
                    if (type == 2) {
                        if (userService.isLogin()) {
                            for (int i = 0; i < chatperList.size(); i++) {
                                if (chatperList.get(i).getId() == book_mark.get(position).getChapter_id()) {
                                    Intent data = new Intent();
                                    data.putExtra("chapter", i + 1);
                                    getActivity().setResult(1, data);
                                }
                            }
                        } else {
                            Intent data = new Intent();
                            data.putExtra("chapter", mark_List.get(position).chapter);
                            getActivity().setResult(1, data);
                        }


                    } else {
                        // Same id lookup as above, but a match starts ReadActivity at that chapter
                        // of this book instead of returning a result.
                        if (userService.isLogin()) {
                            for (int i = 0; i < chatperList.size(); i++) {
                                if (chatperList.get(i).getId() == book_mark.get(position).getChapter_id()) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), ReadActivity.class);
                                    intent.putExtra("chapter", i + 1);
                                    intent.putExtra("book_id", book_id);
                                    startActivity(intent);
                                }

                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ReadActivity.class);
                            intent.putExtra("chapter", mark_List.get(position).chapter);
                            intent.putExtra("book_id", book_id);
                            startActivity(intent);
                        }
                    }

                    // The host activity closes after either branch, even when no chapter matched.
                    getActivity().finish();

                }

            }
        });

        // Runs after the cached list has been read, so the server's chapters replace the offline
        // copy once they arrive.
        if (!isLocal){
            getList();
        }


    }

    /**
     * Fetches the chapter list with the user's token. Only a response code of 200 replaces
     * chatperList. Errors and other codes keep the current list. It relies on userService, which
     * initDatas sets only for non-local books.
     */
    public void getList() {

        String url = "https://api.bookapp.example/v2/book/" + this.book_id + "/list";
        OkHttpUtils.get().addParams("token", userService.getToken()).
                url(url).build()
                .execute(new ChapterListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(ResultList<Chatper> response, int id) {
                        if (response.getCode() == 200) {
                            chatperList = response.getData();

                        }
                    }
                });
    }

    /**
     * Loads the logged-in user's marks for this book. A network error shows the empty image. A
     * code other than 200 changes nothing.
     */
    public void myMark() {
        OkHttpUtils.get().addParams("token", UserService.getInstance(getActivity()).getToken()).
                addParams("book_id", this.book_id)
                .url("https://api.bookapp.example/v2/my/bookmark").build()
                .execute(new BookListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        img_null.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResultList<Book> response, int id) {

                        if (response.getCode() == 200) {
                            // A 200 response replaces book_mark entirely, so positions now follow
                            // the server's order.
                            book_mark = response.getData();

                            if(book_mark.size() > 0){
                                adapter = new UserMarkAdapter(getActivity(), book_mark);
                                lv_list.setAdapter(adapter);
                            }else{
                                img_null.setVisibility(View.VISIBLE);

                            }




                        }
                    }
                });
    }

    /**
     * Hooks up the delete overlay. It must run after the views are bound, because it dereferences
     * all four overlay views.
     */
    public void initdelPop() {


        // Tapping the overlay itself, like cancel, only hides it; nothing is deleted.
        pop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_del.setVisibility(View.GONE);

            }
        });

        // A logged-in user on a non-local book deletes on the server. A local book or a logged-out
        // user deletes from SettingManager.
        bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLocal){
                    native_del_remark();
                }
                else {
                    if (userService.isLogin()) {
                        del_remark();
                    } else {
                        native_del_remark();
                    }
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_del.setVisibility(View.GONE);

            }
        });

        bt_del_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Local deletion clears this book's marks and all user marks, then shows the empty
                // image. The list's adapter is left as it was.
                if(isLocal){
                    SettingManager.getInstance().removeAllBookMark(book_id);
                    SettingManager.getInstance().removeAllUserMark();
                    pop_del.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                } else {
                    if (userService.isLogin()) {
                        del_all_remark();
                    } else {
                        SettingManager.getInstance().removeAllBookMark(book_id);
                        SettingManager.getInstance().removeAllUserMark();
                        pop_del.setVisibility(View.GONE);
                        img_null.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }


    /**
     * Sends a DELETE with the token and the chosen row's chapter id as a form body. It reads
     * book_mark at chose, so a long press must come first.
     */
    public void del_remark() {

        FormBody body = new FormBody.Builder()
                .add("token", userService.getToken())
                .add("chapter_id", book_mark.get(chose).getChapter_id() + "").build();

        String url = "https://api.bookapp.example/v2/book/" + this.book_id + "/bookmark";

        OkHttpUtils
                .delete()
                .requestBody(body).
                url(url).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // getString throws when "message" is absent, so a 200 reply without it
                            // lands in the catch and nothing is removed.
                            String message = object.getString("message");

                            if (code == 200) {

                                // Removes the pressed row, hides the overlay and refreshes the
                                // adapter set by myMark or the offline branch.
                                book_mark.remove(book_mark.get(chose));
                                pop_del.setVisibility(View.GONE);
                                adapter.update(book_mark);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Deletes all marks of the book on the server. It uses the same URL as the single delete, but
     * the form body has only the token.
     */
    public void del_all_remark() {

        FormBody body = new FormBody.Builder()
                .add("token", userService.getToken()).build();

        String url = "https://api.bookapp.example/v2/book/" + this.book_id + "/bookmark";

        OkHttpUtils
                .delete()
                .requestBody(body).
                url(url).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");

                            // Only after the server confirms are the local stores cleared as well,
                            // so the offline view matches.
                            if (code == 200) {
                                img_null.setVisibility(View.VISIBLE);
                                pop_del.setVisibility(View.GONE);
                                SettingManager.getInstance().removeAllBookMark(book_id);
                                SettingManager.getInstance().removeAllUserMark();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Removes the chosen mark from SettingManager by book id and chapter id, then from mark_List,
     * and refreshes markAdapter. markAdapter exists only when initDatas showed a non-empty local
     * list.
     */
    public void native_del_remark(){

        SettingManager.getInstance().removeBookMark(book_id,mark_List.get(chose).chapter_id);
        mark_List.remove(mark_List.get(chose));
        markAdapter.update(mark_List);
        pop_del.setVisibility(View.GONE);
    }

    /**
     * Layout inflated for this fragment; it must contain every id bound above.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookmarklist;
    }
}
