/*
 * Lists the user's consumption records page by page, requesting type 1 with the token and the
 * current page each time. initDatas builds the adapter over currency_list and loads page 1, and
 * each load-more callback raises page before fetching again. Page 1 replaces the list, while later
 * pages are appended.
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
import com.telrinor.callback.RecordListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.telrinor.view.ListViewLoadMore;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class Book_CurrencyFragment extends BaseFragment implements ListViewLoadMore.IsLoadingListener {

	List<Record> currency_list = new ArrayList<Record>();

	@Bind(R.id.lv_list)
	ListViewLoadMore lv_list;
	
	@Bind(R.id.img_null)
	ImageView img_null;
	
	RecordAdapter adapter;

	UserService userService;

	String url;
	
	int type = 1;

	int page = 1;
	
	public Book_CurrencyFragment(){
	}

	/**
	 * type is stored in the arguments bundle so that initDatas can read it back after re-creation
	 * through the empty constructor.
	 */
	public Book_CurrencyFragment(int type){
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.my_consume_curr;
	}

	@Override
	public void initDatas() {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		userService = UserService.getInstance(getActivity());
		lv_list.setOnLoadingListener(this);
		adapter = new RecordAdapter(getActivity(), currency_list, 1);
		lv_list.setAdapter(adapter);
		getData();
	}
	
	public void getData() {
		url = "https://api.reader.example/v2/my/consume";

		OkHttpUtils.get().url(url).addParams("token", userService.getToken()).addParams("type", "1").addParams("page", page + "").build()
				.execute(new RecordListCallBack() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed later page is undone so the next scroll retries it, and every
						// failure shows an error toast.
						if (page > 1) {
							page--;
							lv_list.complateLoad();
						}
						Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(ResultList<Record> response, int id) {
						if (response.getCode() == 200) {
							// An empty first page shows the empty image; an empty later page shows
							// a toast and leaves the list unchanged.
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
							// Code 401 logs the user out and opens the login screen, without
							// posting a logout event.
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
