/*
 * Shows the user's reading history, from the server when logged in and from local settings
 * otherwise. The user can open a book, add it to the shelf, delete one entry through a context
 * menu, or clear every entry. initDatas picks the source, builds the adapter over book_list and
 * hooks the item, shelf and menu actions. getRead refills book_list from the server's records,
 * while history keeps those raw records so a deletion can find the entry id for a row. Event-bus
 * subscriptions reload the list or close the screen, and registration lasts from initDatas to
 * onDestroy.
 */
package com.telrinor.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.BookReadAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Book;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.NewRead;
import com.telrinor.bean.RefreshReadList;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserOut;
import com.telrinor.book.ReadActivity;
import com.telrinor.callback.BookListCallBack;
import com.telrinor.gson.ResultList;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.EventManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.HttpClient;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BookReadActivity extends BaseTitleActivity {

	@Bind(R.id.lv_list)
	ListView lv_list;

	@Bind(R.id.empty)
	View emptyLayout;

	@Bind(R.id.tv_select)
	TextView rightText;

	/**
	 * Rows shown by the adapter; when logged in it holds the books taken from history in the same
	 * order, skipping records that have no book.
	 */
	List<Book> book_list = new ArrayList<Book>();

	/**
	 * Raw server records, set only by a successful getRead response and null until then.
	 */
	List<Book> history;

	UserService userService;

	BookReadAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.bookread_activity;
	}

	@Override
	public String title() {
		return "阅读记录";
	}

	@Override
	public void initDatas() {
		// Unregistered in onDestroy, so the subscriber methods below fire only while this screen
		// exists.
		EventBus.getDefault().register(this);
		userService = UserService.getInstance(this);
		rightText.setText("清空");
		rightText.setVisibility(View.VISIBLE);

		lv_list.setDividerHeight(0);
		// Long-pressing a row opens the menu inflated in onCreateContextMenu.
		registerForContextMenu(lv_list);
		if (userService.isLogin()) {
			// getRead only starts the request; book_list is still empty when the adapter is built
			// below and is filled when the response arrives.
			getRead();
			adapter = new BookReadAdapter(this, book_list);
			adapter.is_login = userService.isLogin();
			lv_list.setAdapter(adapter);
			lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					intent.setClass(BookReadActivity.this, ReadActivity.class);
					intent.putExtra("book_id", book_list.get(position).getId());
					startActivity(intent);
					// The clicked book is stored under the "reading" key and a NewRead event is
					// posted, so other subscribers can pick up the current book.
					SharedPreferencesUtil.getInstance().putObject("reading", book_list.get(position));
					EventBus.getDefault().post(new NewRead());
				}
			});
		} else {
			// Logged out, the list comes straight from local storage; a null or empty result shows
			// the empty layout instead of the list.
			book_list = SettingManager.getInstance().getBooksRead();
			adapter = new BookReadAdapter(this, book_list);
			if (book_list != null && book_list.size() > 0) {
				adapter.is_login = userService.isLogin();
				lv_list.setAdapter(adapter);
				lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(BookReadActivity.this, ReadActivity.class);
						intent.putExtra("book_id", book_list.get(position).getId());
						startActivity(intent);
						SharedPreferencesUtil.getInstance().putObject("reading", book_list.get(position));
						EventBus.getDefault().post(new NewRead());
					}
				});
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			}
		}
		// Shelf button of a row: logged in it goes to the server through add_book; logged out it
		// adds to the local collection, whose add returns false when the book is already there.
		adapter.setOnMyClickListener(new BookReadAdapter.MyClickListener() {
			@Override
			public void add_shelf(int postion) {
				if (userService.isLogin()) {
					add_book(postion, book_list.get(postion).getId());
				} else {
					if (CollectionsManager.getInstance().add(book_list.get(postion))) {
						Toast.makeText(BookReadActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
						EventManager.refreshCollectionList();
					} else {
						ToastUtils.showToast("该书已收藏!");
					}
				}
			}

		});
	}

	@OnClick(R.id.tv_select)
	void onRightTextClicked() {
		// With nothing to clear, no dialog is shown.
		if (book_list == null || book_list.size() == 0) {
			return;
		}
		final AppCompatDialog dialog = new AppCompatDialog(this);
		dialog.setContentView(R.layout.dialog_warning);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
		titleText.setText("确定清空阅读记录？");
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged in, an empty id asks the server to clear the whole history and the UI
				// changes in deleteHistory's callback; logged out, local records are removed and
				// the list is reset at once.
				if (userService.isLogin()) {
					deleteHistory("", 0);
				} else {
					SettingManager.getInstance().removeBookRead();
					book_list = new ArrayList<Book>();
					adapter.update(book_list);
					emptyLayout.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_del, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_del:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (userService.isLogin()) {
				// The adapter position is mapped to the server record through historyIndexOf,
				// because history can hold records without a book that book_list skips.
				deleteHistory(history.get(historyIndexOf(info.position)).getId(), info.position);
			} else {
				// Logged out, book_list mirrors the stored records, so the row's book id is
				// removed from storage and the row from the list directly.
				SettingManager.getInstance().removeBookRead(book_list.get(info.position).getId());
				book_list.remove(info.position);
				adapter.notifyDataSetChanged();
				if (book_list.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void go_back() {
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void home(GoShelf event) {
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(RefreshReadList event) {
		// Reloads from whichever source applies; when logged out and storage is empty, the rows
		// already shown stay on screen.
		if (userService.isLogin()) {
			getRead();
		} else {
			book_list = SettingManager.getInstance().getBooksRead();
			if (book_list != null && book_list.size() > 0) {
				adapter.update(book_list);
				lv_list.setAdapter(adapter);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void GoHome(GoHome event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void getRead() {
		OkHttpUtils.get().url("https://api.reader.example/v2/my/read_history").addParams("token", userService.getToken()).build()
				.execute(new BookListCallBack() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.d("error", e.getMessage());
					}

					@Override
					public void onResponse(ResultList<Book> response, int id) {
						// Code 200 rebuilds book_list, copying each record's last chapter and
						// chapter onto its book; 401 logs the user out and posts UserOut.
						if (response.getCode() == 200) {
							history = response.getData();
							// Cleared before refilling so repeated loads do not duplicate rows.
							book_list.clear();
							for (int i = 0; i < history.size(); i++) {
								if (history.get(i).getBook() != null) {
									Book book = history.get(i).getBook();
									book.setLast_chapter(history.get(i).getLast_chapter());
									book.setChapter(history.get(i).getChapter());
									book_list.add(book);
								}
							}
							if (book_list != null && book_list.size() > 0) {
								adapter.update(book_list);
								emptyLayout.setVisibility(View.GONE);
								lv_list.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.VISIBLE);
								lv_list.setVisibility(View.GONE);
							}
						} else if (response.getCode() == 401) {
							userService.logout1();
							EventBus.getDefault().post(new UserOut());
						}
					}
				});
	}

	/**
	 * Asks the server to collect the book with this id; the position picks the row to update once
	 * the request succeeds.
	 */
	public void add_book(final int postion, String id) {
		OkHttpUtils.post().addParams("token", userService.getToken()).addParams("book_id", id)
				.url("https://api.reader.example/v2/book/collect").build().execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							String message = jsonObject.getString("message");
							if (code == 200) {
								// On success the row's book is also added to the local collection
								// and its shelf count set to 1 before the adapter is refreshed.
								Book book = book_list.get(postion);
								CollectionsManager.getInstance().add(book);
								book.setShelf_count(1);
								Toast.makeText(BookReadActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
								adapter.update(book_list);
								adapter.is_login = userService.isLogin();
								ArrayList<String> finish_list = new ArrayList<String>();
								List<Task> task_list = SettingManager.getInstance().getTask("grow_up");
								// flag the "grow_up" task with id 13 as finished, if the list holds it
								if (task_list != null && task_list.size() > 0) {
									int j = -1;
									for (int i = 0; i < task_list.size(); i++) {
										if (task_list.get(i).getId() == 13) {
											j = i;
											break;
										}
									}
									// The flag is set and saved only when the task is neither
									// complete nor already finished.
									if (j >= 0 && task_list.get(j).getIs_complete() != 1) {
										if (task_list.get(j).getIs_finish() != 1) {
											task_list.get(j).setIs_finish(1);
											SettingManager.getInstance().putTask("grow_up", task_list);
										}
									}
								}
								EventManager.refreshCollectionList();
							} else if (code == 401) {
								// An expired login posts UserOut, logs out, opens the login screen
								// and shows a toast.
								EventBus.getDefault().post(new UserOut());
								userService.logout1();
								Intent intent = new Intent();
								intent.setClass(BookReadActivity.this, LoginActivity.class);
								startActivity(intent);
								Toast.makeText(BookReadActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
							} else {
								ToastUtils.showToast(message);
							}
						} catch (JSONException e) {
							// A malformed body is only logged; the user sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtils.showToast("收藏失败!");
					}
				});
	}

	/**
	 * Deletes one history entry, or all of them when id is empty. On success, the row at index is
	 * removed from book_list and its matching entry from history.
	 */
	void deleteHistory(final String id, final int index) {
		HttpClient.getInstance().deleteReadHistory(userService.getToken(), id, new HttpClient.HttpJsonRequestWrapper() {
			@Override
			public void onSuccess(JSONObject response) {
				// An empty id means the whole history was cleared, so both lists are emptied and
				// the empty layout is shown.
				if (TextUtils.isEmpty(id)) {
					history.clear();
					book_list.clear();
					emptyLayout.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				} else {
					// historyIndexOf reads the book at index from book_list, so it must run before
					// book_list.remove.
					history.remove(historyIndexOf(index));
					book_list.remove(index);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Finds the history record whose nested book is the very same object as the row's book,
	 * compared by reference. Example: history holds [no book, A, B], so book_list is [A, B];
	 * position 1 (B) returns 2. When no record matches, the position itself is returned.
	 */
	private int historyIndexOf(int position) {
		Book book = book_list.get(position);
		for (int i = 0; i < history.size(); i++) {
			if (history.get(i).getBook() == book) {
				return i;
			}
		}
		return position;
	}

	@OnClick(R.id.go)
	void onGoClicked() {
        // Posting GoHome lets other subscribers react to the request before this screen closes.
        EventBus.getDefault().post(new GoHome());
		finish();
	}
}
