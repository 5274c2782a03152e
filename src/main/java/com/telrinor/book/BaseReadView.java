package com.telrinor.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.bean.Chatper;
import com.telrinor.book.datasource.DataSource;
import com.telrinor.manager.SettingManager;
import com.telrinor.manager.ThemeManager;
import com.telrinor.until.ScreenUtils;
import com.telrinor.until.SharedPreferencesUtil;

import java.util.List;

/**
 * The reader's page view. PageFactory paginates and draws pages into two screen-sized bitmaps:
 * the page shown and the page being turned to. A drag or a tap on the left or right third turns
 * the page, a tap on the middle third calls onCenterClick. Subclasses draw the turn.
 */
public abstract class BaseReadView extends View {
    private static final int NONE = 0;
    protected static final int NEXT = 1;
    private static final int PREV = 2;

    protected int mScreenWidth;
    protected int mScreenHeight;
    private PageFactory pagefactory;
    private OnReadStateChangeListener listener;
    protected Bitmap mCurPageBitmap;
    protected Bitmap mNextPageBitmap;
    private Canvas mCurrentPageCanvas;
    private Canvas mNextPageCanvas;
    /**
     * Direction of the turn in progress, and how far it has gone: the finger's horizontal
     * distance from where the turn began, from 0 to getFlipDistance() (negative when turning to
     * the next page).
     */
    protected int direction = NONE;
    protected float offset;

    /**
     * Pagination is done and a page or the cover is showing.
     */
    public boolean isPrepared = false;
    /**
     * The cover is showing.
     */
    public boolean is_cover = false;

    private final String bookId;
    private final boolean isLocal;
    private Book book;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean blocked;
    private boolean turnToCover;
    private int chapterBefore;
    private ValueAnimator animator;
    private boolean themed;

    public BaseReadView(Context context, String bookId, List<Chatper> chapters, OnReadStateChangeListener listener) {
        super(context);
        this.bookId = bookId;
        this.isLocal = false;
        this.listener = listener;
        pagefactory = new PageFactory(context, bookId, chapters);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setup();
    }

    public BaseReadView(Context context, DataSource dataSource, OnReadStateChangeListener listener) {
        super(context);
        this.bookId = dataSource.getBookId();
        this.isLocal = true;
        this.listener = listener;
        pagefactory = new PageFactory(context, dataSource);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setup();
    }

    private void setup() {
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getRealScreenHeight((Activity) getContext());
        mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        pagefactory.setOnReadStateChangeListener(listener);
        pagefactory.pview = this;
    }

    /**
     * Opens a chapter (1-based). Chapter 0 opens the chapter of the saved reading progress. The
     * page saved for the book is restored when the chapter is the one last read.
     */
    public synchronized void init(int theme, int chapter) {
        init(theme, chapter, null);
    }

    public synchronized void init(int theme, int chapter, Book book) {
        keepTheme();
        if (book != null) {
            this.book = book;
            pagefactory.setCover(book);
        }
        int savedChapter = SettingManager.getInstance().getReadProgress(bookId)[0];
        if (chapter == 0) {
            chapter = savedChapter > 0 ? savedChapter : 1;
        }
        if (pagefactory.openBook(chapter, new int[]{0, 0}, chapter == savedChapter ? 2 : 1) == 0) {
            listener.onLoadChapterFailure(chapter);
            return;
        }
        isPrepared = true;
        showCurrentPage();
    }

    /**
     * Opens chapter 1 and shows the book's cover in front of it.
     */
    public synchronized void initCover(int theme, Book book) {
        keepTheme();
        this.book = book;
        pagefactory.setCover(book);
        if (pagefactory.openBook(1, new int[]{0, 0}, 1) == 0) {
            listener.onLoadChapterFailure(1);
            return;
        }
        isPrepared = true;
        jumpToCover();
    }

    /**
     * A widget that a flip-style change built has no theme yet, and the theme its caller gives may
     * predate a swatch choice: it takes the saved reading theme, or 7 in night mode, as ReadActivity
     * themes the widget it builds when it opens.
     */
    private void keepTheme() {
        if (!themed) {
            setTheme(SharedPreferencesUtil.getInstance().getBoolean("isNight", false) ? 7 : SettingManager.getInstance().getReadTheme());
        }
    }

