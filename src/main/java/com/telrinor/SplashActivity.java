/*
 * First-run guide: shows full-screen images in a ViewPager and leaves when tv_into is tapped or
 * when the user swipes left on the last image. initView stores is_first=1 in "userDetails.xml" as
 * soon as the guide opens, and create_cover builds one ImageView per drawable for MyAdapter to
 * serve. OnChangeAdapter keeps currentIndex up to date, and onTouch reads it to know the last page
 * is showing. The sex_chose flag from SharedPreferencesUtil picks the next screen: 1 opens
 * HomeActivty, any other value SexChoseActivity.
 */
package com.telrinor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinor.home.HomeActivty;
import com.telrinor.home.SexChoseActivity;
import com.telrinor.until.DipPx;
import com.telrinor.until.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    ViewPager vp_splash;
    TextView tv_into;
    /**
     * One guide page per entry; with these two drawables the guide has two pages.
     */
    int[] imageId = new int[]{R.drawable.splash2, R.drawable.splash3};
    ArrayList<ImageView> imagelist;
    /**
     * Set by onPageSelected; starts at 0, matching setCurrentItem(0).
     */
    int currentIndex;
    /**
     * X position of the latest ACTION_DOWN, the base for the swipe distance in onTouch.
     */
    int lastX;
    /**
     * Set once a swipe has launched the next screen, so later MOVE events of the same gesture
     * don't launch it again before finish takes effect.
     */
    boolean isStartSexChose = false;
    List<ImageView> circle_list;
    LinearLayout ll_circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces with an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initView();
        // Runs after initView because it needs vp_splash.
        create_cover();

    }

    public void initView() {
        tv_into = (TextView) findViewById(R.id.tv_into);
        vp_splash = (ViewPager) findViewById(R.id.vp_splash);
        ll_circle = (LinearLayout) findViewById(R.id.ll_circle);
        tv_into.setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("userDetails.xml", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("is_first", 1);
        // The flag is written when the guide opens, not when it is left.
        editor.commit();
    }

    public void create_cover() {
        imagelist = new ArrayList<ImageView>();
        for (int i = 0; i < imageId.length; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(imageId[i]);
            imagelist.add(img);
        }
        // The adapter is set after the list is filled, since getCount reads its size.
        vp_splash.setAdapter(new MyAdapter());
        // The touch listener returns false, so the ViewPager still handles the paging.
        vp_splash.setOnTouchListener(this);
        vp_splash.setOnPageChangeListener(new OnChangeAdapter());
        vp_splash.setCurrentItem(0);
    }

    /**
     * 适配器
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagelist.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are built once in create_cover and only detached here, never recreated.
            container.removeView(imagelist.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imagelist.get(position));
            // The view itself is the page key, which is what the identity check in
            // isViewFromObject expects.
            return imagelist.get(position);
        }

    }

    /**
     * ViewPager监听
     */
    public class OnChangeAdapter implements ViewPager.OnPageChangeListener {


        public OnChangeAdapter() {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
        }
    }

    /**
     * Adds three dot views to ll_circle, each twice dip2px(3) square with a dip2px(6) left margin;
     * the first dot gets the "done" drawable, the rest the "doing" one.
     */
    public void drawCricle() {
        circle_list = new ArrayList<ImageView>();
        LinearLayout.LayoutParams params = null;
        int size = DipPx.dip2px(getApplicationContext(), 3) * 2; // 定义圆点的大小
        int left_right = DipPx.dip2px(getApplicationContext(), 6); // 定义圆点的间距
        for (int i = 0; i < 3; i++) {
            ImageView im = new ImageView(this);
            params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(left_right, 0, 0, 0);
            im.setBackgroundDrawable(getResources().getDrawable(R.drawable.insect_doing_style));
            im.setLayoutParams(params);
            if (i == 0) {
                im.setBackgroundDrawable(getResources().getDrawable(R.drawable.insect_done_inner_style));
            }
            circle_list.add(im);
            ll_circle.addView(im);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_into:
                // Default 0 when the flag was never stored, which leads to SexChoseActivity.
                if (SharedPreferencesUtil.getInstance().getInt("sex_chose", 0) == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, HomeActivty.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SexChoseActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the guide from the back stack, so back does not return to it.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moves left: down at x=500 and move at 380 gives -120,
                // past the -100 threshold; move at 420 gives -80 and nothing happens.
                float moveX = event.getX() - lastX;// 偏移量
                if (moveX < -100) {
                    // Only on the last page, index 1 with two images; earlier pages are left to
                    // normal ViewPager paging.
                    if (currentIndex == imagelist.size() - 1 && !isStartSexChose) {
                        if (SharedPreferencesUtil.getInstance().getInt("sex_chose", 0) == 1) {
                            Intent intent = new Intent();
                            intent.setClass(this, HomeActivty.class);
                            startActivity(intent);
                            isStartSexChose = true;
                        } else {
                            if (!isStartSexChose) {
                                Intent intent = new Intent();
                                intent.setClass(this, SexChoseActivity.class);
                                startActivity(intent);
                                isStartSexChose = true;
                            }
                        }
                        finish();
                    }
                }
            // ACTION_MOVE falls through into this case, which only breaks.
            case MotionEvent.ACTION_UP:
                break;
        }
        // Never consumes the event, so the ViewPager receives every touch.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
