/*
 * Shows a paged list of consumption records, fetching one page per request with the user's token.
 * initDatas binds the adapter to currency_list and loads page 1. Each load-more callback raises
 * page and fetches again, and the response either replaces the list or appends to it. A failed
 * later page rolls page back so the next scroll asks for it again.
 */
package com.telrinor.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.adapter.RecordAdapter;
import com.telrinor.base.BaseFragment;
import com.telrinor.bean.Record;
import com.telrinor.bean.UserOut;
import com.telrinor.callback.RecordListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class Book_CouponsFragment extends BaseFragment implements ListViewLoadMore.IsLoadingListener {

	List<Record> currency_list = new ArrayList<Record>();

	@Bind(R.id.lv_list)
	ListViewLoadMore lv_list;
	
	@Bind(R.id.img_null)
	ImageView img_null;
	
	RecordAdapter adapter;

	UserService userService;

	String url;

	int page = 1;
	
	int type;

	public Book_CouponsFragment(){
	}

	/**
	 * type goes into the arguments bundle so that a fragment re-created through the empty
	 * constructor gets it back in initDatas.
	 */
	public Book_CouponsFragment(int type){
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.my_consume_cou;
	}

	@Override
	public void initDatas() {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		userService = UserService.getInstance(getActivity());
		adapter = new RecordAdapter(getActivity(), currency_list, 2);
		lv_list.setOnLoadingListener(this);
		lv_list.setAdapter(adapter);
		getData();
	}

	public void getData() {
		url = "https://api.reader.example/v2/my/consume/2";

		OkHttpUtils.get().url(url).addParams("token", userService.getToken()).addParams("page", page + "").build()
				.execute(new RecordListCallBack() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Only a failed page above 1 is undone; a failed first load shows the
						// empty image when nothing is listed yet.
						if (page > 1) {
							page--;
							lv_list.complateLoad();
						} else if (currency_list.isEmpty()) {
							img_null.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onResponse(ResultList<Record> response, int id) {
						if (response.getCode() == 200) {
							// Page 1 replaces currency_list with the response and toggles the
							// empty image by its size; later pages keep the list when they return
							// nothing.
							if (page == 1) {
								currency_list = response.getData();
								if(currency_list.size() > 0){
									img_null.setVisibility(View.GONE);
									adapter.update(currency_list);
								}else{
									img_null.setVisibility(View.VISIBLE);
								}
							} else {
								List<Record> temp_list = response.getData();
								if(temp_list.size()>0){
									for (Record record : temp_list) {
										currency_list.add(record);
									}
									adapter.update(currency_list);
								}else{
									Toast.makeText(getActivity(), "没有数据啦!", Toast.LENGTH_SHORT).show();
								}
								// Called on each later-page response with code 200, so the list
								// can accept the next load request.
								lv_list.complateLoad();
							}
						} else if (response.getCode() == 401) {
							// Code 401 posts UserOut, logs the user out and opens the login
							// screen.
							EventBus.getDefault().post(new UserOut());
							userService.logout1();
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
							Toast.makeText(getActivity(), "登录失效", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void onLoad() {
		// Example: after page 2 loads, a scroll sets page to 3; if that request fails, onError
		// puts it back to 2.
		page++;
		getData();
	}
}
