/*
 * Shows the free-books tab of the bookstore. It requests the bookstore index with "free" and
 * passes the JSON array to the inherited setupTemplateView, which builds its content inside
 * linearLayout. It loads on every view creation with no visibility check, and only when a network
 * is available. Otherwise it shows the empty view, whose retry button repeats the request. The
 * request callbacks switch between the loading and empty views.
 */
package com.telrinor.home.bookstore;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrinor.R;
import com.telrinor.until.HttpClient;
import com.telrinor.until.NetworkUtils;

import org.json.JSONArray;

public class FreeBooksFragment extends BookstoreChildFragment {
    NestedScrollView nestedScrollView;
    LinearLayout linearLayout;
    RelativeLayout nullLayout;
    AnimationDrawable loadingAnime;
    ImageView loadingImage;
    RelativeLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R. layout.fragment_free_books, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        linearLayout = view.findViewById(R.id.linearLayout);
        nullLayout = view.findViewById(R.id.rl_null);
        loadingLayout = view.findViewById(R.id.rl_load);
        loadingImage = view.findViewById(R.id.loadinganime);
        // The loadinganime image must hold an AnimationDrawable, or this cast throws.
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();

        view.findViewById(R.id.bt_fresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click is ignored and the empty view stays visible.
                if (NetworkUtils.isAvailable(getActivity())) {
                    getData();
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs on each view creation, whether or not the page is visible yet.
        if (!NetworkUtils.isAvailable(getActivity())) {
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }

    void getData(){
        HttpClient.getInstance().getBookStoreIndex("free", new HttpClient.HttpJsonArrayRequestWrapper() {
            @Override
            public void onSuccess(JSONArray response) {
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.GONE);
                // Both status views are hidden first, so only the built content stays on screen.
                setupTemplateView(linearLayout, response);
            }

            @Override
            public void onFail(Exception e, String msg) {
                // A failure swaps the loading view for the empty view, whose retry button calls
                // getData again.
                loadingLayout.setVisibility(View.GONE);
                nullLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
