/*
 * Stores the guest shelf as one JSON list of Book under a single preference key. Each change reads
 * the whole list, edits it and writes it all back through save. add puts new books at index 0 and
 * refuses an id already stored. remove deletes every entry with a matching id.
 */
package com.telrinor.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinor.bean.Book;
import com.telrinor.until.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest's bookshelf, kept on the device. Newest first, one entry per book id.
 */
public class CollectionsManager {
    private static final String COLLECTIONS = "collections";
    private static CollectionsManager instance;

    private CollectionsManager() {
    }

    public static CollectionsManager getInstance() {
        if (instance == null) {
            instance = new CollectionsManager();
        }
        return instance;
    }

    /**
     * Null when nothing has been collected yet.
     */
    public List<Book> getCollectionList() {
        return new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(COLLECTIONS),
                new TypeToken<List<Book>>() {}.getType());
    }

    public boolean isCollected(String bookId) {
        List<Book> list = getCollectionList();
        if (list != null) {
            for (Book book : list) {
                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(book.getId(), bookId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when the book is already on the shelf.
     */
    public boolean add(Book book) {
        // Matching is by id only, so a book already stored is not added again even if its other
        // fields differ.
        if (isCollected(book.getId())) {
            return false;
        }
        List<Book> list = getCollectionList();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(0, book);
        save(list);
        return true;
    }

    public void remove(String bookId) {
        List<Book> list = getCollectionList();
        if (list != null) {
            // Walks backwards so removing index i does not shift the entries still to be checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(list.get(i).getId(), bookId)) {
                    list.remove(i);
                }
            }
            // Written back even when nothing matched; with no stored list, nothing is written.
            save(list);
        }
    }

    private void save(List<Book> list) {
        SharedPreferencesUtil.getInstance().putString(COLLECTIONS, new Gson().toJson(list));
    }
}
