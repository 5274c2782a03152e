/*
 * Shows the chapters of a local TXT book as a scrollable list and lets the reader jump to one.
 * When the view is created, loadData opens a TxtDataSource on the book's directory, which loads on
 * its own thread. The result is posted back to the main thread, where dataSet is rebuilt and the
 * adapter refreshed. The sort icon reverses dataSet in place, and isReverse keeps that order for a
 * load that finishes later. Each row is highlighted when its chapter equals the saved reading
 * progress, and a tap on it finishes the activity with that chapter.
 */
package com.telrinor.book.localbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.telrinor.R;
import com.telrinor.book.datasource.DataSource;
import com.telrinor.book.datasource.TxtDataSource;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.LocalBookDecoder;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chapter index of a local book. Tapping a chapter returns it to the reader as "chapter"
 * (1-based) with RESULT_OK.
 */
public class LocalBookIndexFragment extends Fragment {
    private ImageView sortImage;
    private Adapter adapter;
    private String bookId;
    /**
     * Read by the adapter and changed only on the main thread, by the sort click and by the
     * runnable that loadData posts.
     */
    private final List<IndexItem> dataSet = new ArrayList<IndexItem>();
    /**
     * Lets loadData reapply the reversed order when loading finishes after the user has already
     * toggled it.
     */
    private boolean isReverse = false;

    /**
     * The id goes into the arguments bundle because onCreate reads it from there; a fragment built
     * without this method has no arguments, and onCreate fails.
     */
    public static LocalBookIndexFragment newInstance(String bookId) {
        Bundle args = new Bundle();
        args.putString("book_id", bookId);
        LocalBookIndexFragment fragment = new LocalBookIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getArguments().getString("book_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookindex, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sortImage = (ImageView) view.findViewById(R.id.sort);
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reversed in place rather than renumbered, so each item keeps its own
                // chapter number and a tap still returns the right chapter.
                Collections.reverse(dataSet);
                adapter.notifyDataSetChanged();
                isReverse = !isReverse;
                sortImage.setImageResource(isReverse ? R.drawable.bookindex_sort2 : R.drawable.bookindex_sort1);
            }
        });
        FastScrollRecyclerView recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // Called after the adapter is set, because the posted load result calls
        // adapter.notifyDataSetChanged.
        loadData();
    }

    /**
     * If the book directory is missing, TxtDataSource throws and the list stays empty, with no
     * book name shown.
     */
    void loadData() {
        final DataSource dataSource;
        try {
            dataSource = new TxtDataSource(LocalBookDecoder.getBookDir(getActivity(), bookId));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        dataSource.loadData(new DataSource.LoadCallback() {
            @Override
            public void onComplete() {
                // TxtDataSource calls onComplete from its loading thread, so the UI work is posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment's view may be gone by the time loading finishes; then
                        // nothing is updated.
                        if (getView() == null) {
                            return;
                        }
                        ((TextView) getView().findViewById(R.id.bookNameText)).setText(dataSource.getBookName());
                        // Cleared first so that a repeated load does not duplicate rows.
                        dataSet.clear();
                        for (int i = 0; i < dataSource.getChaptersSize(); i++) {
                            IndexItem item = new IndexItem();
                            item.title = dataSource.getChapterTitle(i);
                            // Data source index 0 becomes chapter 1; this 1-based number is
                            // compared with the saved progress and returned on tap.
                            item.chapter = i + 1;
                            dataSet.add(item);
                        }
                        // The rows are built in book order, so a reversed view must be reversed
                        // again.
                        if (isReverse) {
                            Collections.reverse(dataSet);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    static class IndexItem {
        public String title;
        public int chapter;
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bookindex, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes the current order, which may be reversed.
            IndexItem item = dataSet.get(position);
            // Set on every bind because holders are recycled for other rows.
            holder.chapter = item.chapter;
            holder.titleText.setText(item.title);
            // The chapter of the saved reading progress is marked as the current one.
            if (SettingManager.getInstance().getReadProgress(bookId)[0] == item.chapter) {
                holder.titleText.setTextColor(0xff006bfc);
                holder.imageView.setImageResource(R.drawable.bookindex_local);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                // Both branches set the colour and visibility, or a recycled holder would keep the
                // highlight of the row it showed before.
                holder.titleText.setTextColor(0xff858585);
                holder.imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    /**
     * Holds the chapter of the row it was last bound to; onClick sends that number.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleText;
        public final ImageView imageView;
        public int chapter;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra("chapter", chapter);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