    /**
     * Local books have no cover, so they stay where they are.
     */
    public synchronized void jumpToCover() {
        if (book == null) {
            return;
        }
        endTurn();
        pagefactory.setCurrentPage();
        pagefactory.openBook(1, new int[]{0, 0}, 1);
        pagefactory.onDrawCover(mCurrentPageCanvas);
        is_cover = true;
        postInvalidate();
    }

    /**
     * Opens the chapter (1-based) at its first page.
     */
    public synchronized void jumpToChapter(int chapter) {
        endTurn();
        pagefactory.setCurrentPage();
        if (pagefactory.openBook(chapter, new int[]{0, 0}, 1) == 0) {
            listener.onLoadChapterFailure(chapter);
            return;
        }
        isPrepared = true;
        showCurrentPage();
    }

    /**
     * Goes back to the last chapter the reader may read, after a paid chapter was not bought.
     */
    public void nobuy(int lastChapter) {
        jumpToChapter(lastChapter);
    }

    public void nextPage() {
        endTurn();
        if (startTurn(NEXT)) {
            animateTurn(true);
        }
    }

    public void prePage() {
        endTurn();
        if (startTurn(PREV)) {
            animateTurn(true);
        }
    }

    /**
     * Themes from 5 on are dark and get light text. The theme is saved as the reading theme,
     * except the night theme 7, which night mode puts over it.
     */
    public synchronized void setTheme(int theme) {
        themed = true;
        if (theme != 7) {
            SettingManager.getInstance().saveReadTheme(theme);
        }
        RelativeLayout themed = new RelativeLayout(getContext());
        ThemeManager.setReaderTheme(theme, themed);
        Bitmap bg = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Drawable background = themed.getBackground();
        if (background != null) {
            background.setBounds(0, 0, mScreenWidth, mScreenHeight);
            background.draw(new Canvas(bg));
        }
        pagefactory.setBgBitmap(bg);
        if (theme < 5) {
            pagefactory.setTextColor(0xff333333,
                    ContextCompat.getColor(getContext(), R.color.chapter_title_day),
                    ContextCompat.getColor(getContext(), R.color.chapter_bookname_text));
        } else {
            pagefactory.setTextColor(0xff8a8a8a, 0xff9e9e9e, 0xff6e6e6e);
        }
        if (isPrepared) {
            redraw();
        }
    }

    /**
     * Also saved, so the next book opens with it.
     */
    public synchronized void setFontSize(int fontSizePx) {
        SettingManager.getInstance().saveReadFontSize(fontSizePx);
        pagefactory.setTextFont(fontSizePx);
        if (isPrepared) {
            redraw();
        }
    }

    /**
     * Also saved, so the next book opens with it.
     */
    public synchronized void setLineSpace(int lineSpacePx) {
        SettingManager.getInstance().saveLineSpace(lineSpacePx);
        pagefactory.setLineSpace(lineSpacePx);
        if (isPrepared) {
            redraw();
        }
    }

    public void setBattery(int battery) {
        pagefactory.setBattery(battery);
    }

    public void setTime(String time) {
        pagefactory.setTime(time);
    }

    /**
     * {chapter, begin position, end position} of the page shown.
     */
    public int[] getReadPos() {
        return pagefactory.getPosition();
    }

    /**
     * A line of text near the page shown, without the paragraph-end marker.
     */
    public String getHeadLine() {
        String line = pagefactory.getHeadLineStr();
        return line.endsWith("@") ? line.substring(0, line.length() - 1) : line;
    }

    private void redraw() {
        endTurn();
        if (is_cover) {
            pagefactory.onDrawCover(mCurrentPageCanvas);
            postInvalidate();
        } else {
            showCurrentPage();
        }
    }

    private void showCurrentPage() {
        is_cover = false;
        pagefactory.is_cover = false;
        pagefactory.onDraw(mCurrentPageCanvas);
        postInvalidate();
    }

