/*
 * Shows five ranking lists as a five-row RecyclerView, filled from one request to a ranking
 * endpoint. Loading starts from initDatas when the page is already visible, or from
 * setUserVisibleHint the first time it becomes visible with a view, and isFirstVisible keeps
 * setUserVisibleHint from starting a second load. init, fresh and getData toggle two overlays,
 * rl_load for loading and rl_null for the network or server error state, and they start and stop
 * the loading animation. A 200 response stores the Rank in data, and initLv attaches an Adapter
 * over it. Tapping a row opens RankInfoActivity through one shared intent, carrying the row's list
 * type and title.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Rank;
import com.telrinor.callback.RankCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.until.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class list_fragment extends BaseFragment {
    @Bind(R.id.lv_list)
    RecyclerView lv_list;
    @Bind(R.id.sc_list)
    NestedScrollView sc_list;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.loadinganime)
    ImageView      loadingImage;
    /**
     * Cover drawables indexed by row position 0–4. The order must match the switches in
     * onBindViewHolder and onClick: selling, sentiment, recommend, complete, news.
     */
    int[]          imageId      = new int[]{R.drawable.hot_list, R.drawable.popularity_list, R.drawable.rec_list, R.drawable.end_list, R.drawable.new_list,};
    /**
     * Set only on a 200 response. initLv hands this reference to a new Adapter.
     */
    Rank           data;
    /**
     * Taken from loadingImage in init, and getData starts it, so init must have run before getData
     * is called.
     */
    AnimationDrawable loadingAnime;
    /**
     * Built once and reused for every row click. Each click overwrites the "type" and "title"
     * extras before starting the activity.
     */
    Intent            intent;
    boolean isFirstVisible=true;

    @Override
    public int getLayoutResId() {
        return R.layout.list_fragment;
    }


    @Override
    public void initDatas() {
        intent = new Intent();
        intent.setClass(getActivity(), RankInfoActivity.class);
        // setUserVisibleHint skips loading while getView() is null. A page that is already visible
        // when its data is initialised therefore loads here, and clearing isFirstVisible stops
        // setUserVisibleHint from loading it a second time.
        if(getUserVisibleHint()) {
            init();isFirstVisible=false;
        }
    }

    /**
     * The cast requires loadingImage's drawable to be an AnimationDrawable. Without a network only
     * rl_null is shown, and nothing is fetched until fresh is pressed.
     */
    void init(){
        loadingAnime = (AnimationDrawable) loadingImage.getDrawable();
        if (NetworkUtils.isAvailable(getActivity())) {
            rl_load.setVisibility(View.VISIBLE);
            getData();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }
    }

    // Loads the ranking only the first time the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check ensures the bound views exist. If the hint arrives before the view,
        // the flag stays true, so a later visible hint can still trigger the load.
        if (isVisibleToUser&&isFirstVisible&&getView()!=null) {isFirstVisible=false;init();
    }}

    /**
     * Each position maps to one ranking list. A list with fewer than three entries leaves the
     * missing names blank.
     */
    class Adapter extends RecyclerView.Adapter<MyHolder> {
        private Rank data;
        private int[] imageId;

        public Adapter(Rank data, int[] imageId) {
            this.data = data;
            this.imageId = imageId;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        }

        /**
         * Records the position on the holder so onClick knows which list was tapped. Each case
         * shows cover imageId[position] and the first three names of one list. For example,
         * position 1 with a two-book sentiment list fills tv_name1 and tv_name2 and sets tv_name3
         * to "".
         */
        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.position = position;
            switch (position) {
                case 0:
                    holder.img_cover.setImageDrawable(getResources().getDrawable(imageId[0]));
                    holder.tv_name1.setText(data.getSelling().size() > 0 ? data.getSelling().get(0).getName() : "");
                    holder.tv_name2.setText(data.getSelling().size() > 1 ? data.getSelling().get(1).getName() : "");
                    holder.tv_name3.setText(data.getSelling().size() > 2 ? data.getSelling().get(2).getName() : "");
                    break;
                case 1:
                    holder.img_cover.setImageDrawable(getResources().getDrawable(imageId[1]));
                    holder.tv_name1.setText(data.getSentiment().size() > 0 ? data.getSentiment().get(0).getName() : "");
                    holder.tv_name2.setText(data.getSentiment().size() > 1 ? data.getSentiment().get(1).getName() : "");
                    holder.tv_name3.setText(data.getSentiment().size() > 2 ? data.getSentiment().get(2).getName() : "");
                    break;
                case 2:
                    holder.img_cover.setImageDrawable(getResources().getDrawable(imageId[2]));
                    holder.tv_name1.setText(data.getRecommend().size() > 0 ? data.getRecommend().get(0).getName() : "");
                    holder.tv_name2.setText(data.getRecommend().size() > 1 ? data.getRecommend().get(1).getName() : "");
                    holder.tv_name3.setText(data.getRecommend().size() > 2 ? data.getRecommend().get(2).getName() : "");
                    break;
                case 3:
                    holder.img_cover.setImageDrawable(getResources().getDrawable(imageId[3]));
                    holder.tv_name1.setText(data.getComplete().size() > 0 ? data.getComplete().get(0).getName() : "");
                    holder.tv_name2.setText(data.getComplete().size() > 1 ? data.getComplete().get(1).getName() : "");
                    holder.tv_name3.setText(data.getComplete().size() > 2 ? data.getComplete().get(2).getName() : "");
                    break;
                case 4:
                    holder.img_cover.setImageDrawable(getResources().getDrawable(imageId[4]));
                    holder.tv_name1.setText(data.getNews().size() > 0 ? data.getNews().get(0).getName() : "");
                    holder.tv_name2.setText(data.getNews().size() > 1 ? data.getNews().get(1).getName() : "");
                    holder.tv_name3.setText(data.getNews().size() > 2 ? data.getNews().get(2).getName() : "");
                    break;
            }
        }

        /**
         * Fixed at five, one row per list and per imageId entry. Changing it requires matching
         * cases in both switches and another cover drawable.
         */
        @Override
        public int getItemCount() {
            return 5;
        }

    }

    /**
     * An inner class, so onClick can reach the fragment's shared intent and its startActivity.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_cover;
        TextView  tv_name1;
        TextView  tv_name2;
        TextView  tv_name3;
        /**
         * Rewritten on every bind, because holders are recycled across positions.
         */
        int       position;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
            tv_name2 = (TextView) itemView.findViewById(R.id.tv_name2);
            tv_name3 = (TextView) itemView.findViewById(R.id.tv_name3);
        }

        /**
         * The "type" extra names the list for RankInfoActivity, and "title" is the heading for
         * that list. A position outside 0–4 starts nothing.
         */
        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    intent.putExtra("type", "selling");
                    intent.putExtra("title", "热销榜");
                    startActivity(intent);
                    break;
                case 1:
                    intent.putExtra("type", "sentiment");
                    intent.putExtra("title", "人气榜");
                    startActivity(intent);
                    break;
                case 2:
                    intent.putExtra("type", "recommend");
                    intent.putExtra("title", "推荐榜");
                    startActivity(intent);
                    break;
                case 3:
                    intent.putExtra("type", "complete");
                    intent.putExtra("title", "完本榜");
                    startActivity(intent);
                    break;
                case 4:
                    intent.putExtra("type", "news");
                    intent.putExtra("title", "新书榜");
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Does nothing when offline, leaving the current overlay as it is. Online it starts a fetch
     * and shows rl_load, while rl_null stays visible until a 200 response hides both overlays.
     */
    @OnClick(R.id.bt_fresh)
    void fresh() {
        if (NetworkUtils.isAvailable(getActivity())) {
            getData();
            rl_load.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Starts the animation before the request. Each callback stops it again and settles the
     * overlays.
     */
    public void getData() {
        loadingAnime.start();
        OkHttpUtils
                .get()
                .url("https://api.novel-app.example/v2/index/ranking")
                .build()

                .execute(new RankCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request failure the loading overlay is replaced by rl_null, and
                        // fresh can retry from there.
                        rl_load.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        loadingAnime.stop();
                    }

                    @Override
                    public void onResponse(ResultBean<Rank> response, int id) {
                        // The animation stops for any response. Code 200 hides the overlays and
                        // builds the list; any other code shows the error view.
                        loadingAnime.stop();
                        if (response.getCode() == 200) {
                            rl_load.setVisibility(View.GONE);
                            rl_null.setVisibility(View.GONE);
                            data = response.getData();
                            initLv();
                        } else {
                            rl_load.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Turning off nested scrolling leaves scrolling to the enclosing NestedScrollView sc_list.
     * Each successful load builds a new Adapter over the current data.
     */
    public void initLv() {
        lv_list.setNestedScrollingEnabled(false);
        lv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_list.setAdapter(new Adapter(data, imageId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(int value) {


    }

}
