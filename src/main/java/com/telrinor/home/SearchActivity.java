/*
 * Collects a search word from typed input, a hot-word grid or the saved history, and opens the
 * result screen with it. initDatas wires the keyboard search key and the search button to
 * search(), fills the grid once through getHotWords, and binds the history list directly to the
 * history field. That list is shared state: onResume reloads it from CacheManager, search() and
 * the clear button change it in place, and each change is saved and followed by
 * notifyDataSetChanged. search() keeps each word once, newest first, at most 20.
 */
package com.telrinor.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Type;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.constant.Constant;
import com.telrinor.gson.ResultList;
import com.telrinor.manager.CacheManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Search entry: the search box, hot words and search history; each opens SearchResultActivity.
 */
public class SearchActivity extends BaseActivity {

    EditText et_content;
    ArrayAdapter<String> hotAdapter;
    ArrayAdapter<String> historyAdapter;
    /**
     * This is historyAdapter's own backing list, so it is changed in place and never replaced;
     * after each change the adapter must be notified.
     */
    List<String> history = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initDatas() {
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search key triggers a search; returning false leaves other
                // editor actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_content.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_content.getText().toString());
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
        findViewById(R.id.home1_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty list is saved too, so the next onResume does not reload the old words.
                history.clear();
                CacheManager.getInstance().saveSearchHistory(history);
                historyAdapter.notifyDataSetChanged();
            }
        });

        // One listener serves both the hot-word grid and the history list, since both adapters
        // hold plain strings.
        AdapterView.OnItemClickListener wordClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search((String) parent.getItemAtPosition(position));
            }
        };
        GridView gv_hot = (GridView) findViewById(R.id.home1_hot);
        hotAdapter = new ArrayAdapter<>(this, R.layout.home1_item_word, new ArrayList<String>());
        gv_hot.setAdapter(hotAdapter);
        gv_hot.setOnItemClickListener(wordClick);
        ListView lv_history = (ListView) findViewById(R.id.history);
        historyAdapter = new ArrayAdapter<>(this, R.layout.home1_item_word, history);
        lv_history.setAdapter(historyAdapter);
        lv_history.setOnItemClickListener(wordClick);
        getHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SearchResultActivity adds the words searched there.
        history.clear();
        // Reloaded on every resume so words added elsewhere appear; a null result leaves the list
        // empty.
        List<String> saved = CacheManager.getInstance().getSearchHistory();
        if (saved != null) {
            history.addAll(saved);
        }
        historyAdapter.notifyDataSetChanged();
    }

    public void getHotWords() {
        // Asks Random_Books for 10 random entries and appends each name as a hot word; a code
        // other than 200 or a network error leaves the grid unchanged.
        OkHttpUtils.get().url(Constant.Random_Books).addParams("rand", "10")
                .build().execute(new TypeCallBack() {
            @Override
            public void onResponse(ResultList<Type> response, int id) {
                if (response.getCode() == 200) {
                    for (Type type : response.getData()) {
                        hotAdapter.add(type.getName());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public void search(String word) {
        // Only null or zero-length text is rejected; text of spaces alone passes.
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // remove(Object) drops an earlier copy of the word before it goes to the front. Example:
        // with [a, b, c], searching b gives [b, a, c].
        history.remove(word);
        history.add(0, word);
        // Caps the history at 20 entries; a 21st distinct word pushes the oldest out at index 20.
        while (history.size() > 20) {
            history.remove(20);
        }
        CacheManager.getInstance().saveSearchHistory(history);
        historyAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setClass(this, SearchResultActivity.class);
        // The word is passed under the "search" key.
        intent.putExtra("search", word);
        startActivity(intent);
    }
}
