/*
 * Lists a book's chapters in a RecyclerView and sends a tapped chapter either back to the calling
 * activity or into ReadActivity. initDatas reads the book id, chapter and mode, wires the adapter
 * and its click handler, shows any cached chapter list at once, and then calls getData when the
 * network is up. A successful fetch replaces the shown list and rewrites the same cache entry.
 * Chapters are 1-based, while adapter positions are 0-based.
 */
package com.telrinor.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.BookIndexAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Chatper;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lint is silenced because the class has a constructor with parameters. That constructor also
 * saves its values as arguments, so a re-creation through the no-argument constructor still
 * restores them.
 */
@SuppressLint("ValidFragment")
public class ListFragment extends BaseFragment {

    List<Chatper> chatperList = new ArrayList<>();
    BookIndexAdapter adapter;
    /**
     * 1-based chapter to scroll to. It defaults to 1 when no arguments are set.
     */
    int chapter = 1;

    /**
     * Mode flag: 2 returns the picked chapter to the calling activity, and any other value opens
     * ReadActivity.
     */
    int type;
    @Bind(R.id.lv_list)
    RecyclerView lv_list;

    String book_id;

    public ListFragment() {
    }

    public ListFragment(String book_id, int chapter, int type) {
        this.type = type;
        this.book_id = book_id;
        this.chapter = chapter;
        Bundle bundle = new Bundle();
        bundle.putString("book_id", book_id);
        bundle.putInt("chapter", chapter);
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public void initDatas() {
        // Argument values override the constructor fields, and a missing int key reads as 0.
        if (getArguments() != null) {
            book_id = getArguments().getString("book_id");
            chapter = getArguments().getInt("chapter");
            type = getArguments().getInt("type");
        }
        adapter = new BookIndexAdapter(chatperList, getActivity().getApplicationContext(), chapter, book_id);
        lv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new BookIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (type == 2) {
                    Intent intent = new Intent();
                    // Positions are 0-based and chapters 1-based, so a tap on row 0 sends chapter
                    // 1.
                    intent.putExtra("chapter", position + 1);
                    // Result code 1 carries the chapter back to the activity that started this one
                    // for a result.
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ReadActivity.class);
                    intent.putExtra("chapter", position + 1);
                    intent.putExtra("book_id", book_id);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        // The cached list is stored under the book id plus "-list", e.g. "42-list". A null result
        // means nothing is cached, and the adapter keeps its initial empty list.
        chatperList = SettingManager.getInstance().getList(book_id + "-list");

        if (chatperList != null) {
            adapter.update(chatperList);
            lv_list.scrollToPosition(chapter - 1);
        }
        if (NetworkUtils.isAvailable(AppUtils.getAppContext())){
            getData();
        }
    }

    public void getData() {
        String url = "https://api.novel-reader.example/v2/book/" + book_id + "/list";
        OkHttpUtils
                .get()
                .addParams("token", UserService.getInstance(getActivity()).getToken())
                .url(url).build().execute(new ChapterListCallBack() {
            @Override
            public void onError(Call call,Exception e, int innerId) {
                // The request can finish after the fragment is detached, so the toast is shown
                // only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "目录加载失败!", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(ResultList<Chatper> response,int id) {
                // Only a 200 code replaces the list and refreshes the cache. Other codes leave the
                // cached list on screen.
                if (response.getCode() == 200) {
                    chatperList = response.getData();
                    adapter.update(chatperList);
                    lv_list.scrollToPosition(chapter - 1);
                    SettingManager.getInstance().putList(book_id + "-list", chatperList);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
