/*
 * Renders one bookstore module as a titled vertical list of book lists, fed from raw JSON. The
 * constructor inflates the layout and binds dataSet to a BookListAdapter; setupData refills that
 * same list from the module object and notifies the adapter.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.adapter.BookListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书单模块: the module "name" as header and its "books" entries as book lists
 * ({id, imgs, title, like_num, booknum}); a tapped list opens FeaturedBookDetailActivity.
 */
public class TemplateBookListView extends FrameLayout {
    TextView        typeName;
    RecyclerView    recyclerView;
    BookListAdapter adapter;

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    List<JSONObject> dataSet = new ArrayList<>();

    public TemplateBookListView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home2_templatebooklist_view, this, true);

        typeName = (TextView) findViewById(R.id.typeName);
        // The time row of this layout is hidden in this view.
        findViewById(R.id.ll_time).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BookListAdapter(context, dataSet);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setupData(JSONObject jsonObject) {
        typeName.setText(jsonObject.optString("name"));
        // Cleared first so a second setupData call replaces the entries instead of appending.
        dataSet.clear();
        // A missing or non-array "books" leaves the list empty; optJSONObject adds null for any
        // entry that is not an object.
        JSONArray books = jsonObject.optJSONArray("books");
        if (null != books) {
            for (int i = 0; i < books.length(); ++i) {
                dataSet.add(books.optJSONObject(i));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
