/*
 * Keeps the reader and app settings, per-book progress and bookmarks, and the guest's lists in the
 * preferences store reached through sp(). Scalar settings are read with a default given at each
 * getter, and that default is not written back. Lists and progress triples go through the shared
 * Gson in getJson and putJson. Every list change reads the whole list, edits it and writes the
 * whole list back. Per-book keys add a suffix to the book id: "-progress", "-currProgress" or
 * "-marks".
 */
package com.telrinor.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Book;
import com.telrinor.bean.Chatper;
import com.telrinor.bean.Task;
import com.telrinor.bean.UserBookMark;
import com.telrinor.bean.support.BookMark;
import com.telrinor.until.ScreenUtils;
import com.telrinor.until.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader and app settings, plus small data kept on the device: read progress, chapter lists,
 * tasks, bookmarks, the guest's bookmark queue and reading history. Lists are stored as JSON.
 */
public class SettingManager {
    private static final String READ_FONT_SIZE = "readFontSize";
    private static final String LINE_SPACE = "lineSpace";
    private static final String MARGIN = "margin";
    private static final String READ_BRIGHTNESS = "readBrightness";
    private static final String SYS_BRIGHTNESS = "sysBrightness";
    private static final String READ_THEME = "readTheme";
    private static final String SYS_TITLE = "sysTitle";
    private static final String VOLUME_FLIP = "volumeFlip";
    private static final String LEFT_GO = "leftGo";
    private static final String SCREEN_ALWAYS_ON = "screenAlwaysOn";
    private static final String EYE_PROTECTION = "eyeProtection";
    private static final String AUTO_BUY = "autoBuy";
    private static final String PUSH_ENABLE = "pushEnable";
    private static final String SHELF_LIST_MODE = "shelfListMode";
    private static final String USER_MARKS = "userMarks";
    private static final String BOOKS_READ = "booksRead";

    private static SettingManager instance;
    /**
     * One Gson instance serves every JSON read and write in this class.
     */
    private final Gson gson = new Gson();

    private SettingManager() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * The store is looked up on each use, so this class keeps no preferences reference of its own.
     */
    private SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * Takes a Type rather than a Class so that generic lists, passed as TypeToken types, keep
     * their element type. When the stored string is null, Gson returns null, so callers null-check
     * the result.
     */
    private <T> T getJson(String key, Type type) {
        return gson.fromJson(sp().getString(key), type);
    }

    /**
     * Replaces the whole value under the key, so a list is always written in full.
     */
    private void putJson(String key, Object value) {
        sp().putString(key, gson.toJson(value));
    }

    // ---- reader ----

    /**
     * In pixels; 18 dp until changed.
     */
    public int getReadFontSize() {
        // The default is converted when read and never stored, so it follows the device's density
        // until a size is saved.
        return sp().getInt(READ_FONT_SIZE, ScreenUtils.dpToPxInt(18));
    }

    public void saveReadFontSize(int fontSizePx) {
        sp().putInt(READ_FONT_SIZE, fontSizePx);
    }

    /**
     * In pixels; 10 dp (margin choice 2) until changed.
     */
    public int getLineSpace() {
        return sp().getInt(LINE_SPACE, ScreenUtils.dpToPxInt(10));
    }

    public void saveLineSpace(int lineSpacePx) {
        sp().putInt(LINE_SPACE, lineSpacePx);
    }

    public int getMargin() {
        return sp().getInt(MARGIN, 2);
    }

    public void saveMargin(int margin) {
        sp().putInt(MARGIN, margin);
    }

    /**
     * 0 to 100.
     */
    public int getReadBrightness() {
        // The default of 50 is the middle of the 0 to 100 range.
        return sp().getInt(READ_BRIGHTNESS, 50);
    }

    public void saveReadBrightness(int brightness) {
        sp().putInt(READ_BRIGHTNESS, brightness);
    }

    public boolean getSysBrignhtness() {
        // Defaults to true, meaning brightness follows the system until the user saves false.
        return sp().getBoolean(SYS_BRIGHTNESS, true);
    }

    public void saveSysBrignhtness(boolean followSystem) {
        sp().putBoolean(SYS_BRIGHTNESS, followSystem);
    }

