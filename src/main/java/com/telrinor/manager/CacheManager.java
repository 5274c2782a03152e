/*
 * Keeps two kinds of local data behind one lazily created instance that holds no fields. Chapter
 * text is one UTF-8 file per book and chapter, located through FileUtils. Search history is a JSON
 * list of strings in SharedPreferencesUtil. getCacheSize sums the Constant.PATH_TXT tree, and
 * clearBook deletes it.
 */
package com.telrinor.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.constant.Constant;
import com.telrinor.until.FileUtils;
import com.telrinor.until.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Downloaded chapter text (files under Constant.PATH_TXT) and the search history.
 */
public class CacheManager {
    private static final String SEARCH_HISTORY = "searchHistory";
    private static CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * The chapter's file, or null when it has not been saved.
     */
    public File getChapterFile(String bookId, int chapter) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        // A missing file also has length 0, so absent and empty files both count as not saved.
        if (file.length() > 0) {
            return file;
        }
        return null;
    }

    public void saveChapterFile(String bookId, int chapter, String content) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        // The stream is closed either way; on a write failure the partial file is deleted so
        // getChapterFile will not return it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public List<String> getSearchHistory() {
        // Returns whatever Gson makes of the stored string, which SearchActivity checks for null.
        return new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(SEARCH_HISTORY),
                new TypeToken<List<String>>() {}.getType());
    }

    public void saveSearchHistory(List<String> history) {
        SharedPreferencesUtil.getInstance().putString(SEARCH_HISTORY, new Gson().toJson(history));
    }

    /**
     * Size of the chapter cache, e.g. "1.5MB".
     */
    public String getCacheSize() {
        // Bytes to megabytes with one decimal: 1572864 / 1024 / 1024 = 1.5, shown as "1.5MB".
        return new DecimalFormat("0.0").format(sizeOf(new File(Constant.PATH_TXT)) / 1024f / 1024f) + "MB";
    }

    /**
     * Deletes every cached chapter.
     */
    public void clearBook() {
        FileUtils.deleteFile(new File(Constant.PATH_TXT));
    }

    private long sizeOf(File file) {
        // listFiles() is null for a plain file or a missing path; its length() is used then, which
        // is 0 when missing. Directories are summed recursively.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
