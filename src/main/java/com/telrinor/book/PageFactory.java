/*
 * Lays out and draws a reading view one chapter at a time. Text comes either from a read-only
 * memory mapping of a remote chapter file or, for a local book, from a DataSource read line by
 * line. openBook loads a chapter and calls setupPages, which calls pageDown repeatedly to wrap the
 * text into PageData entries that hold lines and a byte range. onDraw paints the entry chosen by
 * the 1-based currentPage and saves reading progress. nextPage and prePage step through the
 * entries and open the neighbouring chapter at a chapter edge, first saving state in the temp
 * fields that cancelPage restores, while onDrawCover switches to a cover mode that suspends page
 * drawing until nextPage leaves it.
 */
package com.telrinor.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.TxtPage;
import com.telrinor.book.datasource.DataSource;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.DipPx;
import com.telrinor.until.FileUtils;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.ScreenUtils;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import timber.log.Timber;

public class PageFactory {
    private Paint mPaint;
    private List<PageData> pages;
    private int mFontSize;
    private int mLineSpace;
    private int mWidth;
    private int mHeight;
    private Bitmap mBookPageBg;
    /**
     * Byte offsets of the shown page: positions in the mapped chapter file for a remote book, or a
     * running byte count of the lines read so far for a local one.
     */
    private int curEndPos = 0;
    private int curBeginPos = 0;
    private Context mContext;
    private int marginWidth ;
    private int marginHeight ;
    private int mVisibleHeight;
    private int mVisibleWidth;
    private int mPageLineCount;
    private int mNumFontSize;
    int mParagraphSize = 0;
    private Rect rectF;
    private ProgressBar batteryView;
    private Bitmap batteryBitmap;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    private String time;
    private OnReadStateChangeListener listener;
    private int timeLen = 0;
    private int percentLen = 0;
    private int battery = 40;
    private Paint mTimePaint;
    private Paint mTitlePaint;
    private Paint mNamePaint;
    private Book book;
    private Paint mBitPaint;
    private int chapterSize = 0;
    /**
     * 1-based page number within the current chapter; setPercent and pageLast set it to 0 while
     * counting pages.
     */
    private int currentPage = 1;
    private int currentChapter;
    private DataSource dataSource;
    /**
     * Snapshot taken at the start of nextPage and prePage so cancelPage can undo a page turn.
     */
    private int tempPage;
    private int tempChapter;
    private int tempBeginPos;
    private int tempEndPos;
    /**
     * Read-only mapping of the current remote chapter file; mbBufferLen is its size in bytes and
     * bounds every read from it.
     */
    private MappedByteBuffer mbBuff;
    private int mbBufferLen;
    /**
     * Decodes remote chapter bytes and measures the text pageDown gives back; getBookFile replaces
     * it with the charset detected for each chapter file.
     */
    private String charset ="UTF-8";
    private List<TxtPage> mCurPageList;
    /**
     * While true, onDraw draws nothing, hasNextPage reports true and nextPage leaves the page
     * number as it is, so the first turn from the cover shows the current page.
     */
    boolean is_cover = false;
    private List<Chatper> chaptersList;
    private Bitmap cover_bitmap;
    private Bitmap coverBitmap = null;
    View cover_view;
    private Paint mCoverPaint;
    /**
     * View that the Glide callback in onDrawCover invalidates once the cover image has loaded; it
     * must be set before that callback runs.
     */
    public  View pview;
    private String bookId;
    private boolean isLocal = false;
    /** The end of a local paragraph that did not fit on its page; the next page starts with it. */
    private String localRest;

    public PageFactory(Context context, DataSource dataSource) {

        // The main constructor runs first with no chapter list, so dataSource is assigned only
        // after it, and setupPages then paginates the data source's current chapter at once. A
        // remote book built by the other constructors has pages null until openBook succeeds, and
        // hasNextPage reads pages.size().
        this(context,ScreenUtils.getScreenWidth(),ScreenUtils.getRealScreenHeight((Activity) context), SettingManager.getInstance().getReadFontSize(), dataSource.getBookId(),null);
        this.dataSource=dataSource;
        currentChapter = 1;
        this.isLocal=true;
        setupPages();
        Timber.e("pagesize:" + pages.size());
    }

    public PageFactory(Context context, String bookId, List<Chatper> chatpers) {
        this(context, ScreenUtils.getScreenWidth(), ScreenUtils.getRealScreenHeight((Activity) context), SettingManager.getInstance().getReadFontSize(), bookId, chatpers);
    }

