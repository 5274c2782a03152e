/*
 * Abstract base for the bookstore's template blocks: a FrameLayout chosen by a numeric template
 * id, filled from one JSON section and showing a set of tappable books. The constructor calls
 * init, where each subclass inflates its own layout. setupData then finds the shared name, timer
 * and countdown views in that layout, runs the free-period countdown and passes the books to the
 * subclass's setupBookList. A tap on any view registered through addClickListener opens
 * BookInfoActivity with the book id kept in that view's tag.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.book.BookInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TemplateView extends FrameLayout implements View.OnClickListener {
    int              template;
    /**
     * True only when is_free is exactly 1; any other value, or a missing key, counts as not free.
     */
    boolean          isFree;
    /**
     * Milliseconds left until end_time at the moment setupData ran, clamped to zero once the end
     * has passed.
     */
    long             freeEndTime;
    /**
     * Wall-clock time in milliseconds at which the free period ends; onTick and onAttachedToWindow
     * both measure against it.
     */
    long             freeEndMoment;
    View             timeCountLayout;
    Button           minCountText;
    Button           hourCountText;
    Button           secCountText;
    /**
     * At most one timer per view: setupData cancels and replaces it, and detaching from the window
     * cancels it.
     */
    CountDownTimer   countDownTimer;

    @Nullable
    static public TemplateView newTemplateView(Context context, JSONObject jsonObject) {
        TemplateView view         = null;
        int          template     = jsonObject.optInt("template");
        JSONArray    jsonBookList = jsonObject.optJSONArray("books");

        if (null == jsonBookList || jsonBookList.length() == 0)
            return null;

        switch (template) {
            case 1:
                view = new TemplateView1(context);
                break;
            case 2:
                view = new TemplateView2(context);
                break;
            case 3:
                view = new TemplateView3(context);
                break;
            case 4:
                view = new TemplateView4(context);
                break;
            case 5:
                view = new TemplateView5(context);
                break;
            case 6:
                view = new TemplateView6(context);
                break;
            case 7:
                view = new TemplateView7(context);
                break;
            case 8:
                view = new TemplateView8(context);
                break;
            case 9:
                view = new TemplateView9(context);
                break;
            case 10:
                view = new TemplateView10(context);
                break;
            default:
        }
        if (null != view) {
            view.setupData(jsonObject);
        }
        return view;
    }

    @Nullable
    static public TemplateView newTemplateView(Context context, int template) {
        TemplateView view = null;

        switch (template) {
            case 1:
                view = new TemplateView1(context);
                break;
            case 2:
                view = new TemplateView2(context);
                break;
            case 3:
                view = new TemplateView3(context);
                break;
            case 4:
                view = new TemplateView4(context);
                break;
            case 5:
                view = new TemplateView5(context);
                break;
            case 6:
                view = new TemplateView6(context);
                break;
            case 7:
                view = new TemplateView7(context);
                break;
            case 8:
                view = new TemplateView8(context);
                break;
            case 9:
                view = new TemplateView9(context);
                break;
            case 10:
                view = new TemplateView10(context);
                break;
            default:
        }

        return view;
    }

    public TemplateView(@NonNull Context context) {
        super(context);
        // init runs inside this constructor, before any subclass field initializers, so fields
        // given a value at their declaration (such as a subclass's dataSet) are still null inside
        // init and are set only after it returns.
        init(context);
    }

    /**
     * Subclasses inflate their layout into this frame here; the base does nothing.
     */
    void init(Context context) {
    }

    public int getTemplateId() {
        return template;
    }

    /**
     * Must follow init, because the lookups below need the subclass's inflated layout; calling it
     * again replaces the running timer.
     */
    public void setupData(JSONObject jsonObject) {
        minCountText = (Button) findViewById(R.id.minText);
        hourCountText = (Button) findViewById(R.id.hourText);
        secCountText = (Button) findViewById(R.id.secText);
        timeCountLayout = findViewById(R.id.ll_time);

        isFree = (1 == jsonObject.optInt("is_free"));
        template = jsonObject.optInt("template");
        // optJSONObject returns null for entries that are not objects, and such nulls are still
        // added to the list.
        List<JSONObject> bookDataList = new ArrayList<>();
        JSONArray        books        = jsonObject.optJSONArray("books");
        if (null != books) {
            for (int i = 0; i < books.length(); ++i) {
                bookDataList.add(books.optJSONObject(i));
            }
        }

        ((TextView) findViewById(R.id.typeName)).setText(jsonObject.optString("name"));

        if (isFree) {
            String           endTime = jsonObject.optString("end_time");
            SimpleDateFormat sdf     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                // Any exception from here to the end of the try, such as a missing or unparseable
                // end_time, is caught silently; no timer starts, the timer row keeps its layout
                // visibility, and the books are still set up afterwards.
                freeEndTime = sdf.parse(endTime).getTime() - System.currentTimeMillis();
                // When the end has already passed, the remaining time is clamped to zero and the
                // timer row is hidden, but a zero-length timer is still built below.
                if (freeEndTime <= 0) {
                    freeEndTime = 0;
                    timeCountLayout.setVisibility(GONE);
                }
                freeEndMoment = System.currentTimeMillis() + freeEndTime;
                // Example: 3,725,000 ms gives hour 1, minutes 3725000/1000/60 = 62 minus 60 = 2,
                // and seconds 3725 % 60 = 5, shown as 1, 2, 5; hours have no cap at 24.
                long hour     = freeEndTime / (1000L * 60L * 60L);
                long min      = freeEndTime / 1000L / 60L - 60L * hour;
                long sec      = freeEndTime / 1000L % 60L;
                hourCountText.setText(hour + "");
                minCountText.setText(min + "");
                secCountText.setText(sec + "");

                // The old timer is cancelled before it is replaced so it cannot keep writing into
                // the same buttons.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                countDownTimer = new CountDownTimer(freeEndTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The value passed in is ignored and recomputed from freeEndMoment,
                        // clamped at zero, so the figures follow the wall clock even when the
                        // timer is restarted with its original duration.
                        millisUntilFinished = Math.max(0L, freeEndMoment - System.currentTimeMillis());
                        long hour = millisUntilFinished / (1000L * 60L * 60L);
                        long min  = millisUntilFinished / 1000L / 60L - 60L * hour;
                        long sec  = millisUntilFinished / 1000L % 60L;
                        hourCountText.setText(hour + "");
                        minCountText.setText(min + "");
                        secCountText.setText(sec + "");
                    }

                    @Override
                    public void onFinish() {

                    }
                };

                countDownTimer.start();
            } catch (Exception e) {
            }
        } else {
            // When the block is not free, the countdown row is hidden and no timer is created.
            timeCountLayout.setVisibility(GONE);
        }

        // The books are passed on last, and this also happens when the countdown step failed.
        setupBookList(bookDataList);
    }

    abstract void setupBookList(List<JSONObject> bookDataList);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is restarted only while the free period lasts; since the ticks read
        // freeEndMoment, the restart does not reset the displayed time.
        if (countDownTimer != null && freeEndMoment > System.currentTimeMillis()) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks while the view is off screen; onAttachedToWindow starts the
        // timer again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only views carrying a String under booktag open the detail screen; taps on other views
        // do nothing.
        if (v.getTag(R.id.booktag) instanceof String) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BookInfoActivity.class);
            intent.putExtra("book_id", (String) v.getTag(R.id.booktag));
            getContext().startActivity(intent);
        }
    }

    protected void addClickListener(View view, String bookName) {
        // Callers pass the book_id value here, and onClick reads it back from the tag; each call
        // overwrites the previous tag.
        view.setTag(R.id.booktag, bookName);
        view.setOnClickListener(this);
    }
}
