/*
 * Shows a book's chapter index inside ReadActivity and lets the reader jump to a chapter. The book
 * id arrives through the newInstance arguments. onViewCreated wires up the views and calls
 * refData: when offline it reads the chapter list cached in SettingManager, and otherwise it
 * fetches the list from the server, and a successful fetch also refreshes that cache. dataSet is
 * shared by the adapter, the sort toggle and the click handler. isReverse records whether dataSet
 * is currently reversed, so every conversion between row and 1-based chapter must consult it.
 */
package com.telrinor.book;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Chatper;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import timber.log.Timber;

public class BookIndexFragment extends Fragment {
    private ImageView sortImage;
    private FastScrollRecyclerView recyclerView;
    private Adapter adapter;
    private String bookId;
    /**
     * Rows in display order. While isReverse is true, the list is reversed, so row 0 is the last
     * chapter.
     */
    private List<IndexItem> dataSet = new ArrayList<IndexItem>();
    /**
     * The toggle state survives a refetch, because loadData reapplies the reversal after replacing
     * the rows.
     */
    private boolean isReverse = false;

    /**
     * onCreate reads the book_id argument back unconditionally, so instances should be created
     * through this factory.
     */
    public static BookIndexFragment newInstance(String bookId) {
        Bundle args = new Bundle();
        args.putString("book_id", bookId);
        BookIndexFragment fragment = new BookIndexFragment();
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
        // The tap delegates to ReadActivity.startBookListActivity; in any other host it does
        // nothing.
        view.findViewById(R.id.topLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ReadActivity) {
                    ((ReadActivity) getActivity()).startBookListActivity();
                }
            }
        });
        view.findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the rows in place instead of refetching: rows for chapters 1,2,3 become
                // 3,2,1, and the icon switches to match the new state.
                Collections.reverse(dataSet);
                adapter.notifyDataSetChanged();
                isReverse = !isReverse;
                if (isReverse) {
                    sortImage.setImageResource(R.drawable.bookindex_sort2);
                } else {
                    sortImage.setImageResource(R.drawable.bookindex_sort1);
                }
            }
        });
        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        refData();
    }

    void refData() {
        // When offline, the rows come from the chapter list that loadData last saved under bookId
        // followed by -list.
        if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
            dataSet.clear();

            dataSet.addAll(map(SettingManager.getInstance().getList(
                    bookId + "-list")));
        } else {
            loadData();
        }
    }

    void loadData() {
        String url = "https://api.bookapp.example/v2/book/" + bookId + "/list";
        // The user's token is sent as a request parameter, and the response is handled
        // asynchronously in the callback.
        OkHttpUtils.get().addParams("token", UserService.getInstance(getActivity()).getToken()).url(url).build().execute(new ChapterListCallBack() {
            @Override
            public void onResponse(ResultList<Chatper> res, int id) {
                // Only a 200 code in the body replaces the rows. Other codes, and onError, leave
                // the current rows and the cache as they were.
                if (res.getCode() == 200) {
                    ArrayList<Chatper> chatpers = res.getData();

                    dataSet.clear();
                    dataSet.addAll(BookIndexFragment.this.map(chatpers));
                    // Keeps the user's chosen order, so a refresh made while the list is reversed
                    // stays reversed.
                    if (isReverse) {
                        Collections.reverse(dataSet);
                    }
                    adapter.notifyDataSetChanged();

                    // Saves the raw chapters rather than the mapped rows, so refData can map them
                    // again when offline.
                    SettingManager.getInstance().putList(
                            bookId + "-list", chatpers);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    List<IndexItem> map(List<Chatper> chatperlist) {
        List<IndexItem> indexItems = new ArrayList<>();
        for (Chatper chatper : chatperlist) {
            IndexItem indexItem = new IndexItem();
            indexItem.title = chatper.getName();
            // A row is locked only when is_vip equals 1 and the subscribe count is 0; for example,
            // is_vip 1 with subscribe_count 2 stays unlocked.
            indexItem.isLock = chatper.getSubscribe_count() == 0 && chatper.getIs_vip() == 1;
            indexItems.add(indexItem);
        }
        return indexItems;
    }

    /**
     * Returns 0 outside ReadActivity. No 1-based chapter equals 0, so no row gets the
     * current-chapter highlight.
     */
    int getCurrentChapter() {
        if (getActivity() instanceof ReadActivity) {
            return ((ReadActivity) getActivity()).getCurrentChapter();
        }
        return 0;
    }

    public void setBookName(String bookName) {
        // Calls made before the view exists have no effect.
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.bookNameText))
                .setText(bookName);
    }

    public void onDisplay() {
        // The current chapter is 1-based and rows are 0-based, so in natural order chapter 5
        // scrolls to row 4. The list is refetched on every display.
        adapter.notifyDataSetChanged();
        Timber.e("onDisplay "+getCurrentChapter());
        // In reverse order, chapter c sits at row size - c. With 10 chapters, chapter 3 is row 7.
        recyclerView.scrollToPosition(isReverse ? dataSet.size() - getCurrentChapter() : getCurrentChapter()-1);
        loadData();
    }

    /**
     * One display row: the chapter title and whether the lock icon is shown.
     */
    static class IndexItem {
        public String title;
        public boolean isLock;
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public Adapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bookindex, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            IndexItem item = dataSet.get(position);
            // The row index is stored so the click handler can convert it to a chapter.
            holder.position = position;
            holder.titleText.setText(item.title);

            // Color and icon are reset first because holders are recycled. The later checks then
            // override in order, so a lock wins over the current chapter, which wins over a cached
            // file.
            holder.titleText.setTextColor(0xff858585);
            // Converts the row to a 1-based chapter. In natural order row 2 is chapter 3; reversed
            // with 10 rows, row 2 is chapter 8.
            int chapter = isReverse ? dataSet.size() - position : position + 1;
            holder.imageView.setVisibility(View.GONE);
            // A non-null chapter file from CacheManager marks the chapter as cached.
            if (CacheManager.getInstance().getChapterFile(bookId, chapter) != null) {
                holder.titleText.setTextColor(0xff3c77d3);
            }
            if (getCurrentChapter() == chapter) {
                holder.titleText.setTextColor(0xff006bfc);
                holder.imageView.setImageResource(R.drawable.bookindex_local);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            if (item.isLock) {
                holder.titleText.setTextColor(0xff333333);
                holder.imageView.setImageResource(R.drawable.bookindex_lock);
                holder.imageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleText;
        public final ImageView imageView;

        /**
         * Set in onBindViewHolder each time the holder is bound.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {
            // Converts the row to a 1-based chapter: in natural order row 0 opens chapter 1.
            if (getActivity() instanceof ReadActivity) {
                ((ReadActivity) getActivity()).jumpToChapter(isReverse ? dataSet.size() - position : position + 1);
            }
        }
    }
}
