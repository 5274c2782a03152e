/*
 * Shows one featured book list: its cover, description, like count and books in a list header,
 * followed by paged comments with replies. A logged-in user can like the list, like or reply to
 * comments, post comments and share the list. initDatas builds the header and adapter, wires
 * callbacks and calls getData, whose response fills comments, books, counts and the data object;
 * onLoad raises page for the next batch and reloadData returns to page 1 after posting. The
 * list-like, comment-like, reply and input actions check login first and open LoginActivity
 * instead. commentPID carries the reply target into onSendComment, and data, set by a successful
 * load, is what share reads.
 */
package com.telrinor.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.telrinor.R;
import com.telrinor.adapter.ReplyAdapter;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Comment;
import com.telrinor.bean.Task;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.CenterAlignImageSpan;
import com.telrinor.until.HttpClient;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.UserService;
import com.telrinor.view.CircleImageView;
import com.telrinor.view.ListViewLoadMore;
import com.telrinor.view.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the comment list in initDatas so ListViewLoadMore can call onLoad when it wants
 * the next page.
 */
public class FeaturedBookDetailActivity extends BaseTitleActivity implements ListViewLoadMore.IsLoadingListener
{
    @Bind(R.id.lv_comment)
    ListViewLoadMore lv_comment;
    @Bind(R.id.bottomBar)
    View bottomBar;
    @Bind(R.id.inputView)
    View inputView;
    @Bind(R.id.content)
    View inputContent;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.commentCountText)
    TextView commentCountText;
    @Bind(R.id.send)
    View sendView;
    @Bind(R.id.like)
    ImageView likeImage;
    @Bind(R.id.rl_load)
    RelativeLayout loadingLayout;
    @Bind(R.id.contentLayout)
    View contentLayout;
    @Bind(R.id.loadinganime)
    ImageView loadingImage;
    @Bind(R.id.pop_share)
    RelativeLayout pop_share;
    UserService userService;
    /**
     * Like state of the whole list; set from is_like on each load and flipped locally after a
     * successful like request.
     */
    boolean isLike = false;
    /**
     * Comment page last requested; starts at 1, raised by onLoad, reset by reloadData and rolled
     * back when a later page fails.
     */
    int page = 1;
    Gson gson = new Gson();
    /**
     * The adapter holds this same list, so adapter positions index straight into it in the row
     * click callbacks.
     */
    List<Comment> commentList = new ArrayList<>();
    CommentAdapter commentAdapter;
    View headerView;
    LinearLayout booksLayout;
    /**
     * The list's "data" object from the latest successful load; null until then, which makes share
     * return early.
     */
    JSONObject data;
    /**
     * Empty for a top-level comment; holds the id of the comment being answered while a reply is
     * in progress.
     */
    String commentPID="";
    AnimationDrawable loadingAnime;
    String bid;
    ProgressDialog dialog1;
    /**
     * Opens this screen for list id bid, which initDatas reads back under the same extra key.
     */
    public static void start(Context context,String bid)
    {
        Intent intent = new Intent(context,FeaturedBookDetailActivity.class);
        intent.putExtra("bid",bid);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_featured_book_detail;
    }

    @Override
    public void initDatas()
    {
        // Shown while a share runs; umShareListener dismisses it on result, error or cancel, and
        // the user can also cancel it by tapping.
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        userService = UserService.getInstance(getApplicationContext());
        bid = getIntent().getStringExtra("bid");
        commentAdapter = new CommentAdapter(this,commentList);
        headerView = getLayoutInflater().inflate(R.layout.header_featuredbookdetail,null);
        booksLayout = (LinearLayout) headerView.findViewById(R.id.booksLayout);
        // The header is added before setAdapter so ListView wraps the adapter with header support;
        // the header takes position 0, so comment rows start at 1.
        lv_comment.setDividerHeight(0);
        lv_comment.addHeaderView(headerView);
        lv_comment.setAdapter(commentAdapter);
        lv_comment.setOnLoadingListener(this);
        // Both callbacks receive an adapter position, which indexes commentList because the
        // adapter shares that list.
        commentAdapter.setOnMyClickListener(new CommentAdapter.MyClickListener()
        {
            @Override
            public void dianzan(int postion)
            {
                if (!userService.isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(FeaturedBookDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                likeComment(commentList.get(postion));

            }

            @Override
            public void replayto(int postion)
            {
                if (!userService.isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(FeaturedBookDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Starting a reply: the comment id becomes commentPID, and the hint "@nickname" is
                // later prefixed to the sent text by onSendComment.
                commentPID =commentList.get(postion).getId()+"";
                editText.setHint("@"+commentList.get(postion).getUser().getNickname());
                showInputView();
            }
        });
        // The loading image's drawable is an AnimationDrawable; the content stays hidden behind
        // the loading layout until getData's onComplete swaps them.
        loadingAnime = (AnimationDrawable)loadingImage.getDrawable();
        loadingAnime.start();
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Only afterTextChanged acts: the send button's background switches to shape10 for empty
        // text and shape9 otherwise.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }



            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if(TextUtils.isEmpty(editable.toString())) {
                    sendView.setBackgroundResource(R.drawable.shape10);
                }else{
                    sendView.setBackgroundResource(R.drawable.shape9);
                }
            }

        });
        // The first load requests page 1 and also fills the header and book rows.
        getData();
    }


    @Override
    public String title() {
        return "书单详情";
    }
    @Override
    public void go_back()
    {
        onBackPressed();
    }
    @OnClick(R.id.input)
    void onInputClicked(View view)
    {
        if (!userService.isLogin())
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Clearing commentPID makes the next send a top-level comment, even if a reply was started
        // earlier.
        commentPID = "";
        editText.setHint("请输入评论信息");
        showInputView();
    }

    @OnClick(R.id.share)
    void onShareClicked(View view)
    {

        pop_share.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.like)
    void onLikeClicked(View view)
    {
        if (!userService.isLogin())
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // like flips isLike when the request succeeds, so the same button both likes and unlikes,
        // with a toast for each outcome.
        like(bid,false);
    }

    @OnClick(R.id.button1)
    void onButton1Clicked(View view)
    {
        // Position 0 is the header view, so selecting 1 scrolls to the first comment row.
        lv_comment.setSelection(1);
    }
    @OnClick(R.id.content)
    public void onContentClicked(View view)
    {
        // Tapping the overlay around the input hides the overlay itself, then the input view and
        // keyboard.
        inputContent.setVisibility(View.GONE);
        hideInputView();
    }
    @OnClick(R.id.send)
    void onSendComment()
    {
        String content = editText.getText().toString();
        // Empty text sends nothing and shows no progress HUD.
        if (TextUtils.isEmpty(content))
            return;
        final KProgressHUD progressHUD = HttpClient.progressDialog(this);
        progressHUD.show();
        String comment_content;
        // For a reply the hint and text are joined with a colon, e.g. hint "@Ann" and text "hi"
        // give "@Ann:hi"; commentPID is also sent as the parent id.
        if (!TextUtils.isEmpty(commentPID))
            comment_content = editText.getHint().toString()+":"+content;
        else
            comment_content = content;
        HttpClient.getInstance().commentBookList(userService.getToken(),
                bid,
                commentPID,
                comment_content,
                new HttpClient.HttpFullJsonRequestWrapper() {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        editText.setText("");
                        Toast.makeText(FeaturedBookDetailActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
                        hideInputView();
                        // Reloads from page 1 so the new comment and the updated total show up.
                        reloadData();

                        // Marks the "grow_up" task with id 20 as finished locally, only when it
                        // exists and neither is_finish nor is_complete is already 1; the whole
                        // list is then written back through SettingManager.
                        List<Task> list = new ArrayList<>();
                        //判断是否含有这个任务了
                        list = SettingManager.getInstance().getTask("grow_up");
                        if (list!=null&&list.size()>0){
                            int x = -1;
                            for (int i =0;i<list.size();i++){
                                if (list.get(i).getId()==20)
                                {
                                    x=i;
                                    break;
                                }
                            }
                            if (x>=0&&list.get(x).getIs_finish()!=1&&list.get(x).getIs_complete()!=1){
                                list.get(x).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up",list);
                            }
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        // Closing the HUD here rather than in onSuccess ties it to the end of the
                        // request instead of to success.
                        progressHUD.dismiss();
                    }
                });
    }
    /**
     * Shows icon_zan when liked and icon_zan_un otherwise; called after each load and after each
     * successful like.
     */
    void refLikeState()
    {
        if (isLike)
            likeImage.setImageResource(R.drawable.icon_zan);
        else
            likeImage.setImageResource(R.drawable.icon_zan_un);
    }
    /**
     * One handler serves the five share rows: the row id picks the platform, and every branch
     * shares the same web page built from data.
     */
    @OnClick({R.id.rl_zone, R.id.rl_wx, R.id.rl_qq, R.id.rl_weibo, R.id.rl_circle})
    void share(RelativeLayout layout)
    {
        // data is null before the first successful load, so there is nothing to share yet.
        if (data == null)
            return;
        ShareAction shareAction = new ShareAction(this);
        // The cover image URL, title and content from data become the thumbnail, title and
        // description of a web link to this list.
        UMImage image = new UMImage(this, data.optString("imgs"));

        String url = "https://api.novelapp.example/v2/bookbar/booklistmain/"+bid;
        UMWeb web = new UMWeb(url);
        web.setTitle(data.optString("title"));
        web.setDescription(data.optString("content"));
        web.setThumb(image);
        // Each branch starts the share with umShareListener, hides the popup and shows dialog1,
        // which the listener later dismisses.
        switch (layout.getId())
        {
            case R.id.rl_circle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_qq:
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_weibo:
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_wx:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_zone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
        }

    }
    @OnClick(R.id.pop_share)
    void main(){
        pop_share.setVisibility(View.GONE);
    }
    /**
     * Forwards activity results to the share SDK so it can finish shares that went through another
     * app and report back to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Restores a text input type because hideInputView sets TYPE_NULL, then focuses editText
     * before forcing the soft keyboard so the keyboard attaches to it.
     */
    public void  showInputView()
    {
        inputContent.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
    }
    /**
     * Clears the input type, hides the keyboard using editText's window token and hides the input
     * view; inputContent is left as it is.
     */
    public void hideInputView()
    {
        editText.setInputType(InputType.TYPE_NULL);
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        inputView.setVisibility(View.GONE);
    }

    /**
     * Appends the next comment page, e.g. page 1 becomes 2; getData rolls it back if that request
     * fails.
     */
    @Override
    public void onLoad()
    {
        page+=1;
        getData();
    }

    /**
     * Loads the list details and one page of comments; requestedPage keeps the page this request
     * asked for, since page can change before the reply arrives.
     */
    void getData()
    {
        final int requestedPage = page;
        HttpClient.getInstance().getFeaturedBookDetail(bid,
                userService.getToken(),
                page+"",
                new HttpClient.HttpFullJsonRequestWrapper() {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        lv_comment.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("comment");
                        // Comments arrive as a JSON array string under comment.data and are parsed
                        // with Gson into Comment objects.
                        Comment[] array = gson.fromJson(jsonObject1.optString("data"),Comment[].class);
                        // Page 1 replaces the list and later pages append; after reloadData page
                        // is 1, so the old comments are dropped.
                        if (page == 1)
                            commentList.clear();
                        commentList.addAll(Arrays.asList(array));
                        commentAdapter.update(commentList);

                        // Book rows are added only while booksLayout is empty, so reloads and
                        // later pages don't repeat them.
                        if (booksLayout.getChildCount() == 0)
                            setupBooks(jsonObject.optJSONArray("book"));

                        // A total of 0 hides the count badge; otherwise the badge shows the
                        // number, e.g. 12.
                        int total = jsonObject1.optInt("total");
                        if (total == 0)
                            commentCountText.setVisibility(View.GONE);
                        else
                        {
                            commentCountText.setVisibility(View.VISIBLE);
                            commentCountText.setText(""+total);
                        }
                        // Stored for share; its is_like also sets the list's like icon.
                        data = jsonObject.optJSONObject("data");
                        isLike = data.optInt("is_like") == 1;
                        refLikeState();
                        TextView mainDescText = (TextView) headerView.findViewById(R.id.mainDescText);
                        mainDescText.setText(data.optString("content"));
                        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView);
                        ImageLoader.loadImage(FeaturedBookDetailActivity.this,data.optString("imgs"),imageView);
                        TextView zanCountText = (TextView) headerView.findViewById(R.id.zanCountText);
                        TextView bookCountText = (TextView) headerView.findViewById(R.id.bookCountText);
                        zanCountText.setText(data.optString("like_num"));
                        // The book count shown is the length of this response's "book" array.
                        bookCountText.setText(jsonObject.optJSONArray("book").length()+"");
                    }

                    @Override
                    public void onFail(Exception e, String message) {
                        super.onFail(e, message);
                        // Rolls back a failed later page so the next onLoad asks for it again,
                        // e.g. page 3 fails and page returns to 2. It is skipped if page has since
                        // moved, such as a reloadData reset to 1, and page 1 is never rolled back.
                        if (requestedPage > 1 && page == requestedPage)
                            page = requestedPage - 1;
                    }

                    @Override
                    public void onComplete() {
                        // Ends the load-more state and shows the content in place of the loading
                        // layout.
                        lv_comment.complateLoad();
                        loadingAnime.start();
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Resets paging so the next response replaces commentList rather than appending to it.
     */
    void reloadData()
    {
        page = 1;
        getData();

    }

    /**
     * Adds one FeaturedBookDetailView per entry of the books array to the header's booksLayout.
     */
    void setupBooks(JSONArray booksArray)
    {
        for (int i = 0; i < booksArray.length(); i++) {
              FeaturedBookDetailView detailView = new FeaturedBookDetailView(this);
            detailView.setupData(booksArray.optJSONObject(i));
            booksLayout.addView(detailView);
        }
    }

    void likeComment(final Comment comment)
    {
        // The like state is captured before the call; on success the comment gets the opposite
        // state and the server's like_num, then the list is redrawn.
        final boolean currlike = comment.is_like == 1;
        HttpClient.getInstance().likeFeaturedBookComment(userService.getToken(),
                comment.getId()+"",
                new HttpClient.HttpFullJsonRequestWrapper() {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        comment.is_like = currlike?0:1;
                        comment.like_num = jsonObject.optInt("like_num");
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    void like(String bid,final boolean cancel)
    {
        HttpClient.getInstance().likeFeaturedBookList(userService.getToken(),
                bid,
                new HttpClient.HttpJsonRequestWrapper() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        isLike = !isLike;
                        refLikeState();
                        if (isLike)
                            Toast.makeText(FeaturedBookDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(FeaturedBookDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Adapter for comment rows; it holds the activity's list and reports row taps through
     * MyClickListener.
     */
    static class CommentAdapter extends BaseAdapter{
        Context context;
        List<Comment> data;
        private MyClickListener mListener;
        public CommentAdapter(final Context context,final List<Comment> data){
            this.context=context;
            this.data=data;
        }
        public void setOnMyClickListener(final MyClickListener listener){
            this.mListener=listener;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(final int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // A row's id is simply its position.
            return position;
        }

        /**
         * Each recycled row is inflated once and its views are cached in a MyHolder stored as the
         * tag; listeners and position are set on every call, so a reused row reports its current
         * position.
         */
        @Override
        public View getView(final int postion, View convertView, final ViewGroup parent) {
            final MyHolder myHolder;
            if(convertView==null){
                myHolder=new MyHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_featuredbookcomment,null);
                myHolder.ll_main=(LinearLayout) convertView.findViewById(R.id.ll_main);
                myHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                myHolder.img_avatar=(CircleImageView) convertView.findViewById(R.id.img_avatar);
                myHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
                myHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
                myHolder.tv_comment_count=(TextView) convertView.findViewById(R.id.tv_comment_count);
                myHolder.tv_up_count=(TextView)convertView.findViewById(R.id.tv_up_count);
                myHolder.img_up=(ImageView) convertView.findViewById(R.id.img_up);
                myHolder.ll_dianzan=(LinearLayout)convertView.findViewById(R.id.ll_dianzan);
                myHolder.rl_content=(RelativeLayout)convertView.findViewById(R.id.rl_content);
                myHolder.lv_replay=(MyListView) convertView.findViewById(R.id.lv_replay);
                myHolder.img_triangle=(ImageView)convertView.findViewById(R.id.img_triangle);
                convertView.setTag(myHolder);
            }else{
                myHolder=(MyHolder) convertView.getTag();
            }
            myHolder.ll_dianzan.setOnClickListener(myHolder);
            myHolder.ll_main.setOnClickListener(myHolder);
            if (data.get(postion).getUser() != null && data.get(postion).getUser().getNickname() != null)
            {
                myHolder.tv_name.setText(data.get(postion).getUser().getNickname());
                ImageLoader.show_avatar(context,data.get(postion).getUser().getAvatar(), myHolder.img_avatar);
            }
            else
                myHolder.tv_name.setText("");
            // The floor label is position plus one, e.g. position 0 gives 第1楼, followed by
            // created_at.
            myHolder.tv_time.setText(String.format("第%d楼  ", postion+1)+data.get(postion).getCreated_at());
            myHolder.tv_comment_count.setText(data.get(postion).getReply_count()+"");
            myHolder.tv_up_count.setText(data.get(postion).like_num + "");
            if (data.get(postion).is_like == 1)
                myHolder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
            else
                myHolder.img_up.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_2));
            //判断评论回复是否为0
            if (data.get(postion).getReply().size()>0){
                myHolder.img_triangle.setVisibility(View.VISIBLE);
                myHolder.lv_replay.setVisibility(View.VISIBLE);
                // The count passed to ReplyAdapter is the reply count up to three, and 4 above
                // that, e.g. 2 replies give 2 and 7 give 4.
                int m = 0;
                if (data.get(postion).getReply().size()>3){
                    m = 4;
                }else {
                    m = data.get(postion).getReply().size();
                }
                myHolder.lv_replay.setAdapter(new ReplyAdapter(context,data.get(postion),m));
            }else{
                myHolder.img_triangle.setVisibility(View.GONE);
                myHolder.lv_replay.setVisibility(View.GONE);
            }
            //判断数据是否加图标
            if (data.get(postion).getReward()!=null){
                // Reward comments get a leading placeholder "1" that StringChangeColor covers with
                // this icon; bounds are set to the drawable's minimum size so the span can draw
                // it.
                Drawable drawable = context.getResources().getDrawable(R.drawable.img_reward);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                String content = "1【打赏"+data.get(postion).getReward().getAmount()+"书币】"+data.get(postion).getContent();
                String match = "【打赏"+data.get(postion).getReward().getAmount()+"书币】";
                StringChangeColor(drawable,myHolder.tv_content,content,match);
            }else{
                myHolder.tv_content.setText(data.get(postion).getContent());
            }
            // Stores the position so MyHolder's clicks report this row.
            myHolder.setPostion(postion);
            return convertView;
        }

        /**
         * Row click handler: ll_main asks to reply and ll_dianzan asks to like, both through the
         * listener the activity sets.
         */
        class MyHolder implements View.OnClickListener{
            LinearLayout ll_main,ll_dianzan;
            CircleImageView img_avatar;
            ImageView img_up,img_triangle;
            TextView tv_name,tv_content,tv_time,tv_comment_count,tv_up_count;
            RelativeLayout rl_content;
            MyListView lv_replay;
            int postion;

            public void setPostion(final int postion)
            {
                this.postion=postion;
            }

            @Override
            public void onClick(final View view)
            {
                switch (view.getId()){
                    case R.id.ll_main:
                        mListener.replayto(postion);
                        break;
                    case R.id.ll_dianzan:
                        mListener.dianzan(postion);
                        break;
                }
            }
        }
        interface MyClickListener{
            public void replayto(int postion);
            public void dianzan(int postion);
        }
        /**
         * Swaps in the list and redraws; the activity passes the same commentList the adapter
         * already holds.
         */
        public void update(final List<Comment> data)
        {
            this.data=data;
            this.notifyDataSetChanged();
        }
        /**
         * Turns a "yyyy-MM-dd HH:mm:ss" time into a relative label: over three days uses
         * StringToDate, one to three days gives "N天前", then hours, then minutes, else 刚刚. For
         * example, 5 hours 20 minutes ago gives 5小时前. A parse failure leaves msec at 0, which
         * gives 刚刚.
         */
        public String comment_time(String replay_at){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long msec = 0;
            try {
                Date date= simpleDateFormat.parse(replay_at);
                Date now = new Date(System.currentTimeMillis());
                msec = now.getTime()-date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //精确到天
            long day = msec/1000/3600/24;
            if (day>0){
                if (day>3){
                    return StringToDate(replay_at);
                }else{
                    return day+"天前";
                }
            }
            //精确到小时
            long hour = msec/1000/3600-day*24;
            if (hour>0){
                return hour+"小时前";
            }
            //精确到分钟
            long minute = msec/1000/60-day*24*60-hour*60;
            if (minute>0){
                return minute+"分钟前";
            }
            return "刚刚";
        }

        /**
         * Parses the string and formats the date back with the same pattern.
         */
        public String StringToDate(String replay_at) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd");
            Date date = null;
            try {
                date = simpleDateFormat.parse(replay_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return simpleDateFormat.format(date);
        }

        /**
         * match must occur in content; its range gets the color and index 0 gets the image. With
         * amount 50, content "1【打赏50书币】..." puts match at 1 with length 8, so indexes 1 to 9 are
         * colored and the "1" at 0 shows as the icon.
         */
        public void StringChangeColor(Drawable drawable,
                                      TextView textView,
                                      String content,
                                      String match){
            int from = content.indexOf(match);
            int to = from + match.length();
            SpannableStringBuilder style=new SpannableStringBuilder(content);
            String color = "#f9bc65";
            style.setSpan(new ForegroundColorSpan(Color.parseColor(color)),from,to,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new CenterAlignImageSpan(drawable),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        }
    }
    /**
     * An inner, non-static class so onClick can start BookInfoActivity from this activity; one
     * instance is created per book in the list header.
     */
    class FeaturedBookDetailView extends FrameLayout implements View.OnClickListener {
        TextView titleText,pennameText,desText,wordCountText;
        ImageView coverImage;
        JSONObject data;
        public FeaturedBookDetailView(@NonNull Context context) {
            super(context);
            init(context);
        }

        private void init(Context context)
        {
            // The whole row is clickable, and its layout is inflated into the row itself.
            this.setOnClickListener(this);
            LayoutInflater.from(context).inflate(R.layout.item_featuredbookdetail,this,true);
            titleText = (TextView) findViewById(R.id.titleText);
            pennameText = (TextView) findViewById(R.id.pennameText);
            desText = (TextView) findViewById(R.id.desText);
            coverImage = (ImageView) findViewById(R.id.coverImage);
            wordCountText = (TextView) findViewById(R.id.wordCountText);
        }
        public void setupData(JSONObject data)
        {
            this.data = data;
            // desc and pen_name come from the entry itself; name, cover and word count come from
            // its nested book object.
            desText.setText(data.optString("desc"));
            JSONObject book = data.optJSONObject("book");
            ImageLoader.show_image(getContext(), book.optString("img_help"),coverImage);
            titleText.setText(book.optString("name"));
            // The word count is shown in units of ten thousand with one decimal, e.g. 123456 gives
            // 12.3万字.
            double wordCount = book.optInt("word_count")/10000.0;
            String wordCountStr = String.format("%.1f",wordCount);
            pennameText.setText(data.optString("pen_name") + " 著");
            wordCountText.setText(wordCountStr+"万字");
        }
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            intent.setClass(FeaturedBookDetailActivity.this,BookInfoActivity.class);
            // Opens book info with the book_id read from the entry, not from its nested book.
            intent.putExtra("book_id",data.optString("book_id"));
            startActivity(intent);
        }
    }
    /**
     * Result, error and cancel each dismiss the dialog1 shown by share and show a toast; errors
     * also log the throwable's message when there is one.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(FeaturedBookDetailActivity.this,  " 分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(FeaturedBookDetailActivity.this,  " 分享失败!", Toast.LENGTH_SHORT).show();
            if(t!= null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(FeaturedBookDetailActivity.this,  " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };
}
