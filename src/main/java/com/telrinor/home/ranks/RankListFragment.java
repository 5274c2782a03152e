/*
 * Shows one ranking list, chosen by the type string passed to newInstance, fetched page by page
 * over HTTP and drawn in an XRecyclerView. initDatas wires the adapter, hands pull-down refresh to
 * the surrounding RecyclerRefreshLayout and loads page 1. A refresh or a type-2 tab double-click
 * event goes back to page 1, and reaching the end of the list requests the next page. getDatas
 * shares currPage, isLoading and dataSet with its callbacks, which replace the list on page 1,
 * append on later pages and roll back the page number when a load fails.
 */
package com.telrinor.home.ranks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrinor.R;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.TabDoubleClickEvent;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.StringUtils;
import com.telrinor.view.RefreshView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankListFragment extends BaseFragment implements XRecyclerView.LoadingListener, RecyclerRefreshLayout.OnRefreshListener
{
    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;

    /**
     * Found by id in initDatas rather than bound, so it stays null until then.
     */
    RecyclerRefreshLayout refreshLayout;

    String type;
    /**
     * One-based number of the last page requested; onRefresh resets it and onLoadMore increments
     * it.
     */
    protected int currPage = 1;
    protected boolean isLastPage;
    List<Type> dataSet;
    Adapter adapter;
    /**
     * True from the start of a request until one of its callbacks runs, so load-more and
     * double-click refreshes don't overlap a request.
     */
    boolean isLoading = false;

    public static RankListFragment newInstance(String type)
    {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        // initDatas reads this key back, and the value becomes the type parameter of the request.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.toTop)
    void onTopClicked(View v)
    {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void initDatas()
    {
        type = getArguments().getString("type");
        dataSet = new ArrayList<>();

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list's own pull-to-refresh is off because refreshLayout handles pull-down, but the
        // list still reports load-more through this listener.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);

        refreshLayout = (RecyclerRefreshLayout) getView().findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setRefreshView(new RefreshView(getActivity()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        getDatas();
    }

    @Override
    public void onRefresh()
    {
        currPage = 1;
        isLastPage = false;
        getDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabDoubleClick(TabDoubleClickEvent event)
    {
        // Ignores the event while a request is running or when this list is not marked visible;
        // otherwise it shows the spinner and reloads page 1.
        if (event.type == 2 && !isLoading && getUserVisibleHint())
        {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore()
    {
        // A request is already running, so this only ends the footer's loading state and leaves
        // currPage unchanged so that no page is skipped.
        if (isLoading)
        {
            recyclerView.refreshComplete();
            return;
        }
        currPage++;
        getDatas();
    }

    public void getDatas()
    {
        isLoading = true;
        // Captured so the callbacks know which page they belong to even if currPage changes before
        // they run.
        final int page = currPage;
        String url = "https://api.bookapp.example/v2/get_rand_list?type=" + type + "&page=" + currPage;
        OkHttpUtils.get().url(url).build().execute(new TypeCallBack()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                recyclerView.refreshComplete();
                refreshLayout.setRefreshing(false);
                isLoading = false;
                // Rolls back a failed load-more so the next attempt asks for the same page. If
                // page 3 fails, currPage becomes 2 and the next onLoadMore asks for 3 again.
                // Skipped for page 1 and when a refresh has since reset currPage.
                if (page > 1 && currPage == page)
                {
                    currPage = page - 1;
                }
            }

            @Override
            public void onResponse(ResultList<Type> result, int id)
            {
                isLoading = false;
                recyclerView.refreshComplete();
                refreshLayout.setRefreshing(false);
                // Page 1 replaces the whole list, so a refresh drops the older pages.
                if (page == 1)
                {
                    dataSet = result.getData();
                }
                else
                {
                    List<Type> types = result.getData();
                    // An empty later page adds nothing and shows a short toast instead.
                    if (types.size() > 0)
                    {
                        for (Type type : types)
                        {
                            dataSet.add(type);
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "没有数据啦!", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_ranklist;
    }


    class Adapter extends RecyclerView.Adapter<ViewHolder>
    {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranklist, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // The item's additional list must hold at least two entries: index 0 fills the
            // category label and index 1 fills the status label.
            Type type = dataSet.get(position);
            holder.data = type;
            Glide.with(getActivity()).load(type.getImg()).into(holder.img_cover);
            holder.tv_name.setText(type.getName());
            holder.tv_author.setText(type.getUser().getPen_name());
            holder.tv_cat.setText(type.getAdditional().get(0));
            // Newlines are removed so the introduction reads as one line.
            holder.tv_introduce.setText(type.getDesc().replace("\n", ""));
            holder.bt_status.setText(type.getAdditional().get(1));
            holder.countText.setText(StringUtils.countFormat(type.getView_count()) + "人在追");
        }

        @Override
        public int getItemCount()
        {
            return dataSet.size();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Replaced on every bind, so a click opens the book this row shows now, not the first one
         * it showed.
         */
        Type data;
        ImageView img_cover;
        TextView tv_name, tv_author, tv_introduce, tv_cat, bt_status, countText;
        ImageView img_rank;

        public ViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_cat = (TextView) itemView.findViewById(R.id.tv_cat);
            img_rank = (ImageView) itemView.findViewById(R.id.img_rank);
            bt_status = (TextView) itemView.findViewById(R.id.bt_status);
            countText = (TextView) itemView.findViewById(R.id.countText);
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BookInfoActivity.class);
            intent.putExtra("book_id", data.getId());
            startActivity(intent);
        }
    }
}