    /**
     * Moves PageFactory to the page turned to and draws it into the next-page bitmap. False when
     * there is no such page.
     */
    private boolean startTurn(int dir) {
        if (!isPrepared) {
            return false;
        }
        chapterBefore = pagefactory.getPosition()[0];
        turnToCover = false;
        if (dir == NEXT) {
            BookStatus status = pagefactory.nextPage();
            if (status == BookStatus.NO_NEXT_PAGE) {
                if (!isLocal) {
                    listener.complete();
                }
                return false;
            }
            if (status != BookStatus.LOAD_SUCCESS) {
                return false;
            }
            pagefactory.onDraw(mNextPageCanvas);
        } else {
            if (is_cover) {
                return false;
            }
            BookStatus status = pagefactory.prePage();
            if (status == BookStatus.NO_PRE_PAGE) {
                if (book == null) {
                    return false;
                }
                turnToCover = true;
                pagefactory.onDrawCover(mNextPageCanvas);
            } else if (status != BookStatus.LOAD_SUCCESS) {
                return false;
            } else {
                pagefactory.onDraw(mNextPageCanvas);
            }
        }
        direction = dir;
        offset = 0;
        listener.onFlip();
        return true;
    }

    /**
     * Runs the turn to its end (complete) or back to where it began.
     */
    private void animateTurn(final boolean complete) {
        float target = complete ? (direction == NEXT ? -getFlipDistance() : getFlipDistance()) : 0;
        long duration = getTurnDuration();
        if (duration == 0) {
            offset = target;
            finishTurn(complete);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                finishTurn(complete);
            }
        });
        animator.start();
    }

    /**
     * Ends a running turn animation at once.
     */
    private void endTurn() {
        if (animator != null) {
            animator.end();
        }
    }

    private void finishTurn(boolean complete) {
        if (direction == NONE) {
            return;
        }
        if (complete) {
            Bitmap bitmap = mCurPageBitmap;
            mCurPageBitmap = mNextPageBitmap;
            mNextPageBitmap = bitmap;
            Canvas canvas = mCurrentPageCanvas;
            mCurrentPageCanvas = mNextPageCanvas;
            mNextPageCanvas = canvas;
            is_cover = turnToCover;
        } else if (is_cover) {
            // Drawn again, so the cover is the saved place again.
            pagefactory.onDrawCover(mCurrentPageCanvas);
        } else {
            if (turnToCover) {
                pagefactory.is_cover = false;
            } else {
                pagefactory.cancelPage();
                int chapter = pagefactory.getPosition()[0];
                // PageFactory reopens only online chapters; a local book's chapter is reopened here.
                if (isLocal && chapter != chapterBefore) {
                    pagefactory.openBook(chapter, new int[]{0, 0}, 1);
                }
            }
            // Drawing the page turned to saved it as the reading progress; drawing this one
            // again saves it back.
            pagefactory.onDraw(mCurrentPageCanvas);
        }
        direction = NONE;
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                endTurn();
                downX = x;
                downY = y;
                dragging = false;
                blocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) {
                    break;
                }
                if (!dragging) {
                    if (Math.abs(x - downX) <= touchSlop) {
                        break;
                    }
                    dragging = true;
                    if (!startTurn(x < downX ? NEXT : PREV)) {
                        blocked = true;
                        break;
                    }
                }
                offset = x - downX;
                // The turn cannot go back past where it began.
                offset = direction == NEXT ? Math.max(Math.min(offset, 0), -getFlipDistance())
                        : Math.min(Math.max(offset, 0), getFlipDistance());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (direction != NONE) {
                        animateTurn(direction == NEXT ? x < downX : x > downX);
                    }
                } else if (Math.abs(y - downY) <= touchSlop) {
                    onTap(x);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && direction != NONE) {
                    animateTurn(false);
                }
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * The right third turns forward, the left third back (or forward when the left-go setting is
     * on), the middle third is the centre click.
     */
    private void onTap(float x) {
        int dir;
        if (x > mScreenWidth * 2 / 3f) {
            dir = NEXT;
        } else if (x < mScreenWidth / 3f) {
            dir = SettingManager.getInstance().isLeftgo() ? NEXT : PREV;
        } else {
            listener.onCenterClick();
            return;
        }
        if (startTurn(dir)) {
            animateTurn(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (direction == NONE) {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        } else {
            drawTurn(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endTurn();
        super.onDetachedFromWindow();
    }

    /**
     * Draws a turn in progress: direction says which way, offset how far. mCurPageBitmap holds
     * the page turned from, mNextPageBitmap the page turned to.
     */
    protected abstract void drawTurn(Canvas canvas);

    /**
     * The offset at which a turn is complete.
     */
    protected abstract float getFlipDistance();

    /**
     * How long a released turn takes to finish, in ms; 0 for none.
     */
    protected abstract long getTurnDuration();
}