    /**
     * The day theme, 0 to 5. Night (7) is kept apart, under "isNight".
     */
    public int getReadTheme() {
        return sp().getInt(READ_THEME, 0);
    }

    public void saveReadTheme(int theme) {
        sp().putInt(READ_THEME, theme);
    }

    public boolean isSysTitle() {
        return sp().getBoolean(SYS_TITLE, false);
    }

    public void saveSysTitle(boolean enable) {
        sp().putBoolean(SYS_TITLE, enable);
    }

    public boolean isVolumeFlipEnable() {
        return sp().getBoolean(VOLUME_FLIP, true);
    }

    public void saveVolumeFlipEnable(boolean enable) {
        sp().putBoolean(VOLUME_FLIP, enable);
    }

    public boolean isLeftgo() {
        return sp().getBoolean(LEFT_GO, false);
    }

    public void saveLeftGo(boolean enable) {
        sp().putBoolean(LEFT_GO, enable);
    }

    public boolean isScreenAlwaysOn() {
        return sp().getBoolean(SCREEN_ALWAYS_ON, false);
    }

    public void saveScreenAlwaysOn(boolean enable) {
        sp().putBoolean(SCREEN_ALWAYS_ON, enable);
    }

    public boolean isEyeProtection() {
        return sp().getBoolean(EYE_PROTECTION, false);
    }

    public void saveEyeProtection(boolean enable) {
        sp().putBoolean(EYE_PROTECTION, enable);
    }

    // ---- app ----

    /**
     * On until turned off, as the settings screen's reset sets it.
     */
    public boolean isAutoBuy() {
        return sp().getBoolean(AUTO_BUY, true);
    }

    public void saveAutoBuy(boolean enable) {
        sp().putBoolean(AUTO_BUY, enable);
    }

    /**
     * The same setting, read by the reader when it prefetches the next chapter.
     */
    public boolean getBookAutoBuy() {
        return isAutoBuy();
    }

    public boolean isPushEnable() {
        return sp().getBoolean(PUSH_ENABLE, true);
    }

    public void savePushEnable(boolean enable) {
        sp().putBoolean(PUSH_ENABLE, enable);
    }

    public boolean isShelfListMode() {
        return sp().getBoolean(SHELF_LIST_MODE, false);
    }

    public void saveShelfListMode(boolean listMode) {
        sp().putBoolean(SHELF_LIST_MODE, listMode);
    }

    // ---- read progress, keyed by book id or local file path ----

    public void saveReadProgress(String bookId, int chapter, int startPos, int endPos) {
        // Gson writes the array as a JSON list, so chapter 3, start 120 and end 980 are stored as
        // "[3,120,980]". It uses a different key from saveCurrReadProgress, so both values are
        // kept side by side.
        putJson(bookId + "-progress", new int[]{chapter, startPos, endPos});
    }

    /**
     * The last page with text on it.
     */
    public void saveCurrReadProgress(String bookId, int chapter, int startPos, int endPos) {
        putJson(bookId + "-currProgress", new int[]{chapter, startPos, endPos});
    }

    /**
     * {chapter, startPos, endPos}; {0, 0, 0} when the book was never opened (chapter 0 is the
     * cover).
     */
    public int[] getReadProgress(String bookId) {
        // Parsing "[3,120,980]" gives {3, 120, 980}. With nothing parsed, the three-zero fallback
        // opens the book at its start.
        int[] progress = getJson(bookId + "-progress", int[].class);
        return progress != null ? progress : new int[]{0, 0, 0};
    }

    public int getReadChapter(String bookId) {
        // Index 0 of the triple is the chapter.
        return getReadProgress(bookId)[0];
    }

    /**
     * True once the book has been opened in the reader.
     */
    public boolean isRead(String bookId) {
        // This checks only that a string is stored under the key, without parsing it. In this
        // class only saveReadProgress writes that key, so saving the current-page progress alone
        // does not count.
        return sp().getString(bookId + "-progress") != null;
    }

    // ---- chapter lists, keyed "<book_id>-list" by the callers ----

    public void putList(String key, List<Chatper> chapters) {
        putJson(key, chapters);
    }

