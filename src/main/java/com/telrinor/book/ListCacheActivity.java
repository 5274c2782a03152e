/*
 * Lets a user pick chapters of one book, pay for locked ones and queue them for download.
 * initDatas registers for events, loads the balance and requests the chapter list. When the list
 * arrives, getList flags queued and cached chapters, and then initList groups them into blocks of
 * 20 in all_list. The children of those groups are the same objects as in ceche_list, so a
 * selection made in either list shows in both. change_money turns the selection into a price and a
 * buy-or-top-up mode in type, which buy_down acts on, while event handlers update download
 * progress and the balance.
 */
package com.telrinor.book;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.adapter.CacheAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.Complete;
import com.telrinor.bean.DownloadMessage;
import com.telrinor.bean.DownloadProgress;
import com.telrinor.bean.DownloadQueue;
import com.telrinor.bean.Login;
import com.telrinor.bean.PaySuccess;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.ChapterListCallBack;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.gson.ResultList;
import com.telrinor.home.PayActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.service.DownLoadService;
import com.telrinor.until.AppUtils;
import com.telrinor.until.Header;
import com.telrinor.until.NetworkUtils;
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

public class ListCacheActivity extends BaseTitleActivity {
    @Bind(R.id.exlv_list)
    ExpandableListView exlv_list;
    CacheAdapter adapter;
    String book_id;
    /**
     * Group headers built by initList; each holds up to 20 chapters from ceche_list as children,
     * shared by reference.
     */
    List<Chatper> all_list;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.bt_buy)
    Button bt_buy;
    @Bind(R.id.tv_select)
    TextView tv_select;
    UserService userService;
    User user;
    /**
     * Price of the current selection in coins, set by change_money and read by buy_down.
     */
    int money = 0;
    /**
     * Sum of paid and gifted coins from the last user fetch; it is 0 when logged out.
     */
    int balacne = 0;
    /**
     * 1 means the selection can be bought and downloaded; 2 means the button leads to top-up or
     * login. It is set by change_money and Login.
     */
    int type = 1;
    /**
     * Flat chapter list in server order. Positions in it are the indices sent to the download
     * service and, plus one, the chapter numbers used for cache lookups.
     */
    List<Chatper> ceche_list;
    /**
     * True while the next tap on the select label selects everything; all_check flips it on each
     * tap.
     */
    boolean is_all = true;

    @Override
    public String title() {
        return "批量下载";
    }

    @Override
    public void initDatas() {
        // Required for the @Subscribe handlers in this class to receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        userService = UserService.getInstance(this);
        if (userService.isLogin()) {
            getUser_2();
        } else {
            // Logged-out users see a zero balance without any request being made.
            balacne = 0;
            tv_balance.setText("余额: " + 0 + "书币" + 0 + "书券");
        }
        tv_select.setText("全选");
        tv_select.setVisibility(View.VISIBLE);
        book_id = getIntent().getStringExtra("book_id");
        // getData only starts the request. Its response is handled later, after all_list and the
        // adapter below exist, and initList appends to both.
        getData();
        all_list = new ArrayList<>();
        adapter = new CacheAdapter(this, all_list);
        adapter.setOnMyClickListener(new CacheAdapter.MyClickListener() {
            @Override
            public void all_check(int group_pos) {
                all_list.get(group_pos).setIs_check(1);

                for (int i = 0; i < all_list.get(group_pos).getChild().size(); i++) {
                    if (((Chatper) all_list.get(group_pos).getChild().get(i)).getHad_done() != 1 && ((Chatper) all_list.get(group_pos).getChild().get(i)).getDoing() != 1) {
                        ((Chatper) all_list.get(group_pos).getChild().get(i)).setIs_check(1);
                    } else {
                        ((Chatper) all_list.get(group_pos).getChild().get(i)).setIs_check(0);
                    }
                }
                adapter.update(all_list);

            }

            @Override
            public void all_uncheck(int group_pos) {
                // Clears the group and every child, then redraws the list.
                all_list.get(group_pos).setIs_check(0);
                for (int i = 0; i < all_list.get(group_pos).getChild().size(); i++) {
                    ((Chatper) all_list.get(group_pos).getChild().get(i)).setIs_check(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void check(int group_pos, int child_pos) {
                ((Chatper) all_list.get(group_pos).getChild().get(child_pos)).setIs_check(1);
                change_money();
            }

            @Override
            public void un_check(int group_pos, int child_pos) {
                ((Chatper) all_list.get(group_pos).getChild().get(child_pos)).setIs_check(0);
                change_money();
            }
        });
        exlv_list.setAdapter(adapter);
        // Removes the default expand arrow.
        exlv_list.setGroupIndicator(null);
        exlv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default behaviour of expanding or collapsing the group
                // on tap.
                return false;
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listcache;
    }

    @Override
    public void go_back() {
        finish();
    }

    /**
     * Fetches the current user and, on code 200, stores it and shows the coin balance. Other codes
     * and errors leave the previous values in place.
     */
    public void getUser_2() {
        OkHttpUtils.get()
                .url("https://api.bookstore.example/v2/u/0")
                .addParams("token", userService.getToken())
                .headers(Header.get_header(this))
                .build()
                .execute(new UserCallBack() {
                    @Override
                    public void onResponse(ResultBean<User> bean, int id) {
                        if (bean.getCode() == 200) {
                            user = bean.getData();
                            tv_balance.setText("余额: " + user.getCoin() + "书币" + user.getGiving_coin() + "书券");
                            // Paid and gifted coins are added here, e.g. 30 + 12 = 42, while
                            // change_money compares the price with each figure separately.
                            balacne = user.getCoin() + user.getGiving_coin();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Loads the book's chapter list. On success, getList must run before initList, because
     * grouping derives each group's state from the chapter flags that getList sets.
     */
    public void getData() {
        String url = "https://api.bookstore.example/v2/book/" + book_id + "/list";
        OkHttpUtils.get()
                .addParams("token", userService.getToken())
                .url(url)
                .build()
                .execute(new ChapterListCallBack() {
                    @Override
                    public void onResponse(ResultList<Chatper> list, int id) {
                        if (list.getCode() == 200) {
                            ceche_list = list.getData();
                            getList();
                            initList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    // Splits the chapters into groups of 20 and derives each group's download state.
    public void initList() {
        int group = 0;
        int group_item = 0;
        // For 45 chapters, group is 2 and group_item is 5, which gives headers for chapters 1-20,
        // 21-40 and 41-45; the names are 1-based.
        group = ceche_list.size() / 20;
        group_item = ceche_list.size() % 20;
        // k carries the next index across groups; after each pass it equals 20 * (i + 1), where
        // the next inner loop starts.
        int k = 0;
        for (int i = 0; i < group; i++) {
            List<Chatper> list = new ArrayList<>();
            Chatper chatper = new Chatper();
            chatper.setName("第" + (20 * i + 1) + "-" + 20 * (i + 1) + "章");
            for (int j = k; j < 20 * (i + 1); j++) {
                list.add(ceche_list.get(j));
                k = j + 1;
            }
            chatper.setChild(list);
            all_list.add(chatper);
        }
        if (group_item > 0) {
            Chatper chatper = new Chatper();
            List<Chatper> list = new ArrayList<>();
            chatper.setName("第" + (20 * group + 1) + "-" + (20 * group + group_item) + "章");
            for (int i = 0; i < group_item; i++) {
                list.add(ceche_list.get(i + 20 * group));
            }
            chatper.setChild(list);
            all_list.add(chatper);
        }

        // A group is queued only if all its children are queued, and done only if all are
        // downloaded; done wins and clears queued. The checks run after each child, but only the
        // result after the last child remains.
        for (int i = 0; i < all_list.size(); i++) {
            int download_count = 0;
            int download_2 = 0;
            for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                if (((Chatper) all_list.get(i).getChild().get(j)).getDoing() == 1) {
                    download_count++;
                }
                if (((Chatper) all_list.get(i).getChild().get(j)).getHad_done() == 1) {
                    download_2++;
                }
                if (download_count == all_list.get(i).getChild().size()) {
                    all_list.get(i).setDoing(1);
                } else {
                    all_list.get(i).setDoing(0);
                }
                if (download_2 == all_list.get(i).getChild().size()) {
                    all_list.get(i).setHad_done(1);
                    all_list.get(i).setDoing(0);
                } else {
                    all_list.get(i).setHad_done(0);
                }
            }
        }
        adapter.update(all_list);
    }

    public void change_money() {
        // money_ totals the words of selected chargeable chapters. For example, 2500 + 1500 words
        // give 4000, priced below as 4000 / 1000 * 6 = 24 coins; 1234 words give 7.404, which
        // rounds to 7.
        int money_ = 0;
        int select_count = 0;
        for (int i = 0; i < all_list.size(); i++) {
            int select_2 = 0;
            for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                if (((Chatper) all_list.get(i).getChild().get(j)).getIs_check() == 1) {
                    select_count++;
                    // Only VIP chapters with no subscription add their word count; free or already
                    // bought chapters count toward the selection but cost nothing.
                    if (((Chatper) all_list.get(i).getChild().get(j)).getIs_vip() == 1 && ((Chatper) all_list.get(i).getChild().get(j)).getSubscribe_count() == 0) {
                        money_ = money_ + ((Chatper) all_list.get(i).getChild().get(j)).getWord_count();
                    }
                }
                // A group is marked checked once every child is checked, downloaded or queued.
                // Otherwise the group's check is cleared.
                if (((Chatper) all_list.get(i).getChild().get(j)).getIs_check() == 1 || ((Chatper) all_list.get(i).getChild().get(j)).getHad_done() == 1 || ((Chatper) all_list.get(i).getChild().get(j)).getDoing()==1) {
                    select_2++;
                }
                if (select_2 == all_list.get(i).getChild().size()) {
                    all_list.get(i).setIs_check(1);
                } else {
                    all_list.get(i).setIs_check(0);
                }
            }
        }
        // Unpaid VIP chapters cost 6 coins per 1000 words.
        money = Math.round((float) money_ / 1000 * 6);
        if (userService.isLogin()) {
            // The price counts as unaffordable only when no user is loaded yet, or when it exceeds
            // both paid and gifted coins taken one at a time. For example, a price of 24 with 20
            // paid and 30 gifted coins stays buyable.
            if (user == null || money > user.getCoin() && money > user.getGiving_coin()) {
                type = 2;
                bt_buy.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
                bt_buy.setText("余额不足,请充值后再下载");
            } else {
                type = 1;
                bt_buy.setBackground(getResources().getDrawable(R.drawable.can_select));
                bt_buy.setText("购买并下载");
            }
        } else {
            // Logged-out users always get mode 2, which buy_down routes to the login screen.
            type = 2;
            bt_buy.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
            bt_buy.setText("余额不足,请充值后再下载");
        }

        tv_money.setText(money + "书币");
        tv_name.setText("已选: " + select_count + "章节");
    }

    @OnClick(R.id.bt_buy)
    void buy_down() {
        // In mode 1, a purchase is made first when anything costs coins, otherwise the selection
        // is queued at once. Mode 2 sends logged-in users to payment and others to login.
        if (type == 1) {
            // Stops before any request or queueing when no network is available.
            if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                Toast.makeText(this, "网络异常,取消下载!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (money > 0) {
                buy_chapter();
            } else {
                initCache();
            }
        } else if (type == 2) {
            if (userService.isLogin()) {
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    public void buy_chapter() {
        // Ids are joined with a trailing comma, e.g. chapters 5 and 7 give "5,7,". ceche_list is
        // scanned because the groups share its chapter objects.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ceche_list.size(); i++) {
            if (ceche_list.get(i).getIs_check() == 1) {
                builder.append(ceche_list.get(i).getId() + ",");
            }
        }
        OkHttpUtils.post()
                .addParams("token", userService.getToken())
                .addParams("chapter_id", "" + builder)
                .url("https://api.bookstore.example/v2/book/chapter/pay")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                List<Task> task_2 = new ArrayList<>();
                                // The new list is replaced by the stored one, which may be null;
                                // the null check below covers that.
                                task_2 = SettingManager.getInstance().getTask("grow_up");
                                int m = -1;
                                if (task_2 != null && task_2.size() > 0) {
                                    for (int i = 0; i < task_2.size(); i++) {
                                        if (task_2.get(i).getId() == 22) {
                                            m = i;
                                            break;
                                        }
                                    }
                                    // The task with id 22 is marked finished once. An entry that
                                    // is already finished or completed is left alone and nothing
                                    // is saved.
                                    if (m >= 0 && task_2.get(m).getIs_finish() != 1 && task_2.get(m).getIs_complete() != 1) {
                                        task_2.get(m).setIs_finish(1);
                                        SettingManager.getInstance().putTask("grow_up", task_2);
                                    }
                                }
                                // UserUpdate makes every subscriber, this activity included,
                                // refetch the balance after the charge. initCache then queues the
                                // same selection.
                                EventBus.getDefault().post(new UserUpdate());
                                initCache();
                            } else {
                                // A non-200 code shows the server's message and leaves the
                                // selection unchanged.
                                Toast.makeText(ListCacheActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ListCacheActivity.this, "网络异常,取消下载!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ListCacheActivity.this, "网络异常,取消下载!", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Moves every checked chapter to the queued state, unchecks it, and sends its index and object
     * to the download service in one DownloadQueue.
     */
    public void initCache() {
        List<Integer> pos = new ArrayList<>();
        List<Chatper> chatpers = new ArrayList<>();
        for (int j = 0; j < ceche_list.size(); j++) {
            if (ceche_list.get(j).getIs_check() == 1) {
                ceche_list.get(j).setDoing(1);
                ceche_list.get(j).setIs_check(0);
                // pos holds indices into ceche_list, which showDownProgress later uses to find
                // each chapter.
                pos.add(j);
                chatpers.add(ceche_list.get(j));
            }
        }
        // A group is marked queued once all its children are queued. Unlike initList, this loop
        // never resets a group to not queued.
        for (int i = 0; i < all_list.size(); i++) {
            int download_count = 0;
            for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                if (((Chatper) all_list.get(i).getChild().get(j)).getDoing() == 1) {
                    download_count++;
                }
                if (download_count == all_list.get(i).getChild().size()) {
                    all_list.get(i).setDoing(1);
                }
            }
        }
        List<Task> task_2 = new ArrayList<>();
        task_2 = SettingManager.getInstance().getTask("grow_up");
        int m = -1;
        if (task_2 != null && task_2.size() > 0) {
            for (int i = 0; i < task_2.size(); i++) {
                if (task_2.get(i).getId() == 19) {
                    m = i;
                    break;
                }
            }
            // The same once-only update as in buy_chapter, here for the task with id 19.
            if (m >= 0 && task_2.get(m).getIs_finish() != 1 && task_2.get(m).getIs_complete() != 1) {
                task_2.get(m).setIs_finish(1);
                SettingManager.getInstance().putTask("grow_up", task_2);
            }
        }
        // book_id in the queue is what lets the event handlers below match progress to this book.
        DownLoadService.post(new DownloadQueue(book_id, pos, chatpers));

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownProgress(DownloadProgress progress) {
        // Events for other books are ignored. progress.chapter is used as an index into
        // ceche_list, matching the positions sent in initCache.
        if (book_id.equals(progress.bookId)) {
            if (ceche_list != null && ceche_list.size() > 0) {
                ceche_list.get(progress.chapter).setHad_done(1);
                ceche_list.get(progress.chapter).setDoing(0);
                // Only the chapter's flags change here; group done flags are updated when the
                // Complete event arrives.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void compelete(Complete complete) {
        // Marks each group whose children are all downloaded as done and no longer queued; groups
        // with any child not yet downloaded keep their flags.
        if (book_id.equals(complete.book_id)) {
            if (all_list.size() > 0) {
                for (int i = 0; i < all_list.size(); i++) {
                    int had_down = 0;
                    for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                        if (((Chatper) all_list.get(i).getChild().get(j)).getHad_done() == 1) {
                            had_down++;
                        }
                        if (had_down == all_list.get(i).getChild().size()) {
                            all_list.get(i).setHad_done(1);
                            all_list.get(i).setDoing(0);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMessage(DownloadMessage message) {
        // Only messages for this book are shown, through the application context.
        if (book_id.equals(message.bookId)) {
            Toast.makeText(getApplicationContext(), message.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity and from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }

    // Marks chapters that are queued for download or already cached.
    public void getList() {
        List<Chatper> chatpers = new ArrayList<>();
        // Chapters in the service's pending list for this book are matched by id and set to
        // queued, not done.
        chatpers = DownLoadService.getList(book_id);
        if (chatpers != null) {
            for (int i = 0; i < chatpers.size(); i++) {
                int pos = chatpers.get(i).getId();
                for (int j = 0; j < ceche_list.size(); j++) {
                    if (ceche_list.get(j).getId() == pos) {
                        ceche_list.get(j).setDoing(1);
                        ceche_list.get(j).setHad_done(0);
                    }
                }
            }
        }
        for (int i = 0; i < ceche_list.size(); i++) {
            // Cache files are looked up by 1-based position, so chapter i uses number i + 1. A
            // cached file counts as downloaded only when the chapter is free or subscribed, so a
            // cached VIP chapter with no subscription stays selectable.
            if (CacheManager.getInstance().getChapterFile(book_id, i + 1) != null) {
                if (ceche_list.get(i).getIs_vip() == 0 || (ceche_list.get(i).getIs_vip() == 1 && ceche_list.get(i).getSubscribe_count() == 1)) {
                    ceche_list.get(i).setDoing(0);
                    ceche_list.get(i).setHad_done(1);
                }
            }
        }
    }

    @OnClick(R.id.tv_select)
    void all_check() {
        // Alternates between selecting every chapter that is neither downloaded nor queued and
        // clearing everything. Both branches end in change_money, so the price and the button
        // follow.
        if (is_all) {
            is_all = false;
            for (int i = 0; i < all_list.size(); i++) {
                for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                    // The group flag set here is recomputed from its children by change_money
                    // afterwards.
                    all_list.get(i).setIs_check(1);
                    if (((Chatper) all_list.get(i).getChild().get(j)).getHad_done() != 1 && ((Chatper) all_list.get(i).getChild().get(j)).getDoing() != 1) {
                        ((Chatper) all_list.get(i).getChild().get(j)).setIs_check(1);
                    } else {
                        ((Chatper) all_list.get(i).getChild().get(j)).setIs_check(0);
                    }
                }
            }
            adapter.update(all_list);
            change_money();
        } else {
            is_all = true;
            for (int i = 0; i < all_list.size(); i++) {
                all_list.get(i).setIs_check(0);
                for (int j = 0; j < all_list.get(i).getChild().size(); j++) {
                    ((Chatper) all_list.get(i).getChild().get(j)).setIs_check(0);
                }
            }
            adapter.update(all_list);
            change_money();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccess(PaySuccess user_update) {
        // A completed top-up refreshes the balance. The buy mode is recalculated only on the next
        // change_money call.
        getUser_2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UseruUpdate(UserUpdate user_update) {
        getUser_2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(Login login) {
        // getUser_2 returns before its response arrives, so the check below sees the user loaded
        // earlier, or null if none, which gives mode 2.
        getUser_2();
        if (user == null || money > user.getCoin() && money > user.getGiving_coin()) {
            type = 2;
            bt_buy.setBackground(getResources().getDrawable(R.drawable.cant_down_bg));
            bt_buy.setText("余额不足,请充值后再下载");
        } else {
            type = 1;
            bt_buy.setBackground(getResources().getDrawable(R.drawable.can_select));
            bt_buy.setText("购买并下载");
        }
    }


}