    public PageFactory(Context context, int width, int height, int fontSize, String bookId, List<Chatper> chapters) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mFontSize = fontSize;
        mLineSpace = SettingManager.getInstance().getLineSpace();
        mNumFontSize = mFontSize;
        marginWidth = ScreenUtils.dpToPxInt(15F);
        marginHeight = ScreenUtils.dpToPxInt(10F);
        // Body height after both margins, two font heights and two line spaces are taken off. On a
        // 1920 px screen with 30 px margins, font size 48 and line space 24: 1920 - 60 - 96 - 48 =
        // 1716 px, which gives 1716 / 72 = 23 lines below.
        mVisibleHeight = mHeight - marginHeight * 2 - mNumFontSize * 2 - mLineSpace * 2;
        Log.e("mvisibleHeight", mVisibleHeight + "");
        mVisibleWidth = mWidth - marginWidth * 2;
        // Only a starting value; pageDown recomputes it for each page, and mVisibleHeight is not
        // recomputed when setTextFont or setLineSpace change the sizes.
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        rectF = new Rect(0, 0, mWidth, mHeight);
        mParagraphSize = (int) ScreenUtils.dpToPx(6);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(0xff000000);
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimePaint.setTextSize(DipPx.dip2px(mContext, 11));
        mTimePaint.setColor(0xff000000);
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(DipPx.dip2px(mContext, 22));
        mTitlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        mTitlePaint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.chapter_title_day));
        mNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNamePaint.setTextSize(DipPx.dip2px(mContext, 13));
        mNamePaint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.chapter_bookname_text));
        timeLen = (int) mTimePaint.measureText("00:00");
        percentLen = (int) mTimePaint.measureText("00.00%");
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        this.bookId = bookId;
        this.chaptersList = chapters;
        mCoverPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoverPaint.setTextSize(DipPx.dip2px(mContext, 27));
        mCoverPaint.setColor(0xff000000);
        mCoverPaint.setTextAlign(Paint.Align.CENTER);
        time = dateFormat.format(new Date());//获取系统时间
    }

    /**
     * Switches charset to the one detected from the file only when it holds more than 10 bytes;
     * otherwise charset keeps the previous chapter's value, or UTF-8 at first.
     */
    public File getBookFile(int chapter) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        if (file != null && file.length() > 10)
            charset = FileUtils.getCharset(file.getAbsolutePath());
        return file;
    }

    public void openBook(){
        openBook(new int[]{0,0});
    }
    /**
     * Loads a 1-based chapter and paginates it, returning 1 on success and 0 when the chapter
     * cannot be reached, the file is missing, holds 10 bytes or fewer, or cannot be mapped; on 0
     * the old pages remain because every failure returns before setupPages. openType 2 first
     * restores the page number onDraw saved, defaulting to 1. posotion holds begin and end
     * offsets, set after setupPages because it resets both to 0.
     */
    public int openBook(int chapter, int[] posotion, int openType){
        if(openType==2){
            currentPage = SharedPreferencesUtil.getInstance().getInt("chapter_page" + bookId, 1);
        }
        currentChapter = chapter;
        if(isLocal){
            //local
            chapterSize =dataSource.getChaptersSize();
            if (currentChapter > chapterSize) currentChapter = chapterSize;
            if(!dataSource.moveToChapter(chapter-1)){
                return 0;
            }
            dataSource.reset();
            setupPages();
            curBeginPos = posotion[0];
            curEndPos = posotion[1];
            onChapterChanged(chapter);
            return 1;
        }else{
            chapterSize = chaptersList.size();
            // A chapter past the end is clamped, so asking for chapter 12 of 10 opens chapter 10's
            // file.
            if (currentChapter > chapterSize) currentChapter = chapterSize;
            String path = getBookFile(currentChapter).getPath();
            try {
                File file = new File(path);
                if (!file.exists()) {
                    Log.e("kagamilog","openBook file not exists");
                    return 0;
                }
                long length = file.length();
                if (length > 10) {
                    // A file under 280 bytes for a chapter with is_vip 1 and a subscribe count of
                    // 0 is reported through isVip; every other readable file goes through notVip.
                    // Pagination goes on in both cases.
                    if (length < 280 && chaptersList.get(currentChapter-1).getIs_vip()==1 && chaptersList.get(currentChapter-1).getSubscribe_count()==0) {
                        isVip(chapter);
                    }else{
                        notVip(chapter);
                    }
                    mbBufferLen = (int) length;
                    // Closing the file in finally leaves mbBuff usable, because a mapped buffer
                    // stays valid after its channel is closed; readParagraphForward reads from it
                    // until the next chapter is mapped.
                    RandomAccessFile raf = new RandomAccessFile(file, "r");
                    try {
                        mbBuff = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,length );
                    } finally {
                        raf.close();
                    }
                }else{
                    return 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
            setupPages();
            curBeginPos = posotion[0];
            curEndPos = posotion[1];
            onChapterChanged(chapter);
            return 1;
        }
    }

    /**
     * Indexes past the end fall back to the last page. The index must be at least 0. With no pages
     * an empty page is returned.
     */
    private PageData getPage(int page) {
        if (pages.isEmpty()) {
            return new PageData(new Vector<String>(), 0, 0);
        }
        if (page >= pages.size()) {
            return pages.get(pages.size() - 1);
        }
        return pages.get(page);
    }

    /**
     * Draws nothing in cover mode or while pages is null. Otherwise it copies the shown page's
     * byte range into curBeginPos and curEndPos, so getPosition and the saved progress describe
     * what is on screen, and paints only when that page has lines.
     */
    public synchronized void onDraw(Canvas canvas) {
        if (pages != null && !is_cover) {
            PageData page = getPage(currentPage - 1);
            // A chapter of 0 becomes 1 so getChapterTitle's index currentChapter - 1 is not
            // negative.
            if (currentChapter == 0) currentChapter = 1;
            Vector<String> lines = page.lines;
            curEndPos = page.endPos;
            curBeginPos = page.beginPos;
            if (lines.size() > 0) {
                int y = marginHeight + DipPx.dip2px(mContext, 8);
                if (null != mBookPageBg) {
                    canvas.drawBitmap(mBookPageBg, null, rectF, null);
                } else {
                    canvas.drawColor(Color.WHITE);
                }

                // Only page 1 shows the book name in the small name paint and the chapter title 32
                // dp lower in the large bold title paint; later pages show just the title in the
                // small paint, which is why pageDown gives the first page less room.
                if (currentPage == 1 ) {

                    String bookName = getBookName();
                    String chapter = "《" + bookName + "》";
                    canvas.drawText(chapter, marginWidth, y, mNamePaint);
                    y += DipPx.dip2px(mContext,32);
                    canvas.drawText(getChapterTitle(), marginWidth, y, mTitlePaint);
                }else{
                    canvas.drawText(getChapterTitle(), marginWidth, y, mNamePaint);
                }
                // Baselines advance by font size plus line space. A line ending in the "@" marker,
                // which pageDown puts on a paragraph's last line, is drawn without it and followed
                // by one extra line space.
                y += mFontSize;
                for (String strLine : lines) {
                    y += mLineSpace;
                    if(strLine.endsWith("@")){
                        canvas.drawText(strLine.substring(0,strLine.length()-1), marginWidth, y, mPaint);
                        y += mLineSpace;
                    }else{
                        canvas.drawText(strLine, marginWidth, y, mPaint);
                    }
                    y += mFontSize;
                }
                // Progress is by chapter, not by page: chapter 3 of 40 gives 3 * 100 / 40 = 7.5,
                // drawn as 7.50%. The clock shows the time formatted at draw time.
                float percent = currentChapter * 100F / chapterSize;
                canvas.drawText(decimalFormat.format(percent) + "%", mWidth- marginWidth - percentLen - 20, mHeight- marginHeight, mTimePaint);
                canvas.drawText(dateFormat.format(new Date()),  marginWidth + 2, mHeight-marginHeight, mTimePaint);
                // The page number saved here is what openBook restores with openType 2.
                // saveCurrReadProgress is skipped for an empty byte range, while saveReadProgress
                // always runs.
                SharedPreferencesUtil.getInstance().applyInt("chapter_page"+bookId, currentPage);
                SharedPreferencesUtil.getInstance().applyFloat("read_progress"+bookId, percent);
                if(curBeginPos!=curEndPos)
                {
                    SettingManager.getInstance().saveCurrReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
                }
                SettingManager.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);

            }
        }
    }

    String getChapterTitle(){
        if(isLocal){
            return dataSource.getChapterTitle(currentChapter - 1);
        }
       else return chaptersList.get(currentChapter - 1).getName();
    }
    String getBookName(){
        if(isLocal){
            return dataSource.getBookName();
        }else{
            return book==null?"":book.getName();
        }

    }

    @Deprecated
    private void pageUp() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        int paragraphSize = curEndPos > 0 ? DipPx.dip2px(mContext, 24) : 0;
        mPageLineCount = (mVisibleHeight + paragraphSize) / (mFontSize + mLineSpace);
        int height = 0;
        while (lines.size() < mPageLineCount && curBeginPos > 0) {
            Vector<String> paraLines = new Vector<String>();
            byte[] parabuffer = readParagraphBack(curBeginPos);
            curBeginPos -= parabuffer.length;
            try {
                strParagraph = new String(parabuffer,charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");
            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                paraLines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
            }
            lines.addAll(0, paraLines);

            while (lines.size() > mPageLineCount) {
                try {
                    curBeginPos += lines.get(0).getBytes(charset).length;
                    lines.remove(0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            curEndPos = curBeginPos;
            height += mLineSpace;
            mPageLineCount = (mVisibleHeight + paragraphSize - height) / (mFontSize + mLineSpace);
        }
    }

    /**
     * Rebuilds pages for the current chapter from its start, resetting a local book's data source.
     * Each pass starts curBeginPos at the previous page's end and lets pageDown advance curEndPos,
     * so consecutive pages cover adjacent byte ranges.
     */
    private void setupPages() {
        curBeginPos = 0;
        curEndPos = 0;
        if(isLocal){
            dataSource.reset();
        }
        pages = new ArrayList<PageData>();
        while (true) {
            curBeginPos = curEndPos;
            Vector<String> lines = pageDown();
            // Stops at the first page of fewer than 4 lines whose text is empty once ASCII spaces,
            // full-width spaces and "@" markers are removed; a page with no lines, as at the end
            // of the text, always stops it. A page of 4 or more lines is kept even if blank.
            if (lines.size() < 4) {
                boolean b = true;
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).replace(" ", "").replace("　", "").replace("@","").length() != 0) {
                        b = false;
                    }
                }
                if (b) break;
            }
            pages.add(new PageData(lines, curEndPos, curBeginPos));
            for(PageData data:pages){
                Timber.e("beginPos:"+data.beginPos);
                Timber.e("endPos:"+data.endPos);
            }
        }
    }
    /**
     * Wraps paragraphs from curEndPos into at most one page of lines and advances curEndPos past
     * the text used; at the end of the text it returns whatever lines it has, possibly none.
     */
    private Vector<String> pageDown() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        int paragraphSize = 0;
        if(isLocal){
            // Only the first page, where nothing has been read yet, lacks the 24 dp bonus, leaving
            // room for the title block onDraw adds there.
            paragraphSize = dataSource.getLineCursor() > 0 ? DipPx.dip2px(mContext, 24) : 0;
        }else{
            paragraphSize = curEndPos > 0 ? DipPx.dip2px(mContext, 24) : 0;
        }
        // With 1716 px of body height, a 72 px bonus (24 dp at 3x density), font 48 and line space
        // 24: (1716 + 72) / 72 = 24 lines for a later page.
        mPageLineCount = (mVisibleHeight + paragraphSize) / (mFontSize + mLineSpace);
        int height=0;
        while (lines.size() < mPageLineCount) {
            byte[] parabuffer;
            if(isLocal){
                // A paragraph cut off by the previous page is resumed before anything new is read;
                // null from readLine ends the chapter and empty lines are skipped. The byte count
                // added uses the platform default charset.
                strParagraph = localRest != null ? localRest : dataSource.readLine();
                localRest = null;
                if(strParagraph == null) return lines;
                if(strParagraph.length() == 0) continue;
                curEndPos += strParagraph.getBytes().length;
            }else{
                if (curEndPos >= mbBufferLen) return lines;
                parabuffer = readParagraphForward(curEndPos);
                curEndPos += parabuffer.length;
                try {
                    strParagraph = new String(parabuffer, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            while (strParagraph != null && strParagraph.length() > 0) {
                // breakText gives how many characters fit in mVisibleWidth; wrapping stops as soon
                // as the page is full, leaving the rest in strParagraph.
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                lines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            // The paragraph's last line on this page gets the "@" marker, even when the paragraph
            // continues on the next page.
            String last = lines.get(lines.size()-1);
            last+="@";
            lines.set(lines.size()-1,last);
            // Text that did not fit is given back by subtracting its byte length in the chapter
            // charset, so the next page starts at the first unshown character. A local book's
            // source reads on by lines, so its text is also kept for the next page.
            if (strParagraph.length() != 0) {
                if (isLocal) localRest = strParagraph;
                try {
                    curEndPos -= (strParagraph.getBytes(charset)).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Each finished paragraph costs one line space, matching the gap onDraw draws after a
            // marked line; the budget is recomputed from the remaining height and compared with
            // the total line count. After three paragraphs on a later page: (1788 - 72) / 72 = 23
            // lines.
            height+=mLineSpace;
            mPageLineCount = (mVisibleHeight + paragraphSize - height) / (mFontSize + mLineSpace);
        }
        return lines;
    }

    /**
     * Remote only: lays out the chapter page by page from curEndPos to the end of the mapped
     * buffer without touching pages, and returns the lines of the last page. currentPage ends as
     * the number of pages laid out and curBeginPos as the last page's start; with curEndPos
     * already at the end it returns no lines and currentPage 0.
     */
    public Vector<String> pageLast() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        currentPage=0;
        while (curEndPos < mbBufferLen) {
            int paragraphSize = curEndPos > 0 ? DipPx.dip2px(mContext, 24) : 0;
            mPageLineCount = (mVisibleHeight + paragraphSize) / (mFontSize + mLineSpace);
            curBeginPos = curEndPos;
            int height = 0;
            while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {

                byte[] parabuffer = readParagraphForward(curEndPos);
                curEndPos += parabuffer.length;
                try {
                    strParagraph = new String(parabuffer, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Each "\r\n" becomes two spaces and each "\n" one space, so in ASCII-compatible
                // charsets such as UTF-8 the byte length is kept and the give-back of leftover
                // bytes below still lands on the right position.
                strParagraph = strParagraph.replaceAll("\r\n", "  ");
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {
                    int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, nSize));
                    strParagraph = strParagraph.substring(nSize);
                    if (lines.size() >= mPageLineCount) {
                        break;
                    }
                }
                String last = lines.get(lines.size()-1);
                last+="@";
                lines.set(lines.size()-1,last);
                if (strParagraph.length() != 0) {
                    try {
                        curEndPos -= (strParagraph.getBytes(charset)).length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                height+=mLineSpace;
                mPageLineCount = (mVisibleHeight + paragraphSize - height) / (mFontSize + mLineSpace);
            }
            if(curEndPos < mbBufferLen){
                lines.clear();
            }
            currentPage++;
        }
        return lines;
    }
    /**
     * Returns a copy of the bytes from nFromPos up to and including the next 0x0a, or to the end
     * of the buffer. For "ab\ncd", a read from 0 gives "ab\n" and a read from 3 gives "cd"; any
     * start below mbBufferLen yields at least one byte, so callers always advance.
     */
    private byte[] readParagraphForward(int nFromPos) {
        int nStart = nFromPos;
        int i = nStart;
        byte b0;
        while (i < mbBufferLen) {
            b0 = mbBuff.get(i++);
            if (b0 == 0x0a) {
                break;
            }
        }
        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = mbBuff.get(nFromPos + i);
        }
        return buf;
    }

    private byte[] readParagraphBack(int nFromPos) {
        int nEnd = nFromPos;
        int i;
        byte b0;
        i = nEnd - 1;
        while (i > 0) {
            b0 = mbBuff.get(i);
            if (b0 == 0x0a && i != nEnd -1) {
                i++;
                break;
            }
            i--;
        }
        int nParaSize = nEnd - i;
        int j;
        byte[] buf = new byte[nParaSize];
        for (j = 0; j < nParaSize; j++) {
            buf[j] = mbBuff.get(i + j);
        }
        return buf;
    }
    /**
     * Cover mode always reports a next page; otherwise only the last page of the last chapter has
     * none.
     */
    public boolean hasNextPage() {
        if(is_cover) return true;
        if(isLocal){
            return  !(currentChapter>=dataSource.getChaptersSize() && currentPage>=pages.size());
        }else{
            return !(currentChapter>=chaptersList.size() && currentPage>=pages.size());
        }

    }

    public boolean hasPrePage() {
        return currentChapter > 1 || (currentChapter == 1 && currentPage != 1);

    }

    /**
     * Past the last page it opens the next chapter at byte 0 and page 1; if that fails, the
     * chapter number and byte range are restored and NEXT_CHAPTER_LOAD_FAILURE is returned without
     * leaving cover mode.
     */
    public BookStatus nextPage() {
        if(!hasNextPage()) return BookStatus.NO_NEXT_PAGE;
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        tempEndPos = curEndPos;
        tempPage = currentPage;
        // From the cover the first page is the next one.
        if (!is_cover) currentPage++;
        Timber.e("nextPage++  "+currentPage);
        if(currentPage>pages.size()) {
            currentChapter++;
            int[] ints = {0, 0};
            if (openBook(currentChapter, ints, 1) == 0) {
                onLoadChapterFailure(currentChapter);
                currentChapter--;
                curBeginPos = tempBeginPos;
                curEndPos = tempEndPos;
                return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
            }
            currentPage = 1;
            onChapterChanged(currentChapter);
        }else {
            curBeginPos=curEndPos;
        }
        is_cover = false;
        onPageChanged(currentChapter, currentPage);
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * On page 1 it opens the previous chapter and shows its last page. If that fails only the
     * chapter number is put back, and the pages still belong to that chapter because a failing
     * openBook returns before setupPages.
     */
    public BookStatus prePage() {
        if(!hasPrePage()) return BookStatus.NO_PRE_PAGE;
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        tempEndPos = curEndPos;
        tempPage = currentPage;
        if(currentPage==1) {
            currentChapter--;
            int[] ints = {0, 0};
            if (openBook(currentChapter, ints, 1) == 0) {
                onLoadChapterFailure(currentChapter);
                currentChapter++;
                return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
            }
            currentPage = pages.size();
            onChapterChanged(currentChapter);
            onPageChanged(currentChapter, currentPage);
            return BookStatus.LOAD_SUCCESS;
        }else {
            onPageChanged(currentChapter, --currentPage);
            return BookStatus.LOAD_SUCCESS;
        }
    }

    /**
     * Restores the state saved by the last nextPage or prePage, with an empty byte range. Remote
     * books always reopen the chapter here; local books only when the chapter changed.
     */
    public void cancelPage() {
        boolean chapterChanged = currentChapter != tempChapter;
        currentChapter=tempChapter;
        curBeginPos=tempBeginPos;
        curEndPos=curBeginPos;
        currentPage=tempPage;
        if(!isLocal || chapterChanged) {
            if (openBook(currentChapter, new int[]{curBeginPos, curEndPos}, 1) == 0) {
                onLoadChapterFailure(currentChapter);
                return;
            }
        }
        Timber.e("cancelPage++  "+currentPage);
    }

    public int[] getPosition(){
        return new int[]{currentChapter, curBeginPos, curEndPos};
    };

    /**
     * The list is 0-based and currentPage 1-based, so index currentPage is the page after the one
     * onDraw shows; any exception, such as an index past the last page, yields an empty string.
     */
    public String getHeadLineStr(){
        try {
            PageData pageData=pages.get(currentPage);
            return pageData.lines.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
  /**
   * Repaginates the current chapter from its start with the new size; currentPage is left
   * unchanged, so the same page number may now hold different text.
   */
  public void setTextFont(int size){
        mFontSize = size;
        mPaint.setTextSize(mFontSize);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        setupPages();
    };
    public void setLineSpace(int space) {
        mLineSpace = space;
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        setupPages();
    }
    /**
     * The cover is rendered again when a book is set, because setCover colours its text with
     * mPaint's colour.
     */
    public void setTextColor(int color, int titleColor, int bookNameColor) {
        mPaint.setColor(color);
        mTitlePaint.setColor(titleColor);
        mNamePaint.setColor(bookNameColor);
        mTimePaint.setColor(color);
        if (null != book) setCover(book);
    }



    public int getTextFont() {
        return mFontSize;
    }

    /**
     * Remote only. The byte position is a share of the chapter buffer: 25 percent of 1000 bytes
     * gives 250. The page that holds it becomes current.
     */
    public void setPercent(int percent) {
        curEndPos = (int) (mbBufferLen*percent/100F);
        // The pages are laid out already and turn by number, so the turns below start from the
        // page before the one that holds that byte.
        currentPage = 0;
        while (currentPage < pages.size() - 1 && pages.get(currentPage).endPos <= curEndPos) currentPage++;
        // Either branch ends one above the loop's index, which as a 1-based number is the page
        // holding the byte. With page ends at 300, 600, 900 and 1000 and a target of 700, the loop
        // stops at 2 and the reader lands on page 3.
        if(currentPage==0){
            nextPage();
        }else{
            nextPage();
            prePage();
            nextPage();
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        mBookPageBg=bitmap;
    }

    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
    }

    void onChapterChanged(int chapter){
        if(listener!=null) listener.onChapterChanged(chapter);
    }
    void onPageChanged(int chapter, int page){
        if(listener!=null) listener.onPageChanged(chapter,page);
    }
    void onLoadChapterFailure(int chapter){
        if(null != listener) listener.onLoadChapterFailure(chapter);
    }
    void isVip(int chapter){
        if(null != listener) listener.isVip(chapter);
    }
    void notVip(int chapter){
        if(null != listener) listener.notVip(chapter);
    }
    /**
     * The progress bar shows battery, takes the day drawable when the read theme is below 5 and
     * the night one otherwise, and is measured and laid out at exactly 26 by 14 dp before its
     * drawing cache is turned into batteryBitmap and destroyed. setBattery runs this on every
     * call.
     */
    public void convertBetteryBitmap() {
        batteryView = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
        Drawable drawable = ContextCompat.getDrawable(mContext, SettingManager.getInstance().getReadTheme() < 5 ? R.drawable.seekbar_battery_bg : R.drawable.seekbar_battery_night_bg);
        batteryView.setProgressDrawable(drawable);
        batteryView.setProgress(battery);
        batteryView.setDrawingCacheEnabled(true);
        batteryView.measure(View.MeasureSpec.makeMeasureSpec(
                ScreenUtils.dpToPxInt(26), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dpToPxInt(14), View.MeasureSpec.EXACTLY));
        batteryView.layout(0, 0, batteryView.getMeasuredWidth(),
                batteryView.getMeasuredHeight());
        batteryView.buildDrawingCache();
        batteryBitmap = Bitmap.createBitmap(batteryView.getDrawingCache());
        batteryView.setDrawingCacheEnabled(false);
        batteryView.destroyDrawingCache();
    }

    public void setBattery(int battery) {
        this.battery = battery;
        convertBetteryBitmap();
    }
    public void setTime(String t) {
        time = t;
    }
    /**
     * Clears both fields after recycling, and onDraw then falls back to a white background.
     */
    public void recycle() {
        if (null != mBookPageBg && !mBookPageBg.isRecycled()) {
            mBookPageBg.recycle();
            mBookPageBg = null;
        }
        if (null != batteryBitmap && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }
    }
    /**
     * Paginates a whole reader into TxtPage objects by a pixel budget instead of a line count.
     * Each kept paragraph is passed through StringUtils.halfToFull as two leading spaces plus the
     * text plus a newline. Read errors are printed and the pages built so far are returned.
     */
    List<TxtPage> loadPages(BufferedReader br) {
        // 缓存列表
        List<String> lines = new ArrayList<String>();
        // 剩余空间
        int cacheSize = mVisibleHeight;
        // 加载的每页记录
        List<TxtPage> curPageList = new ArrayList<TxtPage>();
        try {
            // 读取的每行临时记录
            String paragraph;

            // 读取每行数据，并作分行处理
            while ((paragraph = br.readLine()) != null) {
                // 去除所有空白字符
                paragraph = paragraph.replaceAll("\\s", "");
                if (paragraph.equals(""))
                    continue;
                // 获取处理后的行
                String s = StringUtils
                        .halfToFull("  " + paragraph + "\n");
                while (s.length() > 0) {
                    // Each line is charged font size plus line space before it is added; once the
                    // budget reaches 0 the collected lines become a page and the same text is
                    // tried again on a fresh budget. With 1716 px and 72 px per line, 23 lines
                    // fit: 1716 - 23 * 72 = 60 stays positive and the 24th charge goes to -12.
                    cacheSize -= (mFontSize + mLineSpace);
                    if (cacheSize <= 0) {
                        TxtPage page = new TxtPage();
                        page.position = curPageList.size();
                        page.title = "";
                        page.lines = new ArrayList<String>(lines);
                        curPageList.add(page);

                        lines.clear();
                        cacheSize = mVisibleHeight;
                        continue;
                    }
                    int num = mPaint.breakText(s, true, mVisibleWidth,
                            null);

                    // A piece that is only the trailing newline is dropped, and a paragraph that
                    // left lines costs one more line space as its gap.
                    if (!s.substring(0, num).equals("\n"))
                        lines.add(s.substring(0, num));
                    s = s.substring(num);
                }
                if (lines.size() != 0) {
                    cacheSize -= mLineSpace;
                }
            }

            if (lines.size() != 0) {
                TxtPage page = new TxtPage();
                page.position = curPageList.size();
                page.title = "";
                page.lines = new ArrayList<String>(lines);
                curPageList.add(page);
                lines.clear();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Input with no text still yields one page with an empty line list, so callers get at
        // least one page.
        if (curPageList.size() == 0) {
            TxtPage page = new TxtPage();
            page.lines = new ArrayList<String>(1);
            curPageList.add(page);
        }
        return curPageList;
    }

    public void setCurrentPage() {
        currentPage =1;
    }

    /**
     * Sizes the introduction block to the screen width minus 50 dp, gives the three rows equal
     * weight, fills in name, author, category, word count and serial status in mPaint's colour,
     * and renders the whole view into cover_bitmap. Only status values 1, 2 and 3 set a label.
     * book.getUser() must not be null.
     */
    public void setCover(Book book) {
        this.book = book;
        cover_view = LayoutInflater.from(mContext).inflate(R.layout.layout_book_cover, null);
        ImageView img_cover = (ImageView) cover_view.findViewById(R.id.img_cover);
        ImageLoader.show_image(mContext, book.getImg(), img_cover);
        LinearLayout ll_introduce = (LinearLayout) cover_view.findViewById(R.id.ll_introduce);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll_introduce.getLayoutParams();//取控件当前的布局参数
        param.width = mWidth-DipPx.dip2px(mContext,50);
        param.gravity= Gravity.CENTER_HORIZONTAL;
        ll_introduce.setLayoutParams(param);
        LinearLayout ll_1 = (LinearLayout) cover_view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) cover_view.findViewById(R.id.ll_2);
        LinearLayout ll_3 = (LinearLayout) cover_view.findViewById(R.id.ll_3);
        LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) ll_1.getLayoutParams();//取控件当前的布局参数
        LinearLayout.LayoutParams l2 = (LinearLayout.LayoutParams) ll_2.getLayoutParams();//取控件当前的布局参数
        LinearLayout.LayoutParams l3 = (LinearLayout.LayoutParams) ll_3.getLayoutParams();//取控件当前的布局参数
        l1.weight = 1;
        l2.weight = 1;
        l3.weight = 1;
        ll_1.setLayoutParams(l1);

        ll_2.setLayoutParams(l2);
        ll_3.setLayoutParams(l3);
        TextView tv_book_name = (TextView) cover_view.findViewById(R.id.tv_name);
        tv_book_name.setText(book.getName());
        TextView tv_book_cat = (TextView) cover_view.findViewById(R.id.tv_cat);
        TextView tv_book_status = (TextView) cover_view.findViewById(R.id.tv_status);
        TextView tv_word_count = (TextView) cover_view.findViewById(R.id.tv_word_count);
        TextView tv_author = (TextView) cover_view.findViewById(R.id.tv_author);
        tv_author.setText(book.getUser().getPen_name()+"  /  著");
        tv_book_name.setTextColor(mPaint.getColor());
        tv_book_cat.setTextColor(mPaint.getColor());
        tv_book_status.setTextColor(mPaint.getColor());
        tv_word_count.setTextColor(mPaint.getColor());
        tv_author.setTextColor(mPaint.getColor());
        // Counts of at least 10000 are shown in units of ten thousand, rounded down: 123456 shows
        // 12 with that unit, while 8000 shows 8000.
        int word_count= book.getWord_count()/10000;
        if(word_count>0){
            tv_word_count.setText(word_count+"万字");
        }else{
            tv_word_count.setText(book.getWord_count()+"字");
        }
        switch (book.getSerial_status()){
            case 1:
                tv_book_status.setText("连载中");
                break;
            case 2:
                tv_book_status.setText("下架");
                break;
            case 3:
                tv_book_status.setText("已完结");
                break;
        }
        if (book.getCategory() != null) {
            tv_book_cat.setText(book.getCategory().getCat_name());
        }
        cover_view.setDrawingCacheEnabled(true);
        // Measured without limits but laid out at the full page size, so the captured bitmap
        // matches the page onDrawCover stretches it over.
        cover_view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cover_view.layout(0, 0, mWidth, mHeight);
        cover_view.buildDrawingCache();
        cover_bitmap = Bitmap.createBitmap(cover_view.getDrawingCache());
        cover_view.setDrawingCacheEnabled(false);
        cover_view.destroyDrawingCache();
    }
    /**
     * Paints the background, the cover_bitmap from setCover, then the book image; mBookPageBg and
     * cover_bitmap must already be set. Until coverBitmap is cached, each call starts a Glide load
     * whose callback scales the image to 131 by 173 dp, each axis on its own, draws it and
     * invalidates pview so the next draw paints it from the cache.
     */
    public void onDrawCover(final Canvas canvas) {
        if(book==null) return;
        curEndPos = 0;
        curBeginPos = 0;
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                int width = DipPx.dip2px(mContext,131);
                int height = DipPx.dip2px(mContext,173);
                Matrix matrix = new Matrix();
                float scaleW = (float)width/(float)resource.getWidth();
                float scaleH = (float)height/(float)resource.getHeight();
                matrix.postScale(scaleW, scaleH);
                coverBitmap = Bitmap.createBitmap(resource,0,0,resource.getWidth(),resource.getHeight(), matrix, true);
                canvas.drawBitmap(coverBitmap,(mWidth-coverBitmap.getWidth())/2,DipPx.dip2px(mContext, 80),mBitPaint);
                pview.postInvalidate();
            }
        };
        RectF f = new RectF(0,0,mWidth,mHeight);
        canvas.drawBitmap(mBookPageBg, null, f, null);
        canvas.drawBitmap(cover_bitmap, null, f,null);
        if(coverBitmap != null){
            canvas.drawBitmap(coverBitmap,(mWidth-coverBitmap.getWidth())/2,DipPx.dip2px(mContext, 80),mBitPaint);
        }else{
            Glide.with(mContext).load(book.getImg()).asBitmap().into(target);
        }
        // Progress is saved as chapter 0 with an empty range while the cover is shown, and
        // is_cover keeps onDraw from painting over it.
        SettingManager.getInstance().saveReadProgress(bookId,0,0,0);
        is_cover=true;
    }


    public boolean getIsCover() {
        return is_cover;
    }

    public void openBook(int[] position) {
    }
}