    public List<Chatper> getList(String key) {
        // The anonymous TypeToken subclass captures List<Chatper>, so Gson builds Chatper objects
        // and not maps.
        return getJson(key, new TypeToken<List<Chatper>>() {}.getType());
    }

    // ---- tasks: "day_task", "week_task", "grow_up" ----

    public void putTask(String key, List<Task> tasks) {
        putJson(key, tasks);
    }

    public List<Task> getTask(String key) {
        return getJson(key, new TypeToken<List<Task>>() {}.getType());
    }

    // ---- bookmarks ----

    public List<BookMark> getBookMarks(String bookId) {
        return getJson(bookId + "-marks", new TypeToken<List<BookMark>>() {}.getType());
    }

    /**
     * False when the book already has a mark on that page.
     */
    public boolean addBookMark(String bookId, BookMark mark) {
        // This is a read-modify-write of the whole list, so two interleaved callers could each
        // write back their own copy.
        List<BookMark> marks = getBookMarks(bookId);
        if (marks == null) {
            marks = new ArrayList<>();
        }
        // Marks are matched on chapter and startPos only, and endPos is ignored. A mark at chapter
        // 2, start 500 blocks another at chapter 2, start 500 even if its end differs; nothing is
        // written and the method returns false.
        for (BookMark m : marks) {
            if (m.chapter == mark.chapter && m.startPos == mark.startPos) {
                return false;
            }
        }
        marks.add(mark);
        putJson(bookId + "-marks", marks);
        return true;
    }

    public void removeBookMark(String bookId, String chapterId) {
        List<BookMark> marks = getBookMarks(bookId);
        if (marks != null) {
            // The loop walks backwards so that removing index i does not shift the next element to
            // be checked. Every mark with that chapter_id is removed, so several pages of one
            // chapter go at once. TextUtils.equals also treats two nulls as equal.
            for (int i = marks.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(marks.get(i).chapter_id, chapterId)) {
                    marks.remove(i);
                }
            }
            // The list is written back even when nothing matched. An emptied list is stored as
            // "[]", so later reads get an empty list rather than null.
            putJson(bookId + "-marks", marks);
        }
    }

    public void removeAllBookMark(String bookId) {
        // The key is dropped entirely instead of being written as an empty list.
        sp().remove(bookId + "-marks");
    }

    // ---- the guest's bookmarks, uploaded after login ----

    public void addUserMark(UserBookMark mark) {
        List<UserBookMark> marks = getUserMarks();
        if (marks == null) {
            marks = new ArrayList<>();
        }
        // Unlike addBookMark there is no duplicate check, so the same mark added twice is queued
        // twice.
        marks.add(mark);
        putJson(USER_MARKS, marks);
    }

    public List<UserBookMark> getUserMarks() {
        return getJson(USER_MARKS, new TypeToken<List<UserBookMark>>() {}.getType());
    }

    public void removeAllUserMark() {
        sp().remove(USER_MARKS);
    }

    // ---- the guest's reading history, newest first ----

    public void addBookRead(String bookId, Book book) {
        List<Book> books = getBooksRead();
        if (books == null) {
            books = new ArrayList<>();
        }
        // Any earlier entry with this id is removed first, so each id appears at most once. The
        // match uses the bookId argument, not book.getId().
        for (int i = books.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(books.get(i).getId(), bookId)) {
                books.remove(i);
            }
        }
        // Inserting at index 0 keeps the newest book first. For example, [B, A, C] becomes [A, B,
        // C] when A is read again.
        books.add(0, book);
        putJson(BOOKS_READ, books);
    }

    public List<Book> getBooksRead() {
        return getJson(BOOKS_READ, new TypeToken<List<Book>>() {}.getType());
    }

    public void removeBookRead(String bookId) {
        List<Book> books = getBooksRead();
        if (books != null) {
            // The loop walks backwards for the same index reason as removeBookMark. The list is
            // written back even when unchanged.
            for (int i = books.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(books.get(i).getId(), bookId)) {
                    books.remove(i);
                }
            }
            putJson(BOOKS_READ, books);
        }
    }

    /**
     * This overload, without an id, clears the whole history.
     */
    public void removeBookRead() {
        sp().remove(BOOKS_READ);
    }
}
