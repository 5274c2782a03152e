package com.telrinor.book.datasource;

import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.until.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A local TXT book kept in a directory named after its book id (e.g. "local_book.txt"). Its text
 * is every "*.txt" file in the directory, read in name order as UTF-8, as LocalBookDecoder writes
 * them. The text is cut into chapters at heading lines such as "第12章 ...", "楔子" or
 * "番外"; text before the first heading, or a text without headings, becomes a chapter titled
 * with the book name.
 */
public class TxtDataSource implements DataSource {
    /**
     * A heading line: "第十二章 标题", "第3节", "第一卷 …" (第, a number in digits or Chinese
     * numerals, then 章节回卷集部篇) or 序章/楔子/番外…, with at most 30 more characters on the
     * line. LocalBookDecoder splits uploads at the same headings.
     */
    public static final Pattern CHAPTER_TITLE = Pattern.compile(
            "^\\s*(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇]|序章|序言|楔子|引子|前言|尾声|后记|番外).{0,30}$");

    private final File bookDir;
    private final String bookId;
    private final String bookName;
    private final List<String> titles = new ArrayList<>();
    private final List<List<String>> chapters = new ArrayList<>();
    private volatile boolean loaded;
    private int currentChapter;
    private int lineCursor;

    public TxtDataSource(File bookDir) throws FileNotFoundException {
        if (bookDir == null || !bookDir.isDirectory()) {
            throw new FileNotFoundException(bookDir + " is not a book directory");
        }
        this.bookDir = bookDir;
        this.bookId = bookDir.getName();
        String name = bookId.startsWith("local_") ? bookId.substring("local_".length()) : bookId;
        int dot = name.lastIndexOf('.');
        // the stored book's name (an EPUB's own title), else the file's
        LocalBook stored = AppDatabase.getInstance().localBookDao().find(bookId);
        this.bookName = stored != null ? stored.bookName : dot > 0 ? name.substring(0, dot) : name;
    }

    @Override
    public void loadData(final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
                callback.onComplete();
            }
        }).start();
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        File[] files = bookDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".txt")) {
                    try {
                        split(new String(FileUtils.readAll(new FileInputStream(file)), "UTF-8"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        loaded = true;
    }

    private void split(String text) {
        List<String> lines = null;
        for (String line : text.split("\r\n|\r|\n")) {
            if (CHAPTER_TITLE.matcher(line).matches()) {
                titles.add(line.trim());
                lines = new ArrayList<>();
                chapters.add(lines);
                continue;
            }
            if (line.trim().length() == 0) {
                continue;
            }
            if (lines == null) {
                titles.add(bookName);
                lines = new ArrayList<>();
                chapters.add(lines);
            }
            lines.add(line);
        }
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public int getChaptersSize() {
        return loaded ? chapters.size() : 0;
    }

    @Override
    public String getChapterTitle(int chapter) {
        return titles.get(chapter);
    }

    @Override
    public boolean moveToChapter(int chapter) {
        if (chapter < 0 || chapter >= getChaptersSize()) {
            return false;
        }
        currentChapter = chapter;
        lineCursor = 0;
        return true;
    }

    @Override
    public String readLine() {
        if (currentChapter >= getChaptersSize()) {
            return null;
        }
        List<String> lines = chapters.get(currentChapter);
        if (lineCursor >= lines.size()) {
            return null;
        }
        return lines.get(lineCursor++);
    }

    @Override
    public int getLineCursor() {
        return lineCursor;
    }

    @Override
    public void reset() {
        lineCursor = 0;
    }
}
