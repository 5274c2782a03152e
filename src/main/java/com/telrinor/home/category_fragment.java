/*
 * Shows a page of book categories split into two grids, a grid of random recommended books and an
 * advert image, filled from three HTTP requests. initDatas registers on EventBus and gives each
 * grid an adapter over an empty list. If the network is up, it then starts getCat, getRec and
 * getAd1, and otherwise it shows rl_null. Each response callback replaces a list field and pushes
 * it into an adapter. The click handlers read those same fields by grid position, so taps act on
 * whatever the latest response stored. onDestroy undoes the EventBus registration, and a Top event
 * whose pos is 3 scrolls the page back to the top.
 */
package com.telrinor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.telrinor.R;
import com.telrinor.adapter.GvCatAdapter;
import com.telrinor.adapter.RecGvAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Banners;
import com.telrinor.bean.Category;
import com.telrinor.bean.Top;
import com.telrinor.bean.Type;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.callback.BannerCallBack;
import com.telrinor.callback.CategoryCallBack;
import com.telrinor.callback.TypeCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.NetworkUtils;
import com.telrinor.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class category_fragment extends BaseFragment {

    @Bind(R.id.gv_catgirl)
    MyGridView gv_catgirl;
    @Bind(R.id.gv_catboy)
    MyGridView gv_catboy;
    @Bind(R.id.gv_rec)
    MyGridView gv_rec;
    @Bind(R.id.rl_change)
    RelativeLayout rl_change;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;
    @Bind(R.id.sv_main)
    ScrollView sv_main;
    @Bind(R.id.img_ad)
    ImageView img_ad;

    GvCatAdapter boy_adapter,girl_adapter;
    RecGvAdapter rec_adapter;

    List<Category> category;
    List<Type> change;
    List<Category> boy,girl;
    List<Banners> banners1  = new ArrayList<>();

    /**
     * Padded cell counts for the two category grids. They are written only when a list size is not
     * a multiple of 3.
     */
    int count_girl = 0;
    int count_boy = 0;
    @Override
    public int getLayoutResId() {
        return R.layout.category_fragment;
    }

    @Override
    public void initDatas() {
        // This registration pairs with the unregister in onDestroy, and the two top methods are
        // its subscribers.
        EventBus.getDefault().register(this);
        boy = new ArrayList<Category>();
        girl = new ArrayList<Category>();
        change=new ArrayList<Type>();
        // The values 1 and 2 given here match the "type" extra that boy and girl send to
        // CategoryInfoActivity.
        boy_adapter=new GvCatAdapter(getActivity().getApplicationContext(),boy,1);
        girl_adapter=new GvCatAdapter(getActivity().getApplicationContext(),girl,2);
        rec_adapter=new RecGvAdapter(getActivity().getApplicationContext(),change);

        gv_catboy.setAdapter(boy_adapter);
        gv_catgirl.setAdapter(girl_adapter);
        gv_rec.setAdapter(rec_adapter);

        // With no network, no request is sent. fresh can retry the categories and recommendations
        // later, but not the advert.
        if (NetworkUtils.isAvailable(getActivity())) {
            getCat();
            getRec();
            getAd1();
        } else {
            rl_null.setVisibility(View.VISIBLE);
        }
        // Returning false leaves every touch unconsumed, so the ScrollView still scrolls normally.
        sv_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    public void getAd1(){
        OkHttpUtils
                .get()
                .url("https://api.readerhub.example/v2/adv/111")
                .build()
                .execute(new BannerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(ResultList<Banners> response, int id) {
                        // Codes other than 200 are ignored, leaving the advert untouched.
                        if(response.getCode()==200){
                            banners1 = response.getData();
                            // Only the first banner is used. An empty list returns early, so
                            // img_ad is neither shown nor given a click listener.
                            if(banners1.size()>0){
                                img_ad.setVisibility(View.VISIBLE);
                                ImageLoader.show_image(getActivity(),banners1.get(0).getPic(),img_ad);
                            }
                            else{
                                return;
                            }
                            img_ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent();
                                    String path=null;
                                    // banners1 is read when the tap happens, and an empty or null
                                    // link makes the tap do nothing.
                                    if(banners1.get(0).getLink()!=null&&!banners1.get(0).getLink().equals("")){
                                        path=banners1.get(0).getLink();
                                    }
                                    else{
                                        return;
                                    }
                                    if(path!=null&&!path.equals("")){
                                        // A link containing all three markers opens the book
                                        // detail page, and any other link opens WebActivity with
                                        // the full link.
                                        if(path.contains("http://m.readerhub.example")&&path.contains("/chapter")&&path.contains("book/")){
                                            int x=path.indexOf("/chapter");
                                            // The id is the text between the end of "book/" and
                                            // the first "/chapter". If that text is 42, the
                                            // book_id sent is "42".
                                            String book=path.substring(path.indexOf("book/") + 5, x);
                                            intent.setClass(getActivity(), BookInfoActivity.class);
                                            intent.putExtra("book_id",book);
                                            startActivity(intent);
                                        }
                                        else{
                                            intent.setClass(getActivity(), WebActivity.class);
                                            intent.putExtra("url",path);
                                            startActivity(intent);
                                        }
                                    }
                                    return;

                                }
                            });
                        }
                    }
                });

    }
    public void getCat(){
        OkHttpUtils
                .get()
                .url("https://api.readerhub.example/v2/index/category")
                .build()
                .execute(new CategoryCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure shows rl_null. A successful getCat hides it again, while a
                        // successful getRec leaves it as it is.
                        rl_null.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(ResultList<Category> response, int id) {
                        if(response.getCode()==200){
                            rl_null.setVisibility(View.GONE);
                            category = response.getData();
                            // Index 0 feeds the boy grid and index 1 the girl grid. The fields are
                            // replaced by new lists, which then reach the adapters through update.
                            boy = category.get(0).getChildren(); // 即获取男频分类信息
                            girl = category.get(1).getChildren(); // 即获取女频分类信息
                            // The cell count is rounded up to a whole row of 3. For example, 7
                            // categories give 7/3 = 2, so the count is (2+1)*3 = 9, while 6 gives
                            // 6 and 0 gives 0.
                            if(boy.size()%3==0){
                                boy_adapter.update(boy,boy.size());
                            }
                            else{
                                int a = boy.size()/3;
                                count_boy = (a+1)*3;
                                boy_adapter.update(boy, count_boy);
                            }
                            if(girl.size()%3==0){
                                girl_adapter.update(girl,girl.size());
                            }
                            else{
                                int a = girl.size()/3;
                                count_girl = 3*(a+1);
                                girl_adapter.update(girl,count_girl);
                            }

                        }
                    }
                });
    }
    public void getRec(){
        OkHttpUtils
                .get()
                .url("https://api.readerhub.example/v2/rand_books")
                .build()
                .execute(new TypeCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_null.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(ResultList<Type> response, int id) {
                        if(response.getCode()==200){
                            // Replacing change keeps OnItemClick_Rec indexing the same list the
                            // grid is showing.
                            change = response.getData();
                            rec_adapter.update(change);
                        }
                    }
                });
    }
    @OnClick(R.id.rl_change)
    void change(){
        getRec();
    }

    @OnItemClick(R.id.gv_rec)
    void OnItemClick_Rec(int pos){
        Intent intent = new Intent();
        intent.setClass(getActivity(), BookInfoActivity.class);
        // The tapped book's id goes out under the same book_id key that the advert path uses for
        // BookInfoActivity.
        intent.putExtra("book_id",change.get(pos).getId());
        startActivity(intent);

    }
    @OnItemClick(R.id.gv_catboy)
    void boy(int pos){
        // Padding cells past the end of the list are ignored. With 7 categories and a count of
        // 9, taps at positions 7 and 8 do nothing.
        if(pos>=boy.size()){
            return;
        }
        else{
            Intent intent=new Intent();
            intent.setClass(getActivity().getApplicationContext(), CategoryInfoActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("id",boy.get(pos).getId());
            bundle.putString("title",boy.get(pos).getCat_name());
            // The value 1 marks the boy grid, and girl sends 2 instead.
            bundle.putInt("type",1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    @OnItemClick(R.id.gv_catgirl)
    void girl(int pos){
        // This is the same padding guard as in boy, applied to the girl list.
        if(pos>=girl.size()){
            return;
        }
        else{
            Intent intent=new Intent();
            intent.setClass(getActivity().getApplicationContext(), CategoryInfoActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("id",girl.get(pos).getId());
            bundle.putInt("type",2);
            bundle.putString("title",girl.get(pos).getCat_name());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    @OnClick(R.id.bt_fresh)
    void fresh(){
        // Without a network this does nothing, so rl_null stays as it was.
        if(NetworkUtils.isAvailable(getActivity())){
            getCat();
            getRec();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(int result){
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void top(Top data){
        // Only pos 3 triggers the scroll, and smoothScrollTo animates back to the top-left.
        if(data.getPos()==3) sv_main.smoothScrollTo(0,0);
    }
}
