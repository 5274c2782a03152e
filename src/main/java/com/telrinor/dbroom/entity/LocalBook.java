/*
 * Room entity for a book stored on the device, with static helpers that reach the DAO through the
 * shared AppDatabase instance. createByFile builds a new record from a file without saving it, and
 * save inserts it. findAll and delete read and remove rows. updateProgressAsync writes the
 * progress column off the calling thread.
 */
package com.telrinor.dbroom.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.dao.LocalBookDao;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 本地书籍信息对象
 */

@Entity
public class LocalBook {

    @PrimaryKey
    @NonNull
    public String bookId;//本地书籍id
    public String bookName;//书籍名称
    public String currcp;//当前阅读章节
    public String lastcp;//最新章节信息
    public float progress;//阅读进度，用小数表示的百分比数
    public String bookPath;//书籍的文件地址
    public String rawType;//源文件类型
    public long lastUpdate;//记录最后更新时间

    public int currChapter;//记录当前阅读章节
    public int chapterCount;//总章节数


    public static LocalBook createByFile(File file) {
        LocalBook localBook = new LocalBook();
        localBook.lastUpdate = System.currentTimeMillis();
        localBook.bookPath = file.getPath();
        // The id is "local_" plus the file name alone, so two files with the same name in
        // different folders get the same id.
        String bid = "local_" + file.getName();
        localBook.bookId = bid;
        return localBook;
    }

    public static List<LocalBook> findAll() {
        return AppDatabase.getInstance().localBookDao().getAll();
    }

    public static void save(LocalBook book) {
        AppDatabase.getInstance().localBookDao().insert(book);
    }

    public static void delete(String bookId) {
        LocalBookDao dao = AppDatabase.getInstance().localBookDao();
        // The row is first looked up by id, and that object is what is passed to the DAO's delete.
        dao.delete(dao.find(bookId));
    }

    public static void updateProgressAsync(final String bookId, final float progress) {
        // observeOn(Schedulers.io()) moves the emission, and so the DAO update, onto an io thread.
        // The caller returns without waiting for the write.
        Single.just(bookId).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String bookId) throws Exception {
                AppDatabase.getInstance().localBookDao().updateProgress(bookId, progress);
            }
        });
    }

}
