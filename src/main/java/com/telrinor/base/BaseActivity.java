/*
 * Base for activities without a title bar. onCreate sets the subclass layout, registers the
 * activity with MyActivityManager, lays a full-size MaskView over the content, makes the status
 * bar transparent, binds ButterKnife views and then calls initDatas. onStart refreshes the mask
 * each time the activity becomes visible, and onDestroy unregisters the activity.
 */
package com.telrinor.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrinor.manager.MyActivityManager;
import com.telrinor.view.MaskView;

import butterknife.ButterKnife;

/**
 * Plain (no title bar) activity: the layout, its bound views, then initDatas. A MaskView over the
 * content draws the night and eye-protection layers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected MaskView maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: the mask is then added after it as the last child of
        // android.R.id.content, so it draws on top of it.
        setContentView(getLayoutId());
        MyActivityManager.addActivity(this);
        maskView = new MaskView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(maskView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBar();
        // Binding comes after setContentView so the views exist, and initDatas comes after binding
        // so subclasses can use the bound fields.
        ButterKnife.bind(this);
        initDatas();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a night or eye-protection change made while another activity was
        // in front shows on returning here.
        maskView.ref();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.removeActivity(this);
    }

    public MaskView getMaskView() {
        return maskView;
    }

    public void initBar() {
        // On API 19 to 22 the status bar is only made translucent. From 23 on, that flag is
        // cleared and the window draws a transparent bar background itself, with dark status-bar
        // icons and the content still laid out under the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public abstract int getLayoutId();

    public abstract void initDatas();
}
