package com.telrinor.book.datasource;

/**
 * Text of a local book, read chapter by chapter and line by line. Chapters are 0-based. Nothing
 * here throws a checked exception.
 */
public interface DataSource {

    interface LoadCallback {
        /**
         * May run on a background thread.
         */
        void onComplete();
    }

    /**
     * Loads the chapters, then calls back. Until then the book has no chapters.
     */
    void loadData(LoadCallback callback);

    /**
     * The key reading progress and bookmarks are saved under.
     */
    String getBookId();

    String getBookName();

    int getChaptersSize();

    String getChapterTitle(int chapter);

    /**
     * Makes the chapter current and rewinds to its first line. False when it is out of range.
     */
    boolean moveToChapter(int chapter);

    /**
     * The next line of the current chapter, or null at the chapter's end.
     */
    String readLine();

    /**
     * How many lines of the current chapter have been read; 0 at its start.
     */
    int getLineCursor();

    /**
     * Rewinds to the first line of the current chapter.
     */
    void reset();
}
