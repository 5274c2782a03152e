package com.telrinor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.manager.MyActivityManager;

import butterknife.ButterKnife;

/**
 * Activity whose layout includes layout/title_bar: the bar shows title() and its back button
 * calls go_back(). setTitle changes the bar's text.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    ImageView title_back;
    TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        MyActivityManager.addActivity(this);
        ButterKnife.bind(this);
        initDatas();
        // After initDatas, since several title() read fields it sets.
        setTitle(title());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.removeActivity(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (title_text != null) {
            title_text.setText(title);
        }
    }

    public abstract int getLayoutId();

    public abstract void initDatas();

    public abstract void go_back();

    public abstract String title();
}
