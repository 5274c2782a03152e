/*
 * Drives a settings screen with several parts: a push toggle, a cache size label with a clear
 * action, rows that open the store page, the about and feedback screens or an update check, and a
 * share panel. The push toggle is saved through SettingManager and applied through JPushInterface.
 * initDatas reads the bound views, so they must be bound before it runs; it builds one UMWeb share
 * item, the progress dialog dialog1 and all listeners. share() only shows pop_share, and each
 * platform row inside it starts a ShareAction whose outcome comes back to umShareListener. dialog1
 * is closed by that listener or by onResume, and onActivityResult passes activity results to
 * UMShareAPI.
 */
package com.telrinor.home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.MyUntil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UpdateManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UserSetActivity extends BaseTitleActivity {
    @Bind(R.id.check_push)
    CheckBox check_push;
    @Bind(R.id.tv_size)
    TextView tv_size;
    @Bind(R.id.pop_share)
    RelativeLayout pop_share;//分享面板

    @Bind(R.id.rl_weibo)
    RelativeLayout rl_weibo;
    @Bind(R.id.rl_circle)
    RelativeLayout rl_circle;
    @Bind(R.id.rl_qq)
    RelativeLayout rl_qq;
    @Bind(R.id.rl_wx)
    RelativeLayout rl_wx;
    @Bind(R.id.tv_verionname)
    TextView tv_verionname;


    /**
     * Reused for every platform tap; each tap sets the platform, callback and media again before
     * calling share().
     */
    ShareAction shareAction;
    UMImage image;
    /**
     * A single link item shared by all four platform rows; the title, description and thumbnail
     * set in initDatas are what the chosen platform gets.
     */
    UMWeb web;
    /**
     * Spinner shown while a share is in progress, closed again by umShareListener or onResume.
     */
    ProgressDialog dialog1;
    String versionname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userset;
    }

    @Override
    public String title() {
        return "设置";
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public void initDatas() {
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.ic_launcher);
        web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.telrinor");
        web.setTitle("十音文学");//标题
        web.setDescription("精彩原创小说、海量营销网文，个性化内容推荐，打造精彩阅读时 ，一键搜得心仪好书");//描述
        web.setThumb(image);  //缩略图
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("加载中...");
        // Both flags let the user close the spinner by tapping outside or pressing back, so a
        // share that never calls back does not lock the screen.
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        shareAction = new ShareAction(this);
        // The saved state is applied before the listener is attached, so setting it here does not
        // call savePushEnable or the push API again.
        check_push.setChecked(SettingManager.getInstance().isPushEnable());
        check_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingManager.getInstance().savePushEnable(b);
                // The choice is saved before push is resumed or stopped. The application context
                // is passed so the push call holds no reference to this activity.
                if (b) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        // getVersion returns "" when the package lookup fails, and the label then reads just "v".
        versionname = getVersion();
        tv_verionname.setText("v" + versionname);
        initPopShare();
        getCache();

    }

    /**
     * If CacheManager throws while measuring, the exception is only logged and tv_size keeps
     * whatever text it already had.
     */
    public void getCache() {
        try {
            String cacheSize = CacheManager.getInstance().getCacheSize();
            tv_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_clearcache)
    void clear_cache() {
        //清除图书缓存
        CacheManager.getInstance().clearBook();
        ToastUtils.showToast("您的缓存已经清理!");
        // The label is set to a fixed "0.0MB" after clearing rather than measured again through
        // getCache.
        tv_size.setText("0.0MB");
    }

    @OnClick(R.id.rl_praise)
    void praise_app() {
        // Uses a market: URI with this app's package id. If no installed app handles it,
        // ActivityNotFoundException is caught and logged and the tap has no visible effect.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_aboutus)
    void about_us() {
        Intent intent = new Intent();
        intent.setClass(UserSetActivity.this, AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_update)
    void update() {
        // A new UpdateManager is made on every tap; checkUpdate does the actual check, and the 1
        // is passed through as it stands.
        UpdateManager manager = new UpdateManager(this, 1);
        manager.checkUpdate();
    }

    @OnClick(R.id.rl_feed)
    void feed() {
        Intent intent = new Intent();
        intent.setClass(UserSetActivity.this, FeedBackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_share)
    void share() {
        // Only opens the panel; sharing starts from one of the rows that initPopShare wired inside
        // it.
        pop_share.setVisibility(View.VISIBLE);//显示分享面板
    }

    /**
     * 初始化分享面板（简单处理）
     */
    public void initPopShare() {
        // Tapping the panel background hides it; the child rows have their own listeners and
        // handle their own taps.
        pop_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_share.setVisibility(View.GONE);
            }
        });

        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden and dialog1 is shown only after share() is called;
                // umShareListener closes the dialog when the result arrives.
                shareAction.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other three rows, this one does not show dialog1.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
            }
        });

        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
                pop_share.setVisibility(View.GONE);
                dialog1.show();
            }
        });

        rl_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When MyUntil.isWeiboInstalled returns false, nothing is shared, the panel stays
                // open and only a toast is shown.
                if (MyUntil.isWeiboInstalled(UserSetActivity.this)) {
                    shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(web).share();
                    pop_share.setVisibility(View.GONE);
                    dialog1.show();
                } else {
                    Toast.makeText(getApplicationContext(), "请安装微博客户端!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * onResult, onError and onCancel each dismiss dialog1 and show a toast; onStart does nothing,
     * so the spinner stays up until one of the other three runs.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(UserSetActivity.this, " 分享成功!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dialog1.dismiss();
            Toast.makeText(UserSetActivity.this, " 分享失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog1.dismiss();
            Toast.makeText(UserSetActivity.this, " 分享取消!", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back to this activity go on to UMShareAPI after the base handling;
        // this is how the share SDK gets them and reaches umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the spinner whenever the screen returns, for example from the share target,
        // even if no listener callback arrived. Dismissing a dialog that is not showing does
        // nothing.
        dialog1.dismiss();
    }

    //获取当前版本号
    public String getVersion() {
        try {
            // Flag 0 asks for no extra package details because only versionName is read; any
            // exception makes the method return "".
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


}
