/*
 * Shows a looping, self-advancing image pager with a row of indicator dots. The constructors
 * inflate the layout and give the pager a slower scroller; start() then builds the dots, sets the
 * adapter and page listener, and schedules the advancing task. The pager reports far more pages
 * than there are images and maps each position onto the list by modulo, so swiping seems endless.
 * The task, the touch listener and stop()/reStart() share isContinue. The task reposts itself
 * every 4000 ms whether or not it advanced, and attaching or detaching the view cancels it, with
 * attaching rescheduling it once a list has been given.
 */
package com.telrinor.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrinor.R;
import com.telrinor.until.DipPx;
import com.telrinor.until.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

public class Carousel extends LinearLayout {

    private ViewPager viewPager;

    /**
     * Pages supplied by start(); each ImageView is reused for every position with the same
     * remainder, so it moves between pager slots.
     */
    List<ImageView> imagelist;

    /**
     * Read by the task on each tick; when false the advance is skipped but the task still reposts
     * itself.
     */
    private boolean isContinue = true;

    private Context context;
    private LinearLayout ll_circles;
    /**
     * One dot per image, in the same order, so onPageSelected can index it by position modulo list
     * size.
     */
    List<ImageView> circles_list;
    int currentItem;
    private Handler handler = new Handler();
    /**
     * Advances one page per run when allowed, then reposts itself, so a single post keeps it
     * running until removeCallbacks.
     */
    private Runnable task = new Runnable() {

        @Override
        public void run() {

            if (isContinue) {
                // Starts from the pager's real position so a manual swipe is continued from rather
                // than overwritten by a stale count.
                currentItem = viewPager.getCurrentItem();
                currentItem++;
                viewPager.setCurrentItem(currentItem);
            }

            handler.postDelayed(this, 4000);
        }
    };

    public Carousel(Context context) {
        super(context);
        this.context = context;
        // Passing true attaches the inflated layout to this view, so findViewById in initView and
        // start can find the pager and dot row.
        LayoutInflater.from(context).inflate(R.layout.custom_viewpager, this,
                true);
        initView();
    }

    public Carousel(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_viewpager, this,
                true);
        initView();
    }

    /**
     * Swaps in a scroller so page changes animate over 1000 ms; circles_list is created here
     * because drawCricle appends to it.
     */
    public void initView() {

        viewPager = (ViewPager) findViewById(R.id.vp_ad1);

        ViewPagerScroller scroller = new ViewPagerScroller(
                viewPager.getContext());
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(viewPager);

        circles_list = new ArrayList<ImageView>();
    }

    /**
     * The list must be non-empty: the adapter and page listener take positions modulo its size,
     * and a size of zero would divide by zero.
     */
    public void start(List<ImageView> imagelist) {
        this.imagelist = imagelist;
        ll_circles = (LinearLayout) findViewById(R.id.ll_circles);
        drawCricle();
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new OnChangeAdapter());
        // start far from the first page so the pager can be swiped in both directions
        viewPager.setCurrentItem(this.imagelist.size() * 100);
        // Mirrors the start page; with 3 images this is 300, and 300 % 3 = 0 matches drawCricle
        // highlighting the first dot.
        currentItem = this.imagelist.size() * 100;
        handler.postDelayed(task, 4000);

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down or move pauses advancing, and up or any other action such as cancel resumes
                // it; returning false leaves the event to the pager so swiping still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;

                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Adds one dot per image to ll_circles, each DipPx.dip2px(…, 3) doubled in width and height
     * with a DipPx.dip2px(…, 6) left margin, and marks the first as selected to match the start
     * page.
     */
    public void drawCricle() {
        int dianwidth = DipPx.dip2px(context.getApplicationContext(), 3) * 2;

        LinearLayout.LayoutParams lp1 = null;
        int dianmargin = DipPx.dip2px(context.getApplicationContext(), 6);
        for (int i = 0; i < imagelist.size(); i++) {
            ImageView img = new ImageView(context);
            lp1 = new LinearLayout.LayoutParams(dianwidth, dianwidth);
            lp1.setMargins(dianmargin, 0, 0, 0);
            img.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.insect_doing_style));

            img.setLayoutParams(lp1);

            // Every dot first gets the unselected drawable; only index 0 is then switched to the
            // selected one.
            if (i == 0) {
                img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.insect_done_inner_style));
            }

            circles_list.add(img);
            ll_circles.addView(img);
        }
    }

    /**
     * Reports a fixed 5000 pages and maps each one onto imagelist by modulo. destroyItem leaves
     * pages in place, so the shared views are only moved, never removed.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 5000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself, so identity
            // comparison matches it to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so the shared ImageView is detached first; with 3
            // images, positions 4 and 7 both use index 1.
            if (imagelist.get(position % imagelist.size()).getParent() != null) {
                ((ViewPager) imagelist.get(position % imagelist.size())
                        .getParent()).removeView(imagelist.get(position
                        % imagelist.size()));
            }
            ((ViewPager) container).addView(
                    imagelist.get(position % imagelist.size()), 0);
            return imagelist.get(position % imagelist.size());
        }

    }

    public class OnChangeAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Clears every dot to unselected, then marks the one at position modulo list size; for
         * example, page 301 with 3 images selects dot 1.
         */
        @Override
        public void onPageSelected(int position) {
            position = position % imagelist.size();
            for (int i = 0; i < imagelist.size(); i++) {
                circles_list.get(i).setBackgroundDrawable(
                        getResources().getDrawable(
                                R.drawable.insect_doing_style));
                if (i == position) {
                    circles_list.get(i).setBackgroundDrawable(
                            getResources().getDrawable(
                                    R.drawable.insect_done_inner_style));
                }
            }
        }

    }

    /**
     * Only pauses advancing; the task keeps reposting itself until the view is detached.
     */
    public void stop() {
        isContinue = false;
    }

    public void reStart() {
        isContinue = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling first keeps a re-attach from queueing a second chain of the task; nothing is
        // posted until start() has set imagelist.
        handler.removeCallbacks(task);
        if (imagelist != null) {
            handler.postDelayed(task, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task, which would otherwise keep running after the view leaves
        // the window.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

}
