/*
 * Shows a web page in a WebView and lets that page drive native actions. initDatas reads the url
 * extra, sets the title, enables JavaScript, exposes a Data object under the name "android" and
 * loads the page. A page call to Data.share stores cover, title and link and posts message 1 to
 * mHandler, which shows the share overlay and builds the UMWeb that the share buttons send through
 * ShareAction. WebClient keeps navigation in the WebView, hands some schemes to other activities
 * and toggles the loading and error overlays, while EventBus events reload with a token or close
 * the activity.
 */
package com.telrinor.home;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.GoHome;
import com.telrinor.bean.GoShelf;
import com.telrinor.bean.Login;
import com.telrinor.login.LoginActivity;
import com.telrinor.until.UserService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookBarInfoActivity extends BaseTitleActivity {

    /**
     * Set by the view binder's bind; null before bind and after unbind.
     */
    @Bind(R.id.web_info)
    WebView web_info;
    @Bind(R.id.pop_share)
    RelativeLayout pop_share;
    @Bind(R.id.rl_load)
    RelativeLayout rl_load;
    @Bind(R.id.rl_null)
    RelativeLayout rl_null;

    /**
     * Taken from the url extra; fresh reloads it as is and RefreshUserInfo appends the token to
     * it.
     */
    String web_url;
    /**
     * Replaced in initDatas when the url contains /bookbar/booklist; title() returns the current
     * value.
     */
    String title="dada";   //标题
    UserService userService;  //用户对象
    ProgressDialog dialog1;    //dialog
    ShareAction shareAction;
    /**
     * Built in mHandler from the values the page passed to Data.share; every share button sends
     * web as its media.
     */
    UMImage image;
    UMWeb web;
    Data data;

    /**
     * One Intent reused by WebClient for each BarListInfoActivity link; every use sets the class
     * again and overwrites the url extra.
     */
    Intent intent=new Intent(); //新建一个intent对象


    @Override
    public void initDatas() {
        // The loading overlay stays up until onPageFinished hides it or a main-frame error swaps
        // it for rl_null.
        rl_load.setVisibility(View.VISIBLE);
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        // Pairs with unregister in onDestroy; the three @Subscribe methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);  //注册订阅者
        web_url=getIntent().getStringExtra("url");  //获取传递的web_url地址
        userService = UserService.getInstance(this);
        // The url extra must be present, since contains is called on it directly.
        if (web_url.contains("/bookbar/booklist")){   //根据获取的地址来确定标题
            title="精选书单";
        }
        shareAction = new ShareAction(this);  //初始化分享

        data=new Data();   //实例javascript对象
        WebSettings webSettings = web_info.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置支持javascript脚本
        // Methods of Data marked @JavascriptInterface become callable from page scripts as
        // android.share(cover, title, link) and so on; WebView runs them on its own background
        // thread, not the UI thread.
        web_info.addJavascriptInterface(data, "android");  //把 JavaScript 对象绑定到浏览器中，将data对象通过别名“android”的方式在html中调用
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, so older devices keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= 21) {  //设置5.0以后版本的混合内容为兼容模式，不加载HTTP脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_info.setWebChromeClient(new ProgressChromeClient());
        web_info.setWebViewClient(new WebClient());  //重写webviewClient
        web_info.loadUrl(web_url);   //加载webview地址
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the activity only when there is nothing
        // left; returning true stops the default back handling.
        if ((keyCode==KeyEvent.KEYCODE_BACK)) {   //如果是返回键
            if(web_info.canGoBack()==true){
                web_info.goBack();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void go_back() {  //返回键
        finish();
    }
    @Override
    public String title() {  //标题
        return title;
    }

    //注销eventbus并释放分享资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  //销毁
        UMShareAPI.get(this).release();
    }

    //点击空白区域隐藏分享弹窗
    @OnClick(R.id.pop_share)
    void main(){
        pop_share.setVisibility(View.GONE);
    }

    //分享操作
    @OnClick({R.id.rl_wx,R.id.rl_circle,R.id.rl_weibo,R.id.rl_qq, R.id.rl_zone})
    void share(RelativeLayout relativeLayout){
        // The clicked view's id picks the platform; each branch sends the same web media, hides
        // the overlay and shows dialog1, which a share callback or onResume dismisses.
        switch (relativeLayout.getId()){
            case R.id.rl_wx:    //点击微信按钮
                shareAction
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_circle:  //点击朋友圈按钮
                shareAction
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_weibo:   //点击微博按钮
                shareAction
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_qq:   //点击qq按钮
                shareAction
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
            case R.id.rl_zone:   //点击qq空间按钮
                shareAction
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
                break;
        }
    }

    //分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {  //开始分享的时候回调
            //分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {  //分享成功的时候回调
            // Each finishing callback dismisses the dialog opened in share and shows a toast;
            // onStart does nothing.
            dialog1.dismiss();
            Toast.makeText(BookBarInfoActivity.this, " 分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {  //分享失败的时候回调
            dialog1.dismiss();
            Toast.makeText(BookBarInfoActivity.this, " 分享失败!", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {  //分享取消的时候回调
            dialog1.dismiss();
            Toast.makeText(BookBarInfoActivity.this, " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //设置回调
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share library so flows that returned from another app can
        // complete and reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // dialog1 is also dismissed whenever the activity resumes, such as after returning from a
        // share app, even if no share callback has arrived.
        dialog1.dismiss();
    }

    //监听登录事件，刷新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUserInfo(Login login) {   //刷新url
        // Builds the token query on the original address, e.g. /bookbar/x becomes
        // /bookbar/x?token=<token>.
        String url=web_url+"?token="+userService.getToken();
        web_info.loadUrl(url);
    }

    //监听返回首页事件，关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHome(GoHome login){
        finish();
    }

    //监听返回书架事件，关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void home(GoShelf event) {
        finish();
    }

    //重新加载
    @OnClick(R.id.bt_fresh)
    void fresh(){
        // Resets the overlays to the loading state of initDatas before retrying the original url.
        rl_load.setVisibility(View.VISIBLE);
        rl_null.setVisibility(View.GONE);
        web_info.loadUrl(web_url);
    }

    //自定义WebChromeClient
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    //自定义WebViewClient 处理页面的加载跳转
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  //在当前webview中跳转到新的Url
            // Checks run in order and the first match wins; contains matches the scheme anywhere
            // in the url. If no app handles the intent, the exception is logged and the WebView
            // still does not load the url.
            if(url.contains("weixin:")){   //如果是微信跳转
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("url","no activity:"+e.getMessage());
                }
                return true;
            }
            if(url.contains("alipays:")){  //如果是支付宝跳转
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("url","no activity:"+e.getMessage());
                }
                return true;
            }
            // Returning true without loading drops this navigation, so the auth url is never
            // opened.
            if (url.contains("/auth?type=wechat")){  //如果是微信授权
                return true;
            }
            // Such links open a new BarListInfoActivity instead of loading here, carrying the url
            // in the url extra.
            if(url.contains("/bookbar/booklistmain")){
                intent.setClass(BookBarInfoActivity.this,BarListInfoActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                return true;
            }
            // Every other url loads in this WebView, so it joins the back history that onKeyDown
            // walks.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {  //页面加载完成
            super.onPageFinished(view, url);
            rl_load.setVisibility(View.GONE);
            // After each page finishes, defines the global is_android in that page so its scripts
            // can detect the app.
            web_info.loadUrl("javascript:var is_android=true");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  //低版本网络加载错误
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the request-based overload below handles errors and its super call may
            // reach this method as well, so the version check limits the overlay change to older
            // devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {   // 低版本处理
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                return ;
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {  //高版本网络加载错误
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the error overlay; a failed image or script
            // inside the page leaves the page shown.
            if (request.isForMainFrame()) {
                rl_load.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the share values the page passes in and exposes the bridge methods; read, info and
     * add_shelf accept calls but do nothing.
     */
    public class Data{

        String cover;
        String share_url;
        String share_title;

        public String getCover() {
            return cover;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        @JavascriptInterface
        public void read(String id){

        }
        
        @JavascriptInterface
        public void info(String id){

        }
        
        @JavascriptInterface
        public void add_shelf(String id){

        }

        @JavascriptInterface
        public void login(){
            // Opens LoginActivity; a Login event posted afterwards triggers RefreshUserInfo here.
            Intent intent=new Intent();
            intent.setClass(BookBarInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void gotostore(){
            // GoHome is also received by this activity's own GoHome subscriber, which finishes it
            // too.
            EventBus.getDefault().post(new GoHome());
            finish();
        }

        @JavascriptInterface
        public void share(String cover,String share_title,String share_url){
            this.cover =cover; //封面
            this.share_title=share_title;  //标题
            this.share_url =share_url;   //分享地址
            // share runs on the bridge thread, so no views are touched here; message 1 moves the
            // work to mHandler.
            mHandler.sendEmptyMessage(1);  //发送消息
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there. Message 1 shows
     * the overlay and rebuilds image and web from data with an empty description; other codes are
     * ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                pop_share.setVisibility(View.VISIBLE);
                image=new UMImage(BookBarInfoActivity.this,data.getCover());
                web = new UMWeb(data.getShare_url());
                web.setTitle(data.getShare_title());
                web.setDescription("");
                web.setThumb(image);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

}
